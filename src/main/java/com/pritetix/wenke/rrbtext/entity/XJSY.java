/*
 * Extends RRBSY's content, qian and time with one more string, words, which is set and read the
 * same way.
 */
package com.pritetix.wenke.rrbtext.entity;

/**
 * 一条现金收益: 来源信息标题、金额、时间、类型
 */
public class XJSY extends RRBSY {
    private String words;

    public String getWords() {
        return words;
    }

    public void setWords(String words) {
        this.words = words;
    }
}
