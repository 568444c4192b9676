/*
 * Holds one student found by an admin search: name, scholar number, class, student id,
 * student-in-session id and mobile number, all as strings.
 */
package com.cybetra.VHSchoolApp;

public class ClsAdminSearchStudent {

    //private variables

    private String name;
    private String scholarno;
    /**
     * The class name is kept in this field and is read through getClassname and written through
     * setClassname.
     */
    private String stuclass;
    private String studentid;
    /**
     * Stored separately from studentid, with its own getter and setter, so the two ids never
     * overwrite each other.
     */
    private String studentinsessionid;

    private String mobileNo;

    public ClsAdminSearchStudent() {

    }

    /**
     * Six string parameters in the order name, scholar number, class, student id,
     * student-in-session id, mobile number; the compiler cannot catch two swapped arguments.
     */
    public ClsAdminSearchStudent(String name, String scholarno, String stuclass, String studentid, String studentinsessionid ,String mobileNo) {
        this.name = name;
        this.scholarno = scholarno;
        this.stuclass = stuclass;
        this.studentid = studentid;
        this.studentinsessionid = studentinsessionid;
        this.mobileNo = mobileNo;

    }

    /*getName*/
    public String getName() {
        return name;
    }
    /*setName*/
    public void setName(String name) {
        this.name = name;
    }

    /*getSchoolarNo*/
    public String getScholarNo() {
        return scholarno;
    }
    /*setSchoolarNo*/
    public void setScholarNo(String scholarno) {
        this.scholarno = scholarno;
    }

    /*getClassname*/
    public String getClassname() {
        return stuclass;
    }
    /*setClassname*/
    public void setClassname(String stuclass) {
        this.stuclass = stuclass;
    }

    /*getStudentId*/
    public String getStudentId() {
        return studentid;
    }
    /*setStudentId*/
    public void setStudentId(String studentIid) {
        this.studentid = studentIid;
    }

    /*getStudentInSessionId*/
    public String getStudentInSessionId() {
        return studentinsessionid;
    }
    /*setStudentInSessionId*/
    public void setStudentInSessionId(String studentinsessionid) {
        this.studentinsessionid = studentinsessionid;
    }

    /*getMobileNo*/
    public String getMobileNo() {
        return mobileNo;
    }
    /*setMobileNo*/
    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

}
