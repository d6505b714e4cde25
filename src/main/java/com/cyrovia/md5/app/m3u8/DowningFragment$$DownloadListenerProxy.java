/*
 * Forwards each Aria download callback to the DowningFragment given to setListener. Several
 * callbacks map to differently named methods, for example onTaskComplete to taskComplete and
 * onTaskRunning to running. setListener must be called before any callback, because each forward
 * dereferences obj.
 */
package com.cyrovia.md5.app.m3u8;

import com.arialyy.aria.core.scheduler.AptNormalTaskListener;
import com.arialyy.aria.core.task.DownloadTask;

@SuppressWarnings("unchecked")
public final class DowningFragment$$DownloadListenerProxy extends AptNormalTaskListener<DownloadTask> {

  public DowningFragment obj;

  @Override public void setListener(Object obj) {
    // Casts without a check, so any listener object that is not a DowningFragment throws
    // ClassCastException.
    this.obj = (DowningFragment) obj;
  }

  @Override public void onPre(DownloadTask task) {
    obj.onPre(task);
  }

  @Override public void onTaskComplete(DownloadTask task) {
    obj.taskComplete(task);
  }

  @Override public void onTaskFail(DownloadTask task, Exception e) {
    obj.taskFail(task, e);
  }

  @Override public void onTaskResume(DownloadTask task) {
    obj.taskResume(task);
  }

  @Override public void onTaskRunning(DownloadTask task) {
    obj.running(task);
  }

  @Override public void onTaskStart(DownloadTask task) {
    obj.onTaskStart(task);
  }

  @Override public void onTaskStop(DownloadTask task) {
    obj.taskStop(task);
  }

  @Override public void onWait(DownloadTask task) {
    obj.onWait(task);
  }
}
