package ads.verify;

import app.StringLookup;

public class MarkerMatcher {
    public static final String MARKER_ONE = StringLookup.get("");
    public static final String MARKER_TWO = StringLookup.get("");
    public static final String MARKER_THREE = StringLookup.get("");

    // True when the text contains any of the three markers.
    public static boolean containsMarker(final String s) {
        return s.contains(MarkerMatcher.MARKER_ONE) || s.contains(MarkerMatcher.MARKER_TWO) || s.contains(MarkerMatcher.MARKER_THREE);
    }
}
