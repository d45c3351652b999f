/*
 * Shows a five-page swipeable NFC help screen with a circle indicator, a Next button on the first
 * four pages and a Use button on the last page that appears only when the device has an enabled
 * NFC adapter. Views, page handlers and click handlers are bound when the view is created and
 * unbound when it is destroyed. Close, back and Use each ask the hosting BaseActivity to dismiss
 * this help. When the fragment was created with the show-info flag, close and back also open the
 * NFC read dialog if NFC is enabled, or show an error toast if it is not.
 */
package com.sysazo.local.bus.ui.dialog;

import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnPageChange;
import butterknife.Unbinder;

import com.sysazo.appsupport.SmartpassLinks;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.activity.BaseActivity;
import com.sysazo.local.bus.ui.fragment.BaseFragment;
import com.viewpagerindicator.CirclePageIndicator;

public class NfcHelpDialogFragment extends BaseFragment {

    private static final String BUNDLE_KEY_SHOW_INFO_DIALOG = "show_info_dialog";
    /**
     * Index of the final page. It must stay PAGE_SIZE minus one, because
     * changeFooterButtonsVisibility treats only this index as the last page.
     */
    private static final int LAST_PAGE_INDEX = 4;
    /**
     * Used as the adapter's page count and as the offscreen limit, so every page stays alive once
     * it has been loaded.
     */
    private static final int PAGE_SIZE = 5;

    public static final String TAG = "com.sysazo.local.bus.ui.fragment.NfcHelpDialogFragment";

    @BindView(R.id.dialog_nfc_help_contents_pager)
    ViewPager mViewPager;
    @BindView(R.id.dialog_nfc_help_next)
    View mNextButton;
    @BindView(R.id.dialog_nfc_help_use)
    View mUseButton;
    private Unbinder mUnBinder;
    /**
     * Read from the arguments in onCreate. It decides whether close and back lead on to the NFC
     * read dialog.
     */
    private boolean mIsShowInfoDialog = false;

    /**
     * The flag goes into the arguments bundle so it survives fragment recreation, which a
     * constructor parameter would not.
     */
    public static NfcHelpDialogFragment newInstance(boolean isShowInfoDialog) {
        NfcHelpDialogFragment dialog = new NfcHelpDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean(BUNDLE_KEY_SHOW_INFO_DIALOG, isShowInfoDialog);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mIsShowInfoDialog = getArguments().getBoolean(BUNDLE_KEY_SHOW_INFO_DIALOG);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_nfc_help, null);
        // Binding has to happen before setupContentsViews, which uses mViewPager. The returned
        // Unbinder is released in onDestroyView.
        mUnBinder = ButterKnife.bind(this, root);

        setupContentsViews(root);
        // Page 0 is current after setup, so Next shows and Use stays hidden until the last page.
        changeFooterButtonsVisibility(0);

