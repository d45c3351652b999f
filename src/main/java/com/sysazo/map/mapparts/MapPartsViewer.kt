package com.sysazo.map.mapparts

import android.view.View
import android.widget.ImageView
import com.sysazo.analytics.AnalyticsEvent
import com.sysazo.analytics.AnalyticsLogger
import com.sysazo.local.bus.au.gl.R
import com.sysazo.local.bus.ui.widget.CustomFloatingActionButton
import com.sysazo.map.MapContext
import com.sysazo.map.checkin.CheckInState
import com.sysazo.map.manager.DialogManager
import com.sysazo.map.manager.MapPartsManager
import com.sysazo.map.manager.MapViewManager
import com.sysazo.map.manager.PositioningManager
import com.sysazo.map.manager.RainfallManager
import com.sysazo.map.mapparts.layout.map.parts.AbstractMapPartsLayout
import com.sysazo.map.mapparts.layout.map.subparts.WeatherControllerLayout
import com.sysazo.map.mapparts.widget.map.CheckInParts
import com.sysazo.map.mapparts.widget.map.Copyright
import com.sysazo.map.mapparts.widget.map.MapCompass
import com.sysazo.map.mapparts.widget.map.MapLayer
import com.sysazo.map.mapparts.widget.map.MapScaleController
import com.sysazo.map.settings.MapSetting
import com.sysazo.map.state.MapStateManager
import com.sysazo.usecase.CheckInHelper
import com.sysazo.util.AppUtils
import com.sysazo.util.ImageLoader
import com.squareup.picasso.Callback

class MapPartsViewer(mapContext: MapContext) : AbstractMapPartsViewer(mapContext) {
    private var currentButton: CustomFloatingActionButton? = null
    private var compass: MapCompass? = null
    private var scaleController: MapScaleController? = null
    private var copyrightView: Copyright? = null
    private var weatherController: WeatherControllerLayout? = null
    private var congestionDescriptionLayout: View? = null
    private var checkInParts: CheckInParts? = null
    private var campaignImageLayout: View? = null
    private var snackbarTargetView: View? = null
    private var mapLayer: MapLayer? = null

    /**
     * These are assigned in initManagers. Reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mapManager: MapViewManager
    lateinit var dialogManager: DialogManager
    lateinit var rainfallManager: RainfallManager

    private lateinit var positioningManager: PositioningManager
    private lateinit var mapStateController: MapStateManager

    /**
     * The float is truncated with toInt before use, so 56.7 becomes 56.
     */
    fun updateBottomMargin(bottomMargin: Float) {
        val copyrightMargin =
            if (weatherController != null && weatherController!!.visibility == View.VISIBLE) {
                bottomMargin.toInt() + mapContext.resources.getDimension(R.dimen.map_weather_layout_height).toInt()
            } else {
                bottomMargin.toInt()
            }
        updateCopyrightMargin(copyrightMargin)
    }

    /**
     * While the weather bar is visible, the argument is ignored and the bottom margin becomes the
     * weather bar height alone. Otherwise the argument is used. Left, top and right margins are
     * copied unchanged.
     */
    private fun updateCopyrightMargin(bottomMargin: Int) {
        val updatedMargin =
            if (weatherController != null && weatherController!!.visibility == View.VISIBLE) {
                mapContext.resources.getDimension(R.dimen.map_weather_layout_height).toInt()
            } else {
                bottomMargin
            }
        val layoutParams = copyrightView?.layoutParams as? MarginLayoutParams ?: return
        val margin = IntArray(4).apply {
            this[0] = layoutParams.leftMargin
            this[1] = layoutParams.topMargin
            this[2] = layoutParams.rightMargin
            this[3] = updatedMargin
        }
        layoutParams.setMargins(margin[0], margin[1], margin[2], margin[3])
        // Setting the params again asks for a new layout pass so the changed margin is applied.
        copyrightView?.setLayoutParams(layoutParams)
    }

    /**
     * Pushes the parts below the status bar and toolbar. For example, a 24 px status bar and a 56
     * px toolbar give a top padding of 80 px.
     */
    private fun updatePaddingForStatusBar() {
        if (mapContext == null) return
        val activity = mapContext.activity
        val statusBarHeight = AppUtils.getStatusBarHeight(activity)
        val toolbarHeight = activity.resources.getDimension(R.dimen.toolbar_height).toInt()
        val top = statusBarHeight + toolbarHeight
        setPadding(paddingLeft, top, paddingRight, paddingBottom)
    }

