/*
 * Ad event that carries a name and a value, both stored as given.
 */
package app.ad.event;

public class AdNamedEvent extends AdEvent {

    public String name;
    public String value;

    public AdNamedEvent(String name, String value) {
        this.name = name;
        this.value = value;
    }

}
