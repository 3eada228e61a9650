package ecs.util;

import ecs.helper.NetHelper;

import java.io.IOException;
import java.net.URL;

public class UpdateServer {
	// var
	private String API_KEY;
	private String appCode;
	private int apiLevel = 0;
	private int versionCode;
	private String userAgent = null;
	private String server;

	// constr
	public UpdateServer(String server) {
		this.server = server;
	}

	// methods
	public void setAPI_KEY(String key) {
		API_KEY = key;
	}

	/**
	 * This writes the same field as setAppCode, so whichever is called last wins.
	 */
	public void setUpdateKey(String key) {
		this.appCode = key;
	}
	
	public void setAppCode(String code) {
		appCode = code;
	}
	
	public void setVersionCode(int code) {
		versionCode = code;
	}
	
	public void setApiLevel(int level) {
		apiLevel = level;
	}
	
	public void setUserAgent(String agent) {
		userAgent = agent;
	}

	public boolean updateCheck() {
		return updateCheck(false);
	}

	/**
	 * Queries the update server and parses the value found between
	 * -BEGIN- and -END- as a boolean.
	 * @param extended
	 *            true sends op=2, false sends op=1
	 * @return the parsed value, false on I/O failure or missing markers
	 */
	public boolean updateCheck(boolean extended) {
		String status = "false";
		try {
			String url = server + "?key=" + API_KEY + "&op="
					+ (extended ? "2" : "1") + "&app=" + appCode + "&code="
					+ versionCode;
			// The api parameter is only sent once a level above the default 0 has been set.
			if (apiLevel > 0) {
				url += "&api=" + apiLevel;
			}
			String data = NetHelper.getInstance().getUrlContent(
					new URL(url), userAgent);
			int bk = data.indexOf("-BEGIN-");
			int ek = data.indexOf("-END-");
			if ((bk >= 0) && (bk < ek)) {
				// 7 is the length of "-BEGIN-". For example, "x-BEGIN- true -END-" yields "true".
				status = data.substring(bk + 7, ek).trim();
			}
		} catch (IOException e) {			
		}
		// Boolean.valueOf is true only for "true", ignoring case. Any other text, including "yes",
		// gives false.
		return Boolean.valueOf(status);
	}

}
