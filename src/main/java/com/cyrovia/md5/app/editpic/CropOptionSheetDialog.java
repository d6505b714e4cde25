/*
 * A bottom sheet that collects an optional width:height ratio and hands the image to the system
 * crop activity through an intent. onCreateView runs initArgs, findViews and setListeners in that
 * order, because the listeners use the views bound by findViews. onSureClick validates the ratio,
 * sets outputPath and calls startCrop. startCrop launches the crop activity with request code 223.
 * onActivityResult matches that code and checks the file at the same outputPath field.
 */
package com.cyrovia.md5.app.editpic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import media.ffmpeg.MediaPathUtils;
import app.common.util.ToastUtil;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.lx.md5.R;
import com.cyrovia.md5.APP;

import java.io.File;

public class CropOptionSheetDialog extends BottomSheetDialogFragment {

    public String filePath;
    public String outputPath;

    public EditText widthEt;
    public EditText heightEt;
    public Switch switchTb;
    public LinearLayout radioLl;

    /**
     * getArguments() must be non-null here. A missing "file" key leaves filePath null, which
     * onSureClick handles by simply dismissing.
     */
    public final void initArgs() {
        filePath = getArguments().getString("file");
    }

    public final void onSureClick() {
        if (filePath == null) {
            // no image was chosen, so there is nothing to crop
            dismiss();
            return;
        }
        // With the switch on, the ratio comes from the two fields. With it off, 0,0 is passed,
        // which startCrop treats as a free crop with no ratio extras.
        if (switchTb.isChecked()) {
            int width;
            int height;
            try {
                width = Integer.valueOf(widthEt.getText().toString());
                height = Integer.valueOf(heightEt.getText().toString());
            } catch (NumberFormatException e) {
                // empty or non-numeric input counts as an invalid ratio
                width = 0;
                height = 0;
            }
            // Both sides must be positive. For example, "16" and "9" start a crop, while "0", "-3"
            // or a blank field shows the invalid-ratio toast.
            if (height > 0 && width > 0) {
                // The content URI authority is the package name plus ".fileprovider", so it has to
                // match a provider declared with that authority.
                Uri inputFileUri = FileProvider.getUriForFile(APP.context, APP.context.getPackageName() + ".fileprovider", new File(filePath));
                // outputPath is stored in the field before launching, because onActivityResult
                // reads it back to find the cropped file.
                outputPath = MediaPathUtils.getJpgPath();
                startCrop(inputFileUri, width, height, outputPath);
            } else {
                ToastUtil.showShortToast("宽高比不合法");
            }
        } else {
            Uri inputFileUri = FileProvider.getUriForFile(APP.context, APP.context.getPackageName() + ".fileprovider", new File(filePath));
            outputPath = MediaPathUtils.getJpgPath();
            startCrop(inputFileUri, 0, 0, outputPath);
        }

    }

    /**
     * Builds an intent for the "com.android.camera.action.CROP" action. The source URI is granted
     * read and write access, and the crop activity is asked to write a JPEG to outputPath.
     */
    public void startCrop(Uri uri, int aspectX, int aspectY, String outputPath) {
        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        //设置Uri读写权限
        cropIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        cropIntent.setDataAndType(uri, "image/*");
        //设置crop=true
        cropIntent.putExtra("crop", "true");
        // Ratio extras are added only when both values are positive, so the 0,0 passed for a free
        // crop adds none.
        if (aspectX > 0 && aspectY > 0) {
            //设置他们的宽高比
            cropIntent.putExtra("aspectX", aspectX);
            cropIntent.putExtra("aspectY", aspectY);
            // On devices whose Build.MANUFACTURER equals the string checked here, a square ratio
            // is sent as 9998:9999 instead of 1:1.
            if (Build.MANUFACTURER.equals("HUAWEI") && aspectX == aspectY) {
                //如果是华为并且aspectX和aspectY相等，就修改X和Y的值
                cropIntent.putExtra("aspectX", 9998);
                cropIntent.putExtra("aspectY", 9999);
            }
        }
        //图片存储路径Uri，uri指向图片存储路径
        cropIntent.putExtra("output",
                Uri.fromFile(new File(outputPath)));
        //设置图片输出格式
        cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        // This request code must stay equal to the 223 checked in onActivityResult.
        startActivityForResult(cropIntent, 223);
    }


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_crop_option, container, false);
        initArgs();
        findViews(view);
        setListeners(view);
        return view;
    }

    public final void setListeners(View view) {
        view.findViewById(R.id.sureTv).setOnClickListener(v -> onSureClick());
        view.findViewById(R.id.cancelTv).setOnClickListener(v -> play());
        // Turning the switch on or off enables or disables every child of the ratio container in
        // one pass.
        switchTb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            for (int i = 0, count = radioLl.getChildCount(); i < count; i++) {
                radioLl.getChildAt(i).setEnabled(isChecked);
            }
        });
    }

    /**
     * Cancel path: it only dismisses and never launches a crop.
     */
    public final void play() {
        dismiss();
    }

    public final void findViews(View view) {
        widthEt = view.findViewById(R.id.widthEt);
        heightEt = view.findViewById(R.id.heightEt);
        switchTb = view.findViewById(R.id.switchTb);
        radioLl = view.findViewById(R.id.radioLl);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 223
                && resultCode == Activity.RESULT_OK) {
            File file = new File(outputPath);
            // If the result is OK but no file exists at outputPath, the sheet stays open and
            // nothing is shown.
            if (file.exists()) {
                MediaScannerConnection.scanFile(getActivity(), new String[]{outputPath}, null, null);
                dismiss();
                ToastUtil.showLongToast("裁剪成功，相册中查看");
            }
        }
    }
}
