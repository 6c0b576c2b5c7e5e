package athis.sc.yangfuzhi.fotosc.utils;

/**
 * Both methods do nothing, so callers may call them freely.
 */
public class EventLogger {

    public static void logEvent(String event) {
        // Event logging is disabled.
    }

    public static void logEventWithParam(String key, String value) {
        // Event logging is disabled.
    }
}
