package com.sysazo.appsupport

import com.google.android.play.core.tasks.OnCompleteListener
import com.google.android.play.core.tasks.Task

/**
 * One shared no-op instance; the review flow's outcome is not used.
 */
internal object ReviewCompleteListener : OnCompleteListener<Void> {
    override fun onComplete(task: Task<Void>) { }
}
