/*
 * Describes one server endpoint by its url: parse keeps the raw url and takes netType and isBackup
 * from the fields after '#', while getHost and getPort resolve the url through Config on every
 * call, so they follow the current settings. Equality and hashing compare only the raw url.
 */
package com.tencent.qphone.base.kernel;

import com.tencent.sc.config.Config;

/**
 * A socket endpoint as the code writes it: socket://host:port#mccmnc_list:netType:isBackup. Its
 * host and port are read through the settings (Config.resolve) each time a connection is made.
 */
public class ServerEndpoint {
	public static final String KIND_PREFERRED = "preferred";
	public static final String KIND_EXCLUDED = "excluded";
	public String url;
	public int netType;
	public int isBackup;
	String kind = KIND_EXCLUDED;

	public static ServerEndpoint parse(String url) {
		ServerEndpoint endpoint = new ServerEndpoint();
		endpoint.url = url;
		int hash = url.indexOf('#');
		if (hash >= 0) {
			// For "#x:1:0" parts is [x, 1, 0], so netType 1 and isBackup 0; without '#' both stay
			// 0.
			String[] parts = url.substring(hash + 1).split(":");
			endpoint.netType = Integer.parseInt(parts[1]);
			endpoint.isBackup = Integer.parseInt(parts[2]);
		}
		return endpoint;
	}

	public String getKind() {
		return kind;
	}

	public String getHost() {
		String address = address();
		// Splits at the last ':' so "h:80" gives host "h" and port 80.
		return address.substring(0, address.lastIndexOf(':'));
	}

	public int getPort() {
		String address = address();
		return Integer.parseInt(address.substring(address.lastIndexOf(':') + 1));
	}

	private String address() {
		String resolved = Config.resolve(url);
		int start = resolved.indexOf("://") + 3;
		int hash = resolved.indexOf('#');
		return resolved.substring(start, hash < 0 ? resolved.length() : hash);
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof ServerEndpoint && ((ServerEndpoint) other).url.equals(url);
	}

	@Override
	public int hashCode() {
		return url.hashCode();
	}

	@Override
	public String toString() {
		return url;
	}
}
