/*
 * A period rule says when a line item's count resets and formats log keys.
 */
package ads.frequency.rule;

import android.text.format.Time;

import app.ads.lineitem.LineItem;

public interface FrequencyRule {
	boolean isDue(LineItem lineItem);

	String formatKey(Time time);
}
