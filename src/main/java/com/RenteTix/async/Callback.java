/*
 * Receives one value when an asynchronous step completes or fails.
 */
package com.RenteTix.async;

public interface Callback<T> {
	public void onCallback(T pCallbackValue);
}
