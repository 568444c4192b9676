/*
 * Shows the admin home screen. onCreateView reads the school name and two birthday counts from the
 * "MyPrefs" shared preferences, fills the header views and makes this fragment the click listener
 * for seven image tiles. onClick compares the clicked view with each tile by reference and swaps a
 * new fragment into admincontent_frame, pushing the swap onto the back stack. The counts are only
 * read here, so they show whatever values were last stored under the two count keys.
 */
package com.cybetra.VHSchoolApp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * View fields are filled in onCreateView; onClick relies on them being the same objects the
 * listener was set on, since it matches tiles by identity.
 */
public class AdminFragmentMenu extends Fragment implements View.OnClickListener {
	ImageView imageEmpList,imagestubirthday,imageEmpbirthday,imageaccount,imagestudent,imgMSG,msgInbox;
	String cSession="",cSchoolName="";
	int StuBirthCount=0,EmpBirthCount=0;
	TextView TSchoolName,txtTeaBirthdayCount,txtStuBirthdayCount;
	/**
	 * Preference file and key names; they must match the names used where these values are
	 * written, or the lookups fall back to their defaults.
	 */
	public static final String MyPREFERENCES="MyPrefs";
	public static final String User="User";
	public static final String SchoolName="Schoolname";
	public static final String STUBIRTHCOUNT_ADM="StuBirthCount_Adm";
	public static final String EMPBIRTHCOUNT_ADM="EmpBirthCount_Adm";
	private Button Back;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		getActivity().setTitle("Admin Home");
		
		// A missing key gives an empty school name and zero counts, and the code below turns a
		// zero count into a blank badge.
		SharedPreferences sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);	
		
		cSchoolName = sharedpreferences.getString(SchoolName, "");
		StuBirthCount = sharedpreferences.getInt(STUBIRTHCOUNT_ADM,0 );
		EmpBirthCount = sharedpreferences.getInt(EMPBIRTHCOUNT_ADM,0 );
		
		View rootView = inflater.inflate(R.layout.fragment_admin_fragment_menu, container, false);
		TSchoolName=(TextView)rootView.findViewById(R.id.txtFAMSchoolName);
		txtStuBirthdayCount=(TextView)rootView.findViewById(R.id.FAMStutBirthCount);
		txtTeaBirthdayCount=(TextView)rootView.findViewById(R.id.FAMTeacherBirthCount);
		imagestudent=(ImageView)rootView.findViewById(R.id.FFAMimageViewStudent);
		imageaccount=(ImageView)rootView.findViewById(R.id.FFAMimageViewAccount);
		imagestubirthday=(ImageView)rootView.findViewById(R.id.FFAMStudentBirthday);
		imageEmpbirthday=(ImageView)rootView.findViewById(R.id.FFAMTeachersBirthday);
		imageEmpList=(ImageView)rootView.findViewById(R.id.FFAMimageViewEmp);
		imgMSG=(ImageView)rootView.findViewById(R.id.FFAMimageViewSendMsg);
		msgInbox=(ImageView)rootView.findViewById(R.id.FFAMimageViewMsgInbox);
		// Without these registrations onClick never fires for a tile; all seven tiles share this
		// one listener and are told apart by reference.
		imagestudent.setOnClickListener(this);
		imageaccount.setOnClickListener(this);
		imagestubirthday.setOnClickListener(this);
		imageEmpbirthday.setOnClickListener(this);
		msgInbox.setOnClickListener(this);
		imgMSG.setOnClickListener(this);
		imageEmpList.setOnClickListener(this);
		
		
		TSchoolName.setText(cSchoolName);
		
		// A zero count, which is also the default for a missing key, blanks the badge rather than
		// showing "0"; a stored 3 shows "3".
		if(StuBirthCount==0)
			txtStuBirthdayCount.setText("");
		else
			txtStuBirthdayCount.setText(String.valueOf(StuBirthCount));
		
		if(EmpBirthCount==0)
			txtTeaBirthdayCount.setText("");
		else
			txtTeaBirthdayCount.setText(String.valueOf(EmpBirthCount));
		
		return rootView;
	}

	@Override
	public void onClick(View v) {
		// The checks are separate ifs rather than else-ifs, but each compares against a different
		// view, so one click opens at most one screen, always as a fresh fragment instance.
		if(v == imagestudent){
			AdminSearchStudent _sStudent = new AdminSearchStudent();
			 // replace takes this menu out of admincontent_frame, and addToBackStack(null) lets
			 // the system Back button undo the swap and bring the menu back.
			 getFragmentManager()
			                 .beginTransaction()
			                 .replace(R.id.admincontent_frame, _sStudent, null)
			                 .addToBackStack(null)
			                 .commit();
		}
		if(v == imageaccount){
			AdminAccountMenu _aMenu = new AdminAccountMenu();
			 getFragmentManager()
			                 .beginTransaction()
			                 .replace(R.id.admincontent_frame, _aMenu, null)
			                 .addToBackStack(null)
			                 .commit();
		}
		if(v== imagestubirthday)
		{			

			Admin_Student_birthday _sbirthday = new Admin_Student_birthday();
			 getFragmentManager()
			                 .beginTransaction()
			                 .replace(R.id.admincontent_frame, _sbirthday, null)
			                 .addToBackStack(null)
			                 .commit();
		}
		if(v== imageEmpbirthday)
		{
			
			Admin__Empolyee_birthday _ebirthday = new Admin__Empolyee_birthday();
			 getFragmentManager()
			                 .beginTransaction()
			                 .replace(R.id.admincontent_frame, _ebirthday, null)
			                 .addToBackStack(null)
			                 .commit();
		}
		if(v== imgMSG)
		{
			
			Admin_MSG_Menu _smsg = new Admin_MSG_Menu();
			 getFragmentManager()
			                 .beginTransaction()
			                 .replace(R.id.admincontent_frame, _smsg, null)
			                 .addToBackStack(null)
			                 .commit();
		}
		if(v== msgInbox)
		{
			
			Admin_Inbox_MSG_list _inbox = new Admin_Inbox_MSG_list();
			 getFragmentManager()
			                 .beginTransaction()
			                 .replace(R.id.admincontent_frame, _inbox, null)
			                 .addToBackStack(null)
			                 .commit();
		}
		if(v==imageEmpList)
		{			

			Admin_Employee_list _empList = new Admin_Employee_list();
			 getFragmentManager()
			                 .beginTransaction()
			                 .replace(R.id.admincontent_frame, _empList, null)
			                 .addToBackStack(null)
			                 .commit();
		}
		if(v==Back)
		{
			Intent intent = new Intent(getActivity(),Login.class);
			startActivity(intent);
		}
	}
}
