package zalvidex.bean;

/**
 * The meta data of a push message; the handler only logs it.
 */
public class PushBean {
}
