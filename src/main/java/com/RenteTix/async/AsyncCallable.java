/*
 * Work that hands back its result or its failure through callbacks rather than a return value.
 */
package com.RenteTix.async;

public interface AsyncCallable<T> {
	void call(Callback<T> pCallback, Callback<Exception> pExceptionCallback);
}
