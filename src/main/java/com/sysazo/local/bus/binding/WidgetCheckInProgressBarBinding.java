package com.sysazo.local.bus.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding for widget_check_in_progress_bar: the ten check-in dots of a cycle (the progress
 * segments between them are the implementation's own views). The constructor takes the dots in
 * the order the data binding build sorts their names.
 */
public abstract class WidgetCheckInProgressBarBinding extends ViewDataBinding {

    public final View cycleView1;
    public final View cycleView10;
    public final View cycleView2;
    public final View cycleView3;
    public final View cycleView4;
    public final View cycleView5;
    public final View cycleView6;
    public final View cycleView7;
    public final View cycleView8;
    public final View cycleView9;

    protected Integer mcheckInProgress;

    protected WidgetCheckInProgressBarBinding(Object bindingComponent, View root, int localFieldCount,
            View cycleView1, View cycleView10, View cycleView2, View cycleView3, View cycleView4,
            View cycleView5, View cycleView6, View cycleView7, View cycleView8, View cycleView9) {
        super(bindingComponent, root, localFieldCount);
        this.cycleView1 = cycleView1;
        this.cycleView10 = cycleView10;
        this.cycleView2 = cycleView2;
        this.cycleView3 = cycleView3;
        this.cycleView4 = cycleView4;
        this.cycleView5 = cycleView5;
        this.cycleView6 = cycleView6;
        this.cycleView7 = cycleView7;
        this.cycleView8 = cycleView8;
        this.cycleView9 = cycleView9;
    }

    public abstract void setCheckInProgress(Integer checkInProgress);
}
