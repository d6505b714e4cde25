/*
 * Forwards each Aria download event to the LiveDownActivity passed to setListener, mapping
 * callbacks one to one, for example onTaskRunning to running and onTaskCancel to taskCancel.
 * setListener has to run before any event arrives, because every callback dereferences obj with no
 * null check.
 */
package com.cyrovia.md5.app.m3u8.live;

import com.arialyy.aria.core.scheduler.AptNormalTaskListener;
import com.arialyy.aria.core.task.DownloadTask;

public final class LiveDownActivity$$DownloadListenerProxy
    extends AptNormalTaskListener<DownloadTask> {
  public LiveDownActivity obj;

  public LiveDownActivity$$DownloadListenerProxy() {
    super();
  }

  @Override
  public void setListener(Object obj) {
    // Unchecked cast, so passing anything other than a LiveDownActivity throws ClassCastException
    // here.
    this.obj = (LiveDownActivity) obj;
  }

  @Override
  public void onPre(DownloadTask task) {
    obj.onPre(task);
  }

  @Override
  public void onTaskCancel(DownloadTask task) {
    obj.taskCancel(task);
  }

  @Override
  public void onTaskComplete(DownloadTask task) {
    obj.taskComplete(task);
  }

  @Override
  public void onTaskFail(DownloadTask task, Exception e) {
    obj.taskFail(task,e);
  }

  @Override
  public void onTaskRunning(DownloadTask task) {
    obj.running(task);
  }

  @Override
  public void onTaskStart(DownloadTask task) {
    obj.taskStart(task);
  }

  @Override
  public void onTaskStop(DownloadTask task) {
    obj.taskStop(task);
  }

  @Override
  public void onWait(DownloadTask task) {
    obj.onWait(task);
  }
}
