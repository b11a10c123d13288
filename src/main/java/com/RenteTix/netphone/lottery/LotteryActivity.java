/*
 * Runs a spin-the-wheel lottery screen. The number of remaining spins is fetched from the site. A
 * first tap on the arrow starts the wheel spinning with a looping sound, and a second tap picks a
 * random prize slot for the wheel to stop on. When the wheel reports the end through
 * showEndRotate, the handler stops the sound and the arrow animation, refreshes the count and pays
 * any cash prize through the site. The count, prize slot and prize amount are fields shared by
 * these steps, so the pay step uses the prize chosen on the latest second tap.
 */
package com.RenteTix.netphone.lottery;

import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.RenteTix.async.Callback;
import com.RenteTix.netphone.BaseActivity;
import com.RenteTix.netphone.R;
import com.RenteTix.netphone.common.GlobleVar;
import com.RenteTix.netphone.http.SiteSDK;
import com.network.util.Util;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class LotteryActivity extends BaseActivity implements RotateListener,View.OnClickListener{

	private LotteryView lotteryView;
	private DynamicImage arrowBtn;
	private SiteSDK siteSDK = new SiteSDK();

	private TextView count;
	private String []itemText;
	private String []itemNum;
	private int []itemColor;
	public ArrayList<String>arrayList;

	private float surfacViewWidth = 0,surfacViewHeight=0;

	private float lotterymoney = 0;
	/**
	 * lotterycount is the number of spins left, as shown in the count label; awardsnum is the
	 * wheel slot passed to setAwards.
	 */
	private int lotterycount = 0,awardsnum = 4;
	private double awardsmoney;
	/**
	 * Only read when no spins are left: true picks the "used up for today" message and false the
	 * "not recharged" one.
	 */
	private boolean lotterylimit = false;

	private SoundPool soundPool = null;
	private int explosionId = 0;
	/**
	 * Stream id returned by play, kept so the handler can stop the looping sound.
	 */
	private int playSourceId = 0;

	/**
	 * Created on the activity's thread, so the end-of-spin work runs there whichever thread
	 * reports it; it acts only once the wheel has disabled rotation, and it ignores the message
	 * text.
	 */
	public Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (!lotteryView.isRotateEnabled()) {
				if (soundPool != null)
					soundPool.stop(playSourceId);
				count.setText(lotterycount +" 次");
				awardsPay();
				arrowBtn.stopRotation();
			}
		}  
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setView(R.layout.lottery_rotary);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		getCount();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		setView(R.layout.lottery_rotary);
		setTitleBar(null,"节日抽奖",null);
		initView();

		// onPause releases and nulls the pool, so it is rebuilt on each resume; begin needs it to
		// be non-null.
		if(soundPool == null){
			soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
			explosionId = soundPool.load(this, R.raw.music, 1);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		lotterycount++;
		arrowBtn.stopRotation();
		if(soundPool != null){
			soundPool.stop(explosionId);
			soundPool.release();
			soundPool = null;
		}
		if(lotteryView != null){
			lotteryView.rotateDisable();
		}
	}

	public void initView(){
		count = (TextView)findViewById(R.id.count);
		arrowBtn = (DynamicImage)findViewById(R.id.arrowBtn);
		lotteryView = (LotteryView)findViewById(R.id.lotteryView);

		arrowBtn.setOnClickListener(this);
		lotteryView.initAll();
		lotteryView.setRotateListener(this);
		lotteryView.start();

		surfacViewHeight = lotteryView.getHeight();
		surfacViewWidth = lotteryView.getWidth();			

		Log.d("Log", "width = "+ surfacViewWidth +":height = "+surfacViewHeight);	
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void handleTitleBarEvent(int buttonId) {


	}

	public void begin(float speed,int group,boolean isRotating){
		lotteryView.setDirection(speed, group,isRotating);
		lotteryView.rotateEnable();
		// A loop count of -1 repeats the sound until it is stopped by its stream id.
		playSourceId = soundPool.play(explosionId, 1, 1, 0, -1, 1);
	}

	@Override
	public void showEndRotate(String outText) {
		Message m = new Message();
		m.obj = outText;
		handler.sendMessage(m);
	}

	@Override
	public void onClick(View v) {
		if (!lotteryView.isRotateEnabled()) {
			if (lotterycount == 0) {
				if(!lotterylimit)
					showToast("对不起，未充值的用户暂无抽奖权限。");
				else
					showToast("对不起，您今日的抽奖次数已经使用完毕。");
			}else {
				// The spin is charged before it starts; the zero-money slot gives it back.
				lotterycount--;
				begin(Math.abs(50),8,false);			
				arrowBtn.startRotation(new int[]{R.drawable.arrow_green, R.drawable.arrow_red}, 200);
			}

		}else if (!lotteryView.isRotating()) {

			// Math.random() is below 1.0, so this is 0 to 9, and every value is mapped below. Four
			// of ten go to slot 4 and three to slot 7 for 0.1, one each goes to slots 1 and 8 for
			// 0.3, and 5 goes to slot 5 with no money and a refunded spin.
			int random = (int) (Math.random() * 10.0);

			if(random == 5){
				awardsnum = 5;lotterycount++;awardsmoney = 0.0;
			}else if (random == 6) {
				awardsnum = 1;awardsmoney = 0.3;
			}else if (random == 7) {
				awardsnum = 8;awardsmoney = 0.3;
			}else if (random == 0||random == 3||random == 8) {
				awardsnum = 7;awardsmoney = 0.1;
			}else if (random == 1||random == 2||random == 4||random == 9) {
				awardsnum = 4;awardsmoney = 0.1;
			}

			// Tells the wheel which slot to land on, then sets it rotating.
			lotteryView.setAwards(awardsnum);
			lotteryView.setRotating(true);

		}
	}

	private void getCount(){
		if(!Util.isNetWorkAvailable())
			Util.toNetSeting(this);
		else {
			doAsync(new Callable<String[]>() {

				@Override
				public String[] call() throws Exception {
					return siteSDK.getLotterycount(GlobleVar.loginUserKey());
				}
			}, new Callback<String[]>() {

				@Override
				public void onCallback(String[] r) {

					// A null result counts as failure and leaves the count as it was, though the
					// label is still refreshed.
					if(r == null)
						showToast("未知错误");
					else {
						// Status "0" grants one spin. Status "2" means no spins with the
						// not-recharged message, and any other status means no spins with the
						// used-up message.
						if(r[0].equals("0")){
							lotterycount = 1;
							lotterylimit = true;
						}else
							if(r[0].equals("2")){
								lotterycount = 0;
								lotterylimit = false;
							}else {
								lotterycount = 0;
								lotterylimit = true;
							}
					}

					count.setText(lotterycount +" 次");

				}
			});
		}
	}

	private void awardsPay(){
		// Zero money is the refund slot, so nothing is paid and the user is told another chance
		// remains.
		if(awardsmoney == 0)
			showLongToast("不要灰心，机会还有一次！");
		else 
			if(!Util.isNetWorkAvailable())
				Util.toNetSeting(this);
			else {
				doAsync(new Callable<String[]>() {

					@Override
					public String[] call() throws Exception {
						return siteSDK.PayLotteryMoney(GlobleVar.loginUserKey(),awardsmoney);
					}
				}, new Callback<String[]>() {

					@Override
					public void onCallback(String[] r) {
						if(r == null)
							showToast("未知错误");
						else {
							// On status "0" the second element is the new balance shown with the
							// prize; otherwise it is shown as the error message.
							if(r[0].equals("0"))
								showLongToast("恭喜你中得 "+awardsmoney+" 元话费，您现在的话费为 "+r[1]+" 元！");
							else 
								showToast(r[1]);

						}
					}
				});
			}

	}
}
