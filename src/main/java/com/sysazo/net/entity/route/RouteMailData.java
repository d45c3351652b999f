package com.sysazo.net.entity.route;

import java.io.Serializable;

/**
 * Subject and body of a route shared by mail. The constructor takes the subject first, and the
 * body is read back through getMessage.
 */
public class RouteMailData implements Serializable {
    private static final long serialVersionUID = 1L;
    private String content;
    private String subject;

    /**
     * コンストラクタ
     *
     * @param subject メールの件名
     * @param content メールの内容
     */
    public RouteMailData(String subject, String content) {
        this.subject = subject;
        this.content = content;
    }

    /**
     * メール本文を取得する
     *
     * @return メール本文
     */
    public String getMessage() {
        return content;
    }

    /**
     * メール件名を取得する
     *
     * @return メール件名
     */
    public String getSubject() {
        return subject;
    }
}
