package kotlin.text;

/**
 * Search and substring for c, handed on to kotlin-stdlib. A set mask bit means that argument
 * takes its default: bit 2 the first optional argument, bit 4 the second.
 */
public final class m {
    /** indexOf(ch, startIndex = 0, ignoreCase = false) */
    public static int m(CharSequence sequence, char ch, int startIndex, boolean ignoreCase, int mask, Object marker) {
        if ((mask & 2) != 0) startIndex = 0;
        if ((mask & 4) != 0) ignoreCase = false;
        return StringsKt.indexOf(sequence, ch, startIndex, ignoreCase);
    }

    /** substringAfter(delimiter, missingDelimiterValue = text) */
    public static String r(String text, String delimiter, String missingDelimiterValue, int mask, Object marker) {
        if ((mask & 2) != 0) missingDelimiterValue = text;
        return StringsKt.substringAfter(text, delimiter, missingDelimiterValue);
    }

    /** substringAfterLast(delimiter, missingDelimiterValue = text) */
    public static String u(String text, char delimiter, String missingDelimiterValue, int mask, Object marker) {
        if ((mask & 2) != 0) missingDelimiterValue = text;
        return StringsKt.substringAfterLast(text, delimiter, missingDelimiterValue);
    }

    /** substringBefore(delimiter, missingDelimiterValue = text) */
    public static String v(String text, String delimiter, String missingDelimiterValue, int mask, Object marker) {
        if ((mask & 2) != 0) missingDelimiterValue = text;
        return StringsKt.substringBefore(text, delimiter, missingDelimiterValue);
    }
}
