/*
 * Mutable holder of two independent id/name pairs. Each pair starts as null and is set separately.
 */
package com.pritetix.wenke.rrbtext.entity;

/**
 * 两级弹出菜单的一项: dbid/name 为所选项; dbid_left/name_left 为排序菜单左列所选的排序方式
 */
public class SecondClassItem {
    private String dbid;
    private String name;
    /**
     * The _left pair is not derived from dbid/name, so a caller that needs both pairs must set
     * both.
     */
    private String dbid_left;
    private String name_left;

    public String getDbid() {
        return dbid;
    }

    public void setDbid(String dbid) {
        this.dbid = dbid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDbid_left() {
        return dbid_left;
    }

    public void setDbid_left(String dbid_left) {
        this.dbid_left = dbid_left;
    }

    public String getName_left() {
        return name_left;
    }

    public void setName_left(String name_left) {
        this.name_left = name_left;
    }
}
