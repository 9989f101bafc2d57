package ads.frequency.rule;

import android.text.format.Time;

import app.ads.lineitem.LineItem;
import ads.frequency.CapManager;
import app.StringLookup;

import com.welsalin.ads.core.api.utils.LogUtil;

public class HourRule implements FrequencyRule {
    public final String tag = StringLookup.lookup("");

    @Override
	public boolean isDue(LineItem adUnit) {
	    long lastShownTime = CapManager.getInstance().getLastShownTime(adUnit);
		return !isSameHour(lastShownTime);
	}

    @Override
    public String formatKey(Time time) {
        return time.year +  StringLookup.lookup("")
                + time.month +  StringLookup.lookup("")
                + time.monthDay +  StringLookup.lookup("")
                + time.hour +  StringLookup.lookup("");
    }

    public final boolean isSameHour(long timestamp2) {
        Time time1 = new Time();
        time1.set(timestamp2);
        int a1 = time1.year;
        int a2 = time1.month;
        int a3 = time1.monthDay;
        int a4 = time1.hour;
        LogUtil.d(tag, StringLookup.lookup("") + formatKey(time1));

        Time time2 = new Time();
        time2.set(System.currentTimeMillis());
        int b1 = time2.year;
        int b2 = time2.month;
        int b3 = time2.monthDay;
        int b4 = time2.hour;
        LogUtil.d(tag, StringLookup.lookup("") + formatKey(time2));
        return a1 == b1 && a2 == b2 && a3 == b3 && a4 == b4;
    }
}
