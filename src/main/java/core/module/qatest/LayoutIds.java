package core.module.qatest;

/**
 * Layout of the QA configuration screen.
 * Each constant is the id aapt gives the resource of the same name; a constant is added
 * together with its resource (README, "Resource-id holders").
 */
public final class LayoutIds {
}