        // 端末の戻るボタン押下時のイベントを設定
        root.setFocusableInTouchMode(true);
        // The root has to hold focus to receive key events, so back presses reach this listener
        // while the help is shown.
        root.requestFocus();
        root.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is handled, so one back press acts once instead of on both the
                // down and the up event.
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                if (keyCode != KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                if (mIsShowInfoDialog) {
                    NfcAdapter adapter = SmartpassLinks.INSTANCE.getNfcAdapter(getActivity());
                    if (adapter == null || !adapter.isEnabled()) {              // NFC端末がない(NULL)、もしくはNFC設定がされていない場合
                        Toast.makeText(getActivity(), R.string.nfc_help_button_setting_error, Toast.LENGTH_LONG).show();
                    } else {
                        ((BaseActivity) getActivity()).showNfcReadDialogFragment();
                    }
                }
                if (getActivity() instanceof BaseActivity) {
                    ((BaseActivity) getActivity()).dismissNfcHelpDialogFragment();
                }
                // Consumes the back press so the activity does not also act on it.
                return true;
            }
        });
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnBinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returns early when the views are not bound. Otherwise it rechecks Use visibility, since
        // NFC may have been switched on or off while the fragment was paused.
        if (mViewPager == null || mUseButton == null) {
            return;
        }
        int currentPage = mViewPager.getCurrentItem();
        changeUseButtonVisibility(currentPage == LAST_PAGE_INDEX);
    }

    private void setupContentsViews(View root) {
        mViewPager.setOffscreenPageLimit(PAGE_SIZE);
        // Passing true makes the pager draw its pages in reverse order while the transformer is
        // applied.
        mViewPager.setPageTransformer(true, new ShrinkPageTransformer());
        mViewPager.setAdapter(new NfcHelpContentPagerAdapter(getChildFragmentManager()));

        CirclePageIndicator indicator = root.findViewById(R.id.indicator);
        indicator.setViewPager(mViewPager);
    }

    /**
     * Bound to the pager's onPageSelected, so this runs once for each newly selected page and not
     * during scrolling.
     */
    @OnPageChange(R.id.dialog_nfc_help_contents_pager)
    void onChange(int currentPosition) {
        changeFooterButtonsVisibility(currentPosition);
    }

    @OnClick(R.id.dialog_nfc_help_close)
    void onClickCloseButton() {
        if (mIsShowInfoDialog) {
            NfcAdapter adapter = SmartpassLinks.INSTANCE.getNfcAdapter(getActivity());
            if (adapter == null || !adapter.isEnabled()) {              // NFC端末がない(NULL)、もしくはNFC設定がされていない場合
                Toast.makeText(getActivity(), R.string.nfc_help_button_setting_error, Toast.LENGTH_LONG).show();
            } else {
                ((BaseActivity) getActivity()).showNfcReadDialogFragment();
            }
        }
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).dismissNfcHelpDialogFragment();
        }
    }

    @OnClick(R.id.dialog_nfc_help_next)
    void onClickNextButton() {
        int nextPageNumber = mViewPager.getCurrentItem() + 1;
        if (nextPageNumber > mViewPager.getChildCount()) {
            return;
        }
        // Next is hidden on the last page, so this normally runs only from pages 0 to 3.
        mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
    }

    @OnClick(R.id.dialog_nfc_help_use)
    void onClickUseButton() {
        // Dismisses the help first and then opens the read dialog. No NFC check is made here
        // because Use is only made visible when an enabled adapter was found.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).dismissNfcHelpDialogFragment();
        }
        BaseActivity activity = (BaseActivity) getActivity();
        activity.showNfcReadDialogFragment();
    }

    @Override
    protected String getPageName() {
        return "ICカード読取機能ヘルプダイアログ";
    }

    private void changeFooterButtonsVisibility(int currentPage) {
        // Example: position 2 shows Next and hides Use, while position 4 hides Next and shows Use
        // if NFC is enabled. Any other value matches no case and leaves both buttons unchanged.
        switch (currentPage) {
            case 0:
            case 1:
            case 2:
            case 3:
                mNextButton.setVisibility(View.VISIBLE);
                changeUseButtonVisibility(false);
                break;
            case LAST_PAGE_INDEX:
                mNextButton.setVisibility(View.GONE);
                changeUseButtonVisibility(true);
                break;
        }
    }

    private void changeUseButtonVisibility(boolean visibility) {
        // The visibility argument only counts when an enabled adapter exists; without one, Use
        // stays GONE on every page.
        NfcAdapter adapter = SmartpassLinks.INSTANCE.getNfcAdapter(getActivity());
        if (adapter == null || !adapter.isEnabled()) {              // NFC端末がない(NULL)、もしくはNFC設定がされていない場合
            mUseButton.setVisibility(View.GONE);
        } else {
            mUseButton.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Builds pages from the child fragment manager, so the page fragments are tied to this
     * fragment's lifecycle.
     */
    private class NfcHelpContentPagerAdapter extends FragmentPagerAdapter {

        private NfcHelpContentPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }


        @Override
        public Fragment getItem(int position) {
            // Each page receives its position so it can pick its own content.
            return NfcHelpContentFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            return PAGE_SIZE;
        }
    }

}