    /**
     * Does nothing unless force is set, the type differs, or the orientation differs from the one
     * the current layout was built for. A rotation therefore rebuilds the parts even for the same
     * type.
     */
    override fun switchMapPartsType(mapPartsType: MapPartsManager.MapPartsType, force: Boolean) {
        // Once mapPartsLayout has become null, this early return means no later switch can build a
        // layout.
        if (mapPartsLayout == null) return
        val currentOrientation = mapContext.resources.configuration.orientation
        if (!force && this.mapPartsLayout!!.mapPartsType == mapPartsType && this.mapPartsLayout!!.orientation == currentOrientation) return

        // The outgoing layout is refreshed before its views are detached from this frame.
        mapPartsLayout!!.refresh()
        removeAllViews()

        val layoutId = mapPartsType.layoutId
        // If the inflated root is not an AbstractMapPartsLayout, nothing is added and
        // mapPartsLayout becomes null.
        val newLayout = inflater.inflate(layoutId, null) as? AbstractMapPartsLayout
        if (newLayout != null) {
            newLayout.mapPartsType = mapPartsType
            newLayout.orientation = currentOrientation
            setupLayout(newLayout)
        }

        mapPartsLayout = newLayout
    }

    /**
     * Must run before setupLayout, whose setup steps read mapManager, positioningManager and
     * mapStateController. The mapPartsManager and trafficInformationManager reads are not stored.
     */
    fun initManagers() {
        dialogManager = mapContext.dialogManager
        mapManager = mapContext.mapManager
        rainfallManager = mapContext.rainfallManager
        mapContext.mapPartsManager
        positioningManager = mapContext.positioningManager
        mapContext.trafficInformationManager
        mapStateController = mapContext.mapStateController
    }

    val copyright: Set<String>?
        get() = copyrightView?.copyrightSet

    override val defaultMapPartsType: MapPartsManager.MapPartsType
        get() = MapPartsManager.MapPartsType.NONE

    fun setupLayout(mapPartsLayout: AbstractMapPartsLayout) {
        addView(mapPartsLayout.rootView)
        setupCurrentButton()
        setupCompass()
        setupMapLayer()
        setupScaleController()
        setupCopyright()
        setupWeatherController()
        setupCongestionDescription()
        setupCheckInParts()
        setupCampaignImage()
        setupSnackbarTarget()
        mapPartsLayout.onViewerAttached(this)
    }

