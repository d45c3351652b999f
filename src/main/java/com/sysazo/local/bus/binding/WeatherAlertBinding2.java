/*
 * Holds the address, time and summary text views and the type container of a weather alert view,
 * along with the alert that setAlert stores for binding. All four constructor views are kept as
 * fields.
 */
package com.sysazo.local.bus.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.sysazo.net.entity.weatheralert.WeatherAlert;

public abstract class WeatherAlertBinding2 extends ViewDataBinding {

    public final TextView addressText;
    /**
     * Written by the subclass's setAlert and read on each binding pass; it may be null.
     */
    protected WeatherAlert mAlert;
    public final TextView timeText;
    public final TextView summaryText;
    public final LinearLayout typeContainer;

    protected WeatherAlertBinding2(Object _bindingComponent, View _root, int _localFieldCount,
                                   TextView addressText, TextView timeText,
                                   TextView summaryText, LinearLayout typeContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addressText = addressText;
        this.timeText = timeText;
        this.summaryText = summaryText;
        this.typeContainer = typeContainer;
    }

    public abstract void setAlert(WeatherAlert alert);

}
