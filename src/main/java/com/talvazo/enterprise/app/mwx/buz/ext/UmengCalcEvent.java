package com.talvazo.enterprise.app.mwx.buz.ext;

import android.content.Context;
import android.os.Build;

import com.talvazo.enterprise.app.mwx.BaseApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class UmengCalcEvent {

	private static void onEvent(Context ctx, String ckevent,
			Map<String, String> map, int ret) {
		map.put("_interval_", String.valueOf(ret));
		map.put(
				"_model_",
				new StringBuilder(String.valueOf(android.os.Build.MODEL))
						.append(",").append(android.os.Build.VERSION.SDK_INT)
						.append(",").append(android.os.Build.VERSION.RELEASE)
						.toString());
		if (BaseApplication.getInstance().getCurrentUserPo() != null) {
			map.put("_userid_", BaseApplication.getInstance()
					.getCurrentUserPo().getId());
		}
		MobclickAgent.onEvent(ctx, ckevent, map);
	}

	public static void onLoginEvent(Context ctx, long stattime, long endtime) {
		Map<String, String> map = new HashMap<String, String>();
		// nanoseconds to seconds
		int ret = (int) ((endtime - stattime) / 1000000000L);
		onEvent(ctx, "calc_login_total_time", map, ret);
	}
}
