/*
 * A message group, ID and name, with a selected flag that AdminMsgToGroupAdaptor binds to each
 * row's checkbox, so the tick stays with the group when rows are recycled.
 */
package com.cybetra.VHSchoolApp;

public class ClsMSGGroups {

    private String groupid;
    private String groupname;
    private boolean selected;

    public ClsMSGGroups() {

    }

    public String getGroupId() {
        return groupid;
    }

    public void setGroupId(String groupid) {
        this.groupid = groupid;
    }

    public String getGroupName() {
        return groupname;
    }

    public void setGroupName(String groupname) {
        this.groupname = groupname;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
