/*
 * Computes a value synchronously while reporting progress to a supplied listener.
 */
package com.RenteTix.async;

public interface ProgressCallable<T> {
	public T call(IProgressListener pProgressListener);
}
