/*
 * Receives integer progress updates while long-running work proceeds.
 */
package com.RenteTix.async;

public interface IProgressListener {
	public void onProgressChanged(int pProgress);
}
