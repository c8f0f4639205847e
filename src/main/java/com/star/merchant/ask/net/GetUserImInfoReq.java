/*
 * Plain request holder with three string fields, openfire_id, accid and imcode, each read and
 * written only through its getter and setter, and all null until set.
 */
package com.star.merchant.ask.net;

public class GetUserImInfoReq {

    private String openfire_id;
    private String accid;
    private String imcode;

    public String getOpenfire_id() {
        return openfire_id;
    }

    public void setOpenfire_id(String openfire_id) {
        this.openfire_id = openfire_id;
    }

    public String getAccid() {
        return accid;
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }

    public String getImcode() {
        return imcode;
    }

    public void setImcode(String imcode) {
        this.imcode = imcode;
    }
}
