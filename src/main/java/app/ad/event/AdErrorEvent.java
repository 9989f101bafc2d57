/*
 * Ad event that describes a failure by message, source and details. A null or empty message is
 * replaced by a default text from the string lookup.
 */
package app.ad.event;

import android.text.TextUtils;

import app.StringLookup;

public class AdErrorEvent extends AdEvent {

    public String message;
    public String source;
    public String details;

    public AdErrorEvent(String message, String source, String details) {
        this.message = message;
        this.source = source;
        this.details = details;
        if (TextUtils.isEmpty(message)) {
            this.message = StringLookup.decode("FQ==");
        }
    }

}
