package com.pritetix.wenke.rrbtext.entity;

/**
 * 一条现金收益: 来源信息标题、金额、时间、类型
 */
public class XJSY {
    private String content;
    private String qian;
    private String time;
    private String words;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getQian() {
        return qian;
    }

    public void setQian(String qian) {
        this.qian = qian;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getWords() {
        return words;
    }

    public void setWords(String words) {
        this.words = words;
    }
}
