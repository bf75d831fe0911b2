package app.tasks;

import android.os.Looper;

import java.util.concurrent.Executor;

import handlers.MainHandler;

/**
 * An Executor that runs tasks on the main thread.
 */
public final class MainThreadExecutor implements Executor {

  public final MainHandler mainHandler = new MainHandler(Looper.getMainLooper());

  @Override
  public final void execute(Runnable command) {
    // Only hands the command to mainHandler; nothing runs on the calling thread here.
    mainHandler.post(command);
  }
}
