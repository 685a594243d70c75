package zalvidex.bean;

/**
 * The server's answer to a share-traffic request; SkyAppInfo only keeps it.
 */
public class OnShareTrafficGetBean {
}
