// Stand-in for the SMS verification SDK's cn.smssdk.SMSSDK (not on any registry).
// Instead of sending a text message it writes the code to the log (tag "SMSSDK"),
// where a run reads it as a person reads the message on the phone.
package cn.smssdk;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Sends and checks verification codes. Results go synchronously, on the caller's thread,
 * to every registered {@link EventHandler}.
 */
public class SMSSDK {

	public static final int RESULT_COMPLETE = -1;
	public static final int RESULT_ERROR = 0;
	public static final int EVENT_GET_VERIFICATION_CODE = 2;
	public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;

	private static final String TAG = "SMSSDK";

	private static final List<EventHandler> handlers = new ArrayList<EventHandler>();

	/** last code sent, by phone number */
	private static final Map<String, String> codes = new HashMap<String, String>();

	private static final Random random = new Random();

	public static void initSDK(Context context, String appKey, String appSecret) {
		Log.i(TAG, "initSDK appKey=" + appKey);
	}

	public static void registerEventHandler(EventHandler handler) {
		synchronized (handlers) {
			// a handler registered again is kept once
			if (!handlers.contains(handler))
				handlers.add(handler);
		}
	}

	public static void unregisterAllEventHandler() {
		synchronized (handlers) {
			handlers.clear();
		}
	}

	/**
	 * Makes a new 5-digit code for the phone and "sends" it by writing
	 * "code NNNNN for PHONE" to the log.
	 */
	public static void getVerificationCode(String country, String phone) {
		String code = String.valueOf(10000 + random.nextInt(90000));
		synchronized (codes) {
			codes.put(phone, code);
		}
		Log.i(TAG, "code " + code + " for " + phone + " (+" + country + ")");
		fire(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE);
	}

	/**
	 * Completes when the code is the last one sent to the phone; fails otherwise.
	 */
	public static void submitVerificationCode(String country, String phone, String code) {
		String last;
		synchronized (codes) {
			last = codes.get(phone);
		}
		boolean ok = last != null && last.equals(code);
		Log.i(TAG, "submit " + code + " for " + phone + (ok ? ": ok" : ": wrong code"));
		fire(EVENT_SUBMIT_VERIFICATION_CODE, ok ? RESULT_COMPLETE : RESULT_ERROR);
	}

	private static void fire(int event, int result) {
		List<EventHandler> copy;
		synchronized (handlers) {
			copy = new ArrayList<EventHandler>(handlers);
		}
		for (EventHandler h : copy) {
			h.afterEvent(event, result, null);
		}
	}
}
