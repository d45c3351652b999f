/*
 * Callback that a database task calls once its work has ended.
 */
package com.sysazo.initialize.task.database;

public interface CompletionCallback {
	public void onFinished();
}
