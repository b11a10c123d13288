/*
 * AsyncTask that keeps the IResultHandler passed in; its background step returns null for any
 * parameters, and no other step is overridden.
 */
package com.RenteTix.netphone.http;

import android.os.AsyncTask;

import java.util.Map;

public class ClientAsyncTask extends AsyncTask<String, Integer, Map<String, Object>>{
	
	IResultHandler resultHandler;
	
	public ClientAsyncTask(IResultHandler resultHandler){
		
		this.resultHandler = resultHandler;

	}

	@Override
	protected Map<String, Object> doInBackground(String... paramsmethod) {
		
		return null;
	}
}
