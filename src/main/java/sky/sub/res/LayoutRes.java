package sky.sub.res;

/**
 * Layouts of the subscription screens.
 * Each constant is the id aapt gives the resource of the same name; a constant is added
 * together with its resource (README, "Resource-id holders").
 */
public final class LayoutRes {
}
