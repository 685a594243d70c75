package backend;

/**
 * The app's legal pages (Terms of Service, Privacy Policy) as the app server hands them out: the
 * app names their URLs on the app server from its start (DTApplication) and the config answer
 * names them again (serviceTermsUrl, privacyPolicyUrl); the welcome page's links open them in the
 * in-app web page.
 */
public class StartEndpoints {

    public static final String TERMS = "/legal/terms";
    public static final String PRIVACY = "/legal/privacy";

    static void install(BackendServer server) {
        server.route(TERMS, r -> "Terms of Service\n\nThe VPN service is provided as it is. "
                + "Use it lawfully; accounts used for abuse are closed.");
        server.route(PRIVACY, r -> "Privacy Policy\n\nThe app keeps a device identifier and "
                + "connection diagnostics to run the service. Browsing traffic is not logged.");
    }
}
