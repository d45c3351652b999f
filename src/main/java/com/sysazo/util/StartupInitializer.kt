package com.sysazo.util

import android.content.Context

/**
 * Startup initialization entry point. It currently performs no work.
 */
class StartupInitializer {

    companion object {
        /**
         * The body is empty, and the context is not used.
         */
        @JvmStatic
        fun initialize(context: Context) {
        }
    }
}
