/*
 * Decides when an hourly show count starts over: an item is due whenever its last show falls in a
 * different local calendar hour than now, not after sixty minutes have passed.
 */
package ads.frequency.rule;

import android.text.format.Time;

import app.ads.lineitem.LineItem;
import ads.frequency.CapManager;
import app.StringLookup;

import com.welsalin.ads.core.api.utils.LogUtil;

public class HourRule implements FrequencyRule {
    public final String tag = StringLookup.lookup("");

    @Override
	public boolean isDue(LineItem lineItem) {
	    long lastShownTime = CapManager.getInstance().getLastShownTime(lineItem);
		return !isSameHour(lastShownTime);
	}

    @Override
    public String formatKey(Time time) {
        return time.year +  StringLookup.lookup("")
                + time.month +  StringLookup.lookup("")
                + time.monthDay +  StringLookup.lookup("")
                + time.hour +  StringLookup.lookup("");
    }

    public final boolean isSameHour(long timestamp) {
        Time time = new Time();
        time.set(timestamp);
        LogUtil.d(tag, StringLookup.lookup("") + formatKey(time));

        Time now = new Time();
        now.set(System.currentTimeMillis());
        LogUtil.d(tag, StringLookup.lookup("") + formatKey(now));
        // Example: shown at 10:59 and checked at 11:00 gives different hours, so the item is due
        // after one minute; shown at 10:00 and checked at 10:59, it is not due.
        return time.year == now.year && time.month == now.month && time.monthDay == now.monthDay && time.hour == now.hour;
    }
}
