/*
 * Sealed errors thrown by suspend loaders: network failure (wrapping cause) or null response.
 */
package com.sysazo.net.loader

sealed class LoaderException : Exception() {

    data class LoaderNetworkException(
            val originalError: Throwable?
    ) : LoaderException()

    object ResponseInvalidException : LoaderException()
}
