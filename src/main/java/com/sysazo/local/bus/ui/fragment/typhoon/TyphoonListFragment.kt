/*
 * Shows a list of typhoons. A loader fetches a TyphoonList, and its callbacks switch the screen
 * between a loading state, the RecyclerView, a no-result or connection-error state with a retry
 * button, and a top message for image-load failures. The adapter's typhoonList holds the state:
 * onViewCreated reads it to decide whether to fetch, onSuccess fills it, and onSaveInstanceState
 * and onCreate carry it across recreation. The view binds the adapter built in onCreate, so that
 * step must come first. Taps on list items are forwarded to the map activity's option handler.
 */
package com.sysazo.local.bus.ui.fragment.typhoon

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.sysazo.analytics.AnalyticsEvent
import com.sysazo.analytics.AnalyticsLogger
import com.sysazo.local.bus.au.gl.R
import com.sysazo.local.bus.ui.fragment.BaseFragment
import com.sysazo.local.bus.ui.widget.BottomButtonLayout
import com.sysazo.local.bus.ui.widget.LoadingLayout
import com.sysazo.local.bus.ui.widget.TopMessageView
import com.sysazo.net.NetworkConfig
import com.sysazo.net.entity.typhoon.Typhoon
import com.sysazo.net.entity.typhoon.TyphoonList
import com.sysazo.net.loader.TyphoonListLoader
import com.sysazo.net.loader.TyphoonListLoader.TyphoonListCallback

import java.io.Serializable

class TyphoonListFragment : BaseFragment(), TyphoonListCallback, TyphoonListAdapter.TyphoonAdapterListener {

    private lateinit var mRecyclerView: RecyclerView

    private lateinit var mLoadingLayout: LoadingLayout

    private lateinit var mAdapter: TyphoonListAdapter

    private lateinit var mLoader: TyphoonListLoader

    private lateinit var mLoadImageErrorView: TopMessageView

    private lateinit var mRetryButton: BottomButtonLayout

    /**
     * Returns true when at least one typhoon has a non-null, non-empty displayName. An empty list
     * returns false, so onSuccess treats it as no result.
     */
    private fun hasDisplayName(list: TyphoonList): Boolean {
        return list.typhoonList.any { it.displayName.isNullOrEmpty().not() }
    }

    /**
     * Shows the loading state and hides the retry button before the request starts. The outcome
     * arrives through onSuccess or onError.
     */
    private fun searchTyphoon() {
        mLoadingLayout.changeState(LoadingLayout.State.LOADING)
        mRetryButton.changeButtonVisibility(false, true)
        mLoader.loadTyphoonList()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mLoader = TyphoonListLoader(context, NetworkConfig.getBaseUrl(context))
        mLoader.setListener(this)
        context?.let {
            mAdapter = TyphoonListAdapter(it)
            mAdapter.listener = this@TyphoonListFragment
            // Restores the list that onSaveInstanceState put in the bundle. If a null list was
            // saved, typhoonList stays unset, so onViewCreated fetches again.
            savedInstanceState?.let { outState ->
                if (outState.getSerializable(KEY_BUNDLE_TYPHOON_LIST) != null) {
                    mAdapter.typhoonList = outState.getSerializable(KEY_BUNDLE_TYPHOON_LIST) as List<Typhoon>
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_typhoon_list, container, false)
        mRecyclerView = view.findViewById<View>(R.id.typhoon_list_recycler_view) as RecyclerView
        mLoadingLayout = view.findViewById<View>(R.id.typhoon_list_loading_layout) as LoadingLayout
        mLoadImageErrorView = view.findViewById<View>(R.id.load_image_error_view) as TopMessageView
        mRetryButton = view.findViewById<View>(R.id.retry_button) as BottomButtonLayout
        // Retry repeats the whole fetch, including the loading state.
        mRetryButton.setOnClickListener { searchTyphoon() }
        setToolbar(view).setTitle(R.string.drawer_typhoon)
        mRetryButton.changeButtonVisibility(false, false)
        // The image-error message starts hidden. Its action button hides it again and asks the
        // adapter to reload the failed images.
        mLoadImageErrorView.hideToTop(false)
        mLoadImageErrorView.setActionButtonListener(View.OnClickListener {
            mLoadImageErrorView.hideToTop(true)
            mAdapter.retryLoadImage()
        })
        mRecyclerView.setAdapter(mAdapter)
        mRecyclerView.setLayoutManager(LinearLayoutManager(context))
        mRecyclerView.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null list means nothing has loaded yet, so a fetch starts. An empty restored list
        // shows no result. Any other restored list is shown at once, without a request.
        if (mAdapter.typhoonList == null) {
            searchTyphoon()
        } else if (mAdapter.typhoonList != null && mAdapter.typhoonList!!.isEmpty()) {
            mRecyclerView.visibility = View.GONE
            mLoadingLayout.changeState(LoadingLayout.State.NO_RESULT)
        } else {
            mRecyclerView.visibility = View.VISIBLE
            mLoadingLayout.changeState(LoadingLayout.State.GONE)
        }
    }

    override fun onPause() {
        super.onPause()
        mLoader.cancelRequests()
    }

    override fun onStart() {
        super.onStart()
        AnalyticsLogger.logParamEvent(AnalyticsEvent.TyphoonInfoScreen())
    }

    override fun getPageName(): String {
        return "台風リスト画面"
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores the adapter's current list, or null if none has loaded, under the key that
        // onCreate reads back.
        outState.putSerializable(KEY_BUNDLE_TYPHOON_LIST, mAdapter.typhoonList as Serializable?)
    }

    override fun onSuccess(listData: TyphoonList) {
        // For example, two typhoons whose displayName values are null and "" count as no result,
        // and the adapter keeps whatever list it had before.
        if (!hasDisplayName(listData)) {
            mRecyclerView.visibility = View.GONE
            mLoadingLayout.changeState(LoadingLayout.State.NO_RESULT)
            return
        }
        mAdapter.typhoonList = listData.typhoonList
        mRecyclerView.visibility = View.VISIBLE
        mLoadingLayout.changeState(LoadingLayout.State.GONE)
    }

    override fun onError() {
        // After a failed load the list is hidden and the retry button is shown, so the user can
        // start searchTyphoon again.
        mRecyclerView.visibility = View.GONE
        mLoadingLayout.changeState(LoadingLayout.State.CONNECTION_ERROR)
        mRetryButton.changeButtonVisibility(true, true)
    }

    override fun onImageLoadError() {
        // The adapter reports image failures here. The message stays visible until an image load
        // succeeds or the user taps its action button.
        mLoadImageErrorView.showFromTop(true)
    }

    override fun onImageLoadSuccess() {
        mLoadImageErrorView.hideToTop(true)
    }

    override fun onClickMoreText(typhoon: Typhoon?) {
        // Passes the typhoon through as given, even when it is null.
        mapActivity?.optionActionHandler?.showTyphoonDetail(typhoon)
    }

    override fun onClickMapIcon() {
        mapActivity?.optionActionHandler?.showTyphoonMap()
    }

    companion object {

        @JvmStatic
        fun newInstance(): TyphoonListFragment {
            return TyphoonListFragment()
        }

        /**
         * Bundle key shared by onSaveInstanceState and onCreate.
         */
        private const val KEY_BUNDLE_TYPHOON_LIST = "BUNDLE_TYPHOON_LIST"
    }
}
