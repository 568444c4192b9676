/*
 * A mutable record for one employee, filled through setters after the empty constructor and read
 * by the employee birthday and employee list adapters; every field starts null, or false for
 * selected, until set. The getters use camel-case names over lower-case fields, e.g.
 * getEmployeeCode reads employeecode.
 */
package com.cybetra.VHSchoolApp;

public class ClsAdmEmpBirthday {

    private String name;
    private String employeecode;
    private String employeeid;
    private String department;
    private String designation;
    /**
     * The photo's URL, which the adapters pass to PhotoListAdapter.photo for background loading.
     */
    private String image;
    private String mobileNo;
    private boolean selected;

    public ClsAdmEmpBirthday() {

    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmployeeCode() {
        return employeecode;
    }

    public void setEmployeeCode(String employeecode) {
        this.employeecode = employeecode;
    }

    public String getEmployeeId() {
        return employeeid;
    }

    public void setEmployeeId(String employeeid) {
        this.employeeid = employeeid;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
