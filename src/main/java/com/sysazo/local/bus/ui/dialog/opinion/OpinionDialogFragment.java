/*
 * Shows the general feedback dialog, which works in one of two modes chosen by the arguments. With
 * a preset OpinionType, onCreate reads it and initSelectLayout puts a single matching child in
 * slot 0 of mFragments, hides the topic spinner and shows the send button. Without one, initLayout
 * fills slots 0 to 3 and the spinner swaps the container's child as the user picks a topic. In
 * both modes the shown child is an OpinionSenderFragment, which onAction asks to send and
 * closeKeyboard asks to hide the keyboard.
 */
package com.sysazo.local.bus.ui.dialog.opinion;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.dialog.FullScreenBaseDialogFragment;
import com.sysazo.local.bus.ui.fragment.help.opinion.BusCompanyRequestFragment;
import com.sysazo.local.bus.ui.fragment.help.opinion.CheckInOpinionFragment;
import com.sysazo.local.bus.ui.fragment.help.opinion.DefaultOpinionFragment;
import com.sysazo.local.bus.ui.fragment.help.opinion.OpinionSenderFragment;
import com.sysazo.local.bus.ui.fragment.help.opinion.OtherOpinionFragment;
import com.sysazo.local.bus.ui.fragment.help.opinion.TimetablePointOutFragment;
import com.sysazo.local.bus.ui.widget.HintSpinnerAdapter;
import com.sysazo.net.entity.opinion.TimeTableIndicateData;

import java.io.Serializable;

/**
 * 意見欄の基本ダイアログ.
 */

public class OpinionDialogFragment extends FullScreenBaseDialogFragment {
    private static final String BUNDLE_TYPE = "bundle_type";
    private static final String BUNDLE_DATA = "bundle_data";
    @BindView(R.id.opinion_agenda_spinner)
    Spinner mAgendaSpinner;

    /**
     * ダイアログ内に表示する子フラグメント.
     */
    private OpinionSenderFragment[] mFragments = new OpinionSenderFragment[OpinionType.values().length + 1];
    /**
     * Non-null only when the caller passed a type; it selects the mode in onCreateView and makes
     * closeKeyboard use slot 0.
     */
    private OpinionType mSelectType = null;
    private TimeTableIndicateData mSelectData = null;

    public static OpinionDialogFragment newInstance() {
        return new OpinionDialogFragment();
    }

