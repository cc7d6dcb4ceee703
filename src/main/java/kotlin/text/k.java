package kotlin.text;

/**
 * Number parsing for c, handed on to kotlin-stdlib.
 */
public final class k {
    public static Integer a(String text) {
        return StringsKt.toIntOrNull(text);
    }

    public static Long c(String text) {
        return StringsKt.toLongOrNull(text);
    }
}
