/*
 * Carries a class's id, name and session as three Strings, filled by the constructor or setters
 * and returned unchanged by the getters.
 */
package com.cybetra.VHSchoolApp;

public class ClsAllClass {
	
	//private variables
	private String classid;
	private String classname;
	private String session;
	 
	// Empty constructor
	public ClsAllClass(){ }
	 
    // Constructor
    public ClsAllClass(String classid, String classname, String session){
        this.classid = classid;
        this.classname = classname;
        this.session = session;
        
	}
    
    public String getClassId(){
        return this.classid;
    }
 
    // setting class id
    public void setClassId(String classid){
        this.classid = classid;
    }
    
    public String getClassName(){
        return this.classname;
    }
 
    // setting classname
    public void setClassName(String classname){
        this.classname = classname;
    }
    
    public String getSession(){
        return this.session;
    }
 
    // setting session
    public void setSession(String session){
        this.session = session;
    }

}
