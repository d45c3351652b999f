/*
 * Callbacks the auth view model uses to open a URL or move on.
 */
package com.sysazo.local.bus.ui.activity

interface SmartpassBrowserAuthNavigator {

    /**
     * ブラウザ表示
     */
    fun showBrowser(url: String)

    /**
     * 次画面へ遷移
     */
    fun startNextActivity()
}
