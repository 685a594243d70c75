/*
 * Plain record with no logic; ping and port are held as text, like the timestamps.
 */
package me.elrania.app.im.ping;

/**
 * One connect result for an ip:port pair. A failure carries failedTimestamp, a success
 * connectedTimestamp; all values are strings as sent in the report.
 */
public class ServerStatusEntry {
	public String ip;
	public String port;
	public String ping;
	public String failedTimestamp;
	public String connectedTimestamp;
}
