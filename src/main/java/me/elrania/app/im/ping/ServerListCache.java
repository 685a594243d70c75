/*
 * Keeps an ordered list of candidate servers and chooses which one to connect to. startPing
 * gathers ping times off the main thread, writes them into the entries and re-sorts by ping time,
 * with servers at FAILED_COUNT_THRESHLOD failures pushed behind the rest; every sort resets
 * curServerIndex to 0. The connection callbacks update per-server failure counts and the shared
 * first and last failure times that isAllServerFailed reads. getAvailableServer and
 * switchToNextServer then walk the sorted list. Under UnderscoreFieldExclusion, fields whose names
 * start with an underscore are left out of Gson output.
 */
package me.elrania.app.im.ping;

import android.os.AsyncTask;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

import de.greenrobot.event.EventBus;

import app.ping.report.PingConfig;
import app.ping.report.PingCompleteEvent;
import app.device2.ActivityUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import me.elrania.app.im.log.DTLog;

public class ServerListCache {

	private static final String TAG = "PingManager";
	/**
	 * A server with at least this many failures gets 100000 added to its ping time when sorting.
	 */
	public final static int FAILED_COUNT_THRESHLOD = 3;
	
	private ArrayList<ServerEntity> serverList;
	
	private int curServerIndex;
	private int version;
	private long serverTime;
	
	private String clientIp;
	private String ipIsoCC;
	
	private LocalNetEnv localNetEnv;
	/**
	 * Starts true, and every sort clears it; the underscore prefix keeps it out of Gson output
	 * under UnderscoreFieldExclusion.
	 */
	private boolean _needSwitchToServer = true;
	private boolean _pingStarted;
	private boolean pingCompleted;
	
	/**
	 * Wall-clock times of the first and latest failure since the last success or resetFailedTime;
	 * 0 means none recorded.
	 */
	private long firstFailedTime;
	private long lastFiledTime;
	
	private String connectedIp;
	private String connectedPort;
	
