/*
 * Base for full-screen dialog fragments that have a toolbar. Once the view exists, it refreshes
 * insets, sets the status bar colour through AppUtils, gives the toolbar a close icon that acts as
 * a back press, and routes clicks on the optional action button to onAction. onStart logs the
 * subclass's page name as a screen view when it is non-empty. mUnbinder, when a subclass sets it,
 * is released in onDestroyView.
 */
package com.sysazo.local.bus.ui.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.Unbinder;

import com.sysazo.analytics.AnalyticsLogger;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.activity.IMapActivity;
import com.sysazo.util.AppUtils;

import androidx.core.view.ViewCompat;

public abstract class FullScreenBaseDialogFragment extends DialogFragment {

    @BindView(R.id.toolbar_title)
    protected TextView mTitle;

    @BindView(R.id.toolbar_action)
    protected TextView mActionButton;

    protected Unbinder mUnbinder;

    /**
     * Casts the host activity, which must implement IMapActivity; when the fragment is detached
     * this returns null.
     */
    public IMapActivity getMapActivity() {
        return (IMapActivity) getActivity();
    }

    protected abstract String getPageName();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // mUnbinder is null when no binding was made, and then unbinding is skipped.
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A null or empty page name skips the screen log.
        if (!TextUtils.isEmpty(getPageName())) {
            AnalyticsLogger.logScreen(getActivity(), getPageName());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewCompat.requestApplyInsets(view);
        AppUtils.applyStatusBarColor(getActivity(), false);

        // The layout must contain R.id.toolbar, or the next line throws on a null toolbar.
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.btn_large_close);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored when the fragment is detached or not resumed.
                if (getActivity() != null && isResumed()) {
                    getActivity().onBackPressed();
                }
            }
        });

        // The action button is optional: a null view is skipped here and in the setters below.
        if (mActionButton != null) {
            mActionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAction();
                }
            });
        }
    }

    /**
     * アクションメニュークリック時の処理.
     */
    protected void onAction() {
    }

    /**
     * 右上のアクションボタン表示の文言設定.
     *
     * @param str 右上にセットする文字列
     */
    protected void setActionText(String str) {
        if (mActionButton != null) {
            mActionButton.setText(str);
        }
    }

    /**
     * 右上のアクションボタン表示の可否設定.
     *
     * @param isVisible trueで表示 falseで未表示
     */
    protected void setActionVisibility(boolean isVisible) {
        if (mActionButton != null) {
            // GONE rather than INVISIBLE, so a hidden button takes up no toolbar space.
            mActionButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * タイトルを設定.
     *
     * @param str タイトル文字列
     */
    protected void setTitle(String str) {
        if (mTitle != null) {
            mTitle.setText(str);
        }
    }
}
