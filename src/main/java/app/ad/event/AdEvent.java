/*
 * Empty supertype that the error, named and value ad events extend.
 */
package app.ad.event;

public class AdEvent {

}
