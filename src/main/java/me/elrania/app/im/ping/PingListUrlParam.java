/*
 * Wraps the connect results in one object with a single list field.
 */
package me.elrania.app.im.ping;

import java.util.ArrayList;

/**
 * JSON body of the report's "plist" field.
 */
public class PingListUrlParam {
	public ArrayList<ServerStatusEntry> pingList;
}
