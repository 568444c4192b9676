/*
 * Holds one message-group member: person name, group name, person id, mobile number and a selected
 * flag, with a getter and setter for each.
 */
package com.cybetra.VHSchoolApp;

public class ClsAdminMsgGroupMember {

    //private variables

    private String personname;
    private String groupname;
    private String personid;
    private String mobileNo;

    /**
     * False when the object is built with the no-arg constructor; setSelected changes it later.
     */
    private boolean selected;

    public ClsAdminMsgGroupMember() {

    }

    /**
     * The four string arguments come before the flag, in the order name, group, id, mobile number;
     * because they share a type, a swapped pair compiles without error.
     */
    public ClsAdminMsgGroupMember(String name, String group, String id, String mobileNo, boolean selected) {

        this.personname = name;
        this.groupname = group;
        this.personid = id;
        this.mobileNo = mobileNo;
        this.selected = selected;

    }

    /*getpersonname*/
    public String getPersonName() {
        return personname;
    }
    /*setpersonname*/
    public void setPersonName(String name) {
        this.personname = name;
    }

    /*getgroupname*/
    public String getGroupName() {
        return groupname;
    }
    /*setgroupname*/
    public void setGroupName(String groupname) {
        this.groupname = groupname;
    }

    /*getpersonid*/
    public String getPersonId() {
        return personid;
    }
    /*setpersonid*/
    public void setPersonId(String id) {
        this.personid = id;
    }

    /*getmobileNo*/
    public String getMobileNo() {
        return mobileNo;
    }
    /*setmobileNo*/
    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    /*get selected*/
    public boolean isSelected() {
        return selected;
    }
    /*set selected*/
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
