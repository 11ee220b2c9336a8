package com.pritetix.wenke.rrbtext.activity02_jd;

import com.pritetix.wenke.rrbtext.activity01_xs.XuanShang;

/**
 * 一条焦点信息: 与悬赏的列表行同样的字段
 */
public class JiaoDian extends XuanShang {
}
