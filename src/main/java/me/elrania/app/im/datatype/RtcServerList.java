/*
 * Carries the server choice for one real-time session, together with host role, external IP,
 * country code, GMT time and session type. toJsonRep and fromJson convert it to and from a JSON
 * string under short keys. getServerIdByIp maps an IP back to its server id through the two
 * parallel lists. Both conversions catch any exception, log it and return null, so callers must
 * test the result.
 */
package me.elrania.app.im.datatype;

import java.util.ArrayList;
import java.util.Arrays;

import me.elrania.app.im.log.DTLog;

import org.json.JSONArray;
import org.json.JSONObject;

public class RtcServerList {
	
	/**
	 * Not included in toJsonRep or fromJson, so it is lost in a JSON round trip.
	 */
	public long startPingTime;
	
	public int sessionType;
	
	/**
	 * Codes for sessionType.
	 */
	public static final int JU_SESSION_TYPE_GENERAL = 0; 
	public static final int JU_SESSION_TYPE_PSTN_VOICE_CALL = 1;
	public static final int JU_SESSION_TYPE_WALKIETALIE_VOICE = 2;
	public static final int JU_SESSION_TYPE_APP2APP_VOICE_CALL = 3;
	
	public String externalIp;
	public int isHostRole;
	public String isoCountryCode;
	public long gmtTime;
	/**
	 * Parallel with serverIpList: index i of both lists refers to the same server, which
	 * getServerIdByIp depends on.
	 */
	public ArrayList<Long> serverList;
	public ArrayList<String> serverIpList;
	
	private static final String TAG = "RtcServerList";
	
	private static final String JSON_IS_HOST_ROLE = "isHost";
	private static final String JSON_EXTERNAL_IP = "externalIP";
	private static final String JSON_ISO_CC = "isoCC";
	private static final String JSON_GMT_TIME = "gmtTime";
	private static final String JSON_SERVER_LIST = "svrList";
	private static final String JSON_SESSION_TYPE = "sessionType";
	private static final String JSON_SERVER_IP_LIST = "svIpList";
	
	/**
	 * A null argument or a null list throws inside the try, so the result is null rather than
	 * partial JSON. The lists are written as JSON arrays in their current order.
	 */
	public static String toJsonRep(RtcServerList jugToBeSaved) {
		JSONObject jugJson = null;
		try
		{
			jugJson = new JSONObject();
			jugJson.put(JSON_IS_HOST_ROLE, jugToBeSaved.isHostRole);
			jugJson.put(JSON_EXTERNAL_IP, jugToBeSaved.externalIp);
			jugJson.put(JSON_ISO_CC, jugToBeSaved.isoCountryCode);
			jugJson.put(JSON_GMT_TIME, jugToBeSaved.gmtTime);
			
			JSONArray serverArray = new JSONArray();
			for (int i = 0; i < jugToBeSaved.serverList.size(); i++) {
				serverArray.put(jugToBeSaved.serverList.get(i));
			}
			jugJson.put(JSON_SERVER_LIST, serverArray);
			
			jugJson.put(JSON_SESSION_TYPE, jugToBeSaved.sessionType);
			
			JSONArray serverIpArray= new JSONArray();
			for (int i = 0; i < jugToBeSaved.serverIpList.size(); i++) {
			    serverIpArray.put(jugToBeSaved.serverIpList.get(i));
			}
	        jugJson.put(JSON_SERVER_IP_LIST, serverIpArray);
			
	        String rep = jugJson.toString();
	        DTLog.d(TAG, "toJsonRep = " + rep);
	        return rep;
	        
		} catch (Exception e)
		{
			DTLog.e(TAG, "toJsonRep exception " + e.getMessage());
		}
		
		return null;
	}
	
	/**
	 * Every key is required. A missing or mistyped key throws from getInt, getString, getLong or
	 * getJSONArray, and the whole result becomes null even if earlier fields parsed, for example
	 * when only svIpList is absent.
	 */
	public static RtcServerList fromJson(String jsonString) {
		RtcServerList jug = new RtcServerList();
		try
		{
			JSONObject jugJson = new JSONObject(jsonString);
			jug.isHostRole = jugJson.getInt(JSON_IS_HOST_ROLE);
			jug.externalIp = jugJson.getString(JSON_EXTERNAL_IP);
			jug.isoCountryCode = jugJson.getString(JSON_ISO_CC);
			jug.gmtTime = jugJson.getLong(JSON_GMT_TIME);
			
			ArrayList<Long> serverList = new ArrayList<Long>();
			JSONArray svrJsonArray = jugJson.getJSONArray(JSON_SERVER_LIST);
			for (int i = 0; i < svrJsonArray.length(); i++) {
				serverList.add(svrJsonArray.getLong(i));
			}
			jug.serverList = serverList;
			
			ArrayList<String> serverIpList = new ArrayList<String>();
			JSONArray svrIpJsonArray = jugJson.getJSONArray(JSON_SERVER_IP_LIST);
            for (int i = 0; i < svrIpJsonArray.length(); i++) {
                serverIpList.add(svrIpJsonArray.getString(i));
            }
            jug.serverIpList = serverIpList;
            
            jug.sessionType = jugJson.getInt(JSON_SESSION_TYPE);
            
		} catch (Exception e)
		{
			DTLog.e(TAG, "toJsonRep exception " + e.getMessage());
			return null;
		}
		
		return jug;
	}
	
	/**
	 * Scans linearly for the first equal IP, then returns the id at the same index. With IPs [A,
	 * B] and ids [7, 9], asking for B gives index 1 and returns 9; an unknown IP returns 0.
	 */
	public long getServerIdByIp(String ip) {
		int index = -1;
		for (int i = 0; i < serverIpList.size(); i++) {
			if (ip.equals(serverIpList.get(i))) {
				index = i;
				break;
			}
		}
		
		if (index >= 0) {
			return serverList.get(index);
		}
		
		return 0;
	}
	
	/**
	 * Omits startPingTime and sessionType, and prints each list only when it is non-null.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(" externalIp = ");
		sb.append(externalIp);
		sb.append(" isHostRole = ");
		sb.append(isHostRole);
		sb.append(" isoCountryCode = ");
		sb.append(isoCountryCode);
		sb.append(" gmtTime = ");
		sb.append(gmtTime);
		
		if (serverList != null) {
			sb.append(" serverList = ");
			sb.append(Arrays.toString(serverList.toArray()));
		}
		
		if (serverIpList != null) {
            sb.append(" serverIpList = ");
            sb.append(Arrays.toString(serverIpList.toArray()));
        }
		return sb.toString();
	}
}
