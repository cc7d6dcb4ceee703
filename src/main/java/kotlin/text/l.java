package kotlin.text;

/**
 * Prefix tests for c, handed on to kotlin-stdlib. A set mask bit means that argument takes its
 * default: bit 2 ignoreCase (false).
 */
public final class l {
    public static boolean g(String text, String prefix, boolean ignoreCase, int mask, Object marker) {
        if ((mask & 2) != 0) ignoreCase = false;
        return StringsKt.startsWith(text, prefix, ignoreCase);
    }
}
