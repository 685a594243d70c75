package lib.res.sky;

/**
 * Layouts of the diagnosis screens.
 * Each constant is the id aapt gives the resource of the same name; a constant is added
 * together with its resource (README, "Resource-id holders").
 */
public final class Layouts {
}
