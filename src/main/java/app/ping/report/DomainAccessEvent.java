/*
 * Event whose status is public and not final, so it can change after the event is posted.
 */
package app.ping.report;

/**
 * Whether the current navigation domain answered: status 0 it did, 1 it did not.
 */
public class DomainAccessEvent {

    public int status;

    public DomainAccessEvent(int status) {
        this.status = status;
    }
}
