/*
 * Compares lists as sets of elements, ignoring order and counts, so [a, a, b] matches [b, a]; two
 * nulls also match.
 */
@file:JvmName("ListExtensionsKt")

package com.sysazo.util.binding

/**
 * 同じ要素が含まれているかのチェック
 *
 * @param otherList 比較対象のリスト
 */
fun <E> List<E>?.isSameContent(otherList: List<E>?): Boolean {
    return when {
        this == null && otherList == null -> true
        this == null || otherList == null -> false
        else -> {
            containsAll(otherList) && otherList.containsAll(this)
        }
    }
}
