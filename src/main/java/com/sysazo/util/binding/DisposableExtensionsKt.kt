/*
 * Disposes a possibly null Disposable only if it is not already disposed.
 */
@file:JvmName("DisposableExtensionsKt")

package com.sysazo.util.binding

import io.reactivex.disposables.Disposable

fun Disposable?.disposeIfNeeded() {
    if (this != null && !this.isDisposed) {
        this.dispose()
    }
}
