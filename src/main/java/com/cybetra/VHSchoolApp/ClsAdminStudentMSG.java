/*
 * Holds one student's text fields plus a selected flag, set through the six-argument constructor
 * or the setters. Nothing is validated, so each getter returns exactly what was stored.
 */
package com.cybetra.VHSchoolApp;

public class ClsAdminStudentMSG {
	
	//private variables
		private String name;
		private String scholarno;
		private String studentid;
		private String classname;
		private String studentinsessionid;
		/**
		 * The empty constructor leaves this false and every String field null.
		 */
		private boolean selected;
		
		
		public ClsAdminStudentMSG(){}

	    // Constructor
	    public ClsAdminStudentMSG(String name, String scholarno, String classname, String studentid, String studentinsessionid, boolean selected){
	        this.name = name;
	        this.scholarno = scholarno;
	        this.studentid = studentid;
	        this.classname = classname;
	        this.studentinsessionid = studentinsessionid;
	        this.selected = selected;
	        
		}
	    
	    
	    
	    public String getName(){
	        return this.name;
	    }
	 
	    // setting name
	    public void setName(String name){
	        this.name = name;
	    }
	    
	    public String getScholarNo(){
	        return this.scholarno;
	    }
	 
	    // setting scholar no
	    public void setScholarNo(String scholarno){
	        this.scholarno = scholarno;
	    }
	    
	    public String getClassName(){
	        return this.classname;
	    }
	 
	    // setting class
	    public void setClassName(String classname){
	        this.classname = classname;
	    }
	    
	    public String getStudentId(){
	        return this.studentid;
	    }
	 
	    // setting student id
	    public void setStudentId(String studentIid){
	        this.studentid = studentIid;
	    }
	    
	    public String getStudentInSessionId(){
	        return this.studentinsessionid;
	    }
	 
	    // setting student in session id
	    public void setStudentInSessionId(String studentinsessionid){
	        this.studentinsessionid = studentinsessionid;
	    }
	    
		public boolean isSelected() {
			return selected;
		}
	    
		public void setSelected(boolean selected) {
			this.selected = selected;
		}
}
