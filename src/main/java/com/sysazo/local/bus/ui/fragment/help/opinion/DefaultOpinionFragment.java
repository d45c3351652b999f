/*
 * Fallback opinion screen that only inflates a layout and has nothing to post; sending just shows
 * the opinion_not_selected toast.
 */
package com.sysazo.local.bus.ui.fragment.help.opinion;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sysazo.local.bus.au.gl.R;

import java.io.Serializable;

public class DefaultOpinionFragment extends OpinionSenderFragment {

    public static DefaultOpinionFragment newInstance() {
        return new DefaultOpinionFragment();
    }

    @Override
    public void setInfo(Serializable data) {
        // NOP
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No views are bound here, so mUnbinder is left as it was and the root view gets no click
        // listener.
        return inflater.inflate(R.layout.opinion_default, container, false);
    }

    @Override
    public void send() {
        showToast(R.string.opinion_not_selected);
    }

    @Override
    protected void sendFinished() {
        //NOP
    }

    @Override
    protected String getPageName() {
        return "ご意見箱初期表示画面";
    }
}
