/*
 * Turns a page's JSON answer into a serializable content error. isErrorResponse checks for an
 * "error" object. fromJson reads that object's code, title, message and buttons into a
 * ContentsErrorValue and wraps it. getMessage reads the message back through the wrapped value.
 * fromJson itself returns null whenever isErrorResponse would say false, so a caller can call it
 * alone and test for null.
 */
package com.sysazo.net;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * コンテンツエラー. A page reports one as a JSON object whose "error" member holds code, title,
 * message and buttons (label, action, url).
 */
public class ContentsErrorInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final String KEY_ERROR = "error";

    private final ContentsErrorValue errorValue;

    private ContentsErrorInfo(ContentsErrorValue errorValue) {
        this.errorValue = errorValue;
    }

    /**
     * True only for a non-null object whose "error" member is itself a JSON object; a string or an
     * array under "error" does not count.
     */
    public static boolean isErrorResponse(JSONObject jsonObject) {
        return jsonObject != null && jsonObject.optJSONObject(KEY_ERROR) != null;
    }

    /**
     * エラーを読み取る. Gives null when the object holds no error.
     */
    public static ContentsErrorInfo fromJson(JSONObject jsonObject) {
        if (!isErrorResponse(jsonObject)) {
            return null;
        }
        JSONObject error = jsonObject.optJSONObject(KEY_ERROR);
        List<ContentsErrorValue.Button> buttons = new ArrayList<>();
        JSONArray array = error.optJSONArray("buttons");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject button = array.optJSONObject(i);
                // Entries that are not objects are skipped, so the list can be shorter than the
                // array, and a missing "buttons" array gives an empty list, never null.
                if (button != null) {
                    buttons.add(new ContentsErrorValue.Button(button.optString("label", null),
                            button.optString("action", null), button.optString("url", null)));
                }
            }
        }
        return new ContentsErrorInfo(new ContentsErrorValue(error.optString("code", null),
                error.optString("title", null), error.optString("message", null), buttons));
    }

    public ContentsErrorValue getErrorValue() {
        return errorValue;
    }

    public String getMessage() {
        return errorValue.getMessage();
    }
}
