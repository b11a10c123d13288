/*
 * A recharge menu where the user picks an amount mode and a card kind, then opens ChongActivity
 * with both as extras. Two rows set type through touch listeners (0 or 1). Three rows set cardtype
 * through click listeners (1, 2 or 3). Each row marks its own image as chosen and clears the
 * others in its group. The charge button will not go on while either value still holds its unset
 * value, type 3 or cardtype 0.
 */
package com.RenteTix.netphone.activity.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableRow;

import com.RenteTix.netphone.BaseActivity;
import com.RenteTix.netphone.R;

public class PayActivity extends BaseActivity{
	private ImageView image1,image4,image5,image6,image7;
	private TableRow tablerow1,tablerow4,tablerow5,tablerow6,tablerow7;
	private View chongzhi;
	/**
	 * cardtype 0 and type 3 mean nothing has been chosen yet; the charge button checks for exactly
	 * these values.
	 */
	private int cardtype = 0,type=3;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.chongzhi_main);
		setTitleBar(null, "充值", null);
		
		chongzhi=findViewById(R.id.charge_btn);
		image1=(ImageView)findViewById(R.id.image1);
		image4=(ImageView)findViewById(R.id.image4);
		image5=(ImageView)findViewById(R.id.image5);
		image6=(ImageView)findViewById(R.id.image6);
		image7=(ImageView)findViewById(R.id.image7);
		
		tablerow1=(TableRow)findViewById(R.id.tablerow1);
		// The touch listener reacts to any motion event, including a press that is later
		// cancelled. It returns false so the row still gets its normal touch handling.
		tablerow1.setOnTouchListener(new View.OnTouchListener() {
		
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				image1.setImageResource(R.drawable.cz_shi);
				image4.setImageResource(R.drawable.cz_kong);
				type=0;
				return false;
			}
		});
		
		tablerow4=(TableRow)findViewById(R.id.tablerow4);
		tablerow4.setOnTouchListener(new View.OnTouchListener() {
			
		
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				image4.setImageResource(R.drawable.cz_shi);
				image1.setImageResource(R.drawable.cz_kong);
				type=1;
				return false;
			}
		});
		
		
		tablerow5=(TableRow)findViewById(R.id.tablerow5);
		// Rows 5 to 7 work like a radio group: each click marks its own image and clears the other
		// two.
		tablerow5.setOnClickListener(new View.OnClickListener() {
			
			
			public void onClick(View v) {
				image5.setImageResource(R.drawable.cz_shi);
				image6.setImageResource(R.drawable.cz_kong);
				image7.setImageResource(R.drawable.cz_kong);
				cardtype = 1;
			}
		});
		
		tablerow6=(TableRow)findViewById(R.id.tablerow6);
		tablerow6.setOnClickListener(new View.OnClickListener() {
			
			
			public void onClick(View v) {
				image6.setImageResource(R.drawable.cz_shi);
				image5.setImageResource(R.drawable.cz_kong);
				image7.setImageResource(R.drawable.cz_kong);
				cardtype = 2;
			}
		});
		
		tablerow7=(TableRow)findViewById(R.id.tablerow7);
		tablerow7.setOnClickListener(new View.OnClickListener() {
			
			
			public void onClick(View v) {
				image7.setImageResource(R.drawable.cz_shi);
				image6.setImageResource(R.drawable.cz_kong);
				image5.setImageResource(R.drawable.cz_kong);
				cardtype=3;
			}
		});
		
		chongzhi.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// type is checked before cardtype, so when neither is chosen only the amount-mode
				// prompt appears.
				if(type==3){
					showToast("请选择充值类型！");
				}else if(cardtype==0){
					showToast("请选择充值卡类型！");
				}else{
				// These values match what ChongActivity reads: cardtype 1 to 3 and type 0 or 1.
				Intent in = new Intent(PayActivity.this,ChongActivity.class);
				in.putExtra("cardtype", cardtype);
				in.putExtra("type", type);
				PayActivity.this.startActivity(in);
				}
			}
		});
	}

	@Override
	protected void handleTitleBarEvent(int buttonid) {}

}
