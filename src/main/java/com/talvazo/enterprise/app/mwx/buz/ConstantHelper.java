/*
 * Shared constants: a custom URL scheme string, default page and list size limits, and the uid
 * parameter key.
 */
package com.talvazo.enterprise.app.mwx.buz;

public class ConstantHelper {
	
	public static final String MENTIONS_SCHEMA = "com.talvazo.enterprise.app.mwx.url://message_private_url";
	
	public static final int DEFAULT_PAGE_SIZE = 20;
	
	public static final int DEFAULT_NORMAL_MAX_LIST_SIZE = 200;
	
	public static final String PARAM_UID = "uid";
	
	
}
