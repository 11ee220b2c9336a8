/*
 * Immutable left-column menu entry; all three references are fixed at construction.
 */
package com.pritetix.wenke.rrbtext.entity;

import java.util.List;

/**
 * 两级弹出菜单左列的一项, 带右列的子项(无子项时为空列表)
 */
public class FirstClassItem {
    private final String dbid;
    private final String name;
    private final List<SecondClassItem> secondList;

    public FirstClassItem(String dbid, String name, List<SecondClassItem> secondList) {
        this.dbid = dbid;
        this.name = name;
        // The list is stored as passed, not copied, so later changes to it show through
        // getSecondList.
        this.secondList = secondList;
    }

    public String getDbid() {
        return dbid;
    }

    public String getName() {
        return name;
    }

    public List<SecondClassItem> getSecondList() {
        return secondList;
    }
}
