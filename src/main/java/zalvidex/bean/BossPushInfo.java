package zalvidex.bean;

/**
 * A push of the back office (created by a debug option).
 */
public class BossPushInfo {
}
