/*
 * Wraps the domain results in one object with a single list field.
 */
package me.elrania.app.im.ping;

import java.util.ArrayList;

/**
 * JSON body of the report's "dlist" field.
 */
public class DomainListUrlParam {
	public ArrayList<DomainStatusEntry> domainList;
}
