package ads.frequency;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.Time;

import app.ads.lineitem.LineItem;
import app.ads.pacing.PaceRule;
import app.ads.pacing.PaceWindow;
import ads.frequency.rule.FrequencyRule;
import ads.frequency.rule.RuleSelector;
import app.StringLookup;

import com.welsalin.ads.core.api.WelsaLinAds;
import com.welsalin.ads.core.api.utils.LogUtil;

public class CapManager {
    public static final String logTag = StringLookup.lookup("");
    public SharedPreferences countPrefs;
    public final String countPrefsName = StringLookup.lookup("");
    public SharedPreferences timePrefs;
    public final String timePrefsName = StringLookup.lookup("");

    public static CapManager instance;

    public static CapManager getInstance() {
        if (instance == null) {
            synchronized (CapManager.class) {
                if (instance == null) {
                    instance = new CapManager();
                }
            }
        }
        return instance;
    }

    public boolean isInCooldown(LineItem adUnit) {
        PaceWindow cpms = adUnit.getPaceWindow();
        boolean result = false;
        if (cpms.isEnabled()) {
            long lastShownTime = getLastShownTime(adUnit);
            long currentTime = System.currentTimeMillis();
            long passedTime = currentTime - lastShownTime;
            long gapSetting = cpms.toMillis();

            if (passedTime < gapSetting) {
                result = true;
            }

            Time time = new Time();
            time.set(lastShownTime);
            FrequencyRule minuteRule = RuleSelector.getInstance().getMinuteRule();

            String logStr = adUnit.getName()
                    + StringLookup.lookup("") + cpms
                    + StringLookup.lookup("") + passedTime/1000
                    + StringLookup.lookup("") + result
                    + StringLookup.lookup("") + minuteRule.formatKey(time);
            if (result) {
                LogUtil.e(logTag, logStr);
            } else {
                LogUtil.d(logTag, logStr);
            }
        }
        return result;
    }

    public boolean isLimitReached(LineItem adUnit) {
        PaceRule pacingRule = adUnit.getPaceRule();
        boolean result = false;
        if (pacingRule.isEnabled()) {
            int showCount = CapManager.getInstance().getShowCount(adUnit);
            int limit = adUnit.getPaceRule().getCount();

            if (showCount >= limit) {
                result = true;
            }

            Time time = new Time();
            long lastShownTime = getLastShownTime(adUnit);
            time.set(lastShownTime);
            FrequencyRule rule = RuleSelector.getInstance().selectRule(adUnit);

            String logStr = adUnit.getName()
                    +  StringLookup.lookup("") + pacingRule
                    +  StringLookup.lookup("") + showCount
                    +  StringLookup.lookup("") + limit
                    +  StringLookup.lookup("") + result
                    + StringLookup.lookup("") + (rule==null?lastShownTime +  StringLookup.lookup(""):rule.formatKey(time));
            if (result) {
                LogUtil.e(logTag, logStr);
            } else {
                LogUtil.d(logTag, logStr);
            }
        }
        return result;
    }

    // Resets the stored count once the rule's period has passed
    public final int getShowCount(LineItem adUnit) {
        FrequencyRule rule = RuleSelector.getInstance().selectRule(adUnit);
        if (rule != null) {
            if (rule.isDue(adUnit)) {
                LogUtil.d(logTag, adUnit.getName() + StringLookup.lookup(""));
                getCountPrefs().edit().putInt(adUnit.getFallbackAdUnitId(), 0).apply();
                return 0;
            } else {
                return getCountPrefs().getInt(adUnit.getFallbackAdUnitId(), 0);
            }
        }
        return 0;
    }

    // Updates the show count for the current period and always stores the show time
    public void recordShow(LineItem adUnit) {
        if (adUnit.getPaceRule().isEnabled()) {
            FrequencyRule rule = RuleSelector.getInstance().selectRule(adUnit);
            if (rule != null) {
                if (rule.isDue(adUnit)) {
                    getCountPrefs().edit().putInt(adUnit.getFallbackAdUnitId(), 1).apply();
                    LogUtil.d(logTag, adUnit.getName() + StringLookup.lookup(""));
                } else {
                    int count = getCountPrefs().getInt(adUnit.getFallbackAdUnitId(), 0) + 1;
                    getCountPrefs().edit().putInt(adUnit.getFallbackAdUnitId(), count).apply();
                    LogUtil.d(logTag, adUnit.getName() + StringLookup.lookup("") + count);
                }
            } else {
                LogUtil.d(logTag,  StringLookup.lookup(""));
            }
        }
        getTimePrefs().edit().putLong(adUnit.getFallbackAdUnitId(), System.currentTimeMillis()).apply();
    }

    public long getLastShownTime(LineItem adUnit) {
        return getTimePrefs().getLong(adUnit.getFallbackAdUnitId(), 0);
    }

    public final SharedPreferences getCountPrefs() {
        if (countPrefs == null) {
            Context context = WelsaLinAds.getDefault().getContext();
            countPrefs = context.getSharedPreferences(countPrefsName, Context.MODE_PRIVATE);
        }
        return countPrefs;
    }

    public final SharedPreferences getTimePrefs() {
        if (timePrefs == null) {
            Context context = WelsaLinAds.getDefault().getContext();
            timePrefs = context.getSharedPreferences(timePrefsName, Context.MODE_PRIVATE);
        }
        return timePrefs;
    }
}
