/*
 * Holds a category's dbid and name behind getters only; this class itself never assigns either
 * field.
 */
package com.pritetix.wenke.rrbtext.newall_fabu_popupwindow;

/**
 * 级联分类菜单的一项: 分类 dbid 与名称
 */
public class MenuItem {
    private String dbid;
    private String name;

    public String getDbid() {
        return dbid;
    }

    public String getName() {
        return name;
    }
}
