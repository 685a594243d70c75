package zalvidex.bean.entity;

/**
 * The ad flow-control part of the ad common config; none of its values is read yet.
 */
public class AdFlowControl {
}
