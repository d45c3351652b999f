// Stand-in for Play Core tasks (com.google.android.play.core.tasks.OnCompleteListener), written from the project's callers.
package com.google.android.play.core.tasks;

public interface OnCompleteListener<ResultT> {
    void onComplete(Task<ResultT> task);
}
