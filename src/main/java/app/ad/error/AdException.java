/*
 * Checked exception for the ad framework that carries only a message.
 */
package app.ad.error;

/**
 * 广告框架异常
 */
@SuppressWarnings("unused")
public class AdException extends Exception {
    /**
     * @param errMsg 异常信息
     */
    public AdException(String errMsg) {
        super(errMsg);
    }
}
