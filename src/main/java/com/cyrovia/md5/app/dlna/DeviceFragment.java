/*
 * Lists the DLNA renderers known to DlnaManager and keeps one of them selected as the current
 * casting target. initView must run before initData, because initData and updateSelection use the
 * RecyclerView and SwipeRefreshLayout that initView assigns. A tap sets the current device. A
 * DeviceEvent redraws the list and re-resolves the selection. A swipe or a RefreshEvent runs
 * searchDevices. The refresh spinner is stopped either by updateSelection or by the short timer in
 * searchDevices, whichever applies first.
 */
package com.cyrovia.md5.app.dlna;

import android.graphics.Color;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.common.util.ToastUtil;
import com.yanbo.lib_screen.entity.ClingDevice;
import com.yanbo.lib_screen.event.DeviceEvent;
import com.yanbo.lib_screen.event.RefreshEvent;
import com.yanbo.lib_screen.manager.DlnaController;
import com.yanbo.lib_screen.manager.DlnaManager;
import app.ui.mvp.BasePresenter;
import app.ui.rx.LifecycleUtil;
import app.common.util.DensityUtil;
import app.util.NetworkInfo;

import com.lx.md5.R;
import com.pellarex.baselib.base.BaseFragment;
import com.cyrovia.md5.APP;
import com.cyrovia.md5.util.LinearItemDecoration;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceFragment extends BaseFragment {

    /**
     * Holds the list returned by DlnaManager when initData runs; the adapter and updateSelection
     * both read it.
     */
    public List<ClingDevice> deviceList;
    public ClingDeviceAdapter adapter;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Holds the pending spinner timer from searchDevices, so that updateSelection can cancel it.
     */
    public Disposable disposable;

    @Override
    public void initData() {
        deviceList = DlnaManager.getInstance().getDeviceList();
        adapter = new ClingDeviceAdapter(deviceList);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            final ClingDevice device = this.adapter.getItem(position);
            // A null item is treated as a device that has since been removed: the user gets a
            // toast and the selection is left unchanged.
            if (device == null) {
                ToastUtil.showShortToast("设备已移除");
                return;
            }
            DlnaManager.getInstance().setCurrentDevice(device);
            ToastUtil.showLongToast("选择了设备 " + device.getDevice().getDetails().getFriendlyName());
            // The whole list is redrawn so the previously checked row hides its checkbox and the
            // new one shows it; isSelected reads DlnaManager at bind time.
            this.adapter.notifyDataSetChanged();
        });
        recyclerView.setAdapter(adapter);
        updateSelection();
    }

    @Override
    public void initListener() {
        // A swipe only starts a search. New devices arrive later through DeviceEvent.
        swipeRefreshLayout.setOnRefreshListener(this::searchDevices);
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(DeviceEvent event) {
        // The full redraw comes first, so rows reflect the changed device list before
        // updateSelection adjusts the current device.
        adapter.notifyDataSetChanged();
        updateSelection();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dlna_devices;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The warning appears on every resume while the phone is off Wi-Fi, because discovery
        // needs the phone and the TV on the same network.
        if (!NetworkInfo.isWifi(APP.context)) {
            ToastUtil.showLongToast("请确保手机与电视在同一wifi下");
        }
    }

    /**
     * Ensures the current device is one entry of deviceList. With no current device, the first
     * entry is chosen. Otherwise the entry with the same identity is chosen. For example, with [A,
     * B, C] and current B, index 1 becomes current. If the identity is not found, index stays 0
     * and A becomes current. An empty list leaves the selection untouched.
     */
    public final void updateSelection() {
        ClingDevice currentDevice = DlnaManager.getInstance().getCurrentDevice();
        if (currentDevice == null) {
            if (deviceList.size() > 0) {
                DlnaManager.getInstance().setCurrentDevice(deviceList.get(0));
                adapter.notifyItemChanged(0);
            }
        } else {
            if (deviceList.size() > 0) {
                int index = 0;
                // The lookup compares by identity, so DlnaManager's current device is replaced by
                // the list's own instance for that device.
                for (int i = 0; i < deviceList.size(); i++) {
                    if (deviceList.get(i).getDevice().getIdentity().equals(currentDevice.getDevice().getIdentity())) {
                        index = i;
                        break;
                    }
                }
                DlnaManager.getInstance().setCurrentDevice(deviceList.get(index));
                adapter.notifyItemChanged(index);
            }
        }

        // Stops the spinner once at least one device exists, or when off Wi-Fi, where a search
        // cannot find anything. On Wi-Fi with an empty list it keeps spinning.
        if (adapter.getItemCount() > 0 || !NetworkInfo.isWifi(APP.context)) {
            swipeRefreshLayout.setRefreshing(false);
        }

        // Cancels any pending timer from searchDevices, since the spinner decision has now been
        // made here.
        if (disposable != null)
            disposable.dispose();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(RefreshEvent event) {
        // Guards against a RefreshEvent that arrives before initView has assigned the layout.
        if (swipeRefreshLayout != null)
            swipeRefreshLayout.setRefreshing(true);
        searchDevices();
    }

    public final void searchDevices() {
        DlnaController.getInstance().startSearch();
        // Stops the spinner 20 ms after the search starts, unless on Wi-Fi with an empty list,
        // where it keeps running as a search indicator. The lifecycle binding keeps it from
        // firing after destruction, and the stored disposable lets updateSelection cancel it.
        Observable.timer(20L, TimeUnit.MILLISECONDS)
                .compose(LifecycleUtil.bindToLifecycle(this))
                .doOnSubscribe(disposable -> this.disposable = disposable)
                .subscribe(aLong -> {
                    if (swipeRefreshLayout != null && (adapter == null || adapter.getItemCount() > 0
                            || !NetworkInfo.isWifi(APP.context)))
                        swipeRefreshLayout.setRefreshing(false);
                });
    }

    @Override
    public void initView() {
        recyclerView = rootView.findViewById(R.id.localRv);
        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        // The spinner starts as soon as the view is built, showing that a search is running until
        // updateSelection or the timer stops it.
        swipeRefreshLayout.setRefreshing(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        LinearItemDecoration.Builder builder = new LinearItemDecoration.Builder(APP.context);
        builder.setPadding(DensityUtil.dpToPx(APP.context, 8.0F) * 1f);
        builder.setThickness(1.0F);
        builder.setColor(Color.LTGRAY);
        builder.setDrawLast(true);
        LinearItemDecoration decoration = builder.build();
        recyclerView.addItemDecoration(decoration);
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }
}
