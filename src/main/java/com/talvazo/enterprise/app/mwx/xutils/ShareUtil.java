package com.talvazo.enterprise.app.mwx.xutils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * The app's settings, kept in the SharedPreferences file "settings", and the dial and mail
 * intents of the about screen.
 */
public class ShareUtil {

	private static final String FILE = "settings";
	private static final String KEY_LAST_USER = "last_logined_username";
	private static final String KEY_COMPRESS = "compress_upload";
	private static final String KEY_FIRST_RUN = "first_real_run";

	private static ShareUtil instance;
	private final SharedPreferences prefs;

	private ShareUtil(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
	}

	public synchronized static ShareUtil getInstance(Context context) {
		if (instance == null) {
			instance = new ShareUtil(context);
		}
		return instance;
	}

	/**
	 * "" until a user has logged in.
	 */
	public String getSettingLastLoginedUserName() {
		return prefs.getString(KEY_LAST_USER, "");
	}

	public void setSettingLastLoginedUserName(String username) {
		prefs.edit().putString(KEY_LAST_USER, username).commit();
	}

	/**
	 * Compressed upload is on until the user turns it off.
	 */
	public boolean getSettingCompressupload() {
		return prefs.getBoolean(KEY_COMPRESS, true);
	}

	public void setSettingCompressupload(boolean compress) {
		prefs.edit().putBoolean(KEY_COMPRESS, compress).commit();
	}

	/**
	 * True only on the very first call for this install; the answer is stored at once, so every
	 * later call gives false.
	 */
	public static boolean isFirstRealRun(Context context) {
		SharedPreferences sp = getInstance(context).prefs;
		boolean first = sp.getBoolean(KEY_FIRST_RUN, true);
		if (first) {
			sp.edit().putBoolean(KEY_FIRST_RUN, false).commit();
		}
		return first;
	}

	/**
	 * Opens the dialer with the number filled in; nothing is dialled.
	 */
	public static void tel(Activity activity, String number) {
		activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
	}

	/**
	 * Opens a mail app with the addresses, subject and body filled in.
	 */
	public static void email(Activity activity, String[] to, String subject, String body) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
		intent.putExtra(Intent.EXTRA_EMAIL, to);
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, body);
		activity.startActivity(intent);
	}
}
