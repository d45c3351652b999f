/*
 * Shows the current weather in a header and below it one inflated row for each hourly forecast.
 * setDailyData fills the header from the current weather at the device's present time. It then
 * rebuilds the hourly rows, each with its hour, icon, temperature and precipitation.
 * setWeatherIcon is shared by the header and the rows, so both apply the same night-time
 * substitution for sunny codes.
 */
package com.sysazo.local.bus.ui.widget.weather

import android.content.Context
import android.text.format.DateFormat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.sysazo.consts.weather.WeatherConst
import com.sysazo.local.bus.au.gl.R
import com.sysazo.net.entity.weather.Weather
import java.util.Calendar

class DailyWeatherLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * All six views are looked up once in init, after the layout has been attached to this view.
     */
    private val title: TextView
    private val icon: ImageView
    private val highTemp: TextView
    private val lowTemp: TextView
    private val value: TextView
    private val dailyBodyLayout: LinearLayout

    init {
        View.inflate(context, R.layout.widget_daily_weather_layout, this)

        title = findViewById(R.id.spot_weather_now_time_title)
        icon = findViewById(R.id.spot_weather_now_icon)
        highTemp = findViewById(R.id.spot_weather_high_temp)
        lowTemp = findViewById(R.id.spot_weather_low_temp)
        value = findViewById(R.id.spot_weather_now_value)
        dailyBodyLayout = findViewById(R.id.spot_weather_layout_daily_body)
    }

    /**
     * Takes the first icon of the code's info. An unknown code leaves the ImageView unchanged. For
     * example, a sunny code at 22:00 or 3:00 gets the night sunny icon, while at 4:00 or 20:00 it
     * keeps the day icon.
     */
    private fun setWeatherIcon(imageView: ImageView, code: String, calendar: Calendar) {
        WeatherConst.findWeatherInfo(code)?.iconArray?.let { weatherTypeArray ->
            // 4時～20時以外で晴れの場合は夜の晴れアイコンにする
            if ((calendar[Calendar.HOUR_OF_DAY] <= 20 && calendar[Calendar.HOUR_OF_DAY] >= 4) || weatherTypeArray[0] != WeatherConst.WeatherType.SUNNY) {
                imageView.setImageResource(weatherTypeArray[0].resId)
            } else {
                imageView.setImageResource(WeatherConst.WeatherType.SUNNY_NIGHT.resId)
            }
        }
    }

    /**
     * 1時間お天気
     *
     * @param nowWeather      現在のお天気
     * @param hourlyWeatherList 1時間お天気
     */
    fun setDailyData(nowWeather: Weather?, hourlyWeatherList: List<Weather>?) {
        // A missing current weather or an empty hourly list returns early, so the views from the
        // previous call stay on screen.
        if (nowWeather == null || hourlyWeatherList.isNullOrEmpty()) {
            return
        }

        val nowTime = Calendar.getInstance()
        // The resource string is a DateFormat pattern applied to the current time, not to any
        // forecast time.
        title.text = DateFormat.format(resources.getString(R.string.weather_time_now), nowTime)
        setWeatherIcon(icon, nowWeather.code, nowTime)

        highTemp.text = nowWeather.getHighestTemperature()
        lowTemp.text = nowWeather.getLowestTemperature()
        value.text = nowWeather.precipitationAmount

        // 1時間お天気
        val layoutInflater = LayoutInflater.from(context)
        // Old rows are cleared first, so calling this again replaces the hourly rows instead of
        // adding to them.
        dailyBodyLayout.removeAllViews()
        for (weather in hourlyWeatherList) {
            // This layout is passed as the parent only for layout parameters. The row is attached
            // later to dailyBodyLayout.
            val addLayout = layoutInflater.inflate(
                R.layout.weather_daily_item_parts,
                this@DailyWeatherLayout,
                false
            )
            val calendar = weather.weatherCalendar
            // 時間
            val time = addLayout.findViewById<TextView>(R.id.spot_weather_daily_time_title)
            time.text =
                addLayout.resources.getString(R.string.weather_hour, calendar[Calendar.HOUR_OF_DAY])
            // お天気アイコン
            val addIcon = addLayout.findViewById<ImageView>(R.id.spot_weather_daily_icon)
            setWeatherIcon(addIcon, weather.code, calendar)
            // 気温
            val tempView = addLayout.findViewById<TextView>(R.id.spot_weather_daily_temp)
            tempView.text = weather.getTemperature()
            // 降水量
            val valueView = addLayout.findViewById<TextView>(R.id.spot_weather_daily_value)
            valueView.text = weather.precipitationAmount
            // 時間の境界線
            val topSepBorder = addLayout.findViewById<View>(R.id.spot_weather_daily_time_border)
            // 次の日のお天気との境界線
            val bottomSepBorder = addLayout.findViewById<View>(R.id.spot_weather_daily_border)
            // 23時の場合、次は翌日になるので、次の日のお天気との境界線を表示
            if (calendar[Calendar.HOUR_OF_DAY] == 23) {
                topSepBorder.visibility = GONE
                bottomSepBorder.visibility = VISIBLE
            }
            // 最後の要素は境界線を表示しない
            if (weather == hourlyWeatherList[hourlyWeatherList.size - 1]) {
                topSepBorder.visibility = GONE
                bottomSepBorder.visibility = GONE
            }
            dailyBodyLayout.addView(addLayout)
        }
    }
}
