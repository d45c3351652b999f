/*
 * Lets the user request a bus company by typing its name and posting it as a single-entry opinion.
 * onCreateView binds the fields that send reads, send validates the name and hands it to the
 * inherited sendOpinion, and sendFinished resets the form afterwards. A separate button opens the
 * company list page through the map activity's action handler.
 */
package com.sysazo.local.bus.ui.fragment.help.opinion;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.net.NetworkConfig;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class BusCompanyRequestFragment extends OpinionSenderFragment {

    /**
     * 送信データ用のキー
     */
    private static final String POST_KEY = "busCompanyName";

    public static BusCompanyRequestFragment newInstance() {
        return new BusCompanyRequestFragment();
    }

    @BindView(R.id.bus_company_name)
    EditText mBusCompanyName;
    @BindView(R.id.bus_company_name_container)
    TextInputLayout mBusCompanyNameContainer;

    @OnClick(R.id.bus_company_list_button)
    public void onClickCompany() {
        // Does nothing when no map activity is available, since the page can only be opened
        // through its action handler.
        if (getMapActivity() == null) return;
        getMapActivity().getActionHandler().showWebViewPage(
                getString(R.string.opinion_bus_company_list), NetworkConfig.getBusCompanyListUrl(getActivity()));
    }

    @Override
    public void setInfo(Serializable data) {
        // NOP
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.opinion_bus_company, container, false);
        // The unbinder goes into the inherited mUnbinder field; send and sendFinished use the
        // bound views, so they assume this has already run.
        mUnbinder = ButterKnife.bind(this, view);
        view.setOnClickListener(this);

        return view;
    }

    @Override
    public void send() {

        String companyName = mBusCompanyName.getText().toString();

        // isGraphic needs at least one printable, non-whitespace character, so "" and "   " are
        // rejected, while " A " passes and is posted with its spaces.
        if (!TextUtils.isGraphic(companyName)) {
            showToast(R.string.opinion_empty_bus_company);
            // The error appears both as a toast and under the input field; sendFinished turns it
            // off again after a successful post.
            mBusCompanyNameContainer.setError(getString(R.string.opinion_empty_bus_company));
            return;
        }

        Map<String, String> param = new HashMap<>();
        param.put(POST_KEY, companyName);

        sendOpinion(OpinionType.BUS_COMPANY_REQUEST, param);
    }

    @Override
    protected void sendFinished() {
        mBusCompanyName.setText("");
        mBusCompanyNameContainer.setErrorEnabled(false);
    }

    @Override
    protected String getPageName() {
        return "バス会社リクエスト画面";
    }

}
