/*
 * Consent screen that binds its layout to a SmartpassAgreementViewModel, which
 * EulaViewModelFactory builds from a SmartpassAgreementUseCase with this activity as its
 * navigator. Through the navigator, the view model calls selectItem to open the terms or privacy
 * page in WebViewActivity, and startNextActivity to move on to MainTaskRootActivity. The companion
 * check tells other code whether this screen is needed. A process-wide flag, set when the user
 * moves on, makes later checks return false without reading stored state.
 */
package com.sysazo.local.bus.ui.activity.terms

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider

import com.sysazo.contents.url.PassStorageUrl
import com.sysazo.infra.AppStateRepository
import com.sysazo.local.bus.au.gl.R
import com.sysazo.local.bus.binding.SmartpassAgreementBinding
import com.sysazo.local.bus.ui.activity.EulaViewModelFactory
import com.sysazo.local.bus.ui.activity.MainTaskRootActivity
import com.sysazo.local.bus.ui.activity.SmartpassAgreementViewModel
import com.sysazo.local.bus.ui.activity.WebViewActivity
import com.sysazo.usecase.SmartpassAgreementUseCase

class AgreementForTermsActivity : AbstractAgreementForTermsActivity(), SmartpassAgreementViewModel.SmartpassAgreementNavigator {

    companion object {
        const val ACTION_TYPE_SHOW_EULA = "show_eula"

        /**
         * Companion state lives only in memory, so it resets when the process restarts and the
         * stored agreement state is read again.
         */
        private var isAgreeAlready = false

        @JvmStatic
        fun isNeedAgreeForTermsOrAuth(context: Context): Boolean {
            if (isAgreeAlready) {
                return false
            }

            // Any state other than NONE means agreement or authentication is still needed.
            return SmartpassAgreementUseCase(AppStateRepository(context))
                .getAgreementState() != SmartpassAgreementUseCase.SmartpassAgreementState.NONE
        }
    }

    private lateinit var useCase: SmartpassAgreementUseCase
    private lateinit var viewModel: SmartpassAgreementViewModel

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after the default back handling and asks the fragment manager to pop its top
        // back-stack entry.
        supportFragmentManager.popBackStack()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        useCase = SmartpassAgreementUseCase(AppStateRepository(this))
        viewModel = ViewModelProvider(this, EulaViewModelFactory(useCase, this))
            .get(SmartpassAgreementViewModel::class.java)

        val eulaBinding = DataBindingUtil.setContentView<SmartpassAgreementBinding>(this,R.layout.activity_smartpass_agreement)
        eulaBinding.setViewModel(viewModel)
    }

    override fun selectItem(item: String) {
        // Only "terms" and "privacy_policy" map to a URL; any other key opens WebViewActivity with
        // a null url.
        val url = when(item) {
            "terms" -> {
                PassStorageUrl.TERMS.getUrl(this)
            }
            "privacy_policy" -> {
                PassStorageUrl.PRIVACY_POLICY.getUrl(this)
            }
            else -> {
                null
            }
        }
        val intent = WebViewActivity.createIntent(this, null, url)
        startActivity(intent)
    }

    override fun startNextActivity() {
        // Set before leaving, so isNeedAgreeForTermsOrAuth returns false for the rest of the
        // process.
        isAgreeAlready = true

        val intent = Intent(this, MainTaskRootActivity::class.java)
        // If MainTaskRootActivity is already in the task, the activities above it are removed.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        startActivity(intent)
        finish()
    }
}
