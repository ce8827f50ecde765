/*
 * Holds one game role as seven text fields, each with a getter and a setter, filled field by field
 * and read when a role is reported or a payment opens. Level, VIP level and balance stay strings,
 * so nothing here parses or range-checks them, and a field that was never set reads as null.
 */
package com.valtavo.msdk.entity;

/**
 * The game role reported to the backend and passed to the pay screen.
 */
public class RoleEntity {
    private String serverid;
    private String servername;
    private String roleid;
    private String rolename;
    private String rolelevel;
    private String viplevel;
    /**
     * The balance. In GameStartTest, the last CreateRole value, 100, is what the backend receives
     * as remainder.
     */
    private String remainder;

    public String getServerid() {
        return serverid;
    }

    public void setServerid(String serverid) {
        this.serverid = serverid;
    }

    public String getServername() {
        return servername;
    }

    public void setServername(String servername) {
        this.servername = servername;
    }

    public String getRoleid() {
        return roleid;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public String getRolename() {
        return rolename;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public String getRolelevel() {
        return rolelevel;
    }

    public void setRolelevel(String rolelevel) {
        this.rolelevel = rolelevel;
    }

    public String getViplevel() {
        return viplevel;
    }

    public void setViplevel(String viplevel) {
        this.viplevel = viplevel;
    }

    public String getRemainder() {
        return remainder;
    }

    public void setRemainder(String remainder) {
        this.remainder = remainder;
    }
}
