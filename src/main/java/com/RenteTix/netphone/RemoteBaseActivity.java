/*
 * Base screen that loads paged data from an XML URL on a background thread and hands the parsed
 * result to the subclass on the main thread. onCreate calls init and then reLoadData. reLoadData
 * resets page to 1 and loadData advances it; each asks getLoadThread for a thread and starts it,
 * showing the loading dialog when allowed. LoadXmlThread parses the stream with the given SAX
 * handler and posts through loadHandler to disposeMessage, using the caller's what code on success
 * and 0 on any failure.
 */
package com.RenteTix.netphone;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.RenteTix.netphone.xmlhandler.IMyXmlHandler;

import java.io.InputStreamReader;
import java.net.URL;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public abstract class RemoteBaseActivity extends BaseActivity {
	
	public static final int	LOADING_DIALOG	= 1;
	
	public static final int WHAT_RELOAD = 1;
	
	public static final int WHAT_NEXTPAGE = 2;
	
	protected ProgressDialog loadingDialog;
			
	protected int page = 1;
	
	protected boolean canShowLoadingDialog = true; 
	
	public class LoadXmlThread extends Thread {
		private int 			what;
		private IMyXmlHandler 	myXmlHandler;
		private String xmlUrl;
		
		public LoadXmlThread(int what, IMyXmlHandler myXmlHandler, String xmlUrl) {
			this.what 			= what;
			this.myXmlHandler 	= myXmlHandler;
			this.xmlUrl 		= xmlUrl;
		}
		
		@SuppressWarnings("unchecked")
		public void run() {
			try {
				SAXParserFactory spf = SAXParserFactory.newInstance();
				try {
					// External entity resolution is turned off where the parser allows it. A
					// parser that rejects these feature names is used as it is.
					spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
					spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				} catch (Exception ignored) {
					// parser does not support these features
				}
				URL url = new URL(xmlUrl);
				SAXParser saxParser = spf.newSAXParser();
				XMLReader xr = saxParser.getXMLReader();
				xr.setContentHandler(myXmlHandler);
				// The response is read as UTF-8 and closed even when parsing throws.
				InputStreamReader isr = new InputStreamReader(url.openStream(), "utf-8");
				try {
					xr.parse(new InputSource(isr));
				} finally {
					isr.close();
				}
				Message msg = loadHandler.obtainMessage(what, 
						myXmlHandler.getResult());
				loadHandler.sendMessage(msg);
			} catch (Exception e) {
				// A what of 0 with no object signals failure. Nothing here dismisses the loading
				// dialog, so disposeMessage has to handle that.
				Message msg = loadHandler.obtainMessage(0);
				loadHandler.sendMessage(msg);
				
				e.printStackTrace();
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		init();
		
		reLoadData();
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		switch(id) {
		case LOADING_DIALOG:
			// The dialog is created once and reused on later showDialog calls.
			if(loadingDialog == null) {
				loadingDialog = new ProgressDialog(this);
				loadingDialog.setMessage("正在加载，请稍候...");
				loadingDialog.setIndeterminate(true);
				loadingDialog.setCancelable(true);
			}
			return loadingDialog;
		default:
			return null;
		}
	}
	
	protected abstract void init();
	
	protected abstract void disposeMessage(Message msg);
	
	protected abstract Thread getLoadThread(int what);
	
	protected void reLoadData() {
		page = 1;
		// The page number becomes getLoadThread's what argument: page 1 equals WHAT_RELOAD, and
		// the next page, 2, equals WHAT_NEXTPAGE. A null thread skips both the dialog and the
		// load.
		Thread thread = getLoadThread(page);
		if (thread != null) {
			if (canShowLoadingDialog) {
				showDialog(LOADING_DIALOG);
			}
			thread.start();
		}
	}
	
	protected void loadData() {
		// The page is incremented before a thread is requested, so it advances even when
		// getLoadThread returns null.
		page++;
		Thread thread = getLoadThread(page);
		if (thread != null) {
			if (canShowLoadingDialog) {
				showDialog(LOADING_DIALOG);
			}
			thread.start();
		}
	}
	
	protected Handler loadHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				// Exceptions from the subclass are printed and swallowed, so they do not escape
				// message dispatch on the main thread.
				disposeMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
}
