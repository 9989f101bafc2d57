/*
 * Unchecked ad framework exception that carries only an error message.
 */
package app.ad.error;

public class AdRuntimeException extends RuntimeException {

    public AdRuntimeException(String errMsg) {
        super(errMsg);
    }

}
