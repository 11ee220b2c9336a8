/*
 * Immutable message-list row: an int image value, a title and a body, all fixed when constructed.
 */
package com.pritetix.wenke.rrbtext.entity;

/**
 * 消息列表的一行: 图标、标题、内容
 */
public class Message {
    private final int img;
    private final String title;
    private final String message;

    public Message(int img, String title, String message) {
        this.img = img;
        this.title = title;
        this.message = message;
    }

    public int getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }
}
