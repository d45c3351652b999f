/*
 * Holds a nullable URL in a Serializable data class.
 */
package com.sysazo.net.entity.auth

import java.io.Serializable

data class SmartpassBrowserAuthData(
        val url: String?
) : Serializable {

    companion object {
        /**
         * Fixed stream version for Java serialization.
         */
        private const val serialVersionUID = 1L
    }

}
