/*
 * Holds view references for the check_in_dialog layout and a bindable BusStopCheckInViewModel. It
 * creates instances by inflating that layout. The constructor takes views under names taken from
 * the layout and stores them in fields with shorter names. The model is supplied only through the
 * abstract setModel. No bind factory is declared here, so callers get instances from inflate.
 */
package com.sysazo.local.bus.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.widget.LoadingLayout;
import com.sysazo.map.dialog.fragment.BusStopCheckInViewModel;

public abstract class CheckInDialogBinding extends ViewDataBinding {

    /**
     * Filled from the content title text view.
     */
    @NonNull
    public final TextView titleText;

    /**
     * Filled from the error message text view.
     */
    @NonNull
    public final TextView messageText;

    /**
     * Filled from the header icon. It is a different view from imageView, which holds the primary
     * start icon.
     */
    @NonNull
    public final ImageView iconImage;

    /**
     * Filled from the bus-stop subtitle view.
     */
    @NonNull
    public final TextView subtitleText;

    /**
     * Filled from the caption text view.
     */
    @NonNull
    public final TextView countText;

    @NonNull
    public final ConstraintLayout progressLayout;

    /**
     * Filled from the primary main text view.
     */
    @NonNull
    public final TextView busStopNameText;

    @NonNull
    public final TextView descriptionText;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final Group viewGroup1;

    @NonNull
    public final Group viewGroup2;

    /**
     * The loading overlay of the dialog, filled from the loading_layout view.
     */
    @NonNull
    public final LoadingLayout loadingLayout;

    @Bindable
    protected BusStopCheckInViewModel mModel;

    /**
     * The base constructor gets the component, root and observable field count. The remaining
     * parameters arrive in layout order and are assigned in the same order to the fields below.
     */
    protected CheckInDialogBinding(Object localFieldsComponent, View localFieldsRoot, int localFieldCount,
            TextView content_title_text,
            TextView error_message_text,
            ImageView fragment_check_in_header_icon,
            TextView fragment_modify_bus_stop_sub_title,
            TextView fragment_modify_caption_text,
            ConstraintLayout fragment_modify_check_in_dialog_layout,
            TextView fragment_modify_primary_main_text,
            TextView fragment_modify_primary_sub_text,
            ImageView fragment_modify_primary_start_icon,
            TextView fragment_modify_secondary_main_text,
            TextView fragment_modify_secondary_sub_text,
            Group fragment_modify_starting_first_group,
            Group fragment_modify_starting_second_group,
            LoadingLayout loading_layout) {
        super(localFieldsComponent, localFieldsRoot, localFieldCount);
        this.titleText = content_title_text;
        this.messageText = error_message_text;
        this.iconImage = fragment_check_in_header_icon;
        this.subtitleText = fragment_modify_bus_stop_sub_title;
        this.countText = fragment_modify_caption_text;
        // The layout that includes the check-in progress bar.
        this.progressLayout = fragment_modify_check_in_dialog_layout;
        this.busStopNameText = fragment_modify_primary_main_text;
        // The primary sub text shows the description.
        this.descriptionText = fragment_modify_primary_sub_text;
        this.imageView = fragment_modify_primary_start_icon;
        // viewGroup1 and viewGroup2 take the two starting groups, in that order.
        this.viewGroup1 = fragment_modify_starting_first_group;
        this.viewGroup2 = fragment_modify_starting_second_group;
        this.loadingLayout = loading_layout;
    }

    /**
     * Implemented by the concrete binding, which decides how a new or null model reaches the
     * views.
     */
    public abstract void setModel(@Nullable BusStopCheckInViewModel model);

    @NonNull
    public static CheckInDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup viewParent, boolean attachToParent) {
        // Inflates with DataBindingUtil's default component.
        return inflate(inflater, viewParent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static CheckInDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup viewParent, boolean attachToParent, @Nullable Object component) {
        // The result is cast to CheckInDialogBinding, because the library builds the binding class
        // that belongs to check_in_dialog.
        return (CheckInDialogBinding) inflateInternal(inflater, R.layout.check_in_dialog, viewParent, attachToParent, component);
    }
}
