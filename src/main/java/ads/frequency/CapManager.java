/*
 * Caps how often a line item's ad is shown, using two private preference stores keyed by its
 * fallback ad unit id: one holds a show count, the other the last show time in epoch milliseconds.
 * isInCooldown and isLimitReached check those values against the pace window and pace rule, and
 * recordShow updates them after a show. The FrequencyRule from RuleSelector decides when a stored
 * count belongs to an earlier period.
 */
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

    /**
     * Created once; the second null check inside the lock stops two racing threads from each
     * making an instance.
     */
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

    public boolean isInCooldown(LineItem lineItem) {
        PaceWindow paceWindow = lineItem.getPaceWindow();
        boolean result = false;
        if (paceWindow.isEnabled()) {
            // A line item never shown reads as 0, so passedTime spans the whole epoch and the item
            // is not in cooldown.
            long lastShownTime = getLastShownTime(lineItem);
            long currentTime = System.currentTimeMillis();
            long passedTime = currentTime - lastShownTime;
            long gapSetting = paceWindow.toMillis();

            // Example: a 30 second window gives 30000; if the ad was shown 10 seconds ago,
            // passedTime is 10000, so the result is true.
            if (passedTime < gapSetting) {
                result = true;
            }

            Time time = new Time();
            time.set(lastShownTime);
            FrequencyRule minuteRule = RuleSelector.getInstance().getMinuteRule();

            String logStr = lineItem.getName()
                    + StringLookup.lookup("") + paceWindow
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

    public boolean isLimitReached(LineItem lineItem) {
        PaceRule pacingRule = lineItem.getPaceRule();
        boolean result = false;
        if (pacingRule.isEnabled()) {
            // Reading the count may write a reset to storage when the period has passed, so this
            // check does not only read.
            int showCount = CapManager.getInstance().getShowCount(lineItem);
            int limit = lineItem.getPaceRule().getCount();

            // Example: a limit of 3 with 3 stored shows gives true; a limit of 0 blocks every show
            // while the rule is enabled.
            if (showCount >= limit) {
                result = true;
            }

            Time time = new Time();
            long lastShownTime = getLastShownTime(lineItem);
            time.set(lastShownTime);
            FrequencyRule rule = RuleSelector.getInstance().selectRule(lineItem);

            String logStr = lineItem.getName()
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
    public final int getShowCount(LineItem lineItem) {
        // Without a unit rule there is no period to count in, so the count is 0.
        FrequencyRule rule = RuleSelector.getInstance().selectRule(lineItem);
        if (rule != null) {
            if (rule.isDue(lineItem)) {
                LogUtil.d(logTag, lineItem.getName() + StringLookup.lookup(""));
                // isDue stays true, and each read resets the count again, until recordShow stores
                // a newer show time.
                getCountPrefs().edit().putInt(lineItem.getFallbackAdUnitId(), 0).apply();
                return 0;
            } else {
                return getCountPrefs().getInt(lineItem.getFallbackAdUnitId(), 0);
            }
        }
        return 0;
    }

    // Updates the show count for the current period and always stores the show time
    public void recordShow(LineItem lineItem) {
        if (lineItem.getPaceRule().isEnabled()) {
            // The count must be settled before the time write below, because isDue compares the
            // stored last show time with now; after that write it would always report the same
            // period.
            FrequencyRule rule = RuleSelector.getInstance().selectRule(lineItem);
            if (rule != null) {
                if (rule.isDue(lineItem)) {
                    getCountPrefs().edit().putInt(lineItem.getFallbackAdUnitId(), 1).apply();
                    LogUtil.d(logTag, lineItem.getName() + StringLookup.lookup(""));
                } else {
                    // A missing entry reads as 0, so the first show becomes 1.
                    int count = getCountPrefs().getInt(lineItem.getFallbackAdUnitId(), 0) + 1;
                    getCountPrefs().edit().putInt(lineItem.getFallbackAdUnitId(), count).apply();
                    LogUtil.d(logTag, lineItem.getName() + StringLookup.lookup("") + count);
                }
            } else {
                LogUtil.d(logTag,  StringLookup.lookup(""));
            }
        }
        // The time is written even when pacing is off, so isInCooldown still measures from this
        // show.
        getTimePrefs().edit().putLong(lineItem.getFallbackAdUnitId(), System.currentTimeMillis()).apply();
    }

    public long getLastShownTime(LineItem lineItem) {
        return getTimePrefs().getLong(lineItem.getFallbackAdUnitId(), 0);
    }

    /**
     * WelsaLinAds.getDefault() must hold a context by the first call; after that the store is
     * cached.
     */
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
