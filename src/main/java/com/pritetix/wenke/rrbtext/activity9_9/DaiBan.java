/*
 * Reuses XuanShang. setRaeType only forwards to the inherited setFdType.
 */
package com.pritetix.wenke.rrbtext.activity9_9;

import com.pritetix.wenke.rrbtext.activity01_xs.XuanShang;

/**
 * 一条同城代办信息: 与悬赏的列表行同样的字段; raeType 即二级分类(键 twotype)
 */
public class DaiBan extends XuanShang {
    public void setRaeType(String raeType) {
        setFdType(raeType);
    }
}
