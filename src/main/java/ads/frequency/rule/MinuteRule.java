package ads.frequency.rule;

import android.text.format.Time;

import app.ads.lineitem.LineItem;
import ads.frequency.CapManager;
import app.StringLookup;

import com.welsalin.ads.core.api.utils.LogUtil;

public class MinuteRule implements FrequencyRule {
    public final String tag = StringLookup.lookup("");

    @Override
	public boolean isDue(LineItem adUnit) {
	    long lastShownTime = CapManager.getInstance().getLastShownTime(adUnit);
		return !isSameMinute(lastShownTime);
	}

    @Override
    public String formatKey(Time time) {
        return time.year +  StringLookup.lookup("")
                + time.month +  StringLookup.lookup("")
                + time.monthDay + " "
                + time.hour +  StringLookup.lookup("")
                + time.minute +  StringLookup.lookup("");
    }

    public final boolean isSameMinute(long timestamp2) {
	    Time time1 = new Time();
	    time1.set(timestamp2);
	    int a1 = time1.year;
	    int a2 = time1.month;
        int a3 = time1.monthDay;
	    int a4 = time1.hour;
        int a5 = time1.minute;
        LogUtil.d(tag, StringLookup.lookup("") + formatKey(time1));

	    Time time2 = new Time();
	    time2.set(System.currentTimeMillis());
        int b1 = time2.year;
        int b2 = time2.month;
        int b3 = time2.monthDay;
        int b4 = time2.hour;
        int b5 = time2.minute;
        LogUtil.d(tag, StringLookup.lookup("") + formatKey(time2));
        return a1 == b1 && a2 == b2 && a3 == b3 && a4 == b4 && a5 == b5;
    }
}
