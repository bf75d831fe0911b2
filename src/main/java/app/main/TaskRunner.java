package app.main;

import androidx.arch.core.executor.DefaultTaskExecutor;

/** Mirrors androidx DefaultTaskExecutor, the delegate AppController (ArchTaskExecutor) starts with. */
public class TaskRunner extends DefaultTaskExecutor {
}
