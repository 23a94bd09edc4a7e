/*
 * Runs a subclass's execute or handleParcel on a chosen context. post runs the Runnable inline
 * when that is enabled, else through the MessageDispatcher parent, else on a Handler. With no
 * parent and the main looper, all instances share one main-looper Handler.
 */
package com.dorroro.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;

import com.dorroro.bridge.MessageDispatcher;

public abstract class MainThreadTask {
  private static Handler mainHandler = new Handler(Looper.getMainLooper());

  private MessageDispatcher parent;

  private Handler handler;

  /**
   * true 则马上在当前执行环境执行，默认为 false 表示在将要进入的目标执行环境执行
   */
  private boolean inline;

  public abstract int getCode();

  public MainThreadTask() {
    this(Looper.getMainLooper());
  }

  /**
   * For the main looper no Handler is built; getHandler then returns the shared mainHandler.
   */
  public MainThreadTask(Looper looper) {
    parent = null;
    handler = null;
    if (looper != Looper.getMainLooper()) {
      handler = new Handler(looper);
    }
  }

  /**
   * Handler stays null here, so post uses the parent unless inline is set.
   */
  public MainThreadTask(MessageDispatcher runner) {
    parent = null;
    handler = null;
    parent = runner;
  }

  /**
   * There is no way to turn this off again; post checks it on every call.
   */
  protected final void enableInline() {
    inline = true;
  }

  protected final Handler getHandler() {
    return (handler == null) ? mainHandler : handler;
  }

  protected final MessageDispatcher getParent() {
    return parent;
  }

  /** 依次选择：当前执行环境、父对象、Handler */
  protected final void post(Runnable runnable) {
    if (inline) {
      runnable.run();
      return;
    }
    if (getParent() != null) {
      getParent().post(runnable);
      return;
    }
    getHandler().post(runnable);
  }

  public final void runAsync() {
    post(
        new Runnable() {
          @Override
          public void run() {
            execute();
          }
        });
  }

  /** 在目标执行环境中处理 parcel，处理后回收 */
  public final void dispatch(final Parcel in) {
    post(
        new Runnable() {
          @Override
          public void run() {
            handleParcel(in);
            // The parcel is recycled right after handleParcel returns, so handleParcel must not
            // keep it. When inline is set, this happens on the caller's thread before dispatch
            // returns.
            in.recycle();
          }
        });
  }

  protected abstract void handleParcel(Parcel parcel);

  public abstract void execute();

  public void onStart() {}
}
