package com.cyrovia.md5.app.m3u8;

import com.arialyy.aria.core.scheduler.AptNormalTaskListener;
import com.arialyy.aria.core.task.DownloadTask;

/**
 * Aria finds this by name when DownM3u8Service registers; forwards running, complete and fail.
 */
@SuppressWarnings("unchecked")
public final class DownM3u8Service$$DownloadListenerProxy extends AptNormalTaskListener<DownloadTask> {

  public DownM3u8Service obj;

  @Override public void setListener(Object obj) {
    this.obj = (DownM3u8Service) obj;
  }

  @Override public void onTaskComplete(DownloadTask task) {
    obj.showComplete(task);
  }

  @Override public void onTaskFail(DownloadTask task, Exception e) {
    obj.showFailure(task, e);
  }

  @Override public void onTaskRunning(DownloadTask task) {
    obj.showProgress(task);
  }
}
