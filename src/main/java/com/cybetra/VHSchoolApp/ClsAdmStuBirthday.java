/*
 * Plain holder for one student birthday row: name, scholar number, student id, image and class
 * name, all kept as strings without any checks.
 */
package com.cybetra.VHSchoolApp;

public class ClsAdmStuBirthday {

    //private variables

    private String name;
    private String scholarno;
    private String studentid;
    private String image;
    private String Classname;

    /**
     * Leaves every field null until the setters fill it, so a row can be built field by field.
     */
    public ClsAdmStuBirthday() {

    }

    /**
     * All arguments are strings, so the compiler cannot check their order (name, scholar number,
     * student id, image, class name); swapping two still compiles.
     */
    public ClsAdmStuBirthday(String name, String scholarno, String studentid, String image, String className) {
        this.name = name;
        this.scholarno = scholarno;
        this.studentid = studentid;
        this.image = image;
        this.Classname = className;

    }

    /*getname*/
    public String getName() {
        return name;
    }
    /*setname*/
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

    /*getStudentId*/
    public String getStudentId() {
        return studentid;
    }
    /*setStudentId*/
    public void setStudentId(String studentIid) {
        this.studentid = studentIid;
    }

    /*getImage*/
    public String getImage() {
        return image;
    }
    /*setImage*/
    public void setImage(String image) {
        this.image = image;
    }

    /*getClassName*/
    public String getClassName() {
        return Classname;
    }
    /*setClassName*/
    public void setClassName(String Classname) {
        this.Classname = Classname;
    }


}
