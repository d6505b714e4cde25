/*
 * Gathers the view id constants from the generated R.id table so other classes refer to views
 * through one holder. Each field takes its value from the matching generated id and holds no other
 * state.
 */
package app.talvivo;

import com.lx.md5.R;

/**
 * View ids looked up across the browser, history and collect screens, from the generated resource
 * table.
 */
public final class ViewIds {
    public static final int action_clear = R.id.action_clear;
    public static final int address_action = R.id.address_action;
    public static final int address_edit = R.id.address_edit;
    public static final int backIv = R.id.backIv;
    public static final int bdVideoRb = R.id.bdVideoRb;
    public static final int bottomCl = R.id.bottomCl;
    public static final int castIv = R.id.castIv;
    public static final int cast_toolbar = R.id.cast_toolbar;
    public static final int clear_edit = R.id.clear_edit;
    public static final int collectIv = R.id.collectIv;
    public static final int forwardIv = R.id.forwardIv;
    public static final int gridRv = R.id.gridRv;
    public static final int iconIv = R.id.iconIv;
    public static final int llSelectEngine = R.id.llSelectEngine;
    public static final int progressBar = R.id.progressBar;
    public static final int qihuRb = R.id.qihuRb;
    public static final int radioGroup = R.id.radioGroup;
    public static final int recyclerView = R.id.recyclerView;
    public static final int refreshIv = R.id.refreshIv;
    public static final int rightIv = R.id.rightIv;
    public static final int searchBtn = R.id.searchBtn;
    public static final int searchEt = R.id.searchEt;
    public static final int sougouRb = R.id.sougouRb;
    public static final int thumb = R.id.thumb;
    /**
     * Both list adapters write the formatted entry time into this view.
     */
    public static final int timeTv = R.id.timeTv;
    public static final int titleTv = R.id.titleTv;
    /**
     * Both list adapters put the entry's title, not its URL, into this view.
     */
    public static final int urlTv = R.id.urlTv;
    public static final int webfrag = R.id.webfrag;
    public static final int webview = R.id.webview;
}
