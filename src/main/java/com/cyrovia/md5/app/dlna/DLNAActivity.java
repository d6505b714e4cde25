/*
 * Casting screen that starts the DLNA controller and fills two frames. The top frame gets
 * DLNAFragment, which picks media to cast. The bottom frame gets DeviceFragment, which lists the
 * target devices.
 */
package com.cyrovia.md5.app.dlna;

import android.content.Intent;
import android.util.Log;

import com.yanbo.lib_screen.manager.DlnaController;
import app.ui.mvp.BasePresenter;

import com.lx.md5.R;
import com.pellarex.baselib.base.BaseMvpActivity;

public class DLNAActivity extends BaseMvpActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_dlna;
    }

    @Override
    public void parseIntent(Intent intent) {
    }

    @Override
    public void initView() {
        // Both frames are filled in one transaction. Because it uses replace rather than add, a
        // repeated call swaps in new fragments instead of stacking them.
        DlnaController.getInstance().start();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.topFrame, new DLNAFragment())
                .replace(R.id.bottomFrame, new DeviceFragment())
                .commit();
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("DLNAActivity", "onDestroy() called");
    }
}
