/*
 * An activity that asks the user to pick an image as soon as its views are set up, stores the
 * returned path and shows the path, file size and pixel dimensions. Three buttons then act on that
 * same filePath: a transparency dialog, a crop sheet, and a grid split delegated to
 * SplitPresenter. Each dialog receives the path as a "file" string in its arguments Bundle.
 */
package com.cyrovia.md5.app.editpic;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import app.editpic.split.SplitView;
import app.editpic.split.SplitPresenter;
import app.common.util.FileUtils;

import com.lx.md5.R;
import com.pellarex.baselib.base.BaseMvpActivity;
import com.cyrovia.md5.app.select.SelectMediaActivity;

import java.io.File;

public class EditPicActivity extends BaseMvpActivity<SplitPresenter> implements SplitView {

    public TextView pathTv;
    public TextView infoTv;

    public String filePath;

    /**
     * Setting inJustDecodeBounds makes decodeFile read only the header, filling outWidth and
     * outHeight without allocating pixels. If decoding fails, both are -1.
     */
    public final void showImageInfo() {
        // Concatenating with "" turns a null path into the text "null" instead of throwing.
        pathTv.setText("" + filePath);
        String strFileSize = FileUtils.formatFileSize(new File(filePath).length());
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        String info = String.format("图片大小：%s，尺寸：%dx%d", strFileSize, options.outWidth, options.outHeight);
        infoTv.setText(info);
    }

    @Override
    public void initListener() {
        // Each dialog is a new instance that gets the current filePath, so it sees the most recent
        // pick.
        findViewById(R.id.alphaBtn).setOnClickListener(v -> {
            AlphaFragment alphaFragment = new AlphaFragment();
            Bundle args = new Bundle();
            args.putString("file", filePath);
            alphaFragment.setArguments(args);
            alphaFragment.show(getSupportFragmentManager(), "alpha");
        });

        findViewById(R.id.cropBtn).setOnClickListener(v -> {
            CropOptionSheetDialog fragment = new CropOptionSheetDialog();
            Bundle args = new Bundle();
            args.putString("file", filePath);
            fragment.setArguments(args);
            fragment.show(getSupportFragmentManager(), "crop");
        });

        findViewById(R.id.gonggeBtn).setOnClickListener(v -> {
            // The list position, not the label, decides the split below.
            final String[] gonggeNames = new String[]{"二", "三", "四", "六", "八", "九"};
            new AlertDialog.Builder(this).setTitle("选择几宫格").setItems(gonggeNames, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    int row;
                    int col;
                    // Maps the chosen index to a (row, col) pair for startSplit. For example,
                    // index 3 gives row 6, col 3. The default branch repeats index 2's values and
                    // cannot be reached with this six-item list.
                    switch (which) {
                        case 0:
                            row = 2;
                            col = 2;
                            break;
                        case 1:
                            row = 3;
                            col = 2;
                            break;
                        case 2:
                            row = 4;
                            col = 2;
                            break;
                        case 3:
                            row = 6;
                            col = 3;
                            break;
                        case 4:
                            row = 8;
                            col = 4;
                            break;
                        case 5:
                            row = 9;
                            col = 3;
                            break;
                        default:
                            row = 4;
                            col = 2;
                            break;
                    }
                    // mPresenter is the SplitPresenter returned by createPresenter.
                    mPresenter.startSplit(filePath, row, col);
                }
            }).show();
        });
    }

    @Override
    public void parseIntent(Intent intent) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_pic;
    }

    @Override
    public void initData() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 503 matches the request code passed to selectImg in initView.
        if (requestCode == 503
                && resultCode == RESULT_OK) {
            filePath = SelectMediaActivity.obtainRs(data);
            showImageInfo();
        }
    }

    @Override
    public void initView() {
        setTitle("图片处理");
        pathTv = findViewById(R.id.pathTv);
        infoTv = findViewById(R.id.infoTv);
        // The picker opens immediately. If the user backs out, filePath stays null, and the
        // dialogs then receive a null "file" argument.
        SelectMediaActivity.selectImg(this, 503);
    }

    @Override
    public SplitPresenter createPresenter() {
        return new SplitPresenter();
    }
}
