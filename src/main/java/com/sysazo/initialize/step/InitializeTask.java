/*
 * Base class for one initialization step. A subclass runs its work from start and must call
 * onComplete on the stored listener when it is done.
 */
package com.sysazo.initialize.step;

import android.content.Context;

public abstract class InitializeTask {

    protected CompletionListener listener;
    protected Context context;

    InitializeTask(Context context, CompletionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public abstract void start();

    public abstract void stop();

    public interface CompletionListener {
        void onComplete();
    }

}
