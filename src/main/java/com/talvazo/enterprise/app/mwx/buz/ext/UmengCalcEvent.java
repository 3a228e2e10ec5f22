/*
 * Reports timing events to Umeng analytics. The public entry point turns two timestamps into whole
 * seconds. The private helper then adds the interval, the device model, SDK level and release, and
 * the current user id when someone is logged in, before sending the map.
 */
package com.talvazo.enterprise.app.mwx.buz.ext;

import android.content.Context;
import android.os.Build;

import com.talvazo.enterprise.app.mwx.BaseApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class UmengCalcEvent {

	private static void onEvent(Context ctx, String eventId,
			Map<String, String> map, int seconds) {
		map.put("_interval_", String.valueOf(seconds));
		map.put(
				"_model_",
				new StringBuilder(String.valueOf(android.os.Build.MODEL))
						.append(",").append(android.os.Build.VERSION.SDK_INT)
						.append(",").append(android.os.Build.VERSION.RELEASE)
						.toString());
		// The user id is added only when a user is logged in; otherwise the event is sent without
		// it.
		if (BaseApplication.getInstance().getCurrentUserPo() != null) {
			map.put("_userid_", BaseApplication.getInstance()
					.getCurrentUserPo().getId());
		}
		MobclickAgent.onEvent(ctx, eventId, map);
	}

	public static void onLoginEvent(Context ctx, long startTime, long endTime) {
		Map<String, String> map = new HashMap<String, String>();
		// nanoseconds to seconds
		int seconds = (int) ((endTime - startTime) / 1000000000L);
		onEvent(ctx, "calc_login_total_time", map, seconds);
	}
}
