package com.pritetix.wenke.rrbtext.activity08_toutiao;

import com.pritetix.wenke.rrbtext.activity01_xs.XuanShang;

/**
 * 一条头条信息: 与悬赏的列表行同样的字段
 */
public class TouTiao extends XuanShang {
}
