/*
 * Start screen of the MD5 tool. Each button or menu entry launches a file, folder, media or plan
 * picker, and this activity does not process the picks itself. onActivityResult hands every
 * successful result on to Md5RsActivity, reusing the returned Intent and adding the request and
 * result codes so that screen can tell which picker answered. The request codes set here (124,
 * 161, 162, 166, 167, 606) are the ones Md5RsActivity switches on. The chosen plan is kept in
 * Prefs under "plan", while the first-run flag and the folder-hint flag live in this activity's
 * own private preferences.
 */
package com.cyrovia.md5.app.md5;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import app.util2.Prefs;

import app.invite.VipChecker;
import app.md5.modify.Md5Presenter;
import app.md5.modify.Md5View;
import app.git.ad.AdManager;
import app.common.util.ConfigKeys;
import app.common.util.FileUtils;
import app.common.util.AppVersion;

import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.SelectionCreator;

import com.android.approval.file_choose.FolderChooserActivity;
import com.android.approval.file_choose.FolderChooserConfig;
import com.lx.md5.R;
import com.pellarex.baselib.base.BaseMvpActivity;
import com.cyrovia.md5.WebviewActivity;
import com.cyrovia.md5.app.HistoryActivity;
import com.cyrovia.md5.app.select.SelectMediaActivity;
import com.zhihu.matisse.MimeType;

import java.io.File;
import java.util.Arrays;
import java.util.Set;

public class Md5Activity extends BaseMvpActivity<Md5Presenter> implements Md5View
{

    /**
     * This screen shows no MD5 value, so the body is empty.
     */
    @Override
    public void showGetMd5(String MD5) {

    }

    @Override
    public void showModifyMd5( String MD5) {

    }

    @Override
    public void refreshBtnStatus()
    {

    }

    @Override
    public void initData() {
        //弹窗提示
        boolean isFirst = getPreferences(Context.MODE_PRIVATE).getBoolean("isFirst", true);
        if (isFirst) {
            getPreferences(Context.MODE_PRIVATE).edit().putBoolean("isFirst", false).commit();
            // The 800 ms delay runs openOptionsMenu after initialisation has returned and the
            // screen is up. This shows the user the intro, plan and history entries.
            new Handler().postDelayed(() -> {
                openOptionsMenu();
            }, 800);
        }
    }

    @Override
    public void initListener() {
        findViewById(R.id.selectDirCv).setOnClickListener(view -> selectDir(null));
        // Second batch entry. It picks one video (index 0) or one image (index 1) with Matisse
        // under request 124, and Md5RsActivity then scans the parent folder of the picked file.
        findViewById(R.id.selectDir2Cv).setOnClickListener(view -> new AlertDialog.Builder(Md5Activity.this)
                .setItems(new String[]{"视频", "图片"}, (dialogInterface, i) -> {
                    // 选择类型
                    Set<MimeType> myMimeType=i==0?MimeType.ofVideo():MimeType.ofImage();


                    SelectionCreator selectionCreator = Matisse.from(Md5Activity.this)
                            .choose(myMimeType, false);

                    // countable, maxSelectable(1) and capture(false) limit the picker to one
                    // existing file. The 0.85 factor scales the grid thumbnails, and Glide loads
                    // them.
                    selectionCreator.countable(true);
                    selectionCreator.capture(false);
                    selectionCreator.maxSelectable(1);
                    selectionCreator.restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    selectionCreator.thumbnailScale(0.85f);
                    selectionCreator.imageEngine(new GlideEngine());
                    selectionCreator.forResult(124);
                }).show());
    }

    /**
     * Labels for the plan dialog. The checked index, 0 to 2, is the value stored in Prefs under
     * "plan".
     */
    public String[] items = {"方案一","方案二", "方案三"};

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result that is not OK or carries no data, such as a cancelled picker, is dropped here
        // and the result screen does not open.
        super.onActivityResult(requestCode, resultCode, data);

