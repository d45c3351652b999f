/*
 * Serializable pair of region code and display name, carried on each notice item.
 */
package com.sysazo.daily.company

import java.io.Serializable

class Region(
        val code: String,
        val name: String
) : Serializable {

    companion object {
        private const val serialVersionUID = 1L
    }
}
