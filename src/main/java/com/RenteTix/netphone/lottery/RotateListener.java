/*
 * Callback a lottery wheel uses to report that its spin has ended.
 */
package com.RenteTix.netphone.lottery;

public interface RotateListener {
	public void showEndRotate(String text);
}
