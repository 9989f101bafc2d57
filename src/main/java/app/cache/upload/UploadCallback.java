package app.cache.upload;

import app.cache.Text;
import app.cache.net.RequestSender;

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
        if (code == 204) {
            this.uploadListener.onResult(true);
        } else {
            this.uploader.log(Text.decode("") + code);
            this.uploadListener.onResult(false);
        }
    }
}
