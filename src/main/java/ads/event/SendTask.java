/*
 * Runs on EventSender's executor to deliver one event. When the device is online, it posts the
 * event with a ResendCallback, which caches the event if the post fails. When offline, it writes
 * the event and its fullUrl flag straight to DiskCache for a later resendPending call.
 */
package ads.event;

import app.StringLookup;
import app.device.NetworkUtils;

public class SendTask implements Runnable {

    public final EventSender sender;
    public final boolean fullUrl;
    public final String event;

    public SendTask(EventSender sender, boolean fullUrl, String event) {
        this.sender = sender;
        this.fullUrl = fullUrl;
        this.event = event;
    }

    @Override
    public void run() {
        try {
            if (NetworkUtils.isConnected(sender.context)) {
                if (fullUrl) {
                    sender.writeLog(StringLookup.get("") + event);
                }
                sender.postEvent(event, fullUrl, new ResendCallback(this));
            } else {
                sender.writeLog(StringLookup.get(""));
                DiskCache.getInstance().writeAsync(event, fullUrl);
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }
}
