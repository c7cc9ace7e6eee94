/*
 * Two package-visible static strings that stay null until something assigns them.
 */
package com.ts.player;

/**
 * The operator's (China Mobile Hunan) server address and key, set by
 * httputility.initServerAddresses.
 */
public class cellcomHuNan {
	static String SERVER_ADDR = null;
	static String MD5_KEY = null;
}
