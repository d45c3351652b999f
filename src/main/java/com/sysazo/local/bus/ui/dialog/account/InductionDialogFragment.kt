/*
 * Shows a dialog with no title that an outside tap cannot cancel, filled with images from its
 * arguments and offering trial, terms and close buttons. The trial button starts a user status
 * request through SearchLoader. When that request finishes, a premium user gets a toast, anyone
 * else is sent to monthly billing through the host IMapActivity, and the dialog closes. The terms
 * button opens the same billing URL directly, and the close button only dismisses. A pending
 * request is cancelled before a new one starts and when the fragment pauses, and each button also
 * notifies the optional callback.
 */
package com.sysazo.local.bus.ui.dialog.account

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment

import com.sysazo.contents.url.BillingUrl
import com.sysazo.local.bus.au.gl.R
import com.sysazo.local.bus.ui.activity.IMapActivity
import com.sysazo.net.NetworkConfig
import com.sysazo.net.loader.SearchLoader
import com.sysazo.util.PremiumStatus

import androidx.core.view.ViewCompat

class InductionDialogFragment : DialogFragment() {

    private var loader: SearchLoader? = null

    /** コールバック */
    var callback: InductionDialogCallback? = null

    companion object {
        /** バックグラウンド画像引数ID */
        private const val BUNDLE_KEY_IMAGE_BACKGROUND_ID = "bundle_key_image_background"
        /** トップメッセージ画像引数ID */
        private const val BUNDLE_KEY_TOP_MESSAGE_IMAGE_ID = "bundle_key_top_message_image_id"
        /** イメージ引数ID  */
        private const val BUNDLE_KEY_IMAGE_ID = "bundle_key_image_id"

        /**
         * インスタンスの生成
         *
         * @param backgroundImageId バックグランド画像
         * @param imageId センター画像
         * @param topMessageImageId トップメッセージ画像
         */
        @JvmStatic
        fun newInstance(backgroundImageId: Int, imageId: Int, topMessageImageId: Int? = null): InductionDialogFragment {
            // The ids go into the arguments Bundle so they are kept when the fragment is
            // recreated.
            val fragment = InductionDialogFragment()
            val bundle = Bundle()
            bundle.putInt(BUNDLE_KEY_IMAGE_BACKGROUND_ID, backgroundImageId)
            bundle.putInt(BUNDLE_KEY_IMAGE_ID, imageId)
            // A null top message id leaves the key out, so it later reads as 0 and the title image
            // is hidden.
            topMessageImageId?.let { bundle.putInt(BUNDLE_KEY_TOP_MESSAGE_IMAGE_ID, it) }
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireContext())
        // タイトルを外す
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // 外側タップでキャンセル不可
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_induction_layout, container, false)

        // バッググランド画像
        val backgroundImageId = arguments?.getInt(BUNDLE_KEY_IMAGE_BACKGROUND_ID) ?: R.color.app_bg
        // getInt returns 0 for a missing key, so R.color.app_bg is used only when arguments is
        // null, and 0 keeps the layout's own background.
        if (backgroundImageId != 0) {
            view.findViewById<View>(R.id.dialog_induction_image_background).setBackgroundResource(backgroundImageId)
        }
        // トップメッセージ画像
        view.findViewById<ImageView>(R.id.dialog_induction_title_image).apply {
            val topMessageImageId = arguments?.getInt(BUNDLE_KEY_TOP_MESSAGE_IMAGE_ID) ?: 0
            if (topMessageImageId != 0) {
                setImageDrawable(ContextCompat.getDrawable(context, topMessageImageId))
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }
        // 画像
        val imageId = arguments?.getInt(BUNDLE_KEY_IMAGE_ID) ?: 0
        // A 0 id leaves the layout's default drawable in place.
        if (imageId != 0) {
            view.findViewById<ImageView>(R.id.dialog_induction_image).setImageDrawable(ContextCompat.getDrawable(view.context, imageId))
        }

        // お試しボタン
        view.findViewById<TextView>(R.id.dialog_induction_trial_button).setOnClickListener {
            // The request runs asynchronously, so onClickTrial fires before the status is known
            // and the dialog stays open until the request finishes.
            checkUserStatus()
            callback?.onClickTrial()
        }

        // 利用規約ボタン
        view.findViewById<TextView>(R.id.dialog_induction_terms_button).setOnClickListener {
            // Outside an IMapActivity the button only dismisses and notifies the callback.
            if (activity is IMapActivity) {
                (activity as IMapActivity).actionHandler.billingGoogleWallet(BillingUrl.BILLING_MONTHLY.getUrl(view.context), true)
            }
            dismiss()
            callback?.onClickTerms()
        }

        // 閉じるボタン
        view.findViewById<TextView>(R.id.dialog_first_member_induction_close_button).setOnClickListener {
            dismiss()
            callback?.onClickClose()
        }
        return view
    }

    override fun onPause() {
        super.onPause()
        // Stops a pending status check when the dialog pauses; a later trial tap builds a new
        // loader.
        loader?.cancelRequests()
        loader = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ViewCompat.requestApplyInsets(view)
    }

    /**
     * ユーザー状態取得
     */
    private fun checkUserStatus() {
        // Cancelling first means repeated trial taps leave only one request pending.
        loader?.cancelRequests()
        loader = SearchLoader(context, NetworkConfig.getUserStatusUrl(context))
        loader?.searchWithListener(object : SearchLoader.SearchFinishListener {
            override fun onSearchFinish() {
                val context = context
                // A null context means the fragment is no longer attached, so the result is
                // dropped.
                if (context == null) {
                    dismiss()
                    return
                }
                // PremiumStatus is read only after the status request has finished.
                if (PremiumStatus.isPremium(context)) {
                    Toast.makeText(context, getString(R.string.account_info_billing_already), Toast.LENGTH_SHORT).show()
                } else {
                    val activity = activity
                    if (activity is IMapActivity) {
                        (activity as IMapActivity).actionHandler.billingGoogleWallet(BillingUrl.BILLING_MONTHLY.getUrl(context), false)
                    }
                }
                // Runs in both branches, so the dialog closes once the status result has been
                // handled.
                dismiss()
            }
        })
    }

    /** コールバック */
    interface InductionDialogCallback {
        fun onClickTrial()
        fun onClickTerms()
        fun onClickClose()
    }
}
