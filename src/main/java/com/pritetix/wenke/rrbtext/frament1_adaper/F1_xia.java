/*
 * Adds getNeirong as a second name for the inherited getDetaile, so both return the same detail
 * text.
 */
package com.pritetix.wenke.rrbtext.frament1_adaper;

import com.pritetix.wenke.rrbtext.activity01_xs.XuanShang;

/**
 * 首页信息流的一行: 与悬赏的列表行同样的字段, neirong 为正文
 */
public class F1_xia extends XuanShang {
    public String getNeirong() {
        return getDetaile();
    }
}
