// Stand-in for Play Core tasks (com.google.android.play.core.tasks.Task): the result of a Play call, delivered to listeners on the main thread, written from the project's callers.
package com.google.android.play.core.tasks;

import android.os.Handler;
import android.os.Looper;

/** A task that has already completed successfully with its result. */
public class Task<ResultT> {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final ResultT result;

    Task(ResultT result) {
        this.result = result;
    }

    public boolean isComplete() {
        return true;
    }

    public boolean isSuccessful() {
        return true;
    }

    public ResultT getResult() {
        return result;
    }

    public Task<ResultT> addOnSuccessListener(final OnSuccessListener<? super ResultT> listener) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(result);
            }
        });
        return this;
    }

    public Task<ResultT> addOnCompleteListener(final OnCompleteListener<ResultT> listener) {
        final Task<ResultT> task = this;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(task);
            }
        });
        return this;
    }

    /** A completed task with this result (for the stand-ins that hand tasks out). */
    public static <ResultT> Task<ResultT> completed(ResultT result) {
        return new Task<>(result);
    }
}
