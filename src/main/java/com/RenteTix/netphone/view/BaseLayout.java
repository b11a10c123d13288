/*
 * Builds a screen as a relative layout with a title bar at the top and an optional body inflated
 * below it. The title text and the two title buttons are exposed as public fields.
 * setButtonTypeAndInfo configures those buttons and the title after construction and relies on the
 * fields the constructor looked up.
 */
package com.RenteTix.netphone.view;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.RenteTix.netphone.MyApplication;
import com.RenteTix.netphone.R;

/**
 * 统一界面
 */
public class BaseLayout extends RelativeLayout{
	
	/**
	 * 标题
	 */
	public TextView tvInfo;
	/**
	 * 标题栏左按钮
	 */
	public Button leftButton;
	/**
	 * 标题栏右按钮
	 */
	public Button rightButton;
	/**
	 * 标题栏
	 */
	public View titleView;
	
	public BaseLayout(Context context, int bodyId) {
		super(context);
		// 初始化布局内部元素
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		titleView = inflater.inflate(R.layout.titlebar, null);
		
		LayoutParams params = null;
		// The bar height depends on the app's title display mode: mode 0 gives 69, mode 1 gives 45
		// and mode 2 gives 35, in pixels, since LayoutParams take raw sizes.
		switch(MyApplication.getTitleDisplayMode()){
			case 0:
				params = new LayoutParams(LayoutParams.FILL_PARENT, 69);
				break;
			case 1:
				params = new LayoutParams(LayoutParams.FILL_PARENT, 45);
				break;
			case 2:
				params = new LayoutParams(LayoutParams.FILL_PARENT, 35);
				break;
			default:
				break;
		}
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		addView(titleView, params);
		
		// A bodyId of 0 builds a layout with the title bar only.
		if(bodyId != 0){
			View view = inflater.inflate(bodyId, null);
			params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			// Places the body under the view with id lyTitleBar, which has to be in the inflated
			// title bar for the rule to apply.
			params.addRule(BELOW, R.id.lyTitleBar);
			addView(view, params);
		}
		
		// Looked up after both views are added, so the search covers the title bar and the body.
		this.leftButton = (Button)findViewById(R.id.titleBack);
		this.rightButton = (Button)findViewById(R.id.titleSave);
		// 标题
		this.tvInfo = (TextView)findViewById(R.id.titleText);
	}
	
	/**
	 * 隐藏标题视图
	 */
	public void hideTitleView(){
		titleView.setVisibility(View.GONE);
	}
	
	/**
	 * 设置按钮类型/标题栏信息
	 * @param leftButtonText
	 * @param title
	 * @param rightButtonText
	 */
	public void setButtonTypeAndInfo(String leftButtonText, String title, String rightButtonText){
		Resources res = getResources();
		
		// 设置左按钮
		if(TextUtils.isEmpty(leftButtonText))
			leftButton.setVisibility(View.INVISIBLE);
		else{
			// Text matching the back string, ignoring case, shows the back image with no text; any
			// other text gets the plain button image with that text.
			if(leftButtonText.equalsIgnoreCase(res.getString(R.string.main_back))){
				leftButton.setBackgroundDrawable(res.getDrawable(R.drawable.title_back));
			}else{
				leftButton.setBackgroundDrawable(res.getDrawable(R.drawable.title_button));
				leftButton.setText(leftButtonText);
			}
		}
		
		// 设置右按钮
		if(TextUtils.isEmpty(rightButtonText))
			rightButton.setVisibility(View.INVISIBLE);
		else{
			// In the same way, right-hand text matching the reload string shows the reload image.
			if(rightButtonText.equalsIgnoreCase(res.getString(R.string.main_reload))){
				rightButton.setBackgroundDrawable(res.getDrawable(R.drawable.title_reload));
			}else{
				rightButton.setBackgroundDrawable(res.getDrawable(R.drawable.title_button));
				rightButton.setText(rightButtonText);
			}
		}
		
		// 标题栏
		if(!TextUtils.isEmpty(title))
			setTitle(title);
	}
	
	public void setTitle(String title){
		this.tvInfo.setText(title);
	}
}
