/*
 * Mutable bean describing one chosen file, with its path, name, integer type and an optional
 * thumbnail.
 */
package com.pritetix.wenke.rrbtext.entity;

import android.graphics.Bitmap;

/**
 * 选择的文件: 图片、视频或其他文件(type 0 图片, 1 视频, 2 其他)及其缩略图
 */
public class FILEINFO {
    private int id;
    private String filePath;
    private String fileName;
    /**
     * A decoded Bitmap held directly, so its memory stays alive as long as this object is
     * referenced.
     */
    private Bitmap thumbnail;
    /**
     * A plain int, not checked against the documented codes.
     */
    private int type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setType(int type) {
        this.type = type;
    }
}
