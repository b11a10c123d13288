/*
 * Collects a prepaid card number, password and amount for one of three card kinds and submits them
 * through SiteSDK.pay off the UI thread. onCreate reads the "cardtype" and "type" extras and sets
 * the title, hints, warning text and amount field from them. checkOtherClick checks the fields and
 * the network, then calls doAsync, whose callback turns the returned status array into a toast.
 * cardtype and type are shared by the setup, the background call and the callback.
 */
package com.RenteTix.netphone.activity.more;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.RenteTix.async.Callback;
import com.RenteTix.netphone.BaseActivity;
import com.RenteTix.netphone.R;
import com.RenteTix.netphone.http.SiteSDK;
import com.network.util.Util;

import java.util.concurrent.Callable;

public class ChongActivity extends BaseActivity {
	private SiteSDK siteSDK = new SiteSDK();

	private TextView warmtv;
	private EditText cardnNO,cardpass,money;
	private Button p113_chongzhi;



	private String title = "";
	private String test ;
	private int cardtype ,type;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.p11chongzhi3);
		
		// cardtype picks the card kind (1 to 3) and falls back to 1 when the extra is absent. type
		// picks the amount mode, where 0 prefills 50 and 1 leaves the amount to the user;
		// PayActivity sends both.
		cardtype =this.getIntent().getIntExtra("cardtype", 1);
		type = this.getIntent().getIntExtra("type", 1);
		
		warmtv=(TextView) findViewById(R.id.warmtv);
		cardnNO = (EditText) findViewById(R.id.cardnNO);
		cardpass = (EditText) findViewById(R.id.cardpass);
		money = (EditText) findViewById(R.id.money);
		p113_chongzhi = (Button) findViewById(R.id.p113_chongzhi);
		p113_chongzhi.setOnClickListener(this);
		TextView tv = (TextView)findViewById(R.id.html);
		
		
		// A cardtype outside 1 to 3 leaves the title empty and the hints and warning unset.
		switch (cardtype) {
		case 1:
			title = "移动卡充值";
			cardnNO.setHint("请输入17位移动充值卡号");
			cardpass.setHint("请输入18位移动充值卡密码");
			warmtv.setText("此卡为移动公司发行，卡号17位，密码18位，所填金额必须与充值卡面额一致，否则由此带来的损失，本公司概不负责。");
			break;
		case 2:
			title = "联通卡充值";
			cardnNO.setHint("请输入15位联通充值卡号");
			cardpass.setHint("请输入19位联通充值卡密码");
			warmtv.setText("此卡为联通公司发行，卡号15位，密码19位，所填金额必须与充值卡面额一致，否则由此带来的损失，本公司概不负责。");
			break;
		case 3:
			title = "VV Call充值";
			cardnNO.setHint("请输入VV Call充值卡号");
			cardpass.setHint("请输入VV Call充值卡密码");
			warmtv.setText("此卡为示例公司发行，请注意填写正确卡号和密码，所填金额必须与充值卡面额一致，否则由此带来的损失，本公司概不负责。");
			break;
		}
		
		
				
		setTitleBar(null, title, null);
		
		// With type 0 the amount is prefilled with 50 but stays editable; any other type beyond 1
		// leaves the field blank with no hint.
		switch (type ) {
		case 0:
			money.setText("50");
			break;
		case 1:
			money.setHint("请输入正确的充值金额");
			break;
		}
		
		
		// LinkMovementMethod makes the links clickable, but the view is hidden right after.
		tv.setText(Html.fromHtml("<a href=\"http://shop-a.example/\">VVCall淘宝充值</a></br><p><a href=\"http://shop-b.example/\">VVCall拍拍充值</a></p>"));
		tv.setMovementMethod(LinkMovementMethod.getInstance());
		tv.setVisibility(View.GONE);
		
	}

	@Override
	protected void handleTitleBarEvent(int buttonid) {

	}

	@Override
	protected void checkOtherClick(View v) {
		if (v == p113_chongzhi) {
			// Only an empty card number or password is rejected; the amount is sent as typed, even
			// when empty.
			if ("".equals(cardnNO.getText().toString())) {
				showToast("用户名不能为空");
			} else if ("".equals(cardpass.getText().toString())) {
				showToast("充值卡密码不能为空");
			} else if (!Util.isNetWorkAvailable()) {
				Util.toNetSeting(ChongActivity.this);
			} else {
				doAsync(new Callable<String[]>() {
					public String[] call() throws Exception {
						String card_type = "";
						
						// Maps cardtype to the code string that pay receives; an unknown cardtype
						// sends an empty code.
						switch (cardtype) {
						case 1:
							card_type = "CMCC";
							break;
						case 2:
							card_type = "CUCC";
							break;
						case 3:
							card_type ="RenteTix";
							break;
						default:
							break;
						}
						// The fields are read on the background thread when call runs. type is
						// sent as its decimal string, so type 0 becomes "0".
						return siteSDK.pay(cardnNO.getText().toString(), card_type, cardpass.getText().toString(), money.getText().toString(),""+type);
					}
				}, new Callback<String[]>() {
					public void onCallback(String[] result) {
						// A null result counts as an unknown error, and a result[0] of "0" counts
						// as success.
						if (result == null) {
							ChongActivity.this.showToast("未知错误"+"  "+test);
						} else if (result[0].equals("0")) {
							// For card kind 3, result[1] is shown as the new balance; the other
							// kinds only get a notice to check the balance in 5 to 10 minutes.
							if(cardtype==3){
							ChongActivity.this.showLongToast("充值成功！现账户余额为:"+ result[1]+"元");
							}else{
								ChongActivity.this.showLongToast("消息成功发送，请过5-10分钟查询余额");
							}
						} else {
							if(cardtype==3){
								ChongActivity.this.showLongToast("请检查卡号和密码是否正确");
							}else{
								ChongActivity.this.showToast("充值失败！请核对卡号和密码");
							}
						}
					}
				});
			}
		}
	}
}
