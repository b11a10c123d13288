/*
 * Base screen that wraps content in a shared title-bar layout, sends taps on its left and right
 * buttons to a subclass hook, and offers toast and background-task helpers. A subclass calls
 * setView first. Until then ly is null, so the title setters do nothing and every click goes to
 * checkOtherClick. Left and right taps reach handleTitleBarEvent as LEFT_BUTTON or RIGHT_BUTTON,
 * which a subclass may pass to handleBackAndHomeEvent to close the screen or return to the tab
 * screen. The doAsync and doProgressAsync overloads only fill in defaults and delegate to
 * ActivityUtils.
 */
package com.RenteTix.netphone;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.RenteTix.async.ActivityUtils;
import com.RenteTix.async.AsyncCallable;
import com.RenteTix.async.Callback;
import com.RenteTix.async.ProgressCallable;
import com.RenteTix.netphone.view.BaseLayout;

import java.util.concurrent.Callable;

public abstract class BaseActivity extends Activity implements View.OnClickListener {
	public final static String TAG = "panshisoft";

	protected RelativeLayout titleBar;

	protected BaseLayout ly;

	/**
	 * 主页Tab按钮
	 */
	public static final int RIGHT_BUTTON = 0;

	/**
	 * 2级页面返回按钮
	 */
	public static final int LEFT_BUTTON = 1;

	public final static int BG_BUTTON1 = 2;

	public final static int BG_BUTTON3 = 4;

	public final static int TITLE_BUTTON = 5;

	protected abstract void handleTitleBarEvent(int button);

	protected void setTitleBar(String left, String name, String right) {
		if (ly != null) {
			ly.setButtonTypeAndInfo(left, name, right);
		}
	}

	public void hideTitleView() {
		if (ly != null) {
			ly.hideTitleView();
		}
	}

	protected void setTitleLabel(String name) {
		if (ly != null) {
			ly.setTitle(name);
		}
	}

	public void onClick(View target) {
		if (ly != null) {
			// Buttons are matched by identity against the layout's own buttons. Any other view
			// wired to this listener falls through to checkOtherClick.
			if (target == ly.leftButton) {
				handleTitleBarEvent(LEFT_BUTTON);
			} else if (target == ly.rightButton) {
				handleTitleBarEvent(RIGHT_BUTTON);
			} else {
				checkOtherClick(target);
			}
		} else {
			checkOtherClick(target);
		}
	}

	/**
	 * Empty by default, so clicks on views other than the title-bar buttons are ignored unless a
	 * subclass overrides this.
	 */
	protected void checkOtherClick(View target) {
	};

	/**
	 * 处理后退键和home键事件
	 * 
	 * @param id
	 */
	protected void handleBackAndHomeEvent(int id) {
		if (id == LEFT_BUTTON) {
			// 后退
			finish();
		} else if (id == RIGHT_BUTTON) {
			// 返回主页
			Intent intent = new Intent(BaseActivity.this, MainTabActivity.class);
			// CLEAR_TOP closes the activities stacked above an existing MainTabActivity, so a
			// second copy is not pushed on top.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	}

	protected void setView(int id) {
		// Registering this activity on both buttons below is what lets onClick turn title-bar taps
		// into handleTitleBarEvent calls.
		ly = new BaseLayout(this, id);

		setContentView(ly);
		ly.leftButton.setOnClickListener(this);
		ly.rightButton.setOnClickListener(this);
	}

	public void showToast(int txtResId) {
		Toast newToast = Toast.makeText(this, txtResId, Toast.LENGTH_SHORT);
		newToast.setGravity(Gravity.CENTER, 0, 0);
		newToast.show();
	}

	public void showToast(String txt) {
		Toast newToast = Toast.makeText(this, txt, Toast.LENGTH_SHORT);
		newToast.setGravity(Gravity.CENTER, 0, 0);
		newToast.show();
	}

	public void showLongToast(String txt) {
		// The toast is built as short and then switched to LENGTH_LONG before it is shown, so it
		// stays up for the long duration.
		Toast newToast = Toast.makeText(this, txt, Toast.LENGTH_SHORT);
		newToast.setDuration(Toast.LENGTH_LONG);
		newToast.setGravity(Gravity.CENTER, 0, 0);
		newToast.show();
	}

	/**
	 * 异步执行一个Callable
	 * 
	 * @param pCallable
	 * @param pCallback
	 */
	protected <T> void doAsync(Callable<T> pCallable, Callback<T> pCallback) {
		// Passes no title, a fixed "submitting data" message, no exception callback and a trailing
		// false flag.
		ActivityUtils.doAsync(this, null, "正在提交数据，请稍候...", pCallable,
				pCallback, null, false);
	}

	/**
	 * 异步执行一个Callable
	 * 
	 * @param pCallable
	 * @param pCallback
	 */
	protected <T> void doAsync(CharSequence pTitle, CharSequence pMessage,
			Callable<T> pCallable, Callback<T> pCallback) {
		ActivityUtils.doAsync(this, pTitle, pMessage, pCallable, pCallback,
				null, false);
	}

	/**
	 * 异步执行一个Callable
	 * 
	 * @param pTitle
	 * @param pMessage
	 * @param pCallable
	 * @param pCallback
	 */
	protected <T> void doAsync(int pTitle, int pMessage, Callable<T> pCallable,
			Callback<T> pCallback) {
		// Delegates with a null exception callback.
		doAsync(pTitle, pMessage, pCallable, pCallback, null);
	}

	/**
	 * 异步执行一个Callable
	 * 
	 * @param pTitle
	 * @param pMessage
	 * @param pCallable
	 * @param pCallback
	 * @param pExceptionCallback
	 */
	protected <T> void doAsync(int pTitle, int pMessage, Callable<T> pCallable,
			Callback<T> pCallback, Callback<Exception> pExceptionCallback) {
		ActivityUtils.doAsync(this, pTitle, pMessage, pCallable, pCallback,
				pExceptionCallback);
	}

	/**
	 * 执行一个计算进度的异步任务
	 * 
	 * @param pTitle
	 * @param pCallable
	 * @param pCallback
	 */
	protected <T> void doProgressAsync(int pTitle,
			ProgressCallable<T> pCallable, Callback<T> pCallback) {
		// Delegates with a null exception callback.
		doProgressAsync(pTitle, pCallable, pCallback, null);
	}

	/**
	 * 执行一个计算进度的异步任务，带一个异常回调
	 * 
	 * @param pTitle
	 * @param pCallable
	 * @param pCallback
	 * @param pExceptionCallback
	 */
	protected <T> void doProgressAsync(int pTitle,
			ProgressCallable<T> pCallable, Callback<T> pCallback,
			Callback<Exception> pExceptionCallback) {
		ActivityUtils.doProgressAsync(this, pTitle, pCallable, pCallback,
				pExceptionCallback);
	}

	/**
	 * 执行一个客户端AsyncCallable
	 * 
	 * @param pTitle
	 * @param pCallback
	 * @param pExceptionCallback
	 */
	protected <T> void doAsync(int pTitle, int pMessage,
			AsyncCallable<T> pAsyncCallable, Callback<T> pCallback,
			Callback<Exception> pExceptionCallback) {
		ActivityUtils.doAsync(this, pTitle, pMessage, pAsyncCallable, pCallback,
				pExceptionCallback);
	}

}
