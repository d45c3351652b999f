/*
 * Shows one page of the NFC help pager, chosen by the position stored in its arguments. That
 * position selects an NfcHelpContent: its title and description are always shown, and its
 * annotation and image only when their IDs are not -1. On every resume, the first page shows a
 * link to the NFC settings while the device has an NFC adapter that is switched off. If no NFC
 * settings screen can be opened, the link opens the airplane mode settings instead.
 */
package com.sysazo.local.bus.ui.dialog;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sysazo.appsupport.SmartpassLinks;
import com.sysazo.consts.nfc.NfcHelpContent;
import com.sysazo.local.bus.au.gl.R;

/**
 * NfcHelpのViewPager表示用Fragment.
 */
public class NfcHelpContentFragment extends Fragment {

    private static final String BUNDLE_KEY_POSITION = "bundle_key_position";

    @BindView(R.id.dialog_nfc_help_pager_description)
    TextView mDescription;
    @BindView(R.id.dialog_nfc_help_pager_annotation)
    TextView mAnnotation;
    @BindView(R.id.dialog_nfc_help_pager_image)
    ImageView mImage;
    @BindView(R.id.dialog_nfc_help_pager_title)
    TextView mTitle;
    @BindView(R.id.dialog_nfc_help_setting_nfc)
    View mSettingLink;
    private Unbinder mUnbinder;

    /**
     * 新規作成.
     *
     * @param position 表示する項目の位置
     * @return フラグメント
     */
    public static NfcHelpContentFragment newInstance(int position) {
        // The position is kept in the arguments, so it survives when the fragment is recreated.
        Bundle bundle = new Bundle();
        bundle.putInt(BUNDLE_KEY_POSITION, position);
        NfcHelpContentFragment fragment = new NfcHelpContentFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * NFC設定への遷移リンクを表示するかどうか判定する.
     *
     * @param position 表示位置
     * @return true: 表示する false: 表示しない
     */
    private boolean shouldShowSettingLink(int position) {
        if (position != 0) {
            // 先頭コンテンツじゃない場合は表示しない
            return false;
        }

        NfcAdapter adapter = SmartpassLinks.INSTANCE.getNfcAdapter(getActivity());
        // No adapter at all, or NFC already switched on, hides the link.
        return adapter != null && !adapter.isEnabled();
    }

    @OnClick(R.id.dialog_nfc_help_setting_nfc)
    void onClickSettingLink() {
        try {
            getActivity().startActivity(new Intent(Settings.ACTION_NFC_SETTINGS));
        } catch (ActivityNotFoundException ex) {
            // NFC設定画面を開けない場合は機内モード設定を開く
            getActivity().startActivity(new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nfc_help_content, container, false);
        // Views are bound before the arguments are read; without arguments, the inflated view is
        // dropped and null is returned.
        mUnbinder = ButterKnife.bind(this, view);

        if (getArguments() == null) {
            return null;
        }

        // NfcHelpContent.from maps the page position to that page's content.
        NfcHelpContent content = NfcHelpContent.from(getArguments().getInt(BUNDLE_KEY_POSITION));
        mTitle.setText(content.getTitleResId());
        mDescription.setText(content.getDescriptionResId());
        // -1 means the page has no annotation; GONE removes the space it would take.
        if (content.getAnnotationResId() != -1) {
            mAnnotation.setText(content.getAnnotationResId());
            mAnnotation.setVisibility(View.VISIBLE);
        } else {
            mAnnotation.setVisibility(View.GONE);
        }
        // The image follows the same -1 rule as the annotation.
        if (content.getImageResId() != -1) {
            mImage.setImageResource(content.getImageResId());
            mImage.setVisibility(View.VISIBLE);
        } else {
            mImage.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields once the view is destroyed.
        mUnbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getArguments() != null) {
            int position = getArguments().getInt(BUNDLE_KEY_POSITION);
            // The link is checked again on every resume, so after the user turns NFC on in
            // settings and comes back, it is hidden.
            mSettingLink.setVisibility(shouldShowSettingLink(position) ? View.VISIBLE : View.GONE);
        }
    }
}
