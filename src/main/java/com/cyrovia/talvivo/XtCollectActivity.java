/*
 * Lists collected pages and returns the one picked to the caller. initView builds the RecyclerView
 * with a CollectAdapter over historyItems, and initData fills that same list from CollectDao, then
 * notifies the adapter. Tapping an item returns RESULT_OK with its URL as the "url" extra and
 * finishes. Long-press deletes one entry after confirmation, and the menu action clears every
 * collection.
 */
package com.cyrovia.talvivo;

import android.content.Intent;
import android.graphics.Color;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.mvp.BasePresenter;
import app.ui.rx.LifecycleUtil;
import app.ui.base.util.DisplayUtil;
import app.util2.ToastHelper;
import app.talvivo.CollectAdapter;
import app.talvivo.DeleteIds;
import app.talvivo.LayoutIds;
import app.talvivo.ViewIds;
import app.talvivo.data.CollectDao;
import app.talvivo.data.HistoryItem;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pellarex.baselib.base.BaseMvpActivity;
import com.cyrovia.md5.util.LinearItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class XtCollectActivity extends BaseMvpActivity {

  public BaseQuickAdapter<HistoryItem, BaseViewHolder> adapter;
  public RecyclerView recyclerview;
  /**
   * List handed to the adapter; initData appends the queried rows to it.
   */
  public ArrayList<HistoryItem> historyItems = new ArrayList<>();

  @Override
  public int getLayoutId() {
    return LayoutIds.activity_xt_history;
  }

  @Override
  public void parseIntent(Intent intent) {

  }

  @Override
  public void initData() {
    // 加载收藏记录
    Observable.create((ObservableOnSubscribe<Object>) emitter -> {
      List<HistoryItem> collects = new CollectDao(getApplicationContext()).queryCollects(500);
      historyItems.addAll(collects);
      emitter.onComplete();
    }).compose(LifecycleUtil.bindToLifecycle(this))
        .doOnComplete(() -> adapter.notifyDataSetChanged())
        .subscribe();
  }

  @Override
  public void initListener() {
    adapter.setOnItemLongClickListener((baseAdapter, view, position) -> {
      // The entry is deleted only after OK, first from CollectDao by the URL at that position,
      // then from the adapter.
      new AlertDialog.Builder(this).setTitle("提示")
          .setMessage("确定要删除这条记录吗？")
          .setPositiveButton(android.R.string.ok, (dialog, which) -> {
            new CollectDao(getApplicationContext()).delete(historyItems.get(position).getUrl());
            ToastHelper.showShort("已删除");
            baseAdapter.remove(position);
          })
          .setNegativeButton(android.R.string.cancel, null)
          .show();
      // Returning true consumes the long press so no click follows.
      return true;
    });
    adapter.setOnItemClickListener((baseAdapter, view, position) -> {
      // Reuses the launching intent as the result.
      setResult(RESULT_OK, getIntent().putExtra("url", adapter.getItem(position).getUrl()));
      finish();
    });
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(DeleteIds.delete_all, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    super.onOptionsItemSelected(item);
    int id = item.getItemId();
    // After clearing, the screen closes instead of emptying the list in place; every item returns
    // true.
    if (id == ViewIds.action_clear) {
      new AlertDialog.Builder(this).setTitle("提示")
          .setMessage("确定要清空记录吗？")
          .setPositiveButton(android.R.string.ok, (dialog, which) -> {
            new CollectDao(getApplicationContext()).clearCollects();
            ToastHelper.showShort("已清空");
            finish();
          })
          .setNegativeButton(android.R.string.cancel, null)
          .show();
    }
    return true;
  }

  @Override
  public void initView() {
    setTitle("我的收藏");
    recyclerview = (RecyclerView) findViewById(ViewIds.recyclerView);

    recyclerview.setLayoutManager(new LinearLayoutManager(this));
    // Dividers use 8 dp padding, line width 1, light gray, and are drawn after the last item too.
    float spacePx = DisplayUtil.dp2px(this, 8);
    LinearItemDecoration.Builder builder = new LinearItemDecoration.Builder(this);
    builder.setPadding(spacePx);
    builder.setLineWidth(1);
    builder.setColor(Color.LTGRAY);
    builder.setShowLastLine(true);
    LinearItemDecoration itemDecoration = builder.build();

    recyclerview.addItemDecoration(itemDecoration);
    adapter = new CollectAdapter(this, LayoutIds.xt_item_history, historyItems);
    recyclerview.setAdapter(adapter);
    // The empty layout shows while the list has no items.
    adapter.setEmptyView(LayoutIds.layout_empty, recyclerview);
  }

  @Override
  public BasePresenter createPresenter() {
    return null;
  }

}
