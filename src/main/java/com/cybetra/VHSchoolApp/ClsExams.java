/*
 * Holds one exam row as seven Strings: exam id and name, subject, sub-subject, maximum and
 * obtained marks, and grade. ExamAdapter's getView puts each getter's value into its own text
 * view. Its filters compare the upper-cased getExamId with the search text and copy matches
 * through the seven-argument constructor.
 */
package com.cybetra.VHSchoolApp;

public class ClsExams {
	//private variables
	private String examname;
	private String subjectname;
	private String examid;
	private String subsubjectname;
	/**
	 * Marks are kept as text, so no numeric range or max-versus-obtained check happens here.
	 */
	private String MaxMarks;
	private String ObtMarks;
	private String grade;

	 
	// Empty constructor
	public ClsExams(){ }
	 
    // Constructor
    public ClsExams(String examid, String examname, String subjectname,String subsubjectname, String MaxMarks, String ObtMarks, String Grade){
        this.examname = examname;
        this.subjectname = subjectname;
        this.examid = examid;
        this.subsubjectname = subsubjectname;
        this.MaxMarks = MaxMarks;
        this.ObtMarks = ObtMarks;
        this.grade = Grade;
        
	}
    
    /**
     * ExamAdapter calls toUpperCase on this value, so entries given to it need a non-null exam id.
     */
    public String getExamId(){
        return this.examid;
    }
 
    // setting exam id
    public void setExamId(String examid){
        this.examid = examid;
    }
    
    
    public String getExamName(){
        return this.examname;
    }
 
    // setting exam name
    public void setExamName(String examname){
        this.examname = examname;
    }
    
    public String getSubjectName(){
        return this.subjectname;
    }
 
    // setting subject name
    public void setSubjectName(String subjectname){
        this.subjectname = subjectname;
    }
    
    public String getSubSubjectName(){
        return this.subsubjectname;
    }
 
    // setting sub subject name
    public void setSubSubjectName(String subsubjectname){
        this.subsubjectname = subsubjectname;
    }
    
    public String getMaxMarks(){
        return this.MaxMarks;
    }
 
    // setting max marks
    public void setMaxMarks(String MaxMarks){
        this.MaxMarks = MaxMarks;
    }
    
    public String getObtMarks(){
        return this.ObtMarks;
    }
 
    // setting obtained marks
    public void setObtMarks(String ObtMarks){
        this.ObtMarks = ObtMarks;
    }
    
    public String getGrade(){
        return this.grade;
    }
 
    // setting grade
    public void setGrade(String Grade){
        this.grade = Grade;
    }
}