    /**
     * The campaign image always shares the check-in parts' visibility.
     */
    fun setCheckInPartsVisibility(visible: Boolean) {
        if (this.checkInParts != null) {
            checkInParts!!.visibility = if (visible) View.VISIBLE else View.GONE
        }
        if (campaignImageLayout != null) {
            campaignImageLayout!!.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    fun setCopyrightVisible(visible: Boolean) {
        copyrightView?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setCopyright(copyright: Set<String>?) {
        this.copyrightView?.setCopyright(copyright)
    }

    fun setCongestionDescriptionVisible(visible: Boolean) {
        congestionDescriptionLayout?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Check-in parts appear only if both the check-in setting and visible are true. The weather
     * bar and congestion legend are left as they are.
     */
    fun setMapPartsVisibility(visible: Boolean) {
        currentButton?.visibility = if (visible) View.VISIBLE else View.GONE
        copyrightView?.visibility = if (visible) View.VISIBLE else View.GONE
        compass?.visibility = if (visible) View.VISIBLE else View.GONE
        scaleController?.visibility = if (visible) View.VISIBLE else View.GONE
        mapLayer?.visibility = if (visible) View.VISIBLE else View.GONE
        val pref = MapSetting.getInstance(context)
        setCheckInPartsVisibility(pref.isCheckInEnabled && visible)
    }

    fun setCurrentVisible(visible: Boolean) {
        currentButton?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * A scrolled map shows the current button in the gray state; an unscrolled one shows the
     * accent state. Compass direction and tilt are resynced from the map on every call.
     */
    fun setScrollStatus(scrolled: Boolean) {
        if (currentButton != null) {
            setCurrentIconStatus(!scrolled)
        }
        compass?.setDirection(mapManager.mapRotation)
        compass?.setTilt(mapManager.mapTilt)
        mapPartsLayout?.setScrollStatus(scrolled)
    }

    /**
     * Without a weather controller in this layout, rainfall is switched off whatever visible is.
     */
    fun setWeatherVisible(visible: Boolean) {
        if (weatherController == null) {
            rainfallManager.setRainfallVisible(false)
            return
        }

        if (!visible) {
            // Only acts on a real change, so repeated hide calls do not restart margins or stop
            // weather mode twice.
            if (weatherController!!.visibility == View.VISIBLE) {
                weatherController!!.stopWeatherMode()
                weatherController!!.visibility = View.GONE
                // The bar is already GONE here, so both margin methods use the bottom tab height
                // that is passed in.
                updateCurrentButtonMargin(mapContext.resources.getDimension(R.dimen.map_bottom_tab_layout_height))
                updateCopyrightMargin(mapContext.resources.getDimension(R.dimen.map_bottom_tab_layout_height).toInt())
            }
        } else {
            val pref = MapSetting.getInstance(mapContext)
            // Showing also needs the rainfall setting enabled. If it is off, the call changes
            // nothing.
            if (pref.isRainfallEnabled && weatherController!!.visibility != View.VISIBLE) {
                weatherController!!.startWeatherMode()
                // Visibility is set before the margin updates because both margin methods read it.
                // With the bar visible, the current button gets only the FAB margin.
                weatherController!!.visibility = View.VISIBLE
                updateCurrentButtonMargin(0f)
                updateCopyrightMargin(mapContext.resources.getDimension(R.dimen.map_weather_layout_height).toInt())
            }
        }
    }

    /**
     * Bottom margin is the chosen base plus fab_bottom_margin. For example, with the bar hidden, a
     * 56 px tab and a 16 px FAB margin give 72 px. With the bar shown, the base is 0, so the
     * margin is 16 px.
     */
    fun updateCurrentButtonMargin(bottomMargin: Float) {
        val updatedMargin =
            if (weatherController != null && weatherController!!.visibility == View.VISIBLE) {
                0f
            } else {
                bottomMargin
            }
        val newMargin = updatedMargin + mapContext.resources.getDimension(R.dimen.fab_bottom_margin)

        val layoutParams = currentButton?.layoutParams as? MarginLayoutParams ?: return
        val margin = IntArray(4).apply {
            this[0] = layoutParams.leftMargin
            this[1] = layoutParams.topMargin
            this[2] = layoutParams.rightMargin
            this[3] = newMargin.toInt()
        }
        layoutParams.setMargins(margin[0], margin[1], margin[2], margin[3])
        currentButton?.setLayoutParams(layoutParams)
    }

    /**
     * Re-applies status-bar padding and resyncs the compass, scale and layout from the map's
     * current state.
     */
    fun updateMapParts() {
        updatePaddingForStatusBar()
        compass?.setDirection(mapManager.mapRotation)
        compass?.setTilt(mapManager.mapTilt)
        scaleController?.setScaleInfo(mapManager.mapScale)
        mapPartsLayout?.refresh()
    }

    /**
     * Active tracking counts as not scrolled, which gives the accent icon.
     */
    fun updateScrollStatus() {
        setScrollStatus(!mapManager.isTrackingActive)
    }

    /**
     * The history, menu and badge buttons are always wired. The event button is shown, and given a
     * click handler, only when CheckInHelper.hasEventUrl reports true.
     */
    private fun setupCheckInParts() {
        checkInParts = findViewById(R.id.map_check_in)
        if (checkInParts != null) {
            checkInParts!!.setHistoryButtonClick(object : OnClickListener {
                override fun onClick(v: View) {
                    mapStateController.showCheckInHistory()
                    AnalyticsLogger.logParamEvent(AnalyticsEvent.VisitedBusStopFromMapEvent())
                }
            })
            checkInParts!!.setMenuButtonClick(object : OnClickListener {
                override fun onClick(v: View) {
                    mapStateController.showCheckInMenu()
                    AnalyticsLogger.logParamEvent(AnalyticsEvent.MenuFromMapEvent())
                }
            })
            val hasSession = CheckInHelper.hasEventUrl(
                checkInParts!!.context
            )
            checkInParts!!.setEventButtonVisible(hasSession)
            if (hasSession) {
                checkInParts!!.setEventButtonClick(object : OnClickListener {
                    override fun onClick(v: View) {
                        mapStateController.showCheckInEvent()
                        AnalyticsLogger.logParamEvent(AnalyticsEvent.EventFromMapEvent())
                    }
                })
            }
            checkInParts!!.setBadgeButtonClick(object : OnClickListener {
                override fun onClick(v: View) {
                    mapStateController.showCheckInBadge(false)
                    AnalyticsLogger.logParamEvent(AnalyticsEvent.BadgeFromMapEvent())
                }
            })
        }
    }

    /**
     * Permission is checked with false here, while the button's click passes true. Without
     * location permission, the disabled icon and the annotation color are used regardless of
     * enabled. With permission, enabled picks accent and disabled picks gray.
     */
    private fun setCurrentIconStatus(enabled: Boolean) {
        var resId = R.drawable.map_current_vector
        val locationPermission = positioningManager.checkLocationPermission(false)
        var colorId: Int
        if (!locationPermission) {
            resId = R.drawable.map_current_disable_vector
            colorId = R.color.text_color_annotation
        } else {
            colorId = if (enabled) {
                R.color.colorAccent
            } else {
                R.color.btn_gray_disabled
            }
        }
        currentButton?.setImageResource(resId)
        currentButton?.setImageTintList(resources.getColorStateList(colorId, null))
    }

    /**
     * The image is loaded only when getAdImageUrl returns a non-blank value, and a load error
     * hides the whole campaign layout. The click handler is attached separately, only when
     * getAdUrl is non-blank, and passes that value to showCampaignDetail.
     */
    private fun setupCampaignImage() {
        campaignImageLayout = findViewById(R.id.map_campaign_image_layout)
        if (campaignImageLayout != null) {
            val imageView = campaignImageLayout!!.findViewById<ImageView>(R.id.map_campaign_image)
            if (imageView != null) {
                val sessionId = CheckInHelper.getAdImageUrl(context)
                if (!sessionId.isNullOrBlank()) {
                    ImageLoader.with(context)
                        .load(sessionId)
                        .into(imageView, object : Callback {
                            override fun onSuccess() {}
                            override fun onError(e: Exception) {
                                campaignImageLayout?.visibility = GONE
                            }
                        })
                }
            }
        }
        val userId = CheckInHelper.getAdUrl(context)
        if (!userId.isNullOrBlank()) {
            campaignImageLayout?.setOnClickListener(object : OnClickListener {
                override fun onClick(v: View) {
                    mapStateController.showCampaignDetail(userId)
                    AnalyticsLogger.logParamEvent(AnalyticsEvent.CampaignFromMapEvent())
                }
            })
        }
    }

    /**
     * Tapping the compass asks the state manager for north-up. Direction and tilt are set at once
     * so a new layout starts in sync with the map.
     */
    private fun setupCompass() {
        compass = findViewById<View>(R.id.map_compass) as? MapCompass
        if (compass != null) {
            compass!!.setCompassClickListener(object : OnClickListener {
                override fun onClick(v: View) {
                    mapStateController.setNorthUp(true)
                }
            })
            compass!!.setDirection(mapManager.mapRotation)
            compass!!.setTilt(mapManager.mapTilt)
        }
    }

    private fun setupCongestionDescription() {
        congestionDescriptionLayout = findViewById(R.id.map_congestion_description_layout)
    }

    private fun setupCopyright() {
        copyrightView = findViewById<View>(R.id.map_copyright) as? Copyright
        if (copyrightView != null) {
            copyrightView!!.setCopyright(mapManager.copyrights)
        }
    }

    /**
     * A tap enables tracking only if it is not already on, then re-checks location permission with
     * true. The icon starts in the enabled state, subject to permission.
     */
    private fun setupCurrentButton() {
        currentButton = findViewById<View>(R.id.map_current) as CustomFloatingActionButton?
        if (currentButton == null) return

        if (currentButton != null) {
            currentButton!!.setOnClickListener(object : OnClickListener {
                override fun onClick(v: View) {
                    if (!mapManager.isTracking) {
                        mapStateController.setTrackingMode(true, false)
                    }
                    positioningManager.checkLocationPermission(true)
                }
            })
        }
        setCurrentIconStatus(true)
    }

    /**
     * A tap on the map layer opens the dialog for CheckInState.Cancelled.
     */
    private fun setupMapLayer() {
        mapLayer = findViewById<View>(R.id.map_layer) as? MapLayer
        if (mapLayer != null) {
            mapLayer!!.setClickListener(object : OnClickListener {
                override fun onClick(v: View) {
                    dialogManager.openDialog(CheckInState.Cancelled)
                }
            })
        }
    }

    private fun setupScaleController() {
        scaleController = findViewById<View>(R.id.map_scale) as? MapScaleController
        // The scale offset is set only when this layout has a scale view.
        if (scaleController == null) return

        if (scaleController != null) {
            scaleController!!.setScaleInfo(mapManager.mapScale)
        }
        // Passes the scale indicator's minimum and maximum widths from resources to the map
        // manager.
        mapManager.setScaleOffset(
            resources.getDimension(R.dimen.map_parts_scale_indicator_min_width),
            resources.getDimension(R.dimen.map_parts_scale_indicator_max_width)
        )
    }

    private fun setupSnackbarTarget() {
        snackbarTargetView = findViewById(R.id.map_snackbar_target_view)
    }

    /**
     * bindViews runs before the root view and the finish listener are set. Finishing weather mode
     * resets the whole map state.
     */
    private fun setupWeatherController() {
        weatherController = findViewById<View>(R.id.map_weather_controller_layout) as? WeatherControllerLayout
        if (weatherController == null) return

        if (weatherController != null) {
            weatherController!!.bindViews()
            weatherController!!.setMapPartsRootView(this)
            weatherController!!.setOnClickModeFinishListener(object : OnClickListener {
                override fun onClick(v: View) {
                    mapStateController.resetMapState()
                }
            })
        }
        val pref = MapSetting.getInstance(mapContext)
        if (pref.isRainfallEnabled) {
            setWeatherVisible(true)
        }
    }
}
