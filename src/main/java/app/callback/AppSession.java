package app.callback;

/**
 * The session object SkyAppInfo can hold (setSession/getSession).
 */
public interface AppSession {
}
