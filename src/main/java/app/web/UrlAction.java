package app.web;

/**
 * How AdLoader opens a URL.
 */
public enum UrlAction {
    /** http and https links, in the browser. */
    OPEN_IN_BROWSER,
    /** any other scheme (market:, intent:, deep links), through IntentLauncher. */
    OPEN_INTENT
}
