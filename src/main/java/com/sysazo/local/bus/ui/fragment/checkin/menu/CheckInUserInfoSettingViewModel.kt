/*
 * Validates a nickname held in an observable field and, when it passes, registers it through the
 * loader on a background coroutine. Each rejection or outcome is reported to the Navigator as a
 * toast, and success also asks it to go back a page. The Factory supplies the loader, the existing
 * user info and the navigator. onCleared cancels loader requests and drops the navigator, so
 * callbacks that finish later reach nothing.
 */
package com.sysazo.local.bus.ui.fragment.checkin.menu

import androidx.annotation.StringRes
import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.sysazo.analytics.AnalyticsEvent
import com.sysazo.analytics.AnalyticsLogger
import com.sysazo.local.bus.au.gl.R
import com.sysazo.net.entity.checkin.CheckInUserInfoResponse
import com.sysazo.net.loader.CheckInUserLoader

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CheckInUserInfoSettingViewModel(
    private val loader: CheckInUserLoader,
    private val userInfo: CheckInUserInfoResponse?,
    var navigator: Navigator?,
) : ViewModel() {

    interface Navigator {
        fun showToast(@StringRes resId: Int)
        fun backPage()
    }

    val inputText = ObservableField<String>(userInfo?.nickName ?: "未設定")

    fun onClickRegister() {
        // Checks run in order, so a blank value reports only the first error, and a 16-character
        // name fails on length before the character check.
        val inputText = inputText.get()

        when {
            inputText.isNullOrBlank() -> {
                navigator?.showToast(R.string.check_in_menu_player_name_edit_error)
                return
            }

            inputText.length > 15 -> {
                navigator?.showToast(R.string.check_in_menu_player_name_edit_length_error)
                return
            }

            // katakana, hiragana, ASCII letters, digits, '_', '-' and '.'
            !inputText.matches("^[\\u30A0-\\u30FF\\u3040-\\u309Fa-zA-Z0-9_\\-\\.]+$".toRegex()) -> {
                navigator?.showToast(R.string.check_in_menu_player_name_edit_text_error)
                return
            }

            else -> {
                // Validation has passed here; the request runs off the main thread, and the
                // analytics event below is logged without waiting for its result.
                viewModelScope.launch(Dispatchers.Default) {
                    val result =
                        runCatching { loader.registerUser(inputText, userInfo?.iconType.orEmpty()) }

                    result.onFailure {
                        // Navigator calls are posted back to the main dispatcher because they show
                        // toasts and change pages.
                        viewModelScope.launch(Dispatchers.Main) {
                            navigator?.showToast(R.string.check_in_menu_player_name_register_error)
                        }
                    }
                    result.onSuccess {
                        viewModelScope.launch(Dispatchers.Main) {
                            navigator?.showToast(R.string.check_in_menu_player_name_register)
                            navigator?.backPage()
                        }
                    }
                }
                // analytics
                AnalyticsLogger.logParamEvent(AnalyticsEvent.UserInfoRegistrationEvent())
            }
        }
    }

    class Factory(
        private val loader: CheckInUserLoader,
        private val userInfo: CheckInUserInfoResponse?,
        private val navigator: Navigator,
    ) : ViewModelProvider.NewInstanceFactory() {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return CheckInUserInfoSettingViewModel(
                loader = loader,
                userInfo = userInfo,
                navigator = navigator,
            ) as T
        }
    }

    override fun onCleared() {
        loader.cancelRequests()
        // Nulling the navigator makes the safe calls in any still-pending callback do nothing.
        navigator = null
        super.onCleared()
    }
}
