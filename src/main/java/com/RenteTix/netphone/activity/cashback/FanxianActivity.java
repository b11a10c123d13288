/*
 * Shows the logged-in user's cashback records in a list, optionally limited to one referred number
 * passed as the e164 extra. RemoteBaseActivity drives the cycle: init builds the list, and
 * getLoadThread supplies a LoadXmlThread that fetches and parses the cashbacks query with
 * ItemXmlHandler. disposeMessage then receives the parsed rows and binds them through
 * FanxianAdapter.
 */
package com.RenteTix.netphone.activity.cashback;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.RenteTix.netphone.R;
import com.RenteTix.netphone.RemoteBaseActivity;
import com.RenteTix.netphone.adapter.FanxianAdapter;
import com.RenteTix.netphone.common.GlobleVar;
import com.RenteTix.netphone.xmlhandler.IMyXmlHandler;
import com.RenteTix.netphone.xmlhandler.ItemXmlHandler;

import java.util.List;
import java.util.Map;

public class FanxianActivity extends RemoteBaseActivity implements
		AdapterView.OnItemClickListener {
	private String e164;
	private ListView listView;

	@Override
	protected void init() {
		setView(R.layout.base_listview);
		setTitleBar("返回", "返现记录", null);

		Intent xintent = this.getIntent();
		// e164 is null when the activity starts without that extra, and the query then covers all
		// records; TuijianActivity sets it when a referred user is tapped.
		e164 = xintent.getStringExtra("e164");

		listView = (ListView) findViewById(R.id.listview);
		listView.setScrollingCacheEnabled(false);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setScrollbarFadingEnabled(true);
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void handleTitleBarEvent(int buttonId) {
		handleBackAndHomeEvent(buttonId);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
	}

	/**
	 * Only message code 1 fills the list. Any other code only dismisses the loading dialog. The
	 * cast of msg.obj is used only by case WHAT_RELOAD.
	 */
	@Override
	protected void disposeMessage(Message msg) {
		if (loadingDialog != null)
			loadingDialog.dismiss();
		@SuppressWarnings("unchecked")
		List<Map<String, Object>> result = (List<Map<String, Object>>) msg.obj;
		switch (msg.what) {
		case WHAT_RELOAD:
			listView.setAdapter(new FanxianAdapter(this, result));
			break;
		default:
			break;
		}
	}

	@Override
	protected Thread getLoadThread(int goPageWhat) {
		// Uri.encode escapes the login key and the number so that characters such as & or = stay
		// inside their parameter. With a number set, the request ends in
		// …&name=<key>&e164=<number>.
		String xxml = GlobleVar.createPublicDataXml(//
				"mysdk.jsp?action=cashbacks&name="//
						+ Uri.encode(GlobleVar.loginUserKey()));
		if (e164 != null)
			xxml += "&e164=" + Uri.encode(e164);

		IMyXmlHandler xxmlHandler = new ItemXmlHandler();
		// This thread reports either WHAT_RELOAD for a reload request or WHAT_NEXTPAGE for any
		// other page code.
		Thread xt = new LoadXmlThread(
				goPageWhat != WHAT_RELOAD ? WHAT_NEXTPAGE
						: WHAT_RELOAD, xxmlHandler, xxml);
		return xt;
	}

}
