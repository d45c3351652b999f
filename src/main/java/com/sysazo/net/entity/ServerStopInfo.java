package com.sysazo.net.entity;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * サーバー停止情報. Any API answer that carries an errorCode is a stop notice.
 */
public class ServerStopInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String errorCode;

    private String title;

    private String message;

    public boolean hasErrorCode() {
        return !TextUtils.isEmpty(errorCode);
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }
}
