/*
 * Base type for a database task that receives a context and reports completion through a callback.
 */
package com.sysazo.initialize.task.database;

import android.content.Context;

public abstract class DatabaseTask {
	public abstract void execute(Context context, CompletionCallback callback);
}
