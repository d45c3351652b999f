/*
 * Builds a row of daily forecasts, one inflated item for each Weather. Each item shows a date
 * label, a day-of-week name, an icon view, the high and low temperatures and the precipitation
 * chance. setData is the only entry point: it clears the old items and adds one new item per entry
 * in list order.
 */
package com.sysazo.local.bus.ui.widget.weather

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.sysazo.consts.weather.WeatherConst
import com.sysazo.local.bus.au.gl.R
import com.sysazo.net.entity.weather.Weather
import com.sysazo.util.DateUtils
import java.util.Calendar

class WeeklyWeatherLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Created on first use and reused for every item and icon inflation.
     */
    private val inflater by lazy { LayoutInflater.from(context) }

    /**
     * お天気アイコンVIew作成
     * @param weather Weather
     * @return View
     */
    private fun createWeatherIconView(weather: Weather): View {
        // Inflating with a null root means the layout_ attributes on the layout's root are not
        // applied. Parameters come only from the FrameLayout it is added to.
        val view = inflater.inflate(R.layout.widget_weather_icon_layout, null)
        val firstImageView = view.findViewById<ImageView>(R.id.weather_icon_first)
        val secondImageView = view.findViewById<ImageView>(R.id.weather_icon_second)
        val stateText = view.findViewById<TextView>(R.id.weather_icon_state_text)

        // The second icon is reset to visible first, so only the NONE state hides it. An unknown
        // code leaves both images and the state text as the layout defines them.
        secondImageView.visibility = VISIBLE

        WeatherConst.findWeatherInfo(weather.code)?.let {
            val state = it.state
            when (state) {
                WeatherConst.WeatherState.NONE -> {
                    firstImageView.setImageResource(it.iconArray[0].resId)
                    secondImageView.visibility = GONE
                }
                else -> {
                    // Any state other than NONE reads a second icon entry, so its iconArray must
                    // hold at least two items.
                    firstImageView.setImageResource(it.iconArray[0].resId)
                    secondImageView.setImageResource(it.iconArray[1].resId)
                    stateText.setText(state.stateText)
                }
            }
        }

        return view
    }

    /**
     * 週間お天気を作成
     * @param weather Weather
     * @return View
     */
    private fun createWeeklyLayout(weather: Weather): View {
        val addView = inflater.inflate(R.layout.weather_weekly_item_parts, null)

        // 日程
        val day = addView.findViewById<TextView>(R.id.weather_weekly_day)
        val calendar = weather.weatherCalendar
        val now = Calendar.getInstance()
        // Only month and day are compared, so the same date in another year also shows as today.
        val isToday = calendar[Calendar.MONTH] == now[Calendar.MONTH] && calendar[Calendar.DAY_OF_MONTH] == now[Calendar.DAY_OF_MONTH]

        if (isToday) {
            day.setText(R.string.weather_today)
        } else {
            // Calendar months start at 0, so a January 5 forecast becomes "1/5".
            val monthDay = (calendar[Calendar.MONTH] + 1).toString() + "/" + calendar[Calendar.DAY_OF_MONTH]
            day.text = monthDay
        }

        // 曜日
        val dayOfWeek = addView.findViewById<TextView>(R.id.weather_weekly_day_of_week)
        dayOfWeek.text = "(" + DateUtils.getDayOfWeekName(weather.weatherDate) + ")"

        // お天気アイコン
        addView.findViewById<FrameLayout>(R.id.weather_weekly_icon).addView(createWeatherIconView(weather))

        // 最高気温
        addView.findViewById<TextView>(R.id.weather_weekly_hight_temp).text = weather.getHighestTemperature()

        // 最低気温
        addView.findViewById<TextView>(R.id.weather_weekly_low_temp).text = weather.getLowestTemperature()

        // 降水確率
        addView.findViewById<TextView>(R.id.weather_weekly_percent).text = weather.getPrecipitationPercentage()

        return addView
    }

    fun setData(data: List<Weather>?) {
        // Views are removed before the empty check, so passing null or an empty list leaves the
        // layout empty.
        removeAllViews()
        if (data.isNullOrEmpty()) {
            return
        }

        // Each day gets wrap-content width and match-parent height.
        data.forEach { weather ->
            addView(createWeeklyLayout(weather), LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
        }
    }
}
