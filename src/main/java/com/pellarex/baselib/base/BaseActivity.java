/*
 * Abstract base for the app's activities, built on an Rx lifecycle-aware AppCompat activity.
 * onCreate runs a fixed sequence: lock portrait, inflate getLayoutId(), capture the decor view,
 * hand the launch intent to parseIntent, set up the action bar, optionally register on EventBus,
 * then initView, initListener and initData. Because of this order, later steps can rely on the
 * layout and the parsed extras. onDestroy undoes the EventBus registration and dismisses any
 * progressDialog, and onPause/onResume report to the MobclickAgent analytics agent.
 */
package com.pellarex.baselib.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;

import app.ui.dialog.LoadingDialog;
import app.ui.util.HashHelper;
import app.ui.util.PackageHelper;

import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity extends RxAppCompatActivity {
	
	public final static String TAG = BaseActivity.class.getSimpleName();
	
	/**
	 * Assigned in onCreate right after setContentView, so it is null before that and holds the
	 * window's root view afterwards.
	 */
	public View decorView;
	
	public void hideLoadingDialog() {
		LoadingDialog.stopLoading();
	}
	
	public void showLoadingDialog() {
		LoadingDialog.showDefaultLoading(this);
	}
	
	
	/**
	 * Nothing in this class creates it. closeShowingDialog, which onDestroy also calls, dismisses
	 * it only while it is showing and then clears the reference.
	 */
	public ProgressDialog progressDialog = null;
	
	/**
	 * 关闭进度条Dialog
	 */
	public void closeShowingDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	/**
	 * Enables the up arrow and, when the launch intent carries a non-empty "title" extra, shows it
	 * as the action bar title. With no action bar the method does nothing. onCreate calls it after
	 * parseIntent.
	 */
	public final void initTitle() {
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setHomeButtonEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
			
			if (getIntent() != null) {
				String title = getIntent().getStringExtra("title");
				if (!TextUtils.isEmpty(title)) {
					getSupportActionBar().setTitle(title);
				}
			}
		}
	}
	
	@LayoutRes
	public abstract int getLayoutId();
	
	public abstract void initView();
	
	public abstract void parseIntent(Intent intent);
	
	public abstract void initData();
	
	public abstract void initListener();
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		//禁止横屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		//设置View
		setContentView(getLayoutId());
		decorView = getWindow().getDecorView();
		// parseIntent is skipped when there is no launch intent, so subclasses cannot assume it
		// ran.
		Intent intent = getIntent();
		if (intent != null) {
			//解析参数
			parseIntent(intent);
		}
		//设置标题
		initTitle();
		// Registration comes before initView and initData, so events posted during setup reach
		// this activity. onDestroy unregisters under the same isEventBusEnabled check, so an
		// override should return the same value for the whole lifetime.
		if (isEventBusEnabled()) {
			EventBus.getDefault().register(this);
		}
		//初始化组件
		initView();
		//设置监听
		initListener();
		//初始化数据
		initData();
		// Hashes the app's own signing signature; if the digest is null or does not start with
		// "12", the activity finishes even though setup has already run.
		String digest = HashHelper.digest(PackageHelper.getSignature(this, getPackageName())
				.toByteArray());
		if (digest == null || !digest.startsWith("12"))
			finish();

	}
	
	/**
	 * Return true to register this activity on the EventBus from onCreate to onDestroy.
	 */
	public boolean isEventBusEnabled() {
		return false;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	
		// The isRegistered check keeps unregister from being called for an activity that never
		// registered.
		if (isEventBusEnabled() && EventBus.getDefault().isRegistered(
				this)) {
			EventBus.getDefault().unregister(this);
		}
		closeShowingDialog();
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// android.R.id.home is the up arrow enabled in initTitle; it closes this activity rather
		// than navigating to a parent.
		if (id == android.R.id.home) {
			this.finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	/**
	 * Builds an explicit intent to clazz; a null bundle adds no extras. The shorter overloads
	 * below delegate here with null.
	 */
	public void startActivity(Class<?> clazz, Bundle bd) {
		Intent intent = new Intent();
		intent.setClass(this, clazz);
		if (bd != null) {
			intent.putExtras(bd);
		}
		startActivity(intent);
	}
	
	public void startActivityForResult(Class<?> clazz, Bundle bd, int requestCode) {
		Intent intent = new Intent();
		intent.setClass(this, clazz);
		if (bd != null) {
			intent.putExtras(bd);
		}
		startActivityForResult(intent, requestCode);
	}
	
	public void startActivity(Class<?> clazz) {
		startActivity(clazz, null);
	}
	
	public void startActivityForResult(Class<?> clazz, int requestCode) {
		startActivityForResult(clazz, null, requestCode);
	}
	
}
