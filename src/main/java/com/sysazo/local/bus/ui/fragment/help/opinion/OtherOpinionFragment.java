/*
 * Free-text opinion screen that posts the text under the key comment as an OTHER opinion. send()
 * rejects text with no visible character. Text of one or two characters is not posted: the field
 * is cleared and a success toast is shown. Longer text is posted directly unless it contains one
 * of the listed words; then a confirm dialog lets the user open the FAQ, send anyway or cancel. A
 * successful upload clears the field.
 */
package com.sysazo.local.bus.ui.fragment.help.opinion;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.textfield.TextInputLayout;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.activity.IMapActivity;
import com.sysazo.appsupport.SmartpassLinks;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class OtherOpinionFragment extends OpinionSenderFragment {

    private static final String POST_KEY = "comment";
    /**
     * A message containing any of these words is not posted at once but goes through
     * showConfirmDialog.
     */
    private static String[] accountWord = {"解約", "プレミアム", "会員", "登録", "退会", "有料", "無料"};

    @BindView(R.id.review_text_container)
    TextInputLayout mOpinionTextContainer;

    @BindView(R.id.review_text)
    EditText mOpinionText;

    public static OtherOpinionFragment newInstance() {
        return new OtherOpinionFragment();
    }

    @Override
    public void setInfo(Serializable data) {
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.opinion_other, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        // Taps on empty parts of the layout reach the base onClick, which closes the keyboard.
        view.setOnClickListener(this);

        return view;
    }

    @Override
    public void send() {
        final String message = mOpinionText.getText().toString();
        // isGraphic is false for empty or whitespace-only text, such as three spaces, so those
        // show the empty-opinion error both as a toast and on the input container.
        if (!TextUtils.isGraphic(message)) {
            showToast(R.string.opinion_empty);
            mOpinionTextContainer.setError(getString(R.string.opinion_empty));
            return;
        }
        // At this point the text has at least one visible character; a length of 1 or 2, such as
        // "ok", is not posted, yet the user sees the success toast and an emptied field.
        if (!TextUtils.isEmpty(message) && message.length() <= 2) {
            Toast.makeText(getContext(), R.string.post_success, Toast.LENGTH_SHORT).show();
            mOpinionText.setText("");
            mOpinionTextContainer.setErrorEnabled(false);
            return;
        }
        // checkAccountWord returns true when none of the words appear; the false branch posts the
        // dialog to the main looper.
        if (checkAccountWord(message)) {
            final Map<String, String> parameters = new HashMap<>();
            parameters.put(POST_KEY, message);
            sendOpinion(OpinionType.OTHER, parameters);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showConfirmDialog(message);
                }
            });
        }
    }

    @Override
    protected void sendFinished() {
        // Called after a successful upload; clears the text and removes any error shown on the
        // container.
        mOpinionText.setText("");
        mOpinionTextContainer.setErrorEnabled(false);
    }

    @Override
    protected String getPageName() {
        return "その他のご意見送信画面";
    }

    private boolean checkAccountWord(String message) {
        // Empty text counts as containing none of the words.
        if (TextUtils.isEmpty(message)) return true;
        for (String word : accountWord) {
            // Plain substring match in list order: "会員登録" contains two listed words and returns
            // false at the first hit, "会員".
            if (message.contains(word)) return false;
        }
        return true;
    }

    private void showConfirmDialog(final String originalMessage) {
        final MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
        builder.title(R.string.opinion_confirm_title);
        builder.content(Html.fromHtml(getResources().getString(R.string.opinion_confirm_message)));
        builder.neutralText(R.string.opinion_confirm_to_mail);
        // The neutral button opens the FAQ only while the fragment has a context and
        // getMapActivity returns non-null; otherwise the tap does nothing.
        builder.onNeutral(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                Context context = getContext();
                IMapActivity mapAct = getMapActivity();
                if (context != null && mapAct != null) {
                    SmartpassLinks.INSTANCE.showFaq(context, mapAct);
                }
            }
        });
        builder.positiveText(R.string.opinion_confirm_send);
        // Sending anyway posts the original message unchanged, under the same key as the direct
        // path in send().
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                final Map<String, String> parameters = new HashMap<>();
                parameters.put(POST_KEY, originalMessage);
                sendOpinion(OpinionType.OTHER, parameters);
            }
        });
        builder.negativeText(R.string.common_text_cancel);
        builder.show();
    }

}
