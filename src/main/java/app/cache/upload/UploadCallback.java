/*
 * Adapts RequestSender results to the uploader's listener. Success and HTTP 204 report true; every
 * other failure code is logged and reports false, which leaves the rows cached for a later pass.
 */
package app.cache.upload;

import app.cache.Text;
import app.cache.net.RequestSender;

import java.net.HttpURLConnection;

public final class UploadCallback implements RequestSender.Callback {
    public final EventUploader.UploadListener uploadListener;
    public final EventUploader uploader;

    public UploadCallback(EventUploader uploader, EventUploader.UploadListener listener) {
        this.uploader = uploader;
        this.uploadListener = listener;
    }

    @Override
    public void onSuccess() {
        this.uploadListener.onResult(true);
    }

    @Override
    public void onFailure(int code) {
        if (code == HttpURLConnection.HTTP_NO_CONTENT) {
            this.uploadListener.onResult(true);
        } else {
            this.uploader.log(Text.decode("") + code);
            this.uploadListener.onResult(false);
        }
    }
}
