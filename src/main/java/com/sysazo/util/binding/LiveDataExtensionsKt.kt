/*
 * Filters LiveData updates so the observer sees a value only when it differs from the previous
 * one, e.g. A, A, B delivers A and B.
 */
@file:JvmName("LiveDataExtensionsKt")

package com.sysazo.util.binding

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/**
 * 直前と異なる値が来た時のみオブザーバに通知
 *
 * @param observer オブザーバ
 */
fun <T> LiveData<T>.observeOnChanged(owner: LifecycleOwner, observer: Observer<T>) {
    var nullableObj: T? = null
    observe(
        owner,
        Observer<T> {
            // A null previous value, including before the first update, always lets the new value
            // through.
            val toProcess = nullableObj?.let { previous ->
                !previous.equals(it)
            } ?: true
            if (toProcess) {
                observer.onChanged(it)
            }
            // update
            nullableObj = it
        },
    )
}
