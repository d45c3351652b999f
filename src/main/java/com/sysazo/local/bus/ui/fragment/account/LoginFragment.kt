/*
 * Builds the login screen as an AccountTopFragment whose arguments hold the login page address
 * under the "URL" key, and reports a fixed page name for it.
 */
package com.sysazo.local.bus.ui.fragment.account

import android.content.Context

import androidx.core.os.bundleOf

import com.sysazo.contents.url.ContentsUrl

/**
 * ログイン画面
 */
class LoginFragment : AccountTopFragment() {

    companion object {
        @JvmStatic
        fun newInstance(context: Context): LoginFragment {
            return LoginFragment().apply {
                arguments = bundleOf("URL" to ContentsUrl.LOGIN.getUrl(context))
            }
        }
    }

    override fun getPageName(): String = "ログイン画面"

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
