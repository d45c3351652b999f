/*
 * Binding base whose constructor receives five views but stores only bottomTabView. The
 * BottomTabLayout, fragment container, MyTimetableBottomLayout and ProgressBar arguments are
 * passed in and not kept in any field.
 */
package com.sysazo.local.bus.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;

import com.sysazo.local.bus.ui.fragment.mytimetable.MyTimetableBottomLayout;
import com.sysazo.local.bus.ui.widget.BottomTabLayout;

public abstract class MyTimetableBottomBinding2 extends ViewDataBinding {

    public final View bottomTabView;

    protected MyTimetableBottomBinding2(Object _bindingComponent, View _root, int _localFieldCount
            , View bottomTabView
            , BottomTabLayout bottomTabLayout
            , FrameLayout fragmentContainer
            , MyTimetableBottomLayout myTimetableBottom
            , ProgressBar progressBar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomTabView = bottomTabView;
    }

}
