/*
 * Single-method callback that receives the MenuItem the user picked in the menu.
 */
package com.pritetix.wenke.rrbtext.newall_fabu_popupwindow;

/**
 * 级联分类菜单选中一项时的回调
 */
public interface CascadingMenuViewOnSelectListener {
    void getValue(MenuItem menuItem);
}
