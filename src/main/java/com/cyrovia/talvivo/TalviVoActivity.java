/*
 * Browser screen for finding and casting web video. Its parts are an address bar that either loads
 * a URL or searches the typed text, back/forward/refresh controls, a collect toggle and a cast
 * button. A WebFragment found in initView renders the page, and the listeners wired in
 * initListener drive it. A TalviVoCallback and a SearchTextWatcher receive the activity and reach
 * its views through the static accessors at the end. initListener and initData dereference the
 * views and fragment that initView looks up, so they depend on it having run. The page to open
 * arrives as the "url" extra and is passed through intentUrl into initData.
 */
package com.cyrovia.talvivo;

import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;

import app.ui.mvp.BasePresenter;
import app.util2.ToastHelper;
import app.video.parse2.ApiConfig;
import app.video.parse2.UiUtils;
import app.talvivo.HintIds;
import app.talvivo.LayoutIds;
import app.talvivo.MenuItemCallback;
import app.module.talvivo.SearchTextWatcher;
import app.talvivo.ViewIds;
import app.talvivo.TalviVoCallback;
import app.talvivo.XtConfig;
import app.talvivo.XtDrawableIds;
import app.talvivo.data.CollectDao;
import app.common.util.UrlUtil;

import com.gyf.immersionbar.ImmersionBar;

import com.pellarex.baselib.base.BaseMvpActivity;
import com.cyrovia.md5.fragment.Conv2PcUrlFrag;
import com.cyrovia.video.fragment.MainSiteParseFrag;

import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * 秀探网页Activity
 */
public class TalviVoActivity extends BaseMvpActivity {
  public EditText searchEt;
  public ImageView castIv;
  public ImageView backIv;
  public ImageView forwardIv;
  public ImageView clearIv;
  public TextView actionButton;
  public WebFragment webfrag;

  /**
   * Network URL to open; null or empty makes initData fall back to its default page.
   */
  public String intentUrl;

  public View bottomCl;
  public ImageView iconIv;

  public ImageView collectIv;
  public View llSelectEngine;
  /**
   * Text of the last keyword search, cleared whenever a URL is loaded, so refocusing the address
   * bar shows the page URL instead of stale search text.
   */
  public String lastSearch;
  public ImageView rightIv;