    /**
     * Arguments are stored only for a non-null type, so a null type gives the same spinner mode as
     * newInstance(). The object must be a TimeTableIndicateData or null, since onCreate casts it
     * to that type.
     */
    public static OpinionDialogFragment newInstance(OpinionType type, @Nullable Serializable object) {
        OpinionDialogFragment fragment = new OpinionDialogFragment();
        if (type != null) {
            Bundle args = new Bundle();
            args.putSerializable(BUNDLE_TYPE, type);
            args.putSerializable(BUNDLE_DATA, object);
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mSelectType = (OpinionType) bundle.getSerializable(BUNDLE_TYPE);
            mSelectData = (TimeTableIndicateData) bundle.getSerializable(BUNDLE_DATA);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_opinion, container, false);
        mUnbinder = ButterKnife.bind(this, rootView);

        setActionText(getString(R.string.opinion_send_btn_text));
        if (mSelectType != null) {
            initSelectLayout(rootView);
        } else {
            initLayout(rootView);
        }

        View layout = rootView.findViewById(R.id.container);
        // Tapping the background hides the keyboard of the child that is shown (slot 0 with a
        // preset type, otherwise the spinner's selected position).
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeKeyboard();
            }
        });

        return rootView;
    }

    /**
     * キーボードを閉じる.
     */
    private void closeKeyboard() {
        // In spinner mode the selected position doubles as the slot index; for example, picking
        // position 2 targets the TimetablePointOutFragment in mFragments[2].
        int position = mSelectType != null ? 0 : mAgendaSpinner.getSelectedItemPosition();
        mFragments[position].closeKeyboard();
    }

    @Override
    protected String getPageName() {
        return "";
    }

    @Override
    protected void onAction() {
        super.onAction();

        FragmentManager manager = getFragmentManager();
        // Looks up the current child of the container instead of using mFragments, so it sends
        // from whichever fragment the last transaction placed there.
        OpinionSenderFragment fragment = (OpinionSenderFragment) manager.findFragmentById(R.id.opinion_fragment_container);
        fragment.send();
    }

    /**
     * 意見欄のタイプごとに初期表示の子フラグメントを指定して表示する.
     */
    private void initSelectLayout(View rootView) {
        setTitle(getString(mSelectType.titleResId));
        setActionVisibility(true);
        switch (mSelectType) {
            case BUS_REQUEST:
                mFragments[0] = BusCompanyRequestFragment.newInstance();
                break;
            case TIME_TABLE_INDICATE:
                // The timetable data is read from the arguments again, which gives the same value
                // onCreate stored in mSelectData; null is passed when it is absent.
                mFragments[0] = TimetablePointOutFragment.newInstance(getArguments() != null && getArguments().getSerializable(BUNDLE_DATA) != null ? (TimeTableIndicateData) getArguments().getSerializable(BUNDLE_DATA) : null);
                break;
            case OTHER:
                mFragments[0] = OtherOpinionFragment.newInstance();
                break;
            case CHECK_IN:
                mFragments[0] = CheckInOpinionFragment.newInstance();
                break;
            default:
                mFragments[0] = DefaultOpinionFragment.newInstance();
                break;
        }

        // With a preset type the topic cannot be changed, so the spinner and its title are hidden.
        rootView.findViewById(R.id.opinion_agenda_title).setVisibility(View.GONE);
        rootView.findViewById(R.id.opinion_agenda_spinner_layout).setVisibility(View.GONE);
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.opinion_fragment_container, mFragments[0]);
        // Unlike the spinner path, this commit goes ahead even after state has been saved,
        // accepting that the change may be lost.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 意見欄のスピナーでタイプごとに表示する子フラグメントを指定して表示する.
     */
    private void initLayout(View rootView) {
        setTitle(getString(R.string.help_opinion));
        // The send button starts hidden; onItemSelected turns it on once a slot other than the
        // DefaultOpinionFragment is selected.
        setActionVisibility(false);
        // Slots 1 to 3 line up with the index values of BUS_REQUEST, TIME_TABLE_INDICATE and
        // OTHER; slot 4 stays empty here, since CHECK_IN has no spinner entry.
        mFragments[0] = DefaultOpinionFragment.newInstance();
        mFragments[1] = BusCompanyRequestFragment.newInstance();
        mFragments[2] = TimetablePointOutFragment.newInstance(mSelectData);
        mFragments[3] = OtherOpinionFragment.newInstance();
        HintSpinnerAdapter spinnerAdapter = new HintSpinnerAdapter(getActivity(), R.array.agenda_spinner_items);
        mAgendaSpinner.setVerticalScrollBarEnabled(false);
        mAgendaSpinner.setAdapter(spinnerAdapter);
        mAgendaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position >= 0 && position < mFragments.length) {
                    replaceFragment(position);
                    // Only the DefaultOpinionFragment in slot 0 hides the send button, so choosing
                    // position 1, the bus company request, shows it.
                    setActionVisibility(!(mFragments[position] instanceof DefaultOpinionFragment));

                    // Runs after the swap, so the keyboard request goes to the newly selected
                    // slot.
                    closeKeyboard();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

            private void replaceFragment(int position) {
                FragmentManager manager = getActivity().getSupportFragmentManager();
                // Skipping the transaction after state is saved keeps commit from throwing, while
                // the caller still updates the send button.
                if (manager == null || manager.isStateSaved()) return;
                FragmentTransaction transaction = manager.beginTransaction();
                if (transaction == null) return;
                transaction.replace(R.id.opinion_fragment_container, mFragments[position]);
                transaction.commit();
            }
        });
    }

    /**
     * スピナーのアイテムで選択できる子フラグメントの種類.
     */
    public enum OpinionType {
        BUS_REQUEST(1, R.string.help_bus_request),
        TIME_TABLE_INDICATE(2, R.string.help_timetable_indicate),
        OTHER(3, R.string.help_opinion),
        /** Preset only (the check-in menu's feedback row); the spinner has no slot for it. */
        CHECK_IN(4, R.string.check_in_menu_opinion);
        /**
         * index matches the spinner slot for the first three types; titleResId is read by
         * initSelectLayout for the dialog title.
         */
        int index;
        int titleResId;

        OpinionType(int index, int titleResId) {
            this.index = index;
            this.titleResId = titleResId;
        }
    }
}
