/*
 * Plain record of one domain result; port and both timestamps are text.
 */
package me.elrania.app.im.ping;

/**
 * One access result for a navigation domain, kept like ServerStatusEntry.
 */
public class DomainStatusEntry {
	public String domain;
	public String port;
	public String failedTimestamp;
	public String connectedTimestamp;
}
