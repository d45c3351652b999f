/*
 * Binds a settings list with seven clickable rows. Six of the rows have a SwitchCompat whose
 * checked state is two-way bound to an ObservableBoolean on the view model. The weather row has no
 * switch; its summary TextView shows either a formatted hour and minute or an off text, and is
 * coloured by WeatherChecked. Nine observables are tracked under local field ids 0 to 8, and each
 * sets one dirtyFlags bit from 0x1 to 0x100. 0x400 marks a new view model and 0x800 a full
 * invalidation. executeBindings snapshots these bits, re-reads only the observables whose masks
 * match, then writes switches, text and colour, and clicks return through perform by listener
 * index.
 */
package com.sysazo.local.bus.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.callbacks.IndexedClickListener;
import com.sysazo.local.bus.ui.fragment.setting.SettingNotificationViewModel;

/**
 * Implements ClickAction so the seven IndexedClickListener instances created in the constructor
 * can report clicks to perform.
 */
public class SettingNotificationBindingImpl extends SettingNotificationBinding implements IndexedClickListener.ClickAction {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Title and text labels have ids but no binding expression, so they take slots 16 to 29.
        // These come after the 16 views in slots 0 to 15, whose tags the constructor clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.setting_notification_news_important_title, 16);
        sViewsWithIds.put(R.id.setting_notification_news_important_text, 17);
        sViewsWithIds.put(R.id.setting_notification_notice_title, 18);
        sViewsWithIds.put(R.id.setting_notification_notice_text, 19);
        sViewsWithIds.put(R.id.setting_notification_notice_dialog_title, 20);
        sViewsWithIds.put(R.id.setting_notification_notice_dialog_text, 21);
        sViewsWithIds.put(R.id.setting_notification_bus_company_information_title, 22);
        sViewsWithIds.put(R.id.setting_notification_bus_company_information_text, 23);
        sViewsWithIds.put(R.id.setting_notification_weather_title, 24);
        sViewsWithIds.put(R.id.setting_notification_weather_text, 25);
        sViewsWithIds.put(R.id.setting_notification_weather_alert_title, 26);
        sViewsWithIds.put(R.id.setting_notification_weather_alert_text, 27);
        sViewsWithIds.put(R.id.setting_notification_resident_title, 28);
        sViewsWithIds.put(R.id.setting_notification_resident_text, 29);
    }

    // listeners
    private final View.OnClickListener weatherAlertClickListener;
    /**
     * Each click listener carries the index that perform switches on; the constructor pairs each
     * field with its index.
     */
    private final View.OnClickListener noticeClickListener;
    private final View.OnClickListener residentClickListener;
    private final View.OnClickListener noticeDialogClickListener;
    private final View.OnClickListener busCompanyInformationClickListener;
    private final View.OnClickListener weatherClickListener;
    private final View.OnClickListener newsImportantClickListener;
    // Inverse Binding Event Handlers

    private InverseBindingListener busCompanyInformationCheckedListener = new InverseBindingListener() {
        // Each of the six inverse listeners follows this pattern. When its switch is toggled it
        // reads isChecked and stores the value in the matching ObservableBoolean. If the view
        // model or that field is null, the new value is not stored.
        @Override
        public void onChange() {
            // Inverse of viewModel.BusCompanyInformationChecked.get()
            boolean callbackArg_0 = busCompanyInformationSwitch.isChecked();
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            SettingNotificationViewModel viewModel = SettingNotificationBindingImpl.this.viewModel;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                // viewModel.BusCompanyInformationChecked != null
                boolean viewModelBusCompanyInformationCheckedJavaLangObjectNull = false;
                // viewModel.BusCompanyInformationChecked
                ObservableBoolean viewModelBusCompanyInformationChecked = viewModel.isBusCompanyInformationChecked();

                viewModelBusCompanyInformationCheckedJavaLangObjectNull = (viewModelBusCompanyInformationChecked) != (null);
                if (viewModelBusCompanyInformationCheckedJavaLangObjectNull) {

                    // Storing the value notifies onFieldChange case 5, which sets bit 0x20. The
                    // rebind then calls setChecked with the same value, and that adapter leaves a
                    // switch that already matches unchanged, so the round trip does not loop.
                    viewModelBusCompanyInformationChecked.set(((boolean) (callbackArg_0)));
                }
            }
        }
    };
    private InverseBindingListener newsImportantCheckedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.NewsImportantChecked.get()
            boolean callbackArg_0 = newsImportantSwitch.isChecked();
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            SettingNotificationViewModel viewModel = SettingNotificationBindingImpl.this.viewModel;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                // viewModel.NewsImportantChecked != null
                boolean viewModelNewsImportantCheckedJavaLangObjectNull = false;
                // viewModel.NewsImportantChecked
                ObservableBoolean viewModelNewsImportantChecked = viewModel.isNewsImportantChecked();

                viewModelNewsImportantCheckedJavaLangObjectNull = (viewModelNewsImportantChecked) != (null);
                if (viewModelNewsImportantCheckedJavaLangObjectNull) {

                    // This feeds back through local field 2 (bit 0x4), so only the news-important
                    // switch is rewritten on the next pass.
                    viewModelNewsImportantChecked.set(((boolean) (callbackArg_0)));
                }
            }
        }
    };
    private InverseBindingListener noticeDialogCheckedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.NoticeDialogChecked.get()
            boolean callbackArg_0 = noticeDialogSwitch.isChecked();
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            SettingNotificationViewModel viewModel = SettingNotificationBindingImpl.this.viewModel;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                // viewModel.NoticeDialogChecked != null
                boolean viewModelNoticeDialogCheckedJavaLangObjectNull = false;
                // viewModel.NoticeDialogChecked
                ObservableBoolean viewModelNoticeDialogChecked = viewModel.isNoticeDialogChecked();

                viewModelNoticeDialogCheckedJavaLangObjectNull = (viewModelNoticeDialogChecked) != (null);
                if (viewModelNoticeDialogCheckedJavaLangObjectNull) {

                    // This feeds back through local field 6 (bit 0x40), which matches the 0xc40
                    // mask that guards the notice-dialog switch.
                    viewModelNoticeDialogChecked.set(((boolean) (callbackArg_0)));
                }
            }
        }
    };
    private InverseBindingListener noticeCheckedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.NoticeChecked.get()
            boolean callbackArg_0 = noticeSwitch.isChecked();
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            SettingNotificationViewModel viewModel = SettingNotificationBindingImpl.this.viewModel;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                // viewModel.NoticeChecked != null
                boolean viewModelNoticeCheckedJavaLangObjectNull = false;
                // viewModel.NoticeChecked
                ObservableBoolean viewModelNoticeChecked = viewModel.isNoticeChecked();

                viewModelNoticeCheckedJavaLangObjectNull = (viewModelNoticeChecked) != (null);
                if (viewModelNoticeCheckedJavaLangObjectNull) {

                    // This feeds back through local field 8 (bit 0x100), which the 0xd00 masks
                    // pick up for the notice switch.
                    viewModelNoticeChecked.set(((boolean) (callbackArg_0)));
                }
            }
        }
    };
    private InverseBindingListener residentCheckedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.ResidentChecked.get()
            boolean callbackArg_0 = residentSwitch.isChecked();
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            SettingNotificationViewModel viewModel = SettingNotificationBindingImpl.this.viewModel;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                // viewModel.ResidentChecked != null
                boolean viewModelResidentCheckedJavaLangObjectNull = false;
                // viewModel.ResidentChecked
                ObservableBoolean viewModelResidentChecked = viewModel.isResidentChecked();

                viewModelResidentCheckedJavaLangObjectNull = (viewModelResidentChecked) != (null);
                if (viewModelResidentCheckedJavaLangObjectNull) {

                    // This feeds back through local field 1 (bit 0x2), which the 0xc02 masks pick
                    // up for the resident switch.
                    viewModelResidentChecked.set(((boolean) (callbackArg_0)));
                }
            }
        }
    };
    private InverseBindingListener weatherAlertCheckedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.WeatherAlertChecked.get()
            boolean callbackArg_0 = weatherAlertSwitch.isChecked();
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            SettingNotificationViewModel viewModel = SettingNotificationBindingImpl.this.viewModel;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                // viewModel.WeatherAlertChecked != null
                boolean viewModelWeatherAlertCheckedJavaLangObjectNull = false;
                // viewModel.WeatherAlertChecked
                ObservableBoolean viewModelWeatherAlertChecked = viewModel.isWeatherAlertChecked();

                viewModelWeatherAlertCheckedJavaLangObjectNull = (viewModelWeatherAlertChecked) != (null);
                if (viewModelWeatherAlertCheckedJavaLangObjectNull) {

                    // This feeds back through local field 7 (bit 0x80), which the 0xc80 masks pick
                    // up for the weather-alert switch.
                    viewModelWeatherAlertChecked.set(((boolean) (callbackArg_0)));
                }
            }
        }
    };
    // dirty flag
    private  long dirtyFlags = -1;

    // views
    private final android.widget.LinearLayout mboundView0;
    private final android.widget.LinearLayout mboundView1;

    public SettingNotificationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 30 slots: the 16 tagged views plus the 14 ids registered in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds));
    }
    private SettingNotificationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 9 is the number of observable slots, matching local field ids 0 to 8 in onFieldChange.
        // The slot indices passed here must line up with the ids that sViewsWithIds assigns to
        // labels.
        super(bindingComponent, root, 9
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (androidx.appcompat.widget.SwitchCompat) bindings[9]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[22]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (androidx.appcompat.widget.SwitchCompat) bindings[3]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (androidx.appcompat.widget.SwitchCompat) bindings[7]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[20]
            , (androidx.appcompat.widget.SwitchCompat) bindings[5]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[18]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (androidx.appcompat.widget.SwitchCompat) bindings[15]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[28]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (androidx.appcompat.widget.SwitchCompat) bindings[13]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[24]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Every view found through a layout tag has its tag cleared here, 16 views counting both
        // root layouts above.
        this.busCompanyInformationLayout.setTag(null);
        this.busCompanyInformationSwitch.setTag(null);
        this.newsImportantLayout.setTag(null);
        this.newsImportantSwitch.setTag(null);
        this.noticeLayout.setTag(null);
        this.noticeDialogLayout.setTag(null);
        this.noticeDialogSwitch.setTag(null);
        this.noticeSwitch.setTag(null);
        this.residentLayout.setTag(null);
        this.residentSwitch.setTag(null);
        this.weatherLayout.setTag(null);
        this.weatherAlertLayout.setTag(null);
        this.weatherAlertSwitch.setTag(null);
        this.summaryText.setTag(null);
        setRootTag(root);
        // listeners
        weatherAlertClickListener = new IndexedClickListener(this, 6);
        // These indices match the cases in perform: 1 news important, 2 notice, 3 notice dialog, 4
        // bus company information, 5 weather, 6 weather alert and 7 resident. Changing one index
        // here without changing perform routes the click to a different view-model method.
        noticeClickListener = new IndexedClickListener(this, 2);
        residentClickListener = new IndexedClickListener(this, 7);
        noticeDialogClickListener = new IndexedClickListener(this, 3);
        busCompanyInformationClickListener = new IndexedClickListener(this, 4);
        weatherClickListener = new IndexedClickListener(this, 5);
        newsImportantClickListener = new IndexedClickListener(this, 1);
        // The flags start at -1, and this replaces them with 0x800 before the first pass runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x800 is part of every mask that executeBindings tests on the snapshot. A full
                // pass therefore rereads every observable, recomputes text and colour, and
                // installs all listeners.
                dirtyFlags = 0x800L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the initial -1.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each localFieldId is the slot that was passed to updateRegistration for one observable,
        // and its handler sets that observable's bit. For example, id 3 (WeatherTimeMinute) sets
        // 0x8 and id 8 (NoticeChecked) sets 0x100. Unknown ids return false.
        switch (localFieldId) {
            case 0 :
                return onChangeWeatherTimeHour((ObservableInt) object, fieldId);
            case 1 :
                return onChangeResidentChecked((ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeNewsImportantChecked((ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeWeatherTimeMinute((ObservableInt) object, fieldId);
            case 4 :
                return onChangeWeatherChecked((ObservableBoolean) object, fieldId);
            case 5 :
                return onChangeBusCompanyInformationChecked((ObservableBoolean) object, fieldId);
            case 6 :
                return onChangeNoticeDialogChecked((ObservableBoolean) object, fieldId);
            case 7 :
                return onChangeWeatherAlertChecked((ObservableBoolean) object, fieldId);
            case 8 :
                return onChangeNoticeChecked((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    /**
     * The hour (0x1) and the minute (0x8, below) fall only inside mask 0xc19. A time change reruns
     * the summary text but not its colour, which uses 0xc10.
     */
    private boolean onChangeWeatherTimeHour(ObservableInt ViewModelWeatherTimeHour, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeResidentChecked(ObservableBoolean ViewModelResidentChecked, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeNewsImportantChecked(ObservableBoolean ViewModelNewsImportantChecked, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeWeatherTimeMinute(ObservableInt ViewModelWeatherTimeMinute, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10 lies in both 0xc19 and 0xc10, so toggling weather recomputes the summary text and
     * its colour.
     */
    private boolean onChangeWeatherChecked(ObservableBoolean ViewModelWeatherChecked, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBusCompanyInformationChecked(ObservableBoolean ViewModelBusCompanyInformationChecked, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeNoticeDialogChecked(ObservableBoolean ViewModelNoticeDialogChecked, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeWeatherAlertChecked(ObservableBoolean ViewModelWeatherAlertChecked, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeNoticeChecked(ObservableBoolean ViewModelNoticeChecked, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable SettingNotificationViewModel ViewModel) {
        // Bit 0x400 is in every per-observable mask, so a new view model makes the next pass
        // reread and re-register all nine observables. The listeners are not reinstalled because
        // they read this.viewModel when they fire.
        this.viewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    /**
     * A click is ignored while no view model is set. Ids outside 1 to 7 match no case and do
     * nothing.
     */
    @Override
    public final void perform(int id, View view) {
        boolean viewModelJavaLangObjectNull = false;
        switch (id) {
            case 1: {
                SettingNotificationViewModel viewModel = this.viewModel;
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onClickNewsImportant();
                }
                break;
            }
            case 2: {
                SettingNotificationViewModel viewModel = this.viewModel;
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onClickNotice();
                }
                break;
            }
            case 3: {
                SettingNotificationViewModel viewModel = this.viewModel;
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onClickNoticeDialog();
                }
                break;
            }
            case 4: {
                SettingNotificationViewModel viewModel = this.viewModel;
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onClickBusCompanyInformation();
                }
                break;
            }
            case 5: {
                SettingNotificationViewModel viewModel = this.viewModel;
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onClickWeather();
                }
                break;
            }
            case 6: {
                SettingNotificationViewModel viewModel = this.viewModel;
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onClickWeatherAlert();
                }
                break;
            }
            case 7: {
                SettingNotificationViewModel viewModel = this.viewModel;
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onClickResidentPush();
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a change that arrives mid-pass sets
        // new bits and triggers another pass.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // viewModel.ResidentChecked
        ObservableBoolean viewModelResidentChecked = null;
        // viewModel.ResidentChecked.get()
        boolean viewModelResidentCheckedGet = false;
        // viewModel.NewsImportantChecked.get()
        boolean viewModelNewsImportantCheckedGet = false;
        // viewModel
        SettingNotificationViewModel viewModel = this.viewModel;
        // viewModel.WeatherAlertChecked.get()
        boolean viewModelWeatherAlertCheckedGet = false;
        // viewModel.WeatherTimeHour.get()
        int viewModelWeatherTimeHourGet = 0;
        // viewModel.BusCompanyInformationChecked.get()
        boolean viewModelBusCompanyInformationCheckedGet = false;
        // viewModel.WeatherAlertChecked
        ObservableBoolean viewModelWeatherAlertChecked = null;
        // viewModel.WeatherChecked.get()
        boolean viewModelWeatherCheckedGet = false;
        // viewModel.NoticeChecked
        ObservableBoolean viewModelNoticeChecked = null;
        // viewModel.NoticeChecked.get()
        boolean viewModelNoticeCheckedGet = false;
        // viewModel.WeatherChecked
        ObservableBoolean viewModelWeatherChecked = null;
        // viewModel.NoticeDialogChecked
        ObservableBoolean viewModelNoticeDialogChecked = null;
        // viewModel.NoticeDialogChecked.get()
        boolean viewModelNoticeDialogCheckedGet = false;
        // text shown for the weather notification time
        java.lang.String viewModelWeatherTimeText = null;
        // viewModel.NewsImportantChecked
        ObservableBoolean viewModelNewsImportantChecked = null;
        // viewModel.WeatherTimeMinute
        ObservableInt viewModelWeatherTimeMinute = null;
        // viewModel.WeatherChecked.get() ? colorAccent : text_color_disable
        int summaryTextColor = 0;
        // viewModel.BusCompanyInformationChecked
        ObservableBoolean viewModelBusCompanyInformationChecked = null;
        // viewModel.WeatherTimeHour
        ObservableInt viewModelWeatherTimeHour = null;
        // viewModel.WeatherTimeMinute.get()
        int viewModelWeatherTimeMinuteGet = 0;

        // 0xdff is the union of the nine field bits (0x1 to 0x100), 0x400 and 0x800. The reads
        // below are skipped only when none of those is set.
        if ((dirtyFlags & 0xdffL) != 0) {


            // Each sub-block tests its own observable bit plus 0x400 and 0x800. Here 0xc02 reruns
            // on a ResidentChecked change, a new view model or a full invalidation.
            if ((dirtyFlags & 0xc02L) != 0) {

                // read viewModel.ResidentChecked
                if ((viewModel) != (null)) {
                    viewModelResidentChecked = viewModel.isResidentChecked();
                }

                // Re-registering under id 1 moves the subscription to the current view model's
                // field. When that field is null, the old subscription is dropped.
                updateRegistration(1, viewModelResidentChecked);


                if (viewModelResidentChecked != null) {
                    // read viewModel.ResidentChecked.get()
                    viewModelResidentCheckedGet = viewModelResidentChecked.get();
                }
            }
            if ((dirtyFlags & 0xc04L) != 0) {

                // read viewModel.NewsImportantChecked
                if ((viewModel) != (null)) {
                    viewModelNewsImportantChecked = viewModel.isNewsImportantChecked();
                }

                updateRegistration(2, viewModelNewsImportantChecked);


                if (viewModelNewsImportantChecked != null) {
                    // read viewModel.NewsImportantChecked.get()
                    viewModelNewsImportantCheckedGet = viewModelNewsImportantChecked.get();
                }
            }
            // The summary depends on WeatherChecked, hour and minute, so their bits 0x10, 0x1 and
            // 0x8 share one mask. WeatherChecked is read even when only the time changed, because
            // it decides between the on text and the off text.
            if ((dirtyFlags & 0xc19L) != 0) {

                // read viewModel.WeatherChecked
                if ((viewModel) != (null)) {
                    viewModelWeatherChecked = viewModel.isWeatherChecked();
                }

                updateRegistration(4, viewModelWeatherChecked);


                if (viewModelWeatherChecked != null) {
                    // read viewModel.WeatherChecked.get()
                    viewModelWeatherCheckedGet = viewModelWeatherChecked.get();
                }
                if((dirtyFlags & 0xc10L) != 0) {
                    if(viewModelWeatherCheckedGet) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }
                // This test repeats the outer mask and passes whenever the block runs. Example:
                // the minute changes to 30 while weather is on. The snapshot is 0x8, 0x8 & 0xc19
                // is nonzero, WeatherChecked reads true, and 0x8000 is added so that the time
                // block below formats the text.
                if((dirtyFlags & 0xc19L) != 0) {
                    // 0x8000 marks that the weather time has to be read
                    if(viewModelWeatherCheckedGet) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }
                // Only WeatherChecked, a new view model or a full invalidation recompute the
                // colour. After a pure time change summaryTextColor stays 0, but the setTextColor
                // call below uses the same mask, so that 0 is never applied.
                if ((dirtyFlags & 0xc10L) != 0) {

                    // read viewModel.WeatherChecked.get() ? colorAccent : text_color_disable
                    summaryTextColor = viewModelWeatherCheckedGet ? ViewDataBinding.getColorFromResource(summaryText, R.color.colorAccent) : ViewDataBinding.getColorFromResource(summaryText, R.color.text_color_disable);
                }
            }
            // 0xc20 is BusCompanyInformationChecked's bit 0x20 plus 0x400 and 0x800. With no view
            // model the value stays false.
            if ((dirtyFlags & 0xc20L) != 0) {

                // read viewModel.BusCompanyInformationChecked
                if ((viewModel) != (null)) {
                    viewModelBusCompanyInformationChecked = viewModel.isBusCompanyInformationChecked();
                }

                updateRegistration(5, viewModelBusCompanyInformationChecked);


                if (viewModelBusCompanyInformationChecked != null) {
                    // read viewModel.BusCompanyInformationChecked.get()
                    viewModelBusCompanyInformationCheckedGet = viewModelBusCompanyInformationChecked.get();
                }
            }
            // 0xc40 is NoticeDialogChecked's bit 0x40 plus the view-model and invalidation bits.
            if ((dirtyFlags & 0xc40L) != 0) {

                // read viewModel.NoticeDialogChecked
                if ((viewModel) != (null)) {
                    viewModelNoticeDialogChecked = viewModel.isNoticeDialogChecked();
                }

                updateRegistration(6, viewModelNoticeDialogChecked);


                if (viewModelNoticeDialogChecked != null) {
                    // read viewModel.NoticeDialogChecked.get()
                    viewModelNoticeDialogCheckedGet = viewModelNoticeDialogChecked.get();
                }
            }
            // 0xc80 is WeatherAlertChecked's bit 0x80 plus the view-model and invalidation bits.
            if ((dirtyFlags & 0xc80L) != 0) {

                // read viewModel.WeatherAlertChecked
                if ((viewModel) != (null)) {
                    viewModelWeatherAlertChecked = viewModel.isWeatherAlertChecked();
                }

                updateRegistration(7, viewModelWeatherAlertChecked);


                if (viewModelWeatherAlertChecked != null) {
                    // read viewModel.WeatherAlertChecked.get()
                    viewModelWeatherAlertCheckedGet = viewModelWeatherAlertChecked.get();
                }
            }
            // 0xd00 is NoticeChecked's bit 0x100 plus 0x400 and 0x800.
            if ((dirtyFlags & 0xd00L) != 0) {

                // read viewModel.NoticeChecked
                if ((viewModel) != (null)) {
                    viewModelNoticeChecked = viewModel.isNoticeChecked();
                }

                updateRegistration(8, viewModelNoticeChecked);


                if (viewModelNoticeChecked != null) {
                    // read viewModel.NoticeChecked.get()
                    viewModelNoticeCheckedGet = viewModelNoticeChecked.get();
                }
            }
        }
        // Reached only when the weather block found WeatherChecked true in this pass. If the view
        // model, or either field, is null, hour and minute stay 0 and 0 is formatted in their
        // place.
        if ((dirtyFlags & 0x8000L) != 0) {

                // read viewModel.WeatherTimeHour and viewModel.WeatherTimeMinute
                if((viewModel) != (null)) {
                    viewModelWeatherTimeHour = viewModel.getWeatherTimeHour();
                    viewModelWeatherTimeMinute = viewModel.getWeatherTimeMinute();
                }

                // Hour and minute are registered under local ids 0 and 3 only on this path.
                updateRegistration(0, viewModelWeatherTimeHour);
                updateRegistration(3, viewModelWeatherTimeMinute);


                if (viewModelWeatherTimeHour != null) {
                    // read viewModel.WeatherTimeHour.get()
                    viewModelWeatherTimeHourGet = viewModelWeatherTimeHour.get();
                }
                if (viewModelWeatherTimeMinute != null) {
                    // read viewModel.WeatherTimeMinute.get()
                    viewModelWeatherTimeMinuteGet = viewModelWeatherTimeMinute.get();
                }
                // Hour and minute are passed as the two format arguments in that order; for
                // example, hour 7 and minute 30 go in as 7 and 30.
                viewModelWeatherTimeText = summaryText.getResources().getString(R.string.setting_notification_weather_time_on, viewModelWeatherTimeHourGet, viewModelWeatherTimeMinuteGet);
        }
        // The summary text is written only when a weather-related bit is set. When weather is off,
        // 0x8000 was not set and the text is still null, so the off string replaces it.
        long weatherTextDirtyFlags = dirtyFlags & 0xc19L;
        if (weatherTextDirtyFlags != 0) {
            if (!viewModelWeatherCheckedGet) {
                viewModelWeatherTimeText = summaryText.getResources().getString(R.string.setting_notification_weather_time_off);
            }
        }
        else {
            viewModelWeatherTimeText = null;
        }

        // Only a full invalidation installs the click listeners and the inverse check listeners.
        // setListeners is given null for the plain checked-change listener, so only the inverse
        // listener reacts to toggles.
        if ((dirtyFlags & 0x800L) != 0) {

            this.busCompanyInformationLayout.setOnClickListener(busCompanyInformationClickListener);
            CompoundButtonBindingAdapter.setListeners(this.busCompanyInformationSwitch, null, busCompanyInformationCheckedListener);
            this.newsImportantLayout.setOnClickListener(newsImportantClickListener);
            CompoundButtonBindingAdapter.setListeners(this.newsImportantSwitch, null, newsImportantCheckedListener);
            this.noticeLayout.setOnClickListener(noticeClickListener);
            this.noticeDialogLayout.setOnClickListener(noticeDialogClickListener);
            CompoundButtonBindingAdapter.setListeners(this.noticeDialogSwitch, null, noticeDialogCheckedListener);
            CompoundButtonBindingAdapter.setListeners(this.noticeSwitch, null, noticeCheckedListener);
            this.residentLayout.setOnClickListener(residentClickListener);
            CompoundButtonBindingAdapter.setListeners(this.residentSwitch, null, residentCheckedListener);
            this.weatherLayout.setOnClickListener(weatherClickListener);
            this.weatherAlertLayout.setOnClickListener(weatherAlertClickListener);
            CompoundButtonBindingAdapter.setListeners(this.weatherAlertSwitch, null, weatherAlertCheckedListener);
        }
        // Each switch has its own mask, so a change to one observable leaves the other switches
        // alone. On a full pass with no view model every value is false, so all switches are
        // unchecked.
        if ((dirtyFlags & 0xc20L) != 0) {

            CompoundButtonBindingAdapter.setChecked(this.busCompanyInformationSwitch, viewModelBusCompanyInformationCheckedGet);
        }
        if ((dirtyFlags & 0xc04L) != 0) {

            CompoundButtonBindingAdapter.setChecked(this.newsImportantSwitch, viewModelNewsImportantCheckedGet);
        }
        if ((dirtyFlags & 0xc40L) != 0) {

            CompoundButtonBindingAdapter.setChecked(this.noticeDialogSwitch, viewModelNoticeDialogCheckedGet);
        }
        if ((dirtyFlags & 0xd00L) != 0) {

            CompoundButtonBindingAdapter.setChecked(this.noticeSwitch, viewModelNoticeCheckedGet);
        }
        if ((dirtyFlags & 0xc02L) != 0) {

            CompoundButtonBindingAdapter.setChecked(this.residentSwitch, viewModelResidentCheckedGet);
        }
        if ((dirtyFlags & 0xc80L) != 0) {

            CompoundButtonBindingAdapter.setChecked(this.weatherAlertSwitch, viewModelWeatherAlertCheckedGet);
        }
        // This uses the same mask as the text computation above, so the on text is written only in
        // a pass that also added 0x8000.
        if (weatherTextDirtyFlags != 0) {

            TextViewBindingAdapter.setText(this.summaryText, viewModelWeatherTimeText);
        }
        // The colour uses mask 0xc10 in both places, so it is applied only when it was computed in
        // this pass.
        if ((dirtyFlags & 0xc10L) != 0) {

            this.summaryText.setTextColor(summaryTextColor);
        }
    }
}
