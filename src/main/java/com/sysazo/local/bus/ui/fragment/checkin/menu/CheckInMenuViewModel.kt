/*
 * Holds the check-in menu's display state and turns button clicks into Navigator calls.
 * getUserInfo loads on a background dispatcher, posts the nickname and icon path to LiveData, and
 * caches the response so onClickEditUserInfo can pass it on. showLoginView posts the not-logged-in
 * name instead. The Factory supplies the loader and the first navigator. onCleared drops the
 * navigator and cancels the loader's requests.
 */
package com.sysazo.local.bus.ui.fragment.checkin.menu

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.sysazo.net.entity.checkin.CheckInUserInfoResponse
import com.sysazo.net.loader.CheckInUserLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The navigator is nullable so onCleared can drop the fragment reference. After that, clicks do
 * nothing. Each new fragment view sets it to its fragment.
 */
class CheckInMenuViewModel(
    private val loader: CheckInUserLoader,
    var navigator: Navigator?
) : ViewModel() {

    /**
     * Implemented by the screen that owns this view model, and called only from the click handlers
     * below.
     */
    interface Navigator {

        fun showUserInfoEdit(info: CheckInUserInfoResponse?)

        fun showHowToPlay()

        fun showFaq()

        fun showOpinion()

        fun showQuestionnaire()
    }

    private val _nickName = MutableLiveData<String>()
    val nickName: LiveData<String> = _nickName

    private val _iconPath = MutableLiveData<String>()
    val iconPath: LiveData<String> = _iconPath

    /**
     * Stays null until a load returns a non-null result. A failed or null load leaves it
     * unchanged.
     */
    private var checkInUserInfo: CheckInUserInfoResponse? = null

    /**
     * ユーザ情報読み込み
     */
    fun getUserInfo() {
        // The work runs on Dispatchers.Default, off the main thread, so results use postValue
        // because LiveData.setValue requires the main thread.
        viewModelScope.launch(Dispatchers.Default) {
            runCatching { loader.loadUserInfo() }
                .onFailure {
                    // On failure only the nickname changes, and the icon path and cached info keep
                    // their earlier values.
                    _nickName.postValue(DEFAULT_NICK_NAME)
                }
                .onSuccess {
                    // A null result changes nothing, so on a first load the nickname stays unset.
                    if (it != null) {
                        // A response whose nickName is null shows DEFAULT_NICK_NAME.
                        _nickName.postValue(it.nickName ?: DEFAULT_NICK_NAME)
                        // A null icon path leaves any earlier icon in place.
                        it.iconImagePath?.let { path -> _iconPath.postValue(path) }
                        this@CheckInMenuViewModel.checkInUserInfo = it
                    }
                }
        }
    }

    override fun onCleared() {
        navigator = null
        // Cancels loads still in flight when the view model is discarded.
        loader.cancelRequests()
        super.onCleared()
    }

    /**
     * 遊び方をクリック
     */
    fun onClickHowToPlay() {
        navigator?.showHowToPlay()
    }

    /**
     * プレイヤー設定（ユーザ情報編集）をクリック
     */
    fun onClickEditUserInfo() {
        navigator?.showUserInfoEdit(checkInUserInfo)
    }

    /**
     * FAQをクリック
     */
    fun onClickFaq() {
        navigator?.showFaq()
    }

    /**
     * ご意見をクリック
     */
    fun onClickOpinion() {
        navigator?.showOpinion()
    }

    /**
     * アンケートをクリック
     */
    fun onClickQuestionnaire() {
        navigator?.showQuestionnaire()
    }

    /**
     * ログインを促すView に設定する
     */
    fun showLoginView() {
        // Only the nickname changes, and the icon and cached info are left as they were.
        _nickName.postValue(NOT_LOGIN_NICK_NAME)
    }

    companion object {
        private const val DEFAULT_NICK_NAME = "未設定"
        private const val NOT_LOGIN_NICK_NAME = "未ログイン"
    }

    class Factory(private val loader: CheckInUserLoader, private val navigator: Navigator) :
        ViewModelProvider.NewInstanceFactory() {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = CheckInMenuViewModel(loader, navigator) as T
    }
}
