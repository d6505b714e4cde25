/*
 * Adds a presenter to BaseActivity and maps the view contract's loading and message calls onto the
 * base loading dialog and a toast. The presenter is created and attached before super.onCreate, so
 * it already exists when the base class runs initView, initListener and initData. It is detached
 * after the base teardown in onDestroy.
 */
package com.pellarex.baselib.base;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;

import app.util2.ToastHelper;
import app.ui.mvp.BasePresenter;
import app.ui.mvp.ViewContract;

public abstract class BaseMvpActivity<P extends BasePresenter> extends BaseActivity implements ViewContract {
	public P mPresenter;
	
	public abstract P createPresenter();
	
	@Override
	public void hideLoading() {
		hideLoadingDialog();
	}
	
	@Override
	public void showLoading() {
		showLoadingDialog();
	}
	
	/**
	 * title is not used; only msg is toasted.
	 */
	@Override
	public void showMsg(String title, String msg) {
		ToastHelper.showToast(this, msg);
	}
	
	
	/**
	 * Unlike the base initTitle, this sets the given title unconditionally, even null or empty,
	 * whenever an action bar exists.
	 */
	public void initTitle(String title) {
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setHomeButtonEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setTitle(title);
		}
	}
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		mPresenter = createPresenter();
		if (mPresenter != null) {
			mPresenter.attachView(this);
		}
		super.onCreate(savedInstanceState);
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mPresenter != null) {
			mPresenter.detachView();
		}
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			this.finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	
}
