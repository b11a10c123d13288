/*
 * Lists the logged-in user's withdrawal requests. RemoteBaseActivity calls getLoadThread to fetch
 * and parse the cashbackrequest query on a LoadXmlThread, then passes the parsed rows to
 * disposeMessage, which binds them with TixianjiluAdapter. Tapping a row does nothing.
 */
package com.RenteTix.netphone.activity.cashback;

import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.RenteTix.netphone.R;
import com.RenteTix.netphone.RemoteBaseActivity;
import com.RenteTix.netphone.adapter.TixianjiluAdapter;
import com.RenteTix.netphone.common.GlobleVar;
import com.RenteTix.netphone.xmlhandler.IMyXmlHandler;
import com.RenteTix.netphone.xmlhandler.ItemXmlHandler;

import java.util.List;
import java.util.Map;

public class TixianjiluActivity extends RemoteBaseActivity implements
		AdapterView.OnItemClickListener {
	private ListView listView;

	@Override
	protected void init() {
		setView(R.layout.base_listview);
		setTitleBar("返回", "提现记录", null);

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

	@Override
	protected void disposeMessage(Message msg) {
		// The loading dialog is dismissed for every message, so a next-page reply also ends it,
		// even though only WHAT_RELOAD replaces the adapter and its rows.
		if (loadingDialog != null)
			loadingDialog.dismiss();
		@SuppressWarnings("unchecked")
		List<Map<String, Object>> result = (List<Map<String, Object>>) msg.obj;
		switch (msg.what) {
		case WHAT_RELOAD:
			listView.setAdapter(new TixianjiluAdapter(this, result));
			break;
		default:
			break;
		}
	}

	@Override
	protected Thread getLoadThread(int goPageWhat) {
		// The query carries only the encoded login key; unlike FanxianActivity, there is no
		// per-number filter.
		String xxml = GlobleVar.createPublicDataXml(//
				"mysdk.jsp?action=cashbackrequest&name="//
						+ Uri.encode(GlobleVar.loginUserKey()));

		IMyXmlHandler xxmlHandler = new ItemXmlHandler();
		// A request for any page other than WHAT_RELOAD is tagged WHAT_NEXTPAGE, and
		// disposeMessage does not add that reply's rows to the list.
		Thread xt = new LoadXmlThread(
				goPageWhat != WHAT_RELOAD ? WHAT_NEXTPAGE
						: WHAT_RELOAD, xxmlHandler, xxml);
		return xt;
	}
}
