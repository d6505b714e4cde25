/*
 * Result screen for a single picked file or a folder batch, opened with the Intent that
 * Md5Activity forwarded. initData feeds that Intent back into onActivityResult. That method resets
 * the buttons, stores the chosen path in filePath according to the request code and asks
 * Md5Presenter for the MD5; folder picks go to scanFolder instead. The presenter answers through
 * the Md5View callbacks: showGetMd5 and showModifyMd5 update the MD5 labels and md5Value,
 * showBatchDg asks for confirmation and showBatchRs shows the counts. filePath is the shared state
 * read by the play, modify and reverse actions, and the reverse button is rechecked in the
 * background after each MD5 update.
 */
package com.cyrovia.md5.app.md5;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.invite.VipChecker;
import app.md5.modify.Md5Presenter;
import app.md5.modify.Md5View;
import app.core.DonateHelper;
import com.app.core.support.media.ReverseChecker;
import app.git.ad.AdManager;
import app.common.util.ConfigKeys;
import app.common.util.ExternalStorageChecker;
import app.md5.main.util.FileTypeUtil;
import app.common.util.FileUtils;
import app.common.util.ToastUtil;
import app.util2.InstallLauncher;

import com.bumptech.glide.Glide;
import app.main.share.FileShareUtil;
import com.zhihu.matisse.Matisse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import com.android.approval.file_choose.FileChooserActivity;
import com.android.approval.file_choose.FolderChooserActivity;
import com.android.approval.file_choose.FolderChooserResult;
import com.lx.md5.R;
import com.pellarex.baselib.base.BaseMvpActivity;
import com.cyrovia.md5.app.select.SelectMediaActivity;

import java.io.File;
import java.util.List;

public class Md5RsActivity extends BaseMvpActivity<Md5Presenter> implements Md5View
{
    public ImageView thumbIv;

    /**
     * MD5 copied by copyMd5Btn. showGetMd5 always sets it, while showModifyMd5 sets it only when
     * the new value is non-empty.
     */
    public String md5Value = "";
    public Button modifyMd5Btn;
    public TextView modifyMd5Tv;
    public Button reverseBtn;
    public TextView srcMd5Tv;
    public TextView pathTv;
    public Button playBtn;
    public ConstraintLayout controlCl;
    /**
     * Path of the file being handled. The single-file branches of onActivityResult set it and the
     * action buttons read it; batch picks (161, 124) leave it unchanged.
     */
    public String filePath;


    @Override
    public void showGetMd5(String MD5) {
        // The new value replaces md5Value and hides the modified label, so a newly chosen file
        // shows only its own hash.
        md5Value = MD5;
        srcMd5Tv.setText("MD5值:\n" + MD5);
        modifyMd5Tv.setVisibility(View.GONE);

        updateReverseBtn();
    }

    @Override
    public void showModifyMd5( String MD5) {
        // An empty result leaves md5Value and the modified label as they were, though the
        // relabelling and success dialog below still run.
        if (modifyMd5Tv != null && !TextUtils.isEmpty(MD5)) {
            md5Value = MD5;
            modifyMd5Tv.setVisibility(View.VISIBLE);
            modifyMd5Tv.setText("修改后MD5:\n" + MD5);
            updateReverseBtn();
        }

        // The original hash is relabelled as the value before the change by keeping the text after
        // the colon. For example, "MD5值:\nabc" splits into "MD5值" and "\nabc", and trim leaves
        // "abc". The new label also uses a colon, so a second modification finds the same hash
        // again. The second branch handles text written with the full-width colon.
        String srcMd5Info = srcMd5Tv.getText().toString();

        //避免重复修改导致显示原来的结果了，丢失原来两个字了

        if(srcMd5Info.contains(":"))
        {
            String[] split5 = srcMd5Info.split(":");

            if(split5.length>1)
                srcMd5Tv.setText("修改前MD5:\n" + split5[1].trim());
        }
        else if(srcMd5Info.contains("："))
        {
            String[] split5 = srcMd5Info.split("：");

            if(split5.length>1)
                srcMd5Tv.setText("修改前MD5:\n" + split5[1].trim());
        }


        // Success dialog; DonateHelper adds its button to the builder before show().
        AlertDialog.Builder builder = new AlertDialog.Builder(Md5RsActivity.this)
                .setTitle("恭喜").setMessage("成功修改文件的MD5值,已‘替换’原文件。")
                .setPositiveButton("已阅", null);
        new DonateHelper().addDonateButton(builder, Md5RsActivity.this);
        builder.show();

    }

