/*
 * Defers looking up a formatted string resource until a Context is available. create captures the
 * resource id and arguments, and resolve formats them, returning null when no context is given.
 */
package com.sysazo.util

import android.content.Context

/**
 * テキストを取得するためのリゾルバーです。
 */
interface TextResolver {

    fun resolve(context: Context?): CharSequence?

    companion object {
        fun create(format: Int, vararg formatArgs: Any?): TextResolver {
            return FormattedTextResolver(format, formatArgs)
        }

        private class FormattedTextResolver(
            private val format: Int,
            private val args: Array<out Any?>
        ) : TextResolver {
            override fun resolve(context: Context?): CharSequence? {
                return context?.getString(format, *args)
            }
        }
    }
}