  public final boolean onSearch() {
    String url = searchEt.getText().toString();
    webfrag.getWebView().requestFocus();
    if (TextUtils.isEmpty(url)) {
      return true;
    }
    UiUtils.hideKeyboard(this);
    try {
      lastSearch = "";
      if (url.matches("^https?://.+")) {
        webfrag.loadUrl(url);
      } else if (url.matches("^www.+")) {
        webfrag.loadUrl("https://" + url);
      } else {
        lastSearch = url;
        // 是否是视频解析网址
        boolean isSite = isPlayableSite(url);
        if (!isSite) {
          String searchHost = "https://m.baidu.com/s?word=";
          webfrag.loadUrl(searchHost + URLEncoder.encode(url, "utf-8"));
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  public boolean isPlayableSite(String url) {
    return false;
  }

  /**
   * Two entries with ids 100 and 101, anchored to the toolbar with right gravity; selection is
   * handled by MenuItemCallback.
   */
  public final void showMoreMenu() {
    MenuBuilder mMenu = new MenuBuilder(this);
    mMenu.add(0, 100, 0, "我的收藏");
    mMenu.add(0, 101, 1, "浏览记录");
    mMenu.setCallback(new MenuItemCallback(this));
    MenuPopupHelper helper = new MenuPopupHelper(this, mMenu);
    helper.setGravity(Gravity.RIGHT);
    helper.setAnchorView(findViewById(ViewIds.cast_toolbar));
    helper.show();
  }

  @Override
  public int getLayoutId() {
    return LayoutIds.activity_xiu_tan;
  }

  @Override
  public void initData() {
    if (!TextUtils.isEmpty(intentUrl)) {
      webfrag.loadUrl(intentUrl);
    } else {
      // 默认打开一个视频页面
      webfrag.loadUrl("http://music.163.com/video/A8E350A59D53301DB269F0C8AFA6474F/");
    }
  }

  @Override
  public void initListener() {
    // editext焦点的变化
    searchEt.setOnFocusChangeListener((v, hasFocus) -> {
      clearIv.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
      if (hasFocus) {
        if (TextUtils.isEmpty(lastSearch)) {
          searchEt.setText(webfrag.getWebView().getUrl());
        } else {
          searchEt.setText(lastSearch);
        }
        searchEt.selectAll();
        actionButton.setVisibility(View.VISIBLE);
        rightIv.setVisibility(View.GONE);
      } else {
        searchEt.setText(webfrag.refreshTitle());
        actionButton.setVisibility(View.GONE);
        rightIv.setVisibility(View.VISIBLE);
      }
      updateActionLabel(searchEt.getText());
    });
    actionButton.setOnClickListener(v -> {
      onSearch();
    });
    searchEt.addTextChangedListener(new SearchTextWatcher(this));
    // 清空搜索词
    findViewById(ViewIds.clear_edit).setOnClickListener(v -> {
      searchEt.setText("");
    });
    webfrag.setListener(new TalviVoCallback(this));
    searchEt.setOnEditorActionListener((v, actionId, event) -> {
      if (actionId == EditorInfo.IME_ACTION_SEARCH) {
        onSearch();
        return true;
      }
      return false;
    });
    backIv.setOnClickListener(v -> {
      webfrag.back();
      updateNavButtons();
    });
    forwardIv.setOnClickListener(v -> {
      webfrag.goForward();
      updateNavButtons();
    });
    findViewById(ViewIds.refreshIv).setOnClickListener(v -> {
      webfrag.refresh();
    });
    findViewById(ViewIds.rightIv).setOnClickListener(v -> {
      showMoreMenu();
    });
    collectIv.setOnClickListener(this::onCollectClick);
    // A video-site URL with main-site parsing enabled in XtConfig opens the PC-URL dialog. Any
    // other video-site URL casts the sniffed URLs or shows an unsupported-site toast, and a
    // non-video page casts them or shows a no-resource dialog.
    castIv.setOnClickListener(v -> {
      boolean isMainSiteUrl = XtConfig.from(getApplicationContext()).isMainSiteSupported();
      boolean isVideoUrl = UrlUtil.isVideoSiteUrl(webfrag.getUrl());
      if (isVideoUrl && isMainSiteUrl) {
        showPcUrlDialog();
      } else if (isVideoUrl) {
        ArrayList<String> urls = webfrag.getSniffedUrls();
        if (urls != null && urls.size() > 0) {
          castList(urls, webfrag.refreshTitle());
        } else {
          ToastHelper.showLong("暂不支持此网站");
        }
      } else {
        ArrayList<String> urls = webfrag.getSniffedUrls();
        if (urls != null && urls.size() > 0) {
          castList(urls, webfrag.refreshTitle());
        } else {
          new AlertDialog.Builder(this).setTitle("提示").setMessage(HintIds.no_res_hint).setPositiveButton(android.R.string.ok, null).show();
        }
      }
    });
  }

  /**
   * Stops the page before converting its URL; the listener is set before show, so the converted
   * URL opens a MainSiteParseFrag with the ApiConfig parse endpoint and the page title.
   */
  public final void showPcUrlDialog() {
    webfrag.getWebView().stopLoading();
    Conv2PcUrlFrag conv = Conv2PcUrlFrag.newInstance(webfrag.getUrl());
    conv.setOnUrlConvertedListener(pcUrl -> {
      MainSiteParseFrag frag = MainSiteParseFrag.newInstance(
          pcUrl, ApiConfig.OKJX_PARSE_URL, webfrag.refreshTitle());
      frag.show(getSupportFragmentManager(), "parse_video");
    });
    conv.show(getSupportFragmentManager(), "pcUrl");
  }

  public void castList(ArrayList<String> urls, String title) {

  }

  public final boolean isUrl(String string) {
    return URLUtil.isNetworkUrl(string)
        || string.matches("www.\\S{2,}.com\\S*");
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only request codes 101 and 102 with RESULT_OK reload from the "url" extra; the collect icon
    // is re-queried after every result.
    if (resultCode == RESULT_OK && (requestCode == 101 || requestCode == 102)) {
      intentUrl = data.getStringExtra("url");
      initData();
    }
    updateCollectIcon();
  }

  @Override
  public void onBackPressed() {
    if (webfrag.canGoBack()) {
      webfrag.back();
    } else {
      super.onBackPressed();
    }
  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    String url = intent.getStringExtra("url");
    // Missing or non-network URLs are ignored, so the current page stays.
    if (!TextUtils.isEmpty(url) && URLUtil.isNetworkUrl(url)) {
      intentUrl = url;
      initData();
    }
  }

  /**
   * 点击收藏按钮
   */
  public final void onCollectClick(View v) {
    // Toggles the current URL in CollectDao: a stored URL is deleted, otherwise it is added with
    // the current title; the icon is set directly without re-querying.
    CollectDao collectDao = new CollectDao(getApplicationContext());
    String pageUrl = webfrag.getUrl();

    if (collectDao.isCollected(pageUrl)) {
      collectDao.delete(pageUrl);
      collectIv.setImageResource(XtDrawableIds.xt_collect);
      ToastHelper.showShort("取消收藏");
    } else {
      collectDao.add(webfrag.refreshTitle(), pageUrl);
      collectIv.setImageResource(XtDrawableIds.xt_collected);
      ToastHelper.showShort("已收藏");
    }
  }

  @Override
  public void initView() {
    ImmersionBar statusBar = ImmersionBar.with(this);
    statusBar.titleBar(ViewIds.cast_toolbar);
    statusBar.statusBarDarkFont(true);
    // ImmersionBar settings take effect at init(), so it stays after the setters.
    statusBar.init();
    webfrag = (WebFragment) getSupportFragmentManager().findFragmentById(ViewIds.webfrag);
    searchEt = findViewById(ViewIds.address_edit);
    castIv = (ImageView) findViewById(ViewIds.castIv);
    backIv = (ImageView) findViewById(ViewIds.backIv);
    forwardIv = (ImageView) findViewById(ViewIds.forwardIv);
    clearIv = findViewById(ViewIds.clear_edit);
    clearIv.setVisibility(View.GONE);
    llSelectEngine = findViewById(ViewIds.llSelectEngine);
    actionButton = findViewById(ViewIds.address_action);
    iconIv = findViewById(ViewIds.iconIv);
    bottomCl = findViewById(ViewIds.bottomCl);
    // INVISIBLE keeps the bottom bar's layout space; the accessors below let callbacks reach it
    // and the other views.
    bottomCl.setVisibility(View.INVISIBLE);
    collectIv = findViewById(ViewIds.collectIv);
    rightIv = findViewById(ViewIds.rightIv);
    rightIv.setVisibility(View.VISIBLE);
  }

  /**
   * The label and IME action become "前往"/GO when isUrl accepts the text, and "搜索"/SEARCH
   * otherwise.
   */
  public final void updateActionLabel(CharSequence text) {
    searchEt.setInputType(InputType.TYPE_CLASS_TEXT);
    searchEt.setSingleLine(true);
    if (isUrl(text.toString())) {
      actionButton.setText("前往");
      searchEt.setImeOptions(EditorInfo.IME_ACTION_GO);
    } else {
      actionButton.setText("搜索");
      searchEt.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
    }
  }

  public final void updateNavButtons() {
    backIv.setEnabled(webfrag.getWebView().canGoBack());
    forwardIv.setEnabled(webfrag.getWebView().canGoForward());
  }

  /**
   * Reads the stored state for the current URL, so changes made in other screens show up.
   */
  public final void updateCollectIcon() {
    String pageUrl = webfrag.getUrl();
    CollectDao collectDao = new CollectDao(getApplicationContext());
    if (collectDao.isCollected(pageUrl)) {
      collectIv.setImageResource(XtDrawableIds.xt_collected);
    } else {
      collectIv.setImageResource(XtDrawableIds.xt_collect);
    }
  }

  @Override
  public void parseIntent(Intent intent) {
    String url = intent.getStringExtra("url");
    // A missing extra or a non-http(s) value becomes null, so initData opens its default page.
    intentUrl = URLUtil.isNetworkUrl(url) ? url : null;
  }

  @Override
  public BasePresenter createPresenter() {
    return null;
  }

  public static void refreshActionLabel(TalviVoActivity activity, CharSequence text) {
    activity.updateActionLabel(text);
  }

  public static ImageView getIconIv(TalviVoActivity activity) {
    return activity.iconIv;
  }

  public static View getBottomCl(TalviVoActivity activity) {
    return activity.bottomCl;
  }

  public static ImageView getClearIv(TalviVoActivity activity) {
    return activity.clearIv;
  }

  public static ImageView getCastIv(TalviVoActivity activity) {
    return activity.castIv;
  }

  public static View getSelectEngineLayout(TalviVoActivity activity) {
    return activity.llSelectEngine;
  }

  public static TextView getActionButton(TalviVoActivity activity) {
    return activity.actionButton;
  }

  public static void refreshNavButtons(TalviVoActivity activity) {
    activity.updateNavButtons();
  }

  public static void refreshCollectIcon(TalviVoActivity activity) {
    activity.updateCollectIcon();
  }

  public static EditText getSearchEt(TalviVoActivity activity) {
    return activity.searchEt;
  }

  public static WebFragment getWebFragment(TalviVoActivity activity) {
    return activity.webfrag;
  }
}
