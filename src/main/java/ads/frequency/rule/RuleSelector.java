/*
 * Maps a line item's pace rule unit to a shared FrequencyRule: the minute, hour and day units each
 * get one lazily built rule object that is reused across calls. When no unit matches, it returns
 * null, which CapManager treats as nothing to count.
 */
package ads.frequency.rule;

import androidx.annotation.Nullable;

import app.ads.lineitem.LineItem;

public class RuleSelector {
    public static RuleSelector instance;

    /**
     * Created once under the class lock, with a second null check.
     */
    public static RuleSelector getInstance() {
        if (instance == null) {
            synchronized (RuleSelector.class) {
                if (instance == null) {
                    instance = new RuleSelector();
                }
            }
        }
        return instance;
    }

    public FrequencyRule minuteRule;
    public FrequencyRule hourRule;
    public FrequencyRule dayRule;

    @Nullable
    public FrequencyRule selectRule(LineItem lineItem) {
        // Units are tested in the order minute, hour, day, and the first match wins.
        if (lineItem.getPaceRule().isMinuteUnit()) {
            return getMinuteRule();
        } else if (lineItem.getPaceRule().isHourUnit()) {
            return getHourRule();
        } else if (lineItem.getPaceRule().isDayUnit()) {
            return getDayRule();
        }
        return null;
    }

    /**
     * Synchronized so concurrent callers share a single MinuteRule.
     */
    public synchronized FrequencyRule getMinuteRule() {
        if (minuteRule == null) {
            minuteRule = new MinuteRule();
        }
        return minuteRule;
    }

    public final synchronized FrequencyRule getHourRule() {
        if (hourRule == null) {
            hourRule = new HourRule();
        }
        return hourRule;
    }

    public final synchronized FrequencyRule getDayRule() {
        if (dayRule == null) {
            dayRule = new DayRule();
        }
        return dayRule;
    }
}
