/*
 * Runs a Callable or an AsyncCallable while a ProgressDialog is shown, then hands the result or
 * the exception to deliver. deliver dismisses the dialog and calls the matching callback on the
 * main thread. The Callable forms run the work on a new plain thread. The AsyncCallable form calls
 * it on the caller's thread and depends on it reporting through the two callbacks it is handed.
 * The progress form shows a horizontal bar out of 100 and posts each reported value to the main
 * thread.
 */
package com.RenteTix.async;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;

/**
 * Runs work off the main thread behind a progress dialog and hands the result, or the failure, to
 * the callbacks on the main thread.
 */
public class ActivityUtils {
	/**
	 * Bound to the main looper, so anything posted here runs on the UI thread whichever thread
	 * posts it; deliver and the progress updates both depend on this.
	 */
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	public static <T> void doAsync(final Activity pActivity, final CharSequence pTitle,
			final CharSequence pMessage, final Callable<T> pCallable, final Callback<T> pCallback,
			final Callback<Exception> pExceptionCallback, final boolean pCancelable) {
		// Indeterminate dialog; a cancelable one can be dismissed by the user, but the thread is
		// not stopped and deliver still calls the callback when the work ends.
		final ProgressDialog dialog = ProgressDialog.show(pActivity, pTitle, pMessage, true, pCancelable);
		new Thread() {
			public void run() {
				try {
					// Any exception from call(), checked or unchecked, skips this line and goes to
					// pExceptionCallback instead, so only one of the two callbacks runs.
					deliver(dialog, pCallback, pCallable.call());
				} catch (Exception e) {
					deliver(dialog, pExceptionCallback, e);
				}
			}
		}.start();
	}

	public static <T> void doAsync(final Activity pActivity, final int pTitleResId,
			final int pMessageResId, final Callable<T> pCallable, final Callback<T> pCallback,
			final Callback<Exception> pExceptionCallback) {
		// A resource id of 0 becomes a null title or message through text(); this form is never
		// cancelable.
		doAsync(pActivity, text(pActivity, pTitleResId), text(pActivity, pMessageResId), pCallable,
				pCallback, pExceptionCallback, false);
	}

	public static <T> void doProgressAsync(final Activity pActivity, final int pTitleResId,
			final ProgressCallable<T> pCallable, final Callback<T> pCallback,
			final Callback<Exception> pExceptionCallback) {
		final ProgressDialog dialog = new ProgressDialog(pActivity);
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setTitle(text(pActivity, pTitleResId));
		// Reported progress is drawn against a maximum of 100, so the callable should report
		// percentages; e.g. 50 fills half the bar.
		dialog.setMax(100);
		dialog.setCancelable(false);
		dialog.show();
		new Thread() {
			public void run() {
				try {
					deliver(dialog, pCallback, pCallable.call(new IProgressListener() {
						public void onProgressChanged(final int pProgress) {
							// The listener runs on the worker thread, and the dialog may only be
							// touched on the main thread, so each value is posted rather than set
							// directly.
							MAIN.post(new Runnable() {
								public void run() {
									dialog.setProgress(pProgress);
								}
							});
						}
					}));
				} catch (Exception e) {
					deliver(dialog, pExceptionCallback, e);
				}
			}
		}.start();
	}

	public static <T> void doAsync(final Activity pActivity, final int pTitleResId,
			final int pMessageResId, final AsyncCallable<T> pAsyncCallable,
			final Callback<T> pCallback, final Callback<Exception> pExceptionCallback) {
		final ProgressDialog dialog = ProgressDialog.show(pActivity, text(pActivity, pTitleResId),
				text(pActivity, pMessageResId), true, false);
		// call() runs on the calling thread; if it throws before using either callback, the catch
		// below still closes the dialog and reports the exception.
		try {
			pAsyncCallable.call(new Callback<T>() {
				public void onCallback(T pCallbackValue) {
					deliver(dialog, pCallback, pCallbackValue);
				}
			}, new Callback<Exception>() {
				public void onCallback(Exception pException) {
					deliver(dialog, pExceptionCallback, pException);
				}
			});
		} catch (Exception e) {
			deliver(dialog, pExceptionCallback, e);
		}
	}

	private static CharSequence text(Activity pActivity, int pResId) {
		// 0 is never a valid resource id, so it means no text and yields null.
		return pResId == 0 ? null : pActivity.getText(pResId);
	}

	/** Closes the dialog and hands the value to the callback, if any, on the main thread. */
	private static <V> void deliver(final ProgressDialog pDialog, final Callback<V> pCallback,
			final V pValue) {
		// Posted even when already on the main thread, so the callback runs after the current
		// message has finished.
		MAIN.post(new Runnable() {
			public void run() {
				try {
					// dismiss can throw once the activity's window is gone; swallowing that still
					// lets the callback run.
					pDialog.dismiss();
				} catch (Exception e) {
					// the activity is already gone
				}
				// With no callback the value is dropped, except that an exception is printed.
				if (pCallback != null) {
					pCallback.onCallback(pValue);
				} else if (pValue instanceof Exception) {
					((Exception) pValue).printStackTrace();
				}
			}
		});
	}
}