	/**
	 * True as soon as any server's ping time is below 2000; with the default of 100000, an
	 * unpinged list yields false.
	 */
	private boolean isServerPingTimeValid() {
		for (int i = 0; i < serverList.size(); i++) {
			ServerEntity server = serverList.get(i);
			if (server.pingTime < 2000) {
				DTLog.i(TAG, "isServerPingTimeValid server " + server.ip + " pingTime = " + server.pingTime);
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Pings each distinct IP once, passing 2 to ActivityUtil.ping; repeated IPs in the input keep
	 * the first result. Called on the AsyncTask's background thread.
	 */
	private HashMap<String, Integer> pingServer(ArrayList<String> serverIps) {
		DTLog.i(TAG, "pingServer size = " + serverIps.size());
		HashMap<String, Integer> pingResult = new HashMap<String, Integer>();
		
		for(int i=0; i<serverIps.size(); i++){
			String serverIp = serverIps.get(i);
			if (pingResult.get(serverIp) == null) {
				int pingTime = ActivityUtil.ping(serverIp, 2);
				DTLog.i(TAG, "pingServer ping time = " + pingTime + " server = " + serverIp);
				pingResult.put(serverIp, pingTime);
			}
		}
		
		return pingResult;
	}
	
	
	private void sortServerList() {
		// Sorts ascending by adjusted ping time. Example: A pinged at 300 with 3 failures becomes
		// 100300, while B pinged at 900 with no failures stays 900, so B sorts first.
		Collections.sort(serverList, new Comparator<ServerEntity>() {

			@Override
			public int compare(ServerEntity item1, ServerEntity item2) {
				int pingTime1 = item1.pingTime;
				int pingTime2 = item2.pingTime;
				
				if (item1.failedCount >= FAILED_COUNT_THRESHLOD) {
					pingTime1 += 100000;
				}
				
				if (item2.failedCount >= FAILED_COUNT_THRESHLOD) {
					pingTime2 += 100000;
				}
				
				return pingTime1 - pingTime2;
			}
			
		});
		
		// Positions from the old order no longer apply, so selection restarts at the top and any
		// pending switch request is cleared.
		curServerIndex = 0;
		setNeedSwitchToServer(false);
	}
	
	
	/**
	 * Writes each result onto every entry with that IP, so entries sharing an IP on different
	 * ports get the same time; then re-sorts.
	 */
	private void updatePingTime(HashMap<String, Integer> pingResult) {
		DTLog.i(TAG, "Begin update pingTime");

		Iterator<Map.Entry<String, Integer>> iter = pingResult.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, Integer> entry = iter.next();
			String serverIp = entry.getKey();
			Integer pingTime = entry.getValue();
			
			for (int i = 0; i < serverList.size(); i++) {
				ServerEntity server = serverList.get(i);
				if (serverIp.equals(server.ip)) {
					server.pingTime = pingTime;
					DTLog.d(TAG, "updatePingTime server = " + server.ip + " pingTime = " + pingTime);
				}
			}
		}
		
		sortServerList();
		curServerIndex = 0;
		DTLog.i(TAG, "End update pingTime");
	}
	
	/**
	 * Returns null for an empty list; an out-of-range index falls back to the first entry.
	 */
	public ServerEntity getAvailableServer() {
		if (serverList.size() == 0) {
			return null;
		}
		
		if (curServerIndex >= serverList.size()) {
			return serverList.get(0);
		}else {
			return serverList.get(curServerIndex);
		}
	}
	
	public String getCacheKey() {
		return this.clientIp;
	}
	
	public String getClientIp() {
		return clientIp;
	}
	
	public String getIpIsoCC() {
		return this.ipIsoCC;
	}
	
	public LocalNetEnv getLocalNetEnv() {
		return localNetEnv;
	}
	
	public ServerEntity getServerEntityByIpAndPort(String ip, String port) {
		for(int i=0; i<serverList.size(); i++){
			ServerEntity server = serverList.get(i);
			// Returns the first entry matching both IP and port, or null if none does.
			if (server.ip.equals(ip) && server.port.equals(String.valueOf(port))) {
				DTLog.i(TAG, "getServerEntityByIpAndPort find the failed server and port "  + ip + ":" + port + " failedCount = " + server.failedCount);
				return server;
			}
		}
		return null;
	}
	
	
	public ArrayList<ServerEntity> getServerList() {
		return serverList;
	}
	
	public long getServerTime() {
		return serverTime;
	}
	
	public int getVersion() {
		return version;
	}
	
	/**
	 * Clears the matched server's failure count and the shared failure window. A server at the
	 * threshold had been sorted behind the others, so the list is re-sorted and that server is
	 * moved to the front, where the reset index 0 selects it.
	 */
	public void handleServerConnected(String connIp, int connPort) {
		DTLog.i(TAG, "handleServerConnected ip = " + connIp + " port = " + connPort);
		boolean needSort = false;
		ServerEntity successedServer = null;
		
		for(int i=0; i<serverList.size(); i++){
			ServerEntity server = serverList.get(i);
			if (server.ip.equals(connIp) && server.port.equals(String.valueOf(connPort))) {
				DTLog.i(TAG, "handleServerConnected find the connected server and port " + connIp + ":" + connPort + " failedCount = " + server.failedCount);
				if (server.failedCount >= FAILED_COUNT_THRESHLOD) {
					needSort = true;
				}
				server.failedCount = 0;
				firstFailedTime = 0;
				lastFiledTime = 0;
				this.connectedIp = connIp;
				this.connectedPort = String.valueOf(connPort);
				successedServer = server;
				break;
			}
		}
		
		if (needSort) {
			DTLog.i(TAG, "handleServerConnected need resort the server");
			sortServerList();
			if (successedServer != null) {
				serverList.remove(successedServer);
				serverList.add(0, successedServer);
			}
		}
	}
	
	/**
	 * Increments the failure count of every entry matching the IP and port, and extends the shared
	 * failure window. The list is re-sorted only while index 0 is in use, so once the top server
	 * reaches the threshold it drops behind the others.
	 */
	public void handleServerNotAvailable(String connIp, int connPort) {
		DTLog.i(TAG, "handleServerNotAvailable " + connIp + ":" + connPort);
		
		for(int i=0; i<serverList.size(); i++){
			ServerEntity server = serverList.get(i);
			if (server.ip.equals(connIp) && server.port.equals(String.valueOf(connPort))) {
				DTLog.i(TAG, "handleServerNotAvailable find the failed server and port "  + connIp + ":" + connPort + " failedCount " + server.failedCount);
				server.failedCount++;
				
				long time = System.currentTimeMillis();
				if (firstFailedTime == 0) {
					firstFailedTime = time;
				}
				lastFiledTime = time;
			}
		}
		
		if (curServerIndex == 0) {
			DTLog.i(TAG, "handleServerNotAvailable curServerIndex = 0");
			sortServerList();
		}
	}
	
	/**
	 * Needs every server to have at least one failure and a span of at least three minutes between
	 * the first and last failure. Example: 4 of 4 failed, with the last failure 200000 ms after
	 * the first, gives true; 3 of 4 gives false whatever the time. With no failures recorded, both
	 * times are 0 and the result is false.
	 */
	public boolean isAllServerFailed() {
		int failedCount = 0;
		for (int i = 0; i < serverList.size(); i++) {
			ServerEntity server = serverList.get(i);
			if (server.failedCount > 0) {
				failedCount++;
			}
		}
		
		DTLog.i(TAG, "isAllServerFailed failed server count = " + failedCount + " serverSize " + serverList.size());
		if (failedCount >= serverList.size()) {
			long ellasedTime = this.lastFiledTime - this.firstFailedTime;
			DTLog.i(TAG, "isAllServerFailed ellapsed time = " + ellasedTime);
			if (Math.abs(ellasedTime) >= 3 * 60 * 1000) {//failed in 3 minutes
				return true;
			}
		}
		
		return false;
	}
	
	public boolean isNeedSwitchToServer() {
		return _needSwitchToServer;
	}
	
	public boolean isPingCompleted(){
		return pingCompleted;
	}
	
	public boolean isPingStarted() {
		return _pingStarted;
	}
	
	/**
	 * Asks for a refresh only when every server expires within seven days and PingConfig reports a
	 * newer server version than this cache holds; an empty list never asks.
	 */
	public boolean needUpdateServerList(){
		if (serverList.size() == 0) {
			return false;
		}
		
		int willExpireServerCount = 0;
		for (int i = 0; i < serverList.size(); i++) {
			ServerEntity server = serverList.get(i);
			if (server.willServerExpired()) {
				DTLog.i(TAG, "needUpdateServerList server " + server.ip + " will expired");
				willExpireServerCount++;
			}
		}
		
		DTLog.i(TAG, "needUpdateServerList willExpireServerCount = " + willExpireServerCount);
		if (willExpireServerCount >= serverList.size()) {
			DTLog.i(TAG, "needUpdateServerList server version " + PingConfig.getInstance().getServerVersion() +  " localVersion " + getVersion());
			if (PingConfig.getInstance().getServerVersion() > getVersion()) {
				return true;
			}
		}
		
		return false;
	}
	
	public void processServerList() {
		sortServerList();
	}
	
	public void resetFailedTime() {
		DTLog.i(TAG, "resetFailedTime ");
		firstFailedTime = 0;
		lastFiledTime = 0;
	}
	
	public void setClientIp(String ip) {
		this.clientIp = ip;
	}
	
	public void setIpIsoCC(String isoCC) {
		this.ipIsoCC = isoCC;
	}
	
	public void setLocalNetEnv(LocalNetEnv localNetEnv) {
		this.localNetEnv = localNetEnv;
	}
	
	public void setNeedSwitchToServer(boolean flag) {
		this._needSwitchToServer = flag;
	}
	
	public void setPingCompleted(boolean flag){
		this.pingCompleted = flag;
	}
	
	/**
	 * Keeps the given list itself, so later sorts also reorder the caller's list.
	 */
	public void setServerList(ArrayList<ServerEntity> servers) {
		this.serverList = servers;
	}
	
	public void setServerTime(long serverTime) {
		this.serverTime = serverTime;
	}

	public void setVersion(int version) {
		this.version = version;
	}
	
	/**
	 * Orders by pw ascending; unlike sortServerList, it leaves curServerIndex and the switch flag
	 * unchanged.
	 */
	public void sortServerListByPw() {
		Collections.sort(serverList, new Comparator<ServerEntity>() {

			@Override
			public int compare(ServerEntity item1, ServerEntity item2) {
				return (item1.pw - item2.pw);
			}
		});
	}
	
	/**
	 * Re-entry guard: while a ping round is running, further calls return at once. The IPs are
	 * copied into a new list, so the background work reads only that copy.
	 */
	public void startPing() {
		DTLog.i(TAG, "startPing serverListSize = " + serverList.size() + " doPing " + _pingStarted);
		if (_pingStarted) {
			return;
		}

		_pingStarted = true;;

		final ArrayList<String> serverIps = new ArrayList<String>();
		for(int i=0; i<serverList.size(); i++){
			serverIps.add(serverList.get(i).ip);
		}

		new AsyncTask<ArrayList<String>, Void, HashMap<String, Integer>>() {

			@Override
			protected HashMap<String, Integer> doInBackground(ArrayList<String>... params) {
				ArrayList<String> ips = params[0];
				return pingServer(ips);
			}

			@Override
			protected void onPostExecute(HashMap<String, Integer> result) {
				DTLog.i(TAG, "startPing onPostExecute");
				if (result != null) {
					updatePingTime(result);
					if (isServerPingTimeValid()) {
						setPingCompleted(true);
					}
					_pingStarted = false;
					EventBus.getDefault().post(new PingCompleteEvent());
				}else {
					DTLog.e(TAG, "startPing navList is null");
				}
				
			};
			
		}.execute(serverIps);
	}
	
	/**
	 * Round-robin step that wraps to 0 after the last entry.
	 */
	public void switchToNextServer() {
		curServerIndex++;
		if (curServerIndex >= serverList.size()) {
			curServerIndex = 0;
		}
	}
	
	// Gson exclusion strategy that skips fields whose names start with "_"
	public static class UnderscoreFieldExclusion implements ExclusionStrategy {

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }

        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            // Skips any field named with a leading underscore, such as _needSwitchToServer and
            // _pingStarted.
            return (f.getName().startsWith("_"));
        }
    }
}
