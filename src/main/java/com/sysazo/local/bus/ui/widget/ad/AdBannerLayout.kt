/*
 * Shows a single ad in a banner frame, loaded through an AdUseCase that init builds from a
 * Retrofit ad API repository and a local repository of closed ads. onFragmentCreateView hides the
 * banner and subscribes to loadAd. When a non-null ad arrives, onCompleteRequest builds an image,
 * HTML or text view for it, sets its tap and close listeners and shows the banner. A tap opens the
 * ad's scheme in another app or the matching product's store page, and closing marks the ad closed
 * and hides the banner.
 */
package com.sysazo.local.bus.ui.widget.ad

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.sysazo.analytics.AnalyticsLogger
import com.sysazo.analytics.EventSet
import com.sysazo.appsupport.SmartpassLinks
import com.sysazo.contents.internaldata.busstop.BusStopData
import com.sysazo.contents.internaldata.mytimetable.MyTimetableData
import com.sysazo.infra.AdRepository
import com.sysazo.infra.ClosedAdRepository
import com.sysazo.link.Product
import com.sysazo.local.bus.au.gl.R
import com.sysazo.local.bus.ui.activity.IMapActivity
import com.sysazo.net.NetworkConfig
import com.sysazo.net.api.ApplicationAdApi
import com.sysazo.net.client.RetrofitFactory
import com.sysazo.net.entity.ad.SysazoAdData
import com.sysazo.net.entity.railroad.RailRoadData
import com.sysazo.net.entity.route.RouteResultData
import com.sysazo.usecase.AdUseCase
import com.sysazo.util.binding.disposeIfNeeded
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import io.reactivex.disposables.Disposable

class AdBannerLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    companion object {
        /** Ad表示するかどうか  */
        @JvmStatic
        fun isShowAd(context: Context): Boolean {
            return true
        }
    }

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    private val useCase: AdUseCase

    /**
     * Holds the loadAd subscription from request so that onFragmentDestroyView can dispose it.
     */
    private var disposable: Disposable? = null

    init {
        // Inflated into this view, so sysazo_ad_content and sysazo_ad_close are found with
        // findViewById on this.
        inflater.inflate(R.layout.sysazo_ad_layout, this)

        val api = RetrofitFactory.createService(context, NetworkConfig.getApiBaseUrl(context), ApplicationAdApi::class.java)
        val remoteRepository = AdRepository(api)
        val localRepository = ClosedAdRepository(context)
        useCase = AdUseCase(remoteRepository, localRepository)
    }

    fun onFragmentCreateView(activity: IMapActivity?) {
        // The banner stays GONE until onCompleteRequest runs, so a null result or a failed load
        // leaves nothing shown.
        visibility = View.GONE
        request()
    }

    fun onFragmentResume() {}

    fun onFragmentPause() {}

    fun onFragmentDestroyView() {
        // Runs when the fragment's view is destroyed; it disposes the use case and then the
        // subscription stored by request.
        useCase.dispose()

        disposable.disposeIfNeeded()
    }

    fun clear() {}

    fun setMyTimetableAd(list: List<MyTimetableData>?) {}

    fun setTimetableAd(busStopData: BusStopData, railRoadList: List<RailRoadData>) {}

    fun setHighwayRouteTopAd() {}

    fun setRouteTopAd() {}

    fun setRouteResultAd(routeResultData: RouteResultData) {}

    fun setDirectTimetableTopAd() {}

    fun setDirectTimetableResultAd(data: BusStopData?, railRoadList: List<RailRoadData>) {}

    /**
     * 共通項目を生成
     */
    private fun createCommonLayout(sysazoAdData: SysazoAdData, view: View) {
        val icon = view.findViewById<ImageView>(R.id.icon)
        // The icon starts hidden and is shown only in Picasso's onSuccess, so a failed icon load
        // leaves no empty image slot.
        icon.visibility = View.GONE
        Picasso.get()
                .load(sysazoAdData.iconResUrl)
                .into(icon, object : Callback {
                    override fun onSuccess() {
                        icon.visibility = View.VISIBLE
                    }

                    override fun onError(e: Exception) {}
                })

        val text = view.findViewById<TextView>(R.id.text)
        val adText = sysazoAdData.text
        // The text is shown only when it is non-null and non-empty; otherwise the text view keeps
        // the visibility the layout gives it.
        if (adText != null && adText.isNotEmpty()) {
            text.text = adText
            text.visibility = View.VISIBLE
        }

        val buttonLayout = view.findViewById<View>(R.id.button_layout)
        val button = view.findViewById<Button>(R.id.button)
        val buttonImage = view.findViewById<ImageView>(R.id.button_image)

        val adButtonImage = sysazoAdData.buttonImage
        // A button image takes priority over button text: when buttonImage is non-empty, the text
        // button is never set up. button_layout is shown at once, but the image itself appears
        // only after it loads. With neither an image nor text, button_layout keeps the visibility
        // the layout gives it.
        if (adButtonImage != null && adButtonImage.isNotEmpty()) {
            Picasso.get().load(sysazoAdData.buttonImage).into(buttonImage, object : Callback {
                override fun onSuccess() {
                    buttonImage.visibility = View.VISIBLE
                }

                override fun onError(e: Exception) {}
            })
            buttonLayout.visibility = View.VISIBLE
        } else {
            val adButtonText = sysazoAdData.buttonText
            if (adButtonText != null && adButtonText.isNotEmpty()) {
                button.text = sysazoAdData.buttonText
                button.setTextColor(sysazoAdData.getButtonTextColor(button.context))
                button.setBackgroundColor(sysazoAdData.getButtonColor(button.context))
                button.visibility = View.VISIBLE
                buttonLayout.visibility = View.VISIBLE
            }
        }
    }

    private fun getHtmlLayout(data: SysazoAdData): View {
        // Not attached here; onCompleteRequest adds it to sysazo_ad_content.
        val view = inflater.inflate(R.layout.sysazo_ad_layout_text, this, false)
        // The title is rendered from htmlText as HTML, whereas getTextLayout uses the plain title;
        // both views then get the common icon, text and button.
        view.findViewById<TextView>(R.id.title).text = Html.fromHtml(data.htmlText)
        createCommonLayout(data, view)
        return view
    }

    private fun getImageLayout(data: SysazoAdData): View {
        val view = inflater.inflate(R.layout.sysazo_ad_layout_image, this, false)
        // The root of sysazo_ad_layout_image must be an ImageView or this cast throws; image ads
        // get no icon, text or button.
        val imageView = view as ImageView
        Picasso.get().load(data.imageUrl).into(imageView)
        return view
    }

    private fun getTextLayout(data: SysazoAdData): View {
        val view = inflater.inflate(R.layout.sysazo_ad_layout_text, this, false)
        val title = view.findViewById<TextView>(R.id.title)
        title.text = data.title
        createCommonLayout(data, view)
        return view
    }

    private fun goNextActivity(url: String) {
        // The URL is decoded before it is parsed into a VIEW intent, but the product lookup below
        // uses the undecoded URL.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(Uri.decode(url)))
        if (hasPackage(intent)) {
            context.startActivity(intent)
        } else {
            // When no activity handles the intent, the store page of the Product whose launch
            // scheme matches the URL is opened; if no product matches, the tap does nothing.
            Product.findByLaunchScheme(url)?.run {
                SmartpassLinks.openProductStore(context, this, null)
            }
        }
    }

    private fun hasPackage(intent: Intent): Boolean {
        val list = context.packageManager.queryIntentActivities(intent, 0)
        // True when at least one activity resolves the intent.
        return list != null && list.size >= 1
    }

    /**
     * ロード完了後の処理
     */
    private fun onCompleteRequest(displayData: SysazoAdData) {
        val content = findViewById<FrameLayout>(R.id.sysazo_ad_content)
        // Clearing the content first means a later call replaces the previous ad view instead of
        // stacking another one.
        content.removeAllViews()
        val layout = when (displayData.getSysazoAdType()) {
            SysazoAdData.SysazoAdType.IMAGE -> getImageLayout(displayData)
            SysazoAdData.SysazoAdType.HTML -> getHtmlLayout(displayData)
            SysazoAdData.SysazoAdType.TEXT -> getTextLayout(displayData)
        }
        // Tapping anywhere on the ad view logs a press event with the ad title and then opens the
        // ad's scheme.
        layout.setOnClickListener {
            AnalyticsLogger.logEvent(EventSet.SysazoAd("押下", displayData.title))
            goNextActivity(displayData.scheme)
        }
        content.addView(layout)

        val close = findViewById<View>(R.id.sysazo_ad_close)
        close.setOnClickListener {
            // markClosed is called only on close; showing the ad alone does not call it.
            useCase.markClosed(displayData)
            AnalyticsLogger.logEvent(EventSet.SysazoAd("削除", displayData.title))
            // Closing only hides the banner; the ad view stays inside sysazo_ad_content until the
            // next onCompleteRequest clears it.
            visibility = View.GONE
        }

        AnalyticsLogger.logEvent(EventSet.SysazoAd("表示", displayData.title))
        // A display event is logged each time an ad is shown, just before the banner becomes
        // visible.
        visibility = View.VISIBLE
    }

    private fun request() {
        disposable = useCase.loadAd()
                .subscribe({ result ->
                    if (result != null) {
                        // Null results are skipped and the error callback is empty, so in both
                        // cases the banner stays hidden.
                        onCompleteRequest(result)
                    }
                }, {})
    }
}
