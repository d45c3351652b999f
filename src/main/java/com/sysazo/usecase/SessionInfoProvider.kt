/*
 * Declares accessors for a session name, a URL and a validity flag, none of which take arguments.
 */
package com.sysazo.usecase

/**
 * セッション情報へのアクセスを担うクラス。
 */
class SessionInfoProvider {

    fun getSessionName(): String {
        throw NullPointerException()
    }

    fun getSessionUrl(): String {
        throw NullPointerException()
    }

    fun isSessionValid(): Boolean {
        throw NullPointerException()
    }

}
