/*
 * Bottom sheet whose only content is a DeviceFragment, so a target device can be picked from a
 * sliding panel. onCreateView inflates the layout, then calls initViews, showDeviceFragment and
 * setupListeners in that order before returning the view.
 */
package com.cyrovia.md5.app.dlna;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.lx.md5.R;

public class BottomDeviceSheetDialog extends BottomSheetDialogFragment {
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_device, container, false);
        initViews();
        showDeviceFragment(view);
        setupListeners(view);
        return view;
    }

    public final void initViews() {
    }

    public final void showDeviceFragment(View view) {
        // The child fragment manager ties DeviceFragment to this sheet's lifetime. commit() is
        // asynchronous, so the fragment attaches after the view that holds R.id.container has been
        // returned.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.container, new DeviceFragment())
                .commit();
    }

    public final void setupListeners(View view) {
    }
}
