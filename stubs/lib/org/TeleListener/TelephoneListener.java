/*
 * Plain stand-in for the outside call-state library, which watches the phone (a device) for the
 * server's call-back. It keeps the listener and the watch time it is given; it watches nothing.
 */
package org.TeleListener;

public class TelephoneListener {
	private static TelephoneListener instance;
	private TeleListener teleListener;
	private long watchUntil;

	public static synchronized TelephoneListener getInstance() {
		if (instance == null) {
			instance = new TelephoneListener();
		}
		return instance;
	}

	public void setTeleListener(TeleListener teleListener) {
		this.teleListener = teleListener;
	}

	public void listener(long millis) {
		watchUntil = System.currentTimeMillis() + millis;
	}
}
