/*
 * Lists the app's notifications, and there is only CutNotic. Its id is both the notification id
 * and the PendingIntent request code in NoticManager, so each constant needs a distinct id.
 */
package com.lin.xiahssmartcut.Notic;

/**
 * The app's ongoing notifications: id, title and text of each.
 */
public enum NoticEnum {
    CutNotic(1001, "截图打码", "点击打开截图打码");

    private final int id;
    private final String title;
    private final String content;

    NoticEnum(int id, String title, String content) {
        this.id = id;
        this.title = title;
        this.content = content;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
