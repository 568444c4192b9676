/*
 * Holds one class for a selection list: its name, its id and whether it is currently selected.
 */
package com.cybetra.VHSchoolApp;

public class ClsAdminClassMSG {

    //private variables

    private String classname;
    private String classid;
    /**
     * Can be changed through setSelected, so a row's checked state can differ from its state at
     * construction.
     */
    private boolean selected;

    public ClsAdminClassMSG() {

    }

    /**
     * The no-arg constructor leaves selected false and both strings null; this one sets all three
     * at once.
     */
    public ClsAdminClassMSG(String name, String id, boolean selected) {
        this.classname = name;
        this.classid = id; this.selected = selected;
    }

    /*get classname*/
    public String getClassName() {
        return classname;
    }
    /*set classname*/
    public void setClassName(String name) {
        this.classname = name;
    }

    /*get classid*/
    public String getClassId() {
        return classid;
    }
    /*set classid*/
    public void setClassId(String id) {
        this.classid = id;
    }

    /*get selected*/
    public boolean isSelected() {
        return selected;
    }
    /*set selected*/
    public void setSelected(boolean selected) {
        this.selected= selected;
    }

}
