/*
 * Ad event that carries one string value, stored as given.
 */
package app.ad.event;

public class AdValueEvent extends AdEvent {

    public String value;

    public AdValueEvent(String value) {
        this.value = value;
    }

}
