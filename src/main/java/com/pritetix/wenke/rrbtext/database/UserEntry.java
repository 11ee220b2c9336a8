/*
 * ActiveAndroid table of chat users, keyed by the pair of username and app key; getUser looks one
 * up by both columns.
 */
package com.pritetix.wenke.rrbtext.database;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

/**
 * 本地消息表中的聊天用户
 */
@Table(name = "users")
public class UserEntry extends Model {
    @Column(name = "Username")
    public String username;
    @Column(name = "AppKey")
    public String appKey;

    /**
     * ActiveAndroid needs the no-argument constructor to build the rows it loads.
     */
    public UserEntry() {
    }

    public UserEntry(String userName, String appKey) {
        this.username = userName;
        this.appKey = appKey;
    }

    public static UserEntry getUser(String userName, String appKey) {
        // Both where clauses must match; executeSingle gives the first such row, or null when none
        // does.
        return new Select().from(UserEntry.class).where("Username = ?", userName)
                .where("AppKey = ?", appKey).executeSingle();
    }
}
