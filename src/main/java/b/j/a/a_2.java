package b.j.a;

import app.StringLookup;

/** The name AdUnitLoader calls the hidden-string lookup by. */
public final class a_2 {
    private a_2() {
    }

    public static String a(String value) {
        return StringLookup.a(value);
    }
}
