/*
 * Plain data holder for a bank or branch: a string dbid and a display name, each with a getter and
 * a setter.
 */
package com.pritetix.wenke.rrbtext.entity;

/**
 * 银行(或其支行): 服务器 bankName 对应 name
 */
public class Bank {
    private String dbid;
    private String name;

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
}
