/*
 * Interface with no methods, used as the handler type ClientAsyncTask stores.
 */
package com.RenteTix.netphone.http;

public interface IResultHandler {
}
