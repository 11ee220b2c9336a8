/*
 * Plain holder for one message type's dbid and top-level type name; the search parser fills
 * higherType, and the search screen reads it for row text and navigation.
 */
package com.pritetix.wenke.rrbtext.sousuo;

public class SousuoMsgtype  {



    private String dbid;

    private String higherType;

    public String getHigherType() {
        return higherType;
    }

    public void setHigherType(String higherType) {
        this.higherType = higherType;
    }

    public SousuoMsgtype() {

    }

    public SousuoMsgtype(String dbid, String higherType) {
        this.dbid = dbid;
        this.higherType = higherType;

    }


    public String getDbid() {
        return dbid;
    }

    public void setDbid(String dbid) {
        this.dbid = dbid;
    }



}
