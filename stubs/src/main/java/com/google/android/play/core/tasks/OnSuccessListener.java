// Stand-in for Play Core tasks (com.google.android.play.core.tasks.OnSuccessListener), written from the project's callers.
package com.google.android.play.core.tasks;

public interface OnSuccessListener<ResultT> {
    void onSuccess(ResultT result);
}
