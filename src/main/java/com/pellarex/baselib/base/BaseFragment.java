/*
 * Abstract base for fragments acting as the view side of an MVP pair, built on an Rx
 * lifecycle-aware support fragment. onAttach keeps the host when it is a BaseActivity, and loading
 * indicators are routed to that host. onCreateView inflates the layout once and reuses it.
 * onViewCreated creates and attaches the presenter, then runs initView, initListener and initData,
 * and onDestroy detaches the presenter. EventBus registration, when enabled, lasts from onStart to
 * onStop.
 */
package com.pellarex.baselib.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import app.util2.ToastHelper;
import app.ui.mvp.BasePresenter;
import app.ui.mvp.ViewContract;

import com.trello.rxlifecycle3.components.support.RxFragment;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment<P extends BasePresenter> extends RxFragment implements ViewContract {
	
	/**
	 * Null unless the host activity is a BaseActivity, so showLoading, hideLoading and the intent
	 * helpers require such a host.
	 */
	public BaseActivity mActivity;
	/**
	 * onDestroyView never clears this cached view, so when the fragment's view is recreated the
	 * same view tree is returned again.
	 */
	public View rootView;
	
	public P mPresenter;
	
	public abstract P createPresenter();
	
	public BaseActivity getBaseActivity() {
		return mActivity;
	}
	
	@Override
	public void hideLoading() {
		mActivity.hideLoadingDialog();
	}
	
	@Override
	public void showLoading() {
		mActivity.showLoadingDialog();
	}
	
	@LayoutRes
	public abstract int getLayoutId();
	
	/**
	 * Return true to be registered on the EventBus while started. Off unless overridden, as in
	 * BaseActivity.
	 */
	public boolean isEventBusEnabled() {
		return false;
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
	}
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof BaseActivity) {
			mActivity = (BaseActivity) getActivity();
		}
		
	}
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		
		
		// Inflation passes no parent, so the layout is inflated only once per fragment instance.
		// If the cached view is still attached to an earlier container it is detached first,
		// because a view cannot be added under a second parent.
		if (rootView == null)
			rootView = inflater.inflate(getLayoutId(), null);
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mPresenter != null) {
			mPresenter.detachView();
		}
		
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		// The isRegistered check avoids the exception EventBus throws when the same subscriber
		// registers twice across repeated starts.
		if (isEventBusEnabled() && !EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		if (isEventBusEnabled() && EventBus.getDefault().isRegistered(
				this)) {
			EventBus.getDefault().unregister(this);
		}
	}
	
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// createPresenter may return null, in which case nothing is attached and onDestroy skips
		// the detach.
		mPresenter = createPresenter();
		if (mPresenter != null) {
			mPresenter.attachView(this);
		}
		initView();
		initListener();
		initData();
		
	}
	
	public abstract void initView();
	
	public abstract void initListener();
	
	public abstract void initData();
	
	/**
	 * Uses the host BaseActivity as the intent's context but starts it through the fragment, so
	 * for startActivityForResult the result comes back to this fragment.
	 */
	public void startActivity(Class<?> clazz, Bundle bd) {
		Intent intent = new Intent();
		intent.setClass(getBaseActivity(), clazz);
		if (bd != null) {
			intent.putExtras(bd);
		}
		startActivity(intent);
	}
	
	public void startActivityForResult(Class<?> clazz, Bundle bd, int requestCode) {
		Intent intent = new Intent();
		intent.setClass(getBaseActivity(), clazz);
		if (bd != null) {
			intent.putExtras(bd);
		}
		startActivityForResult(intent, requestCode);
	}
	
	public void startActivity(Class<?> clazz) {
		startActivity(clazz, null);
	}
	
	/**
	 * Only msg is shown, as a toast; title is not used.
	 */
	@Override
	public void showMsg(String title, String msg) {
		ToastHelper.showToast(getContext(), msg);
	}
	
}
