/*
 * Shows the "urlmessage" extra with two buttons. Download opens the "url" extra with ACTION_VIEW,
 * so whichever app handles that URL does the download, and then closes this screen. Later only
 * closes it.
 */
package com.RenteTix.netphone.activity.more;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.RenteTix.netphone.BaseActivity;
import com.RenteTix.netphone.R;

/**
 * Tells of a newer version: download opens its URL, later closes.
 */
public class UpdateDialog extends BaseActivity {
	private Button btn_download;
	private Button btn_later;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_dialog);
		url = getIntent().getStringExtra("url");
		((TextView) findViewById(R.id.message)).setText(getIntent().getStringExtra("urlmessage"));
		btn_download = (Button) findViewById(R.id.btn_download);
		btn_download.setOnClickListener(this);
		btn_later = (Button) findViewById(R.id.btn_later);
		btn_later.setOnClickListener(this);
	}

	@Override
	protected void handleTitleBarEvent(int buttonId) {
	}

	@Override
	protected void checkOtherClick(View v) {
		if (v == btn_download) {
			// Uri.parse does no checking; a null or unusable URL shows up only when an activity is
			// looked up for this intent.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			finish();
		} else if (v == btn_later) {
			finish();
		}
	}
}
