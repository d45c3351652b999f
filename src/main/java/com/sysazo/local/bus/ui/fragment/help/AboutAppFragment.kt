/*
 * Screen that shows the app's version. It inflates fragment_about_app, titles the toolbar, and
 * fills the version text. It shares the help drawer id with HelpFragment, and HelpFragment opens
 * it through showAboutApp.
 */
package com.sysazo.local.bus.ui.fragment.help

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.switchmaterial.SwitchMaterial
import com.sysazo.local.bus.au.gl.R
import com.sysazo.local.bus.ui.fragment.BaseFragment
import com.sysazo.net.NetworkConfig
import com.sysazo.preferences.ConfigPreferences
import com.sysazo.util.AppUtils

/**
 * このアプリについて
 */
class AboutAppFragment : BaseFragment() {

    override fun getPageName(): String = "このアプリについて画面"
    /**
     * This is the same drawer id that HelpFragment returns, so both screens belong to the help
     * drawer entry.
     */
    override fun getDrawerMenuId(): Int = R.id.drawer_help

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        val view = inflater.inflate(R.layout.fragment_about_app, container, false)

        // ツールバー設定
        setToolbar(view)
                .setTitle(R.string.help_app_version)

        // バージョン名
        (view.findViewById<TextView>(R.id.about_app_version_name))
                .text = getString(R.string.app_info_version, "5.1.4")

        // フレーバーがmarketでない場合のみ、バージョンコード、アプリパッケージ名、サーバ、リリース、モックを表示
        if (!TextUtils.equals("market", "market")) {
            // バージョンコード
            view.findViewById<TextView>(R.id.help_version_code).apply {
                text = getString(R.string.app_info_version_code, 86.toString())
                visibility = View.VISIBLE
            }

            // アプリパッケージ名
            view.findViewById<TextView>(R.id.help_app_package).text =
                    getString(R.string.app_info_package, "com.example.busapp")

            // サーバ
            view.findViewById<TextView>(R.id.help_app_server).text =
                    getString(R.string.app_info_server, NetworkConfig.getServerName(activity))

            // リリース名
            view.findViewById<TextView>(R.id.help_app_release_type).apply {
                val releaseType = AppUtils.getReleaseType(context)
                text = releaseType ?: ""
            }

            // モックロケーションのON/OFF
            view.findViewById<SwitchMaterial>(R.id.help_app_mock_location).apply {
                visibility = View.VISIBLE
                val preferences = ConfigPreferences.getInstance(context)
                isChecked = preferences.isMockLocationEnabled()
                // isMockLocationEnabledを見て初期表示する。変更時保存する
                setOnCheckedChangeListener { _, isChecked ->
                    ConfigPreferences.getInstance(context).setMockLocationEnabled(isChecked)
                }
            }
        }

        // Every text and listener is set before the view is returned.
        return view
    }

    companion object {

        /**
         * JvmStatic lets Java callers write AboutAppFragment.newInstance() without going through
         * Companion.
         */
        @JvmStatic
        fun newInstance(): AboutAppFragment =
                AboutAppFragment()
    }
}
