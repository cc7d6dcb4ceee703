package kotlin.text;

/**
 * The base class of c.
 */
public class o {
}
