// Stand-in for the Baidu location SDK's com.baidu.location.LocationClient (not on any registry).
// The "device" position is set by a run with setTestLocation, like an emulator's location fix;
// started clients report it to their listeners on the main looper.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Reports the device's current fix to its listeners while started.
 */
public class LocationClient {

	/** the device's current fix; null while it has none */
	private static BDLocation current;

	private static final List<LocationClient> startedClients = new ArrayList<LocationClient>();

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private volatile boolean started;

	public LocationClient(Context context) {
	}

	/**
	 * Test hook: sets the device's current fix and reports it to every started client, as a
	 * device reports a new fix. null starts afresh: no fix, and the clients started so far (by
	 * earlier runs in this process) are stopped.
	 */
	public static void setTestLocation(BDLocation location) {
		List<LocationClient> copy;
		synchronized (startedClients) {
			current = location;
			copy = new ArrayList<LocationClient>(startedClients);
			if (location == null) {
				for (LocationClient c : copy) {
					c.started = false;
				}
				startedClients.clear();
			}
		}
		if (location != null) {
			for (LocationClient c : copy) {
				c.report(location);
			}
		}
	}

	public void registerLocationListener(BDLocationListener listener) {
		synchronized (listeners) {
			listeners.add(listener);
		}
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public LocationClientOption getLocOption() {
		return option;
	}

	/**
	 * Starts the client; if the device has a fix, it is reported at once.
	 */
	public void start() {
		BDLocation location;
		synchronized (startedClients) {
			started = true;
			if (!startedClients.contains(this)) {
				startedClients.add(this);
			}
			location = current;
		}
		if (location != null) {
			report(location);
		}
	}

	public void stop() {
		synchronized (startedClients) {
			started = false;
			startedClients.remove(this);
		}
	}

	public boolean isStarted() {
		return started;
	}

	/** Delivers the fix on the main looper, unless the client was stopped meanwhile. */
	private void report(final BDLocation location) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				List<BDLocationListener> copy;
				synchronized (listeners) {
					copy = new ArrayList<BDLocationListener>(listeners);
				}
				for (BDLocationListener l : copy) {
					l.onReceiveLocation(location);
				}
			}
		});
	}
}
