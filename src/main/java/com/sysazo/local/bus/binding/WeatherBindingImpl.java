/*
 * Binds a weather screen layout whose only behaviour here is a click on the rainfall card, which
 * calls onClickRainFall on the current WeatherViewModel. The listener is attached on a full
 * refresh (bit 0x2). The daily, weekly, rainfall text and loading views are only handed to the
 * base class and are not written by this binding. Setting a view model marks bit 0x1, which no
 * apply step tests, so a model swap changes only which object the next click reaches.
 */
package com.sysazo.local.bus.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.callbacks.IndexedClickListener;

public class WeatherBindingImpl extends WeatherBinding implements IndexedClickListener.ClickAction {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    private final android.view.View.OnClickListener clickListener;

    static {
        // There are seven slots: the root and the two cards by tag at 0-2, and the remaining four
        // views by id at 3-6.
        sViewsWithIds = new SparseIntArray();
        int i = R.id.widget_daily_weather_layout;
        sViewsWithIds.put(i, 3);
        sViewsWithIds.put(R.id.spot_weather_layout_rainfall, 4);
        sViewsWithIds.put(R.id.widget_weekly_weather_layout, 5);
        sViewsWithIds.put(R.id.loading_layout, 6);
    }

    private long dirtyFlags = -1L;
    private final ConstraintLayout rootLayout;
    /**
     * rainfallCard receives the click listener; dailyCard only has its tag cleared.
     */
    private final CardView rainfallCard;
    private final CardView dailyCard;

    public WeatherBindingImpl(final DataBindingComponent bindingComponent, final View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private WeatherBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observer slots, so onFieldChange's empty switch always returns false.
        super(bindingComponent, root, 0
                , (com.sysazo.local.bus.ui.widget.LoadingLayout) bindings[6]
                , (android.widget.TextView) bindings[4]
                , (com.sysazo.local.bus.ui.widget.weather.DailyWeatherLayout) bindings[3]
                , (com.sysazo.local.bus.ui.widget.weather.WeeklyWeatherLayout) bindings[5]
        );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.rainfallCard = (androidx.cardview.widget.CardView) bindings[1];
        this.rainfallCard.setTag(null);
        this.dailyCard = (androidx.cardview.widget.CardView) bindings[2];
        this.dailyCard.setTag(null);
        setRootTag(root);
        // listeners
        clickListener = new IndexedClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable com.sysazo.local.bus.ui.fragment.weather.WeatherViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    public final void perform(int id, View view) {
        // The id (1, given when the listener was built) is ignored. The view model is read at
        // click time, so a null model means the click is dropped.
        final com.sysazo.local.bus.ui.fragment.weather.WeatherViewModel viewModel = mViewModel;
        if (viewModel != null) {
            viewModel.onClickRainFall();
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Only the full-refresh bit attaches the listener, once per invalidateAll, including the
        // call made from the constructor.
        if ((dirtyFlags & 0x2L) != 0) {

            this.rainfallCard.setOnClickListener(this.clickListener);
        }
    }

}
