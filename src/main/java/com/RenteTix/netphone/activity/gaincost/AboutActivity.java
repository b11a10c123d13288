/*
 * Shows the about screen and turns the service phone number text into a tappable link that places
 * a call through MyApplication.call; title bar presses are ignored.
 */
package com.RenteTix.netphone.activity.gaincost;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.RenteTix.netphone.BaseActivity;
import com.RenteTix.netphone.MyApplication;
import com.RenteTix.netphone.R;

//关于我们
public class AboutActivity extends BaseActivity{
	private TextView servicephone;
	private String phonenum = "010-55501234";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.about_us);
		setTitleBar(null, "关于我们", null);
		servicephone = (TextView)findViewById(R.id.servicephone);
		// The span runs from 0 to the length of the shown number, so a tap anywhere on the text
		// starts the call.
		SpannableString sp = new SpannableString(phonenum);
		sp.setSpan(new ClickableSpan(){
			@Override
			public void onClick(View widget) {
				// The dialed string is a separate literal from phonenum, so editing one does not
				// update the other.
				MyApplication.call("01055501234", "");
			}
		}, 0, phonenum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		servicephone.setText(sp);
		// LinkMovementMethod routes touches to the ClickableSpan; without it the number is shown
		// but taps do nothing.
		servicephone.setMovementMethod(LinkMovementMethod.getInstance());
	}

	@Override
	protected void handleTitleBarEvent(int buttonId) {
		
	}
	
}
