/*
 * An empty config part; neither constructor reads or keeps anything.
 */
package zalvidex.bean.entity;

/**
 * A part of the ad common config (CommonConfig parses it from its JSON text); none of its
 * values is read yet.
 */
public class LaunchAdConfig {
    public LaunchAdConfig() {
    }

    public LaunchAdConfig(String json) {
    }
}
