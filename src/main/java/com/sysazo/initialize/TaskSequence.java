/*
 * Runs the initialization steps one at a time, settings first and database conversion second. The
 * head of the list is the current task. onComplete drops it and starts the next one, and an empty
 * list reports completion to the listener. pauseCurrentTask only forwards stop to the head task
 * and keeps it in the list.
 */
package com.sysazo.initialize;

import android.content.Context;

import com.sysazo.initialize.step.DatabaseConvertTask;
import com.sysazo.initialize.step.InitializeTask;
import com.sysazo.initialize.step.SettingsInitTask;

import java.util.ArrayList;

class TaskSequence implements InitializeTask.CompletionListener {

    private ArrayList<InitializeTask> tasks = new ArrayList<>();

    private InitializeListener listener;

    TaskSequence(Context context, InitializeListener listener) {
        this.listener = listener;
        tasks.add(new SettingsInitTask(context, this));
        tasks.add(new DatabaseConvertTask(context, this));
    }

    void startNextTask() {
        // An empty list reports completion on every call, so calling this again after the end
        // repeats onInitializeFinished.
        if (tasks.size() < 1) {
            listener.onInitializeFinished();
            return;
        }
        tasks.get(0).start();
    }

    void pauseCurrentTask() {
        if (tasks.size() > 0) {
            tasks.get(0).stop();
        }
    }

    @Override
    public void onComplete() {
        if (tasks.size() > 0) {
            tasks.remove(0);
        }
        startNextTask();
    }

    interface InitializeListener {
        void onInitializeFinished();
    }

}
