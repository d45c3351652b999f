/*
 * Collects a free-text opinion about bus-stop check-in and passes it to the inherited sendOpinion
 * as type CHECK_IN, keyed by "comment". onCreateView must run first, because it stores the text
 * field and its container that send and sendFinished both use. send has three outcomes: text with
 * no printable character shows an error, text of one or two characters gets the success toast and
 * is cleared without sending, and longer text is sent. sendFinished clears the field and its
 * error.
 */
package com.sysazo.local.bus.ui.fragment.help.opinion

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast
import com.google.android.material.textfield.TextInputLayout
import com.sysazo.local.bus.au.gl.R
import java.io.Serializable

class CheckInOpinionFragment : OpinionSenderFragment() {

    private lateinit var opinionText: EditText
    private lateinit var opinionTextContainer: TextInputLayout

    // ----------------------------
    // Activity lifecycle
    // ----------------------------

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.opinion_other, container, false)
        view.setOnClickListener(this)
        opinionText = view.findViewById(R.id.review_text)
        opinionTextContainer = view.findViewById(R.id.review_text_container)
        return view
    }

    // ----------------------------
    // User operation
    // ----------------------------

    override fun send() {
        val comment = opinionText.text.toString()
        when {
            // TextUtils.isGraphic is false for "" and for whitespace-only text such as "  ", so
            // both show the empty-opinion toast and the field error.
            !TextUtils.isGraphic(comment) -> {
                showToast(R.string.opinion_empty)
                opinionTextContainer.error = getString(R.string.opinion_empty)
            }
            // Once isGraphic passes, any one- or two-character text like "ok" reaches this branch,
            // so sendOpinion is never called for it.
            comment.isNotEmpty() && comment.length <= 2 -> {
                Toast.makeText(context, R.string.post_success, Toast.LENGTH_SHORT).show()
                opinionText.setText("")
                opinionTextContainer.isErrorEnabled = false
            }
            else -> {
                // Only text of three or more characters with at least one printable character gets
                // here.
                sendOpinion(OpinionSenderFragment.OpinionType.CHECK_IN, mapOf(POST_KEY to comment))
            }
        }
    }

    override fun sendFinished() {
        opinionText.setText("")
        opinionTextContainer.isErrorEnabled = false
    }

    override fun setInfo(serializable: Serializable?) = Unit

    override fun getPageName() = "バス停チェックインのご意見送信画面"

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // ----------------------------
    // Static methods / Others
    // ----------------------------

    companion object {

        private const val POST_KEY = "comment"

        @JvmStatic
        fun newInstance(): CheckInOpinionFragment {
            return CheckInOpinionFragment()
        }
    }
}