    @Override
    public void refreshBtnStatus() {
        updateReverseBtn();
    }

    /**
     * 在后台检查当前文件能否还原，再刷新还原按钮
     */
    public final void updateReverseBtn() {
        // There is nothing to check before a file has been chosen.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        // canReverse runs on an io thread and the result is applied on the main thread, since it
        // touches the button. The button is enabled or disabled to match but only ever made
        // visible here, never hidden. onActivityResult hides it at the start of each pick.
        Observable.just(filePath)
                .map((Function<String, Boolean>) path -> new ReverseChecker().canReverse(path))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(canReverse -> {
                    Button btn = this.reverseBtn;
                    if (btn != null) {
                        btn.setEnabled(canReverse);
                        if (canReverse) {
                            this.reverseBtn.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    @Override
    public void initData() {

        // The launch Intent is the picker result forwarded by Md5Activity, with requestCode and
        // resultCode extras. Replaying it through onActivityResult reuses the same branches as
        // picks made from this screen. A missing requestCode gives -1, which matches no branch, so
        // only the reset and the filePath check run.
        Intent intent=getIntent();

        onActivityResult(
                intent.getIntExtra("requestCode",-1),
                intent.getIntExtra("resultCode",-1)
                ,intent
        );
    }

    @Override
    public void initListener() {

        // The player is chosen from the path label. A label containing the video word, set for
        // request 162 and for .mp4 files, goes to FileShareUtil.playVideo; anything else is sent
        // as audio/mp3 through ACTION_VIEW. Picture mode and unsupported files hide this button.
        playBtn.setOnClickListener(view -> {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    if (pathTv.getText().toString().contains("视频")) {
                        FileShareUtil.playVideo(Md5RsActivity.this, new File(filePath).getName(), filePath);
                    }
                    else
                    {
                        // The content URI from FileShareUtil together with the read grant lets the
                        // receiving player open the file.
                        intent.setDataAndType(FileShareUtil.uriOf(this, filePath), "audio/mp3");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    // A failure such as no app able to view the file is only printed.
                    e.printStackTrace();
                }
            });

        // Modify and reverse both act on the current filePath, and the presenter reports back
        // through the Md5View callbacks.
        modifyMd5Btn.setOnClickListener(view -> mPresenter.modifyFile(filePath));

        findViewById(R.id.copyMd5Btn).setOnClickListener(view -> {
            ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies whatever md5Value holds last: the original hash, or the modified one after a
            // successful change.
            ClipData mClipData = ClipData.newPlainText("MD5", md5Value);
            clip.setPrimaryClip(mClipData);
            ToastUtil.showLongToast("MD5值已复制");
        });

        reverseBtn.setOnClickListener(view -> mPresenter.runScheduledModify(filePath));

        // handleBtn and awardBtn both save the donation QR code, and shareBtn and shareBtn2 share
        // the same app-name and ConfigKeys.SHARE_URL text.
        findViewById(R.id.handleBtn).setOnClickListener(view -> new DonateHelper().saveDonateQrCode(Md5RsActivity.this));
        ///分享

        findViewById(R.id.shareBtn).setOnClickListener(view -> InstallLauncher.share(Md5RsActivity.this, "选择", "" + getResources().getString(R.string.app_name), "视频MD地址:" + ConfigKeys.SHARE_URL, "text/plain", null));


        findViewById(R.id.shareBtn2).setOnClickListener(view -> InstallLauncher.share(Md5RsActivity.this, "选择", "" + getResources().getString(R.string.app_name), "视频MD地址:" + ConfigKeys.SHARE_URL, "text/plain", null));

        ///打赏
        findViewById(R.id.awardBtn).setOnClickListener(view -> new DonateHelper().saveDonateQrCode(Md5RsActivity.this));
    }

    @Override
    public void onActivityResult( int requestCode,
                                     int resultCode, Intent data )
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Controls are reset before each result: reverse hidden, play shown, modify enabled and
        // thumbnail hidden. The branches below then turn on what their file type needs.
        reverseBtn.setVisibility(View.GONE);
        playBtn.setVisibility(View.VISIBLE);
        modifyMd5Btn.setEnabled(true);

        findViewById(R.id.thumbGroup).setVisibility(View.GONE);

        if (requestCode == 162  && resultCode == RESULT_OK)
        {
            // Request 162 carries a single video path from SelectMediaActivity.
            switchToVideoMode(SelectMediaActivity.obtainRs(data));

        }

        else if (requestCode == 161 && resultCode == RESULT_OK)
        {

            // Folder batch: scanFolder gets type -1 here, while request 124 passes 0 or 2.
            // filePath is not changed.
            FolderChooserResult obtainRs = FolderChooserActivity.obtainResult(data);
            mPresenter.scanFolder(obtainRs.selectedPath, -1);
        }
        else if (requestCode == 167 && resultCode == RESULT_OK)
        {
            switchToPicMode( SelectMediaActivity.obtainRs(data));
        }

        else if (requestCode == 606 && resultCode == RESULT_OK)
        {
            filePath = SelectMediaActivity.obtainRs(data);
            pathTv.setText("Mp3位置:\n" + FileUtils.stripRootPrefix(filePath));
        }

        else if (requestCode == 166 && resultCode == RESULT_OK)
        {

            //路径
             filePath = FileChooserActivity.obtainResult(data).selectedPath;
            // String.matches needs the whole path to match, and (?i) makes the extension
            // case-insensitive, so "/x/Song.MP3" matches and "/x/a.mp3.bak" does not. An .mp4 file
            // is labelled as video, which later sends the play button to the video player, and jpg
            // or jpeg switches to picture mode.
            if( filePath.matches(".*\\.(?i)mp3"))
            {
                pathTv.setText("Mp3位置:\n" + FileUtils.stripRootPrefix(filePath));
            }
            else  if(filePath.matches(".*\\.(?i)mp4"))
            {
                pathTv.setText("视频位置:\n" + FileUtils.stripRootPrefix(filePath));
            }
            else  if(filePath.matches(".*\\.(?i)jpe?g"))
            {
                switchToPicMode(filePath);
            }
            else {
                // Any other extension shows its path and MD5 but can be neither played nor
                // modified.
                pathTv.setText("文件位置:\n" + FileUtils.stripRootPrefix(filePath));
                playBtn.setVisibility(View.GONE);
                modifyMd5Btn.setEnabled(false);
            }
        }

        /**
         * 多选视频的Result返回
         */
        else if (requestCode == 124 && resultCode == RESULT_OK) {

            final List<String> obtainPathResult = Matisse.obtainPathResult(data);

            // Only the first path is used. Its whole parent folder is scanned, not just the files
            // the user selected. flag 2 marks images (FileTypeUtil code 2) and 0 marks anything else.
            if (obtainPathResult.size() > 0)
            {
                //flag=2 视频，其它为0

                int flag = FileTypeUtil.getType(obtainPathResult.get(0)) == 2 ? 2 : 0;

                // For example, a first path /storage/emulated/0/DCIM/a.mp4 leads to a scan of
                // /storage/emulated/0/DCIM.
                File file = new File(obtainPathResult.get(0));

                /**
                 * 取第一个文件所在的文件夹批量处理
                 */
                mPresenter.scanFolder(file.getParentFile().getAbsolutePath(), flag);
            }
        }

        // This runs after every branch, batch results included, so a filePath left from an earlier
        // pick on this screen is loaded again. The external-storage toast is only a warning; the
        // MD5 is still read and the controls are shown.
        if (!TextUtils.isEmpty(filePath))
        {
            //不支持修改
            if (ExternalStorageChecker.isInExternalCache(filePath)) {
                ToastUtil.showLongToast("不支持外置存储卡上的文件修改");
            }
            //展示
            mPresenter.getMd5(filePath);
            controlCl.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 切换到图片模式
     */
    private void switchToPicMode(String filePath) {

        // Pictures have no play action.
        playBtn.setVisibility(View.GONE);

        // The parameter shadows the field, hence this.filePath.
        this.filePath=filePath;
        pathTv.setText("图片位置:\n" + FileUtils.stripRootPrefix(this.filePath));
        Glide.with(this).load(filePath).into(thumbIv);
        // onActivityResult hid thumbGroup, and picture mode is the only path that shows it again.
        findViewById(R.id.thumbGroup).setVisibility(View.VISIBLE);
    }

    /**
     * 切换到视频处理
     */
    private void switchToVideoMode( String filePath) {
        //第一步选择视频文件路径
        this.filePath=filePath;
        pathTv.setText("视频位置:\n" + FileUtils.stripRootPrefix(this.filePath));
        // For videos the button is shown at once, and updateReverseBtn later enables or disables
        // it from ReverseChecker.
        reverseBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void initView() {
        initTitle("MD5");

        // initData's replay of onActivityResult uses these views directly, so they must be bound
        // first.
        thumbIv = findViewById(R.id.thumbIv);
        controlCl = findViewById(R.id.controlCl);
        // The panel stays hidden until onActivityResult has a filePath to work on.
        controlCl.setVisibility(View.GONE);

        pathTv = findViewById(R.id.pathTv);
        srcMd5Tv = findViewById(R.id.srcMd5Tv);
        modifyMd5Tv = findViewById(R.id.modifyMd5Tv);
        reverseBtn = findViewById(R.id.reverseBtn);
        playBtn = findViewById(R.id.playBtn);
        modifyMd5Btn = findViewById(R.id.modifyMd5Btn);

        showBanner();
    }

    @Override
    public Md5Presenter createPresenter() {
        return new Md5Presenter();
    }

    @Override
    public void parseIntent(Intent intent) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_md5_rs;
    }

    public void selectAny( View view )
    {
        // Pickers launched from this screen return here directly, to the same 166 and 167 branches
        // of onActivityResult.
        FileUtils.chooseAudioFile( this, 166 );
    }

    public void selectPic( View view )
    {
        SelectMediaActivity.selectImg(this, 167);
    }

    /**
     * 展示横幅广告
     */
    public final void showBanner() {
        VipChecker checker = new VipChecker();
        //已经是vip，不要显示
        if (checker.isVip()) return;

        ViewGroup bannerLl1 = findViewById(R.id.bannerLl);
        AdManager manager = new AdManager();
        manager.showBanner(this, bannerLl1);
    }

    @Override
    public void showBatchDg( File[] videoFiles, int type, String msg )
    {

        VipChecker checker = new VipChecker();
        // A batch is offered only while the check for one count passes; otherwise the VIP dialog
        // replaces the confirmation. showBatchRs uses that one count afterwards.
        boolean isOneCountUsed = checker.isCountUsedUp(1);

        if (isOneCountUsed)
        {
            new VipChecker().showVipDialog(Md5RsActivity.this);
        }
        else
        {
            new AlertDialog.Builder(Md5RsActivity.this).setTitle("提示").setMessage(msg)
                    .setPositiveButton("确定", ( dialogInterface, i ) -> {

                        mPresenter.batchModify(videoFiles, type);
                    }).setNegativeButton("取消", null).show();
        }

    }

    /**
     * 展示批量处理的结果
     */
    @Override
    public void showBatchRs( int total, int success, int failed )
    {
        // Shows the result card along with the donate and share buttons. For example, 5, 4 and 1
        // fill the three lines as total, succeeded and failed.
        initTitle("处理结果");
        TextView batchRsTv = findViewById(R.id.batchRsTv);
        findViewById(R.id.batchCv).setVisibility(View.VISIBLE);
        findViewById(R.id.handleBtn).setVisibility(View.VISIBLE);
        findViewById(R.id.shareBtn).setVisibility(View.VISIBLE);
        batchRsTv.setText(String.format("总共处理文件 %d 个 \n其中处理成功 %d 个 \n其中处理失败 %d 个", total, success, failed));

        VipChecker checker = new VipChecker();
        // One count is used for each finished batch, the same amount that showBatchDg checks.
        checker.useCount(1);
    }

}
