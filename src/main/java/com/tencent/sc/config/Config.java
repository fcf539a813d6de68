package com.tencent.sc.config;

import java.io.InputStream;
import java.util.Properties;

/**
 * Where the app connects. settings.properties, shipped beside this class, names each server that
 * the code addresses (socket endpoints, http hosts) with the address the code writes; a system
 * property of the same name replaces it, which is how a run points the app at another machine.
 * resolve() turns an address the code writes into the one the settings give.
 */
public class Config {
	private static final Properties defaults = new Properties();
	private static final Properties settings = new Properties();

	static {
		init();
	}

	public static synchronized void init() {
		try {
			InputStream in = Config.class.getResourceAsStream("settings.properties");
			defaults.load(in);
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		settings.clear();
		for (String name : defaults.stringPropertyNames()) {
			settings.setProperty(name, System.getProperty(name, defaults.getProperty(name)));
		}
	}

	/** The address ("host:port" or "host") of the server the settings give under this name. */
	public static synchronized String get(String name) {
		return settings.getProperty(name);
	}

	/**
	 * The url with its host (and port) replaced by the setting whose file value is that host;
	 * unchanged when no setting names it.
	 */
	public static synchronized String resolve(String url) {
		int start = url.indexOf("://");
		if (start < 0) {
			return url;
		}
		start += 3;
		int end = start;
		while (end < url.length() && "/?#".indexOf(url.charAt(end)) < 0) {
			end++;
		}
		String host = url.substring(start, end);
		for (String name : defaults.stringPropertyNames()) {
			if (defaults.getProperty(name).equals(host)) {
				return url.substring(0, start) + settings.getProperty(name) + url.substring(end);
			}
		}
		return url;
	}
}
