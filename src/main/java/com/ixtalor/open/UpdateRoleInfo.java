/*
 * Bean for a role report. Every field is a String, and XTApi.setUserPlayerCharacters posts each
 * one unchanged, with the token and game_id, to the uploadRole request.
 */
package com.ixtalor.open;

/**
 * The game role that the page reports, uploaded by XTApi.setUserPlayerCharacters.
 */
public class UpdateRoleInfo {
    /**
     * Posted under the same lowercase key, as are all the fields below.
     */
    private String serverid;
    private String servername;
    private String roleid;
    private String rolename;
    /**
     * A string, not a number, so the caller does the formatting; "12" is sent as "12".
     */
    private String rolelevel;
    private String roleviplevel;
    private String rolegold;
    private String rolediamond;
    private String roleprofession;
    private String reincarnationlevel;
    /**
     * Posted as "combat".
     */
    private String combat;
    /**
     * Posted as "extend".
     */
    private String extend;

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

    public String getRoleviplevel() {
        return roleviplevel;
    }

    public void setRoleviplevel(String roleviplevel) {
        this.roleviplevel = roleviplevel;
    }

    public String getRolegold() {
        return rolegold;
    }

    public void setRolegold(String rolegold) {
        this.rolegold = rolegold;
    }

    public String getRolediamond() {
        return rolediamond;
    }

    public void setRolediamond(String rolediamond) {
        this.rolediamond = rolediamond;
    }

    public String getRoleprofession() {
        return roleprofession;
    }

    public void setRoleprofession(String roleprofession) {
        this.roleprofession = roleprofession;
    }

    public String getReincarnationlevel() {
        return reincarnationlevel;
    }

    public void setReincarnationlevel(String reincarnationlevel) {
        this.reincarnationlevel = reincarnationlevel;
    }

    public String getCombat() {
        return combat;
    }

    public void setCombat(String combat) {
        this.combat = combat;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }
}
