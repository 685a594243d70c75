package app.res;

/**
 * Layouts.
 * Each constant is the id aapt gives the resource of the same name; a constant is added
 * together with its resource (README, "Resource-id holders").
 */
public final class LayoutIds {
    public static final int test_spinner_item = R.layout.test_spinner_item;
}
