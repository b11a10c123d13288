/*
 * Lists the users the logged-in user has referred and links each one to its cashback records.
 * getLoadThread builds the referrals query and a LoadXmlThread with ItemXmlHandler. disposeMessage
 * binds the parsed rows with TuijianAdapter on WHAT_RELOAD. onItemClick reads the row's e164 value
 * and opens FanxianActivity filtered to that number.
 */
package com.RenteTix.netphone.activity.cashback;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.RenteTix.netphone.R;
import com.RenteTix.netphone.RemoteBaseActivity;
import com.RenteTix.netphone.adapter.TuijianAdapter;
import com.RenteTix.netphone.common.GlobleVar;
import com.RenteTix.netphone.xmlhandler.IMyXmlHandler;
import com.RenteTix.netphone.xmlhandler.ItemXmlHandler;

import java.util.List;
import java.util.Map;

public class TuijianActivity extends RemoteBaseActivity implements
		AdapterView.OnItemClickListener {
	private ListView listView;

	@Override
	protected void init() {
		setView(R.layout.base_listview);
		setTitleBar("返回", "我推荐的用户", null);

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
		// The tapped item is cast to a row map whose 'e164' entry becomes the extra
		// FanxianActivity reads. If the entry is missing, the extra holds null and FanxianActivity
		// runs its unfiltered query.
		@SuppressWarnings("unchecked")
		Map<String, Object> rowData = (Map<String, Object>) adapterView
				.getItemAtPosition(position);
		Intent xintent = new Intent(this, FanxianActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("e164", (String) rowData.get("e164"));
		xintent.putExtras(bundle);
		startActivity(xintent);
	}

	@Override
	protected void disposeMessage(Message msg) {
		// Every reply closes the loading dialog, but only WHAT_RELOAD rebuilds the list; other
		// codes leave the current rows in place.
		if (loadingDialog != null)
			loadingDialog.dismiss();
		@SuppressWarnings("unchecked")
		List<Map<String, Object>> result = (List<Map<String, Object>>) msg.obj;
		switch (msg.what) {
		case WHAT_RELOAD:
			listView.setAdapter(new TuijianAdapter(this, result));
			break;
		default:
			break;
		}
	}

	@Override
	protected Thread getLoadThread(int goPageWhat) {
		// The login key is URI-encoded before it is appended as the name parameter.
		String xxml = GlobleVar.createPublicDataXml(//
				"mysdk.jsp?action=referrals&name="//
						+ Uri.encode(GlobleVar.loginUserKey()));

		IMyXmlHandler xxmlHandler = new ItemXmlHandler();
		Thread xt = new LoadXmlThread(
				goPageWhat != WHAT_RELOAD ? WHAT_NEXTPAGE
						: WHAT_RELOAD, xxmlHandler, xxml);
		return xt;
	}

}
