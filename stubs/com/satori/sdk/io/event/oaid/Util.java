package com.satori.sdk.io.event.oaid;

/**
 * Stand-in for the satori SDK's OAID helper. The real one asks the phone maker's OAID service; there is
 * none here, so no OAID is ever obtained and the answer is "".
 */
public class Util {
    public static volatile String oaid = "";

    public static String getOAID() {
        return oaid;
    }
}
