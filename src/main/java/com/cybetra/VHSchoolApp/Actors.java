/*
 * Holds one student's name, scholar number, student id, in-session id and image string as plain
 * text values, read and written through getter and setter pairs.
 */
package com.cybetra.VHSchoolApp;

public class Actors {

    private String name;
    private String scholarno;
    private String studentid;
    private String studentinsessionid;
    private String image;

    /**
     * Leaves every field null until the setters are called.
     */
    public Actors() {

    }

    /**
     * Arguments are taken by position in the order name, scholar number, student id, in-session
     * id, image, so swapping two strings still compiles but stores them in the wrong fields.
     */
    public Actors(String name,String scholarno,String studentid,String studentinsessionid, String image) {
        this.name = name;
        this.scholarno=scholarno;
        this.studentid = studentid;
        this.studentinsessionid=studentinsessionid;
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getScholarNo() {
        return scholarno;
    }

    public void setScholarNo(String scholarno) {
        this.scholarno = scholarno;
    }

    public String getStudentId() {
        return studentid;
    }

    public void setStudentId(String studentId) {
        this.studentid = studentId;
    }

    public String getStudentInSessionId() {
        return studentinsessionid;
    }

    public void setStudentInSessionId(String studentinsessionid) {
        this.studentinsessionid = studentinsessionid;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

}
