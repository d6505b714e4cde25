package com.cyrovia.md5.app.m3u8;

import com.arialyy.aria.core.scheduler.AptNormalTaskListener;
import com.arialyy.aria.core.task.DownloadTask;

/**
 * Aria finds this by name when HttpDownActivity registers; forwards running, complete and fail.
 */
@SuppressWarnings("unchecked")
public final class HttpDownActivity$$DownloadListenerProxy extends AptNormalTaskListener<DownloadTask> {

  public HttpDownActivity obj;

  @Override public void setListener(Object obj) {
    this.obj = (HttpDownActivity) obj;
  }

  @Override public void onTaskComplete(DownloadTask task) {
    obj.taskComplete(task);
  }

  @Override public void onTaskFail(DownloadTask task, Exception e) {
    obj.taskFail(task, e);
  }

  @Override public void onTaskRunning(DownloadTask task) {
    obj.running(task);
  }
}
