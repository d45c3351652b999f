/*
 * Shows the screen for editing check-in user info. newInstance stores the response, which may be
 * null, in the arguments bundle. The view model factory reads it back and hands it to
 * CheckInUserInfoSettingViewModel together with a loader and this fragment as navigator. The
 * fragment binds that view model to the layout and serves its Navigator calls by showing toasts
 * from string resources and going back a page through mapActivity.
 */
package com.sysazo.local.bus.ui.fragment.checkin.menu

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import com.sysazo.analytics.AnalyticsEvent
import com.sysazo.analytics.AnalyticsLogger
import com.sysazo.local.bus.au.gl.R
import com.sysazo.local.bus.binding.CheckInUserInfoSettingBinding
import com.sysazo.local.bus.ui.fragment.BaseFragment
import com.sysazo.net.NetworkConfig
import com.sysazo.net.entity.checkin.CheckInUserInfoResponse
import com.sysazo.net.loader.CheckInUserLoader

class CheckInUserInfoSettingFragment : BaseFragment(), CheckInUserInfoSettingViewModel.Navigator {

    /**
     * A missing argument, or a value of another type, gives null user info because of the safe
     * cast. A view model kept from before a rotation gets the new fragment as its navigator in
     * onCreateView.
     */
    private val viewModel: CheckInUserInfoSettingViewModel by viewModels {
        val context: Context = requireContext()
        val contentsUrl = NetworkConfig.getContentsUrl(this.context)
        CheckInUserInfoSettingViewModel.Factory(
            loader = CheckInUserLoader(context, contentsUrl),
            userInfo = arguments?.getSerializable(KEY_USER_INFO) as? CheckInUserInfoResponse,
            navigator = this
        )
    }

    override fun getPageName(): String = "チェックイン_ユーザー情報編集"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The navigator is set before the binding, and reading viewModel here creates it on the
        // first view.
        viewModel.navigator = this
        return CheckInUserInfoSettingBinding.inflate(inflater, container, false).let {
            it.setViewModel(viewModel)
            // The view lifecycle owner stops LiveData updates when the view is destroyed, even
            // while the fragment stays on the back stack.
            it.lifecycleOwner = viewLifecycleOwner
            it.root
        }
    }

    override fun onStart() {
        super.onStart()
        AnalyticsLogger.logParamEvent(AnalyticsEvent.CheckinUserInfoScreen())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setToolbar(view).setTitle(R.string.check_in_menu_user_info_edit)
    }

    override fun showToast(resId: Int) {
        // context is null once the fragment is detached, and the toast is then skipped because
        // Toast needs a context.
        if (context != null) {
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show()
        }
    }

    override fun backPage() {
        // Does nothing when mapActivity is null.
        mapActivity?.backPage()
    }

    companion object {
        private const val KEY_USER_INFO = "key_user_info"

        fun newInstance(response: CheckInUserInfoResponse?): CheckInUserInfoSettingFragment {
            return CheckInUserInfoSettingFragment().apply {
                // bundleOf accepts a null value, so newInstance(null) still builds the fragment
                // and the factory then reads null user info.
                arguments = bundleOf(KEY_USER_INFO to response)
            }
        }
    }
}