        //把选择结果转交给结果页处理
        if (data != null && resultCode == RESULT_OK)
        {

            // The codes travel as extras because Md5RsActivity.initData replays onActivityResult
            // from its launch Intent. For example, a video pick arrives there as requestCode 162
            // with resultCode RESULT_OK.
            data.putExtra("requestCode", requestCode);
            data.putExtra("resultCode", resultCode);
            // setClass retargets the Intent the picker returned, so its result extras reach
            // Md5RsActivity unchanged.
            data.setClass(this, Md5RsActivity.class);

            startActivity(data);
        }
    }

    @Override
    public void initView() {

        initTitle("查看/修改MD5");
        showBanner();

    }

    @Override
    public Md5Presenter createPresenter()
    {
        return new Md5Presenter();
    }

    @Override
    public void parseIntent(Intent intent) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_md5;
    }

    /**
     * 打开选文件夹的Acty
     */
    public final void openFolderChooser()
    {
        // Folder-only chooser over the storage roots. Its result comes back as request 161, and
        // Md5RsActivity scans that folder with type -1.
        FolderChooserConfig config = new FolderChooserConfig();
        config.roots = Arrays.asList(AppVersion.getStorageRoots());
        config.allowFileSelect = false;
        config.title="选择文件夹";
        config.subtitle = "";
        startActivityForResult(FolderChooserActivity.createIntent(getApplicationContext(), config), 161);
    }

    public void selectVideo( View view )
    {
        SelectMediaActivity.selectVideo(Md5Activity.this, 162);
    }

    /**
     * 调用单文件修改界面，直接调用手机端话的类型
     */
    public void selectAny( View view )
    {
        // Request 166 reaches the generic branch in Md5RsActivity, which labels the file by its
        // extension: mp3, mp4, jpg/jpeg or other.
        FileUtils.chooseAudioFile( this, 166 );
    }

    public void selectAudio( View view )
    {
        // Request 606 with the "mp3" filter; the returned path is labelled as an Mp3 location.
        SelectMediaActivity.selectAudio(Md5Activity.this, 606,"mp3");
    }

    public void selectPic( View view )
    {
        SelectMediaActivity.selectImg(Md5Activity.this, 167);
    }


    public void selectDir( View view )
    {
        // The default of true shows the explanation until the user taps the neutral button. Cancel
        // closes the dialog without opening the chooser.
        boolean isShow = getPreferences(Context.MODE_PRIVATE).getBoolean("isShowSelectDir", true);
        if (isShow)
        {
            new AlertDialog.Builder(Md5Activity.this).setTitle("提示")
                    .setMessage("批量修改是指批量修改某文件夹下的视频文件MD5，请先选择一个文件夹")
                    .setPositiveButton("去选择", ( dialogInterface, i ) -> {

                        openFolderChooser();
                    }).setNegativeButton("取消", null)
                    .setNeutralButton("不再显示", ( dialogInterface, i ) -> {
                        // false is saved before the chooser opens, so later taps go straight to
                        // the else branch.
                        getPreferences(Context.MODE_PRIVATE).edit().putBoolean("isShowSelectDir", false).commit();
                        openFolderChooser();
                    }).show();
        }
        else
        {
            openFolderChooser();
        }
    }

    /**
     * 展示横幅广告
     */
    public final void showBanner() {
        // VIP users get no banner; for everyone else AdManager fills the bannerLl container.
        VipChecker checker = new VipChecker();
        //已经是vip，不要显示
        if (checker.isVip()) return;

        ViewGroup bannerLl = findViewById(R.id.bannerLl);
        AdManager manager = new AdManager();
        manager.showBanner(this, bannerLl);
    }

    /**
     * 展示批量处理的结果
     */
    @Override
    public void showBatchRs( int total, int success, int failed )
    {
        // For example, total 5, success 4 and failed 1 fill the three placeholders in that order.
        String str = String.format("处理完毕，共%d个，其中成功%d个，失败%d个，", total, success, failed);
        new AlertDialog.Builder(Md5Activity.this).setTitle("批处理结果").setMessage(str)
                .setPositiveButton("确定", ( dialogInterface, i ) -> dialogInterface.dismiss()).show();
    }

    @Override
    public void showBatchDg( File[] videoFiles, int type, String msg )
    {

        // The dialog only confirms. batchModify runs with the same files and type when the user
        // taps confirm, and cancel discards them.
        new AlertDialog.Builder(Md5Activity.this).setTitle("提示").setMessage(msg)
                .setPositiveButton("确定", ( dialogInterface, i ) -> {
                    mPresenter.batchModify(videoFiles, type);
                }).setNegativeButton("取消", null).show();
    }

    /**
     * 方案选择弹窗
     */
    public final void showPlanDialog()
    {
        // The stored value is cast to int, so "plan" has to hold an Integer. With nothing stored,
        // the first plan (index 0) is checked.
        int selectedIndex = (int) Prefs.get("plan", 0);
        new AlertDialog.Builder(Md5Activity.this).setTitle("设置修改方案")
                .setSingleChoiceItems(items, selectedIndex, ( dialogInterface, i ) -> {
                    // Tapping an item saves it at once and closes the dialog; there is no confirm
                    // button.
                    Prefs.put("plan", i);
                    dialogInterface.dismiss();
                }
                ).show();
    }

    /**
     * 加载菜单
     */
    @Override
    public boolean onCreateOptionsMenu( Menu menu )
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_md5, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    /**
     * 选择菜单
     */
    @Override
    public boolean onOptionsItemSelected( MenuItem item )
    {
        int id = item.getItemId();

        switch (id)
        {
            case R.id.action_intro:
            {
                // The intro page is a WebviewActivity that gets a title and ConfigKeys.INTRO_URL
                // as extras.
                Intent intent = new Intent(Md5Activity.this, WebviewActivity.class);
                intent.putExtra("title", "MD5相关说明");
                intent.putExtra("url", ConfigKeys.INTRO_URL);
                startActivity(intent);
                return true;
            }
            //方案选择
            case R.id.action_plan:
            {
                showPlanDialog();
                return true;
            }
            //修改历史
            case R.id.action_history:
            {
                Intent intent = new Intent(Md5Activity.this, HistoryActivity.class);
                intent.putExtra("title", "修改历史");
                startActivity(intent);
                return true;
            }
            // The toolbar up arrow simply closes this screen.
            case android.R.id.home:
            {
                finish();
                return true;
            }
        }

        // Items not matched above go to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
