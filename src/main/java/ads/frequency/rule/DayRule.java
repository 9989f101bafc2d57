/*
 * Decides when a daily show count starts over: a line item is due once its last show time is not
 * today by the device's local calendar, which includes items never shown and stored as 0.
 */
package ads.frequency.rule;

import android.text.format.DateUtils;
import android.text.format.Time;

import app.ads.lineitem.LineItem;
import ads.frequency.CapManager;
import app.StringLookup;

import com.welsalin.ads.core.api.utils.LogUtil;

public class DayRule implements FrequencyRule {
    public final String tag = StringLookup.lookup("");

    @Override
	public boolean isDue(LineItem lineItem) {
        long lastShownTime = CapManager.getInstance().getLastShownTime(lineItem);
        Time time = new Time();
        time.set(lastShownTime);
        LogUtil.d(tag, StringLookup.lookup("") + formatKey(time));
        time.set(System.currentTimeMillis());
        LogUtil.d(tag, StringLookup.lookup("") + formatKey(time));
		return !DateUtils.isToday(lastShownTime);
	}

    @Override
    public String formatKey(Time time) {
        // Time.month is zero-based, so the fifth of March gives a month of 2.
        return time.year +  StringLookup.lookup("")
                + time.month +  StringLookup.lookup("")
                + time.monthDay;
    }
}
