/*
 * Shows up to 500 stored history entries in a list. A long press deletes one entry, the menu
 * clears all of them, and a tap returns the tapped entry's URL to the caller. The adapter built in
 * initView wraps the same history list that initData fills and that the listeners read, so
 * initView has to have run before the other two. Loading goes through an RxJava Observable tied to
 * the activity lifecycle, and the adapter is redrawn once the load completes.
 */
package com.cyrovia.talvivo;

import android.content.Intent;
import android.graphics.Color;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.mvp.BasePresenter;
import app.ui.rx.LifecycleUtil;
import app.ui.base.util.DisplayUtil;
import app.util2.ToastHelper;
import app.talvivo.DeleteIds;
import app.talvivo.HistoryAdapter;
import app.talvivo.LayoutIds;
import app.talvivo.ViewIds;
import app.talvivo.data.HistoryDao;
import app.talvivo.data.HistoryItem;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pellarex.baselib.base.BaseMvpActivity;
import com.cyrovia.md5.util.LinearItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class XtHistoryActivity extends BaseMvpActivity {

    public RecyclerView recyclerview;
    /**
     * Passed to the adapter in initView; initData adds the loaded entries to this same list in
     * place.
     */
    public ArrayList<HistoryItem> history = new ArrayList<>();
    public BaseQuickAdapter<HistoryItem, BaseViewHolder> adapter;

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_xt_history;
    }

    @Override
    public void parseIntent(Intent intent) {
        
    }

    @Override
    public void initData() {
        // The emitter emits no items, only onComplete, so doOnComplete redraws the whole list once
        // addAll has filled it. compose ties the stream to the activity lifecycle through
        // LifecycleUtil.
        Observable.create((ObservableOnSubscribe<Object>) emitter -> {
            // At most 500 records are requested from the DAO.
            List<HistoryItem> collects = new HistoryDao(getApplicationContext()).queryHistory(500);
            history.addAll(collects);
            emitter.onComplete();
        }).compose(LifecycleUtil.bindLifecycle(this))
                .doOnComplete(() -> adapter.notifyDataSetChanged())
                .subscribe();
    }

    @Override
    public void initListener() {
        adapter.setOnItemLongClickListener((quickAdapter, view, i) -> {
            new AlertDialog.Builder(XtHistoryActivity.this)
                    .setTitle("提示")
                    .setMessage("确定要删除这条记录吗？")
                    .setPositiveButton(android.R.string.ok, (d, w) -> {
                        // The database row is removed by the entry's URL, not by its position;
                        // quickAdapter.remove(i) then drops row i from the shown list.
                        new HistoryDao(getApplicationContext()).delete(history.get(i).getUrl());
                        ToastHelper.show("已删除");
                        quickAdapter.remove(i);
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
            // Returning true consumes the long press, so it is not also handled as a click.
            return true;
        });

        adapter.setOnItemClickListener((quickAdapter, view, i) -> {
            // Adds the URL to the launching intent as extra "url" and returns that intent as the
            // result, so a caller that started this screen for a result receives the chosen
            // address.
            setResult(RESULT_OK, getIntent().putExtra("url", adapter.getItem(i).getUrl()));
            finish();
        });
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(DeleteIds.delete_all, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The value from super is ignored, and every item is reported as handled.
        super.onOptionsItemSelected(item);

        int id = item.getItemId();

        if (id == ViewIds.action_clear) {
            new AlertDialog.Builder(XtHistoryActivity.this)
                    .setTitle("提示")
                    .setMessage("确定要清空记录吗？")
                    .setPositiveButton(android.R.string.ok, (d, w) -> {
                        // After the database is cleared the activity just finishes instead of
                        // emptying the shown list.
                        new HistoryDao(getApplicationContext()).clearHistory();
                        ToastHelper.show("已清空");
                        finish();
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        }

        return true;
    }

    @Override
    public void initView() {
        setTitle("浏览记录");
        recyclerview = findViewById(ViewIds.recyclerView);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        // 8 dp converted to pixels becomes the divider padding; the divider is 1 wide, light gray
        // and also drawn after the last row.
        float mDividerHeight = DisplayUtil.dpToPx(this, 8.0f);
        LinearItemDecoration.Builder builder = new LinearItemDecoration.Builder(this);
        builder.setPadding(mDividerHeight);
        builder.setDividerWidth(1f);
        builder.setColor(Color.LTGRAY);
        builder.setDrawLastItem(true);
        LinearItemDecoration decoration = builder.build();
        recyclerview.addItemDecoration(decoration);
        adapter = new HistoryAdapter(XtHistoryActivity.this, LayoutIds.xt_item_history, history);
        recyclerview.setAdapter(adapter);
        // Shows the empty layout whenever the list has no items, for example before loading
        // completes or after every row is removed.
        adapter.setEmptyView(LayoutIds.layout_empty, recyclerview);
    }
}
