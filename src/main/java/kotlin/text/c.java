package kotlin.text;

/**
 * Every method only forwards its arguments, unchanged and in order, to kotlin-stdlib's StringsKt
 * or to the same-named static method of l or m, so behavior changes belong there.
 */
public final class c extends StringsKt___StringsKt {
    public static Integer a(String text) {
        return StringsKt.toIntOrNull(text);
    }

    public static Long c(String text) {
        return StringsKt.toLongOrNull(text);
    }

    public static boolean g(String text, String other, boolean flag, int mask, Object marker) {
        return l.g(text, other, flag, mask, marker);
    }

    /**
     * The mask and marker arguments pass straight through; this class never reads them.
     */
    public static int m(CharSequence sequence, char ch, int start, boolean flag, int mask, Object marker) {
        return m.m(sequence, ch, start, flag, mask, marker);
    }

    public static String r(String text, String first, String second, int mask, Object marker) {
        return m.r(text, first, second, mask, marker);
    }

    public static String u(String text, char ch, String other, int mask, Object marker) {
        return m.u(text, ch, other, mask, marker);
    }

    public static String v(String text, String first, String second, int mask, Object marker) {
        return m.v(text, first, second, mask, marker);
    }

    public static CharSequence w(CharSequence sequence) {
        return StringsKt.trim(sequence);
    }
}
