/*
 * Keeps two pending lists, each with its last report time. A needs-report check requires a
 * non-empty list and an elapsed interval, and clear empties both lists together.
 */
package me.elrania.app.im.ping;

import java.util.ArrayList;

/**
 * The connect results waiting to be reported, saved by ReportManager in the sselist file.
 * Results are reported at most once per REPORT_INTERVAL unless a failure forces it.
 */
public class ServerStatusEntryCache {

	/**
	 * One hour: 60 * 60 * 1000 = 3,600,000 ms.
	 */
	public static final long REPORT_INTERVAL = 60 * 60 * 1000L;

	public ArrayList<ServerStatusEntry> serverStatusEntryList = new ArrayList<ServerStatusEntry>();
	public ArrayList<DomainStatusEntry> domainStatusEntryArrayList = new ArrayList<DomainStatusEntry>();
	public long lastReportServerStatusTime;
	public long lastReportDomainStatusTime;

	public boolean needReportServerStatus() {
		// With entries waiting, a last report time of 0 passes at once, while one set 59 minutes
		// ago fails until the full 3,600,000 ms have passed; an empty list never needs a report.
		return serverStatusEntryList.size() > 0
				&& System.currentTimeMillis() - lastReportServerStatusTime >= REPORT_INTERVAL;
	}

	public boolean needReportDomainStatus() {
		return domainStatusEntryArrayList.size() > 0
				&& System.currentTimeMillis() - lastReportDomainStatusTime >= REPORT_INTERVAL;
	}

	/**
	 * Empties both lists once they have been reported; the report times stay.
	 */
	public void clear() {
		serverStatusEntryList.clear();
		domainStatusEntryArrayList.clear();
	}
}
