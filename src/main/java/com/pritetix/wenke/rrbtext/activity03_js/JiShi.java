package com.pritetix.wenke.rrbtext.activity03_js;

import com.pritetix.wenke.rrbtext.activity01_xs.XuanShang;

/**
 * 一条急事信息: 与悬赏的列表行同样的字段
 */
public class JiShi extends XuanShang {
}
