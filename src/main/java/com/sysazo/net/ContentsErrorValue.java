/*
 * Holds the parts of a content error dialog: a code, a title, a message and the buttons, each
 * button with a label, an action and a url. Every field is final, set once by a constructor and
 * only read afterwards. ContentsErrorInfo.fromJson builds one from a page's "error" object and
 * passes null for any text the object lacks.
 */
package com.sysazo.net;

import java.io.Serializable;
import java.util.List;

/**
 * コンテンツエラーの内容(ダイアログの文言とボタン).
 */
public class ContentsErrorValue implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * ダイアログのボタン
     */
    public static class Button implements Serializable {

        private static final long serialVersionUID = 1L;

        private final String label;
        private final String action;
        private final String url;

        public Button(String label, String action, String url) {
            this.label = label;
            this.action = action;
            this.url = url;
        }

        public String getLabel() {
            return label;
        }

        public String getAction() {
            return action;
        }

        public String getUrl() {
            return url;
        }
    }

    private final String code;
    private final String title;
    private final String message;
    private final List<Button> buttons;

    public ContentsErrorValue(String code, String title, String message, List<Button> buttons) {
        this.code = code;
        this.title = title;
        this.message = message;
        // The list is stored as given, not copied, so later changes made by the caller show
        // through getButtons.
        this.buttons = buttons;
    }

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public List<Button> getButtons() {
        return buttons;
    }
}
