/*
 * Runs the database converters in a fixed order: MyTimeTableConverter first, then
 * AlarmSetConverter. The head of the list is the converter now running. Each converter reports
 * back through onFinished, which drops the head and runs the next one. When none remain, the
 * step's listener is told it completed. Because finished converters are removed, a later start
 * resumes with the first unfinished converter.
 */
package com.sysazo.initialize.step;

import android.content.Context;

import com.sysazo.initialize.task.database.AlarmSetConverter;
import com.sysazo.initialize.task.database.CompletionCallback;
import com.sysazo.initialize.task.database.DatabaseTask;
import com.sysazo.initialize.task.database.MyTimeTableConverter;

import java.util.ArrayList;

public class DatabaseConvertTask extends InitializeTask implements CompletionCallback {

    private ArrayList<DatabaseTask> converters = new ArrayList<>();

    public DatabaseConvertTask(Context context, CompletionListener listener) {
        super(context, listener);
        converters.add(new MyTimeTableConverter());
        converters.add(new AlarmSetConverter());
    }

    private void runNextConverter() {
        if (converters.size() < 1) {
            listener.onComplete();
            return;
        }
        converters.get(0).execute(context, this);
    }

    @Override
    public void onFinished() {
        if (converters.size() > 0) {
            converters.remove(0);
        }
        runNextConverter();
    }

    @Override
    public void start() {
        runNextConverter();
    }

    @Override
    public void stop() {

    }

}
