/*
 * Keeps one process-wide map of server addresses and flags, filled from the built-in key=value
 * defaults when getInstance first runs. Every static getter and setter goes through that single
 * instance, so a setString or setBoolean call replaces the default for every later reader.
 */
package com.u8.sdk;

import java.util.HashMap;
import java.util.Map;

public class ServerParams {
	private static ServerParams instance;
	
	public static final String PAR_U8SERVER = "PAR_U8SERVER";
	public static final String PAR_EXSERVER = "PAR_EXSERVER";
	public static final String PAR_SGSERVER = "PAR_SGSERVER";
	public static final String PAR_GMSERVER = "PAR_GMSERVER";
	
	public static final String PAR_CORPSITE = "PAR_CORPSITE";
	public static final String PAR_PAYSERVER = "PAR_PAYSERVER";
	public static final String PAR_LOGINSERVER = "PAR_LOGINSERVER";
	public static final String PAR_LOGSERVER = "PAR_LOGSERVER";
	public static final String PAR_RELAYSERVER = "PAR_RELAYSERVER";
	public static final String PAR_NEWGMSERVER = "PAR_NEWGMSERVER";
	
	public static final String PAR_TRACKING = "PAR_TRACKING";
	
	///////////////////////////////////////////////////////////////////////////////////
	// 默认参数，格式为 key=value
	private static final String[] defaults = {
		PAR_U8SERVER + "=https://www.server.example:8443",
		PAR_EXSERVER + "=https://www.server.example",
		PAR_SGSERVER + "=https://www.server.example:12000",
		PAR_GMSERVER + "=https://www.server.example:21000",
		
		PAR_CORPSITE + "=http://www.server.example:13000",
		PAR_PAYSERVER + "=https://payment.server.example:16887",
		PAR_LOGINSERVER + "=https://login.server.example:16886",
		PAR_LOGSERVER + "=https://log.server.example:16888",
		PAR_RELAYSERVER + "=https://relay.server.example:16889",
		PAR_NEWGMSERVER + "=http://www.server.example:13000",
		
		PAR_TRACKING + "=0",
	};
	///////////////////////////////////////////////////////////////////////////////////
	
	private Map<String, String>  params;
	
	public ServerParams() {
		params = new HashMap<String, String>();
		
		for (String s: defaults) {
			// The string is split at the first '=' only, so a value may itself contain '=';
			// "PAR_TRACKING=0" gives key PAR_TRACKING and value "0".
			int separator = s.indexOf('=');
			params.put(s.substring(0, separator), s.substring(separator + 1));
		}
	}
	
	public static ServerParams getInstance() {
		// The instance is built on first use, so the defaults load only when a parameter is first
		// read or written.
		if (instance == null) {
			instance = new ServerParams();
		}
		
		return instance;
	}
	
	/**
	 * A missing key yields an empty string, never null; use the two-argument form to tell absence
	 * apart from an empty value.
	 */
	public static String getString(String key) {
		String result =  getInstance().params.get(key);
		if (result == null) {
			result = "";
		}
		return result;
	}

	public static String getString(String key, String defaultValue) {
		String result = getInstance().params.get(key);
		return result != null ? result : defaultValue;
	}
	
	public static void setString(String key, String value) {
		getInstance().params.put(key, value);
	}
	
	public static boolean getBoolean(String key, boolean defaultValue) {
		String result =  getInstance().params.get(key);
		boolean ret = defaultValue;
		if (result != null) {
			// Only the exact text "1" counts as true, so "0", "true" or "yes" all give false once
			// the key exists, and defaultValue applies only to a missing key.
			ret = result.equals("1");
		}
		return ret;
	}
	
	public static void setBoolean(String key, boolean value) {
		getInstance().params.put(key, value ? "1" : "0");
	}
	
	
}
