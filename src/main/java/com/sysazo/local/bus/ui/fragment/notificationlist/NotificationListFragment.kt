/*
 * Shows the notification list screen. NotificationUseCase is built in onCreate, and the load
 * starts in onViewCreated. LoadingLayout shows the list, an empty state or an error, and
 * NotificationListAdapter draws the rows. A tap opens the notification's uri through MapActivity
 * and marks it read. The load subscription is disposed in onDestroyView.
 */
package com.sysazo.local.bus.ui.fragment.notificationlist

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.sysazo.consts.notification.NotificationModel
import com.sysazo.infra.NotificationRepository
import com.sysazo.local.bus.au.gl.R
import com.sysazo.local.bus.ui.activity.MapActivity
import com.sysazo.local.bus.ui.fragment.BaseFragment
import com.sysazo.local.bus.ui.widget.LoadingLayout
import com.sysazo.local.bus.ui.widget.LoadingLayout.State
import com.sysazo.usecase.NotificationUseCase
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import android.net.Uri

class NotificationListFragment : BaseFragment(), NotificationListEventListener {

    private lateinit var recyclerView: RecyclerView
    private lateinit var loadingLayout: LoadingLayout
    private lateinit var useCase: NotificationUseCase
    /**
     * Holds only the list-load subscription; the markAsRead call in onClickItem is not stored
     * here.
     */
    private var disposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        useCase = NotificationUseCase(NotificationRepository())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_notification_list, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        disposable?.dispose()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setToolbar(view).setTitle(R.string.drawer_notification_list)

        // 画面の初期化
        recyclerView = view.findViewById(R.id.notification_list)
        loadingLayout = view.findViewById(R.id.loading_layout)

        // Results are handled on the main thread because both branches touch views. A null or
        // empty list shows NO_RESULT instead of the list.
        disposable = useCase.getNotifications()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { notifications ->
                            if (!notifications.isNullOrEmpty()) {
                                loadingLayout.changeState(State.GONE)
                                updateListView(notifications)
                            } else {
                                loadingLayout.changeState(State.NO_RESULT)
                            }
                        },
                        {
                            // 取得エラー
                            loadingLayout.setContentsErrorText(context?.getString(R.string.common_no_get_data) ?: "", "")
                            loadingLayout.changeState(State.CONTENTS_ERROR)
                        }
                )
    }

    private fun updateListView(notificationList: List<NotificationModel>) {
        // Each call sets a new adapter and adds one more divider decoration; here it runs once per
        // view creation.
        recyclerView.adapter = NotificationListAdapter(notificationList, this)
        val divider = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        val drawable = ContextCompat.getDrawable(requireContext(), R.drawable.contents_divider_vertical)
        // The divider is added only if the drawable resolves; otherwise the list has no dividers.
        if (drawable != null) {
            divider.setDrawable(drawable)
            recyclerView.addItemDecoration(divider)
        }
    }

    override fun onClickItem(model: NotificationModel) {
        // スキーマの呼び出しを行う
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(model.uri))
        val activity = mapActivity
        if (activity is MapActivity) {
            activity.onIntentAction(intent)
        }

        // タップした通知を既読にする
        useCase.markAsRead(model.id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ }, { })

        // The flag is set at once, whatever markAsRead returns. The adapter is not notified, so
        // the unread icon goes away only when the row is bound again.
        model.isRead = true
    }

    override fun getPageName(): String {
        return "通知画面"
    }

    companion object {
        /**
         * インスタンス生成
         */
        @JvmStatic
        fun newInstance() = NotificationListFragment()
    }
}
