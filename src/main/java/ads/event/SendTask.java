package ads.event;

import app.StringLookup;
import app.device.NetworkUtils;

public class SendTask implements Runnable {

    public final EventSender sender;
    public final boolean fromCache;
    public final String event;

    public SendTask(EventSender sender, boolean fromCache, String event) {
        this.sender = sender;
        this.fromCache = fromCache;
        this.event = event;
    }

    @Override
    public void run() {
        try {
            if (NetworkUtils.isConnected(sender.context)) {
                if (fromCache) {
                    sender.writeLog(StringLookup.get("") + event);
                }
                sender.postEvent(event, fromCache, new ResendCallback(this));
            } else {
                sender.writeLog(StringLookup.get(""));
                DiskCache.getInstance().writeAsync(event, fromCache);
            }
        } catch (Exception | Error ignored) {
            ignored.printStackTrace();
        }
    }
}
