package app.tasks.base;

import app.tasks.OnCompleteListener;

/** Mirrors play-services-tasks' OnCompleteListener, under the name BaseCompleteListener implements. */
public interface CompleteListener extends OnCompleteListener<Object> {
}
