/*
 * Base class for map managers that holds its MapContext weakly, so a manager does not keep it
 * alive. Subclasses read it through mapContext, which becomes null once it is collected or after
 * onDestroy clears the reference.
 */
package com.sysazo.map.manager

import android.content.res.Configuration
import com.sysazo.map.MapContext
import java.lang.ref.WeakReference

abstract class MapContextManager(context: MapContext) {
    private val mapContextRef = WeakReference(context)

    protected val mapContext: MapContext?
        get() = mapContextRef.get()

    abstract fun onCreate()

    open fun onConfigurationChanged(newConfig: Configuration?) {
    }

    fun onStart() {}

    open fun onPause() {
    }

    open fun onResume() {
    }

    fun onStop() {
    }

    open fun onDestroy() {
        mapContextRef.clear()
    }
}
