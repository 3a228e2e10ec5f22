package com.talvazo.enterprise.app.mwx.xutils;

import android.app.Activity;
import android.content.Intent;

public class ShortCutUtil {

	/**
	 * Asks the launcher for a home-screen shortcut that starts the given activity's class, with
	 * the given icon and label. Launchers that do not take the broadcast ignore it.
	 */
	public static void createShortCut(Activity activity, int iconRes, int labelRes) {
		Intent launch = new Intent(Intent.ACTION_MAIN);
		launch.addCategory(Intent.CATEGORY_LAUNCHER);
		launch.setClass(activity, activity.getClass());

		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, activity.getString(labelRes));
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(activity, iconRes));
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
		shortcut.putExtra("duplicate", false);
		activity.sendBroadcast(shortcut);
	}
}
