/*
 * Handles the outcome of a SendTask's post. Success only logs, while failure writes the task's
 * event and fullUrl flag to DiskCache so that resendPending can retry it.
 */
package ads.event;

import app.StringLookup;

public class ResendCallback implements EventSender.ResultCallback {

    public final SendTask sendTask;

    public ResendCallback(SendTask sendTask) {
        this.sendTask = sendTask;
    }

    @Override
    public void onResult(boolean success) {
        if (success) {
            sendTask.sender.writeLog(StringLookup.get(""));
        } else {
            sendTask.sender.writeLog(StringLookup.get(""));
            DiskCache.getInstance().writeAsync(sendTask.event, sendTask.fullUrl);
        }
    }
}
