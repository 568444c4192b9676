/*
 * Android screen that lists the students linked to a mobile number for an academic session and,
 * when one is tapped, downloads that student's fee, exam, profile and message data before opening
 * MSSQLCHECK. Almost all data passes through the private "MyPrefs" store: sessions, birthdays and
 * cached student lists are read from it, and each download is written back as JSON text. Network
 * calls run in AsyncTask subclasses and report back in onPostExecute, which hands the body to a
 * show… method. Those parsers read the myJSON field rather than their argument, so each caller
 * stores the response in myJSON first. The session spinner's selection decides whether the list
 * comes from the cache or from the server.
 */
package com.cybetra.VHSchoolApp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudentList extends AppCompatActivity implements AdapterView.OnItemSelectedListener,View.OnClickListener{
	ListView listview;
	StudentListAdapter adapter;
	SharedPreferences sharedpreferences;
	JSONArray Session = null;
	JSONArray SjStudents = null;
	/**
	 * Keys into the shared preferences file; the string values, not the constant names, are what
	 * gets stored, so changing a value orphans data already saved under it.
	 */
	public static final String MyPREFERENCES = "MyPrefs";
	public static final String User = "User";
	public static final String SchoolName = "Schoolname";
	public static final String SchoolCode = "SchoolCode";
	String cSchoolCode ="";
	/**
	 * Text of the spinner item last selected; it is sent in getData's query and shown in the
	 * "Change Session" dialog.
	 */
	String CurrentSession;
	public static final String SSession = "SSession";
	ArrayList<String> listSession = new ArrayList<String>();
	public static final String SJSONSESSION = "SjsonSession";
	public static final String SJSONRESULTMSG = "SjsonResultMsg";
	public static final String SPINNRPOS = "Spinnerpos";
	public static final String MobileNo = "MobileNo";
	public static final String SJSONSTUDENTBIRTHDAY = "SjsonStudentBirthday";
	public static final String SJSONSTUDENT = "SjsonStudent";
	public static final String SScholarNo = "SScholarNo";
	public static final String SStudentName = "SStudentName";
	public static final String SStudentId = "SStudentId";
	public static final String SStudentInSessionId = "SStudentInSessionId";
	public static final String SISFROMSESSION = "SIsFromSession";
	public static final String EXAMSTATUSMSG_FS = "ExamStatusMsg";
	public static final String EXAMSTATUSSSHARE_ES = "ExamStatusShare_Es";
	public static final String EXAMDETAILSSSHARE_ED = "ExamDetailsShare_Ed";
	public static final String FEESTATUSMSG_FS = "FeeStatusMsg";
	public static final String FEESTATUSSHARE_FS = "FeeStatuShare";
	public static final String FEEDEPODETAILSSHARE_FDS = "FeeDepoDetailsShare_Fds";
	public static final String USEDETAILS_UD = "UserDetails_Ud";
	public static final String SJSONSTUINBOX_MSG = "SjsonStuInbox_MSG";
	public static final String SJSONSTUINBOXMSG_MSG = "SjsonStuInboxMsg_MSG";
	public static final String SJSONSTUSENT_MSG = "SjsonStuSent_MSG";
	public static final String SJSONSTUSENTMSG_MSG = "SjsonStuSentMsg_MSG";
	// JSON Node names
	private static final String TAG_RESULTS = "result1";
	/**
	 * Name of the array in the inbox and sent-message responses, read by showInboxMSGList and
	 * showSentMSGList.
	 */
	private static final String TAG_RESULTSMSG = "result";
	private static final String TAG_RESULTSTUPROFILE = "resultStuProfile";
	private static final String TAG_RESULTFEE = "resultFee";
	private static final String TAG_RESULTFEEDETAILS = "resultFeeDetails";
	private static final String TAG_RESULTEXAMLIST = "resultExamList";
	private static final String TAG_RESULTEXAMDETAILS = "resultExamDetails";
	private static final String TAG_RESULTINBOX = "resultInbox";
	private static final String TAG_RESULTSENTMSG = "resultSentMsg";
	private static final String TAG_RESULTSESSION = "resultsession";
	private static final String TAG_BIRTHDAY_TEXT = "Birthdaytext";
	/**
	 * Also serves as the student-name field in list rows and as the SimpleAdapter map key for
	 * birthday names.
	 */
	private static final String TAG_BIRTHDAY_NAMES = "name"; 
	String nmobileno;
	/**
	 * Session saved when the screen opened; a spinner choice equal to it is served from the cache.
	 * showList and the "Change Session" branch set it to "" so later choices always go to the
	 * server.
	 */
	String session;
	TextView txtStudent1;
	TextView txtSchoolName;
	String SSchoolName;
	Spinner spinnerSession;
	JSONArray peoples = null;
	JSONArray SS = null;
	/**
	 * Backing list of adapter; it is cleared and refilled in place, then notifyDataSetChanged
	 * redraws the ListView.
	 */
	ArrayList<Actors> actorsList;
	ArrayList<HashMap<String, Object>>personList;
	ArrayList<HashMap<String, String>>sessionList;
	ArrayList<HashMap<String, String>>birthdayList;
	/**
	 * Raw body of the last response; it is overwritten by every request, and the parsers read it
	 * instead of their parameter.
	 */
	String myJSON;
	String myJSONSESSION;
	ImageView image;
	/**
	 * When 1, the next spinner selection shows the cached list without a fetch, and the flag is
	 * then reset to 0 in memory and in preferences.
	 */
	int IsFromSession;
	LinearLayout Progressbar;
	LinearLayout Studentlistlayout;
	ListView Birthdaylistview;
	String SscholarNo = "";
	String cSStudentName = "";
	int nSStudentId = 0;
	int nSStudentInSessionId = 0;
	private Button Back;
	
	/**
	 * Endpoint that register posts to; the reply must hold all seven arrays that showStudentData
	 * reads.
	 */
	private static final String STU_GETDATA_URL = "https://portal.example/AndroidMSSQL/StuFeeExamMsgProf.php";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_student_list);
		
		sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE); 
		txtStudent1 = (TextView)findViewById(R.id.Student1);
		txtSchoolName = (TextView)findViewById(R.id.txtSLSchoolName);
		image = (ImageView)findViewById(R.id.SLFimageView);
		// Kept unchanged by onItemSelected, which writes SSession but compares the new choice
		// against this launch-time copy.
		session = sharedpreferences.getString(SSession, "");
		Progressbar = (LinearLayout) findViewById(R.id.SLlinlaHeaderProgress);

		actorsList		 = new ArrayList<Actors>();
		personList		 = new ArrayList<HashMap<String, Object>>();
		sessionList      = new ArrayList<HashMap<String, String>>();
		birthdayList	 = new ArrayList<HashMap<String, String>>();
		String cUserName= sharedpreferences.getString(User, "");
		Studentlistlayout = (LinearLayout) findViewById(R.id.Studentlist);
	     
		cSchoolCode = sharedpreferences.getString(SchoolCode,"");
		IsFromSession = sharedpreferences.getInt(SISFROMSESSION,0);
		nmobileno = sharedpreferences.getString(MobileNo,"");
		// Initialize Session Spinner
		spinnerSession = (Spinner) findViewById(R.id.UPSessionF);
	    // Spinner click listener
	    spinnerSession.setOnItemSelectedListener(this);
	    
	    Birthdaylistview = (ListView)findViewById(R.id.listViewSLBirthday);
	    
	    // Current School Name
	    SSchoolName = sharedpreferences.getString(SchoolName,"");
		txtSchoolName.setText(SSchoolName);
		
		// Student Name
	    txtStudent1.setText("Welcome "+cUserName);
		 
	    // Fills the spinner from cached session JSON; showStudentBirthday then fills the birthday
	    // list from its own cache key.
	    showSessionListNew();
		showStudentBirthday();
		// Restores the position stored by onItemSelected; 0 is the spinner's default, so it is
		// only set when greater.
		int SpinarPos =sharedpreferences.getInt(SPINNRPOS,0);
		if (SpinarPos>0) 
		{
			spinnerSession.setSelection(SpinarPos);
		}
		listview = (ListView) findViewById(R.id.listViewSL);
				
		adapter = new StudentListAdapter(getApplicationContext(), R.layout.listview_studentlist, actorsList);
		listview.setAdapter(adapter);
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
				
				// Blanks are committed before the tapped row is read, so the previous student's
				// identity is already gone if reading this row fails.
				sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedpreferences.edit();
    	    	editor.putString(SStudentName, "");
    	    	editor.putString(SStudentId, "");
	    	    editor.putString(SStudentInSessionId, "");
	    	    editor.putString(SScholarNo, "");
	    	    editor.commit();
				Toast.makeText(getApplicationContext(), actorsList.get(position).getName(), Toast.LENGTH_LONG).show();
				SscholarNo = actorsList.get(position).getScholarNo().toString();
				// Integer.parseInt throws NumberFormatException when the server sent a non-numeric
				// id; the ids are then stored as ints under the same keys that were just blanked
				// as strings.
				nSStudentId =Integer.parseInt(actorsList.get(position).getStudentId().toString());
				nSStudentInSessionId = Integer.parseInt(actorsList.get(position).getStudentInSessionId().toString());
				cSStudentName = actorsList.get(position).getName().toString();
				sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
				SharedPreferences.Editor editory = sharedpreferences.edit();
	    	    editory.putString(SScholarNo, SscholarNo);
	    	    editory.putString(SStudentName, cSStudentName);
	    	    editory.putInt(SStudentId, nSStudentId);
	    	    editory.putInt(SStudentInSessionId, nSStudentInSessionId);
	    	    editory.commit();
				 
				final String stuinsessid = String.valueOf(nSStudentInSessionId);
				final String schoolcode = cSchoolCode;
				// Starts the background post that fetches this student's data; showStudentData
				// then opens MSSQLCHECK on success.
				register(stuinsessid, schoolcode);
			}
		});
		// Lets the list scroll inside a scrolling parent: the parent is barred from intercepting
		// while a finger is down and allowed again on release.
		listview.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // Disallow ScrollView to intercept touch events.
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    break;

                case MotionEvent.ACTION_UP:
                    // Allow ScrollView to intercept touch events.
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                    break;
                }

                // Handle ListView touch events.
                v.onTouchEvent(event);
                // The event is passed to the list itself first and then reported as consumed.
                return true;
            }
        });
       
	}
	 /**
	  * status picks only the icon, success or failure; the OK button has no action, and pressing
	  * it just closes the dialog.
	  */
	 public void showAlertDialog(Context context, String title, String message,
             Boolean status) {
         AlertDialog alertDialog = new AlertDialog.Builder(context).create();
 
         alertDialog.setTitle(title);
 
       // Setting Dialog Message
         alertDialog.setMessage(message);
 
      // Setting alert dialog icon
         alertDialog.setIcon((status) ? R.drawable.ic_action_sucess : R.drawable.ic_action_fail);
 
         // Setting OK Button
         alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
             public void onClick(DialogInterface dialog, int which) {
             	 
             }
         });
         // Showing Alert Message
         alertDialog.show();
     }
	@Override
	public void onItemSelected( AdapterView<?> parent, View view, int position, long id) {
		// Remember the selected spinner item
		int userChoice = spinnerSession.getSelectedItemPosition();
		CurrentSession = parent.getItemAtPosition(position).toString();	
		sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE); 
		SharedPreferences.Editor editory = sharedpreferences.edit();
	    editory.putInt(SPINNRPOS, userChoice);
	    editory.putString(SSession, CurrentSession);
	    editory.commit();
	    
	    // Cached-list path for the first selection after returning from another screen; both the
	    // field and the stored flag go back to 0.
	    if (IsFromSession == 1) {
			// Show Student List
			showStudentListNew();
			// Update bool value
			editory.putInt(SISFROMSESSION, 0);
			IsFromSession = 0;
			editory.commit();
		}
		else 
		{
			// Example: opened with "2019-20" stored; selecting "2019-20" redraws from cache,
			// selecting "2020-21" calls getData. Because showList then sets session to "",
			// returning to "2019-20" fetches from the server as well.
			if (CurrentSession.equals(session))
			{
				int SpinerPos =sharedpreferences.getInt(SPINNRPOS,0);
				// Re-applies the position onItemSelected has just committed above.
				spinnerSession.setSelection(SpinerPos);
				// Show Student List
				showStudentListNew();
			}
	       else
	       {
	    	   getData();
	       }
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}

	@Override
	public void onClick(View v) {
		if (v == Back) {
			Intent intent = new Intent(this,Login.class);
            startActivity(intent);
		}
	}
	/**
	 * Despite its name, it always disables clicks, recursing through every descendant of a
	 * ViewGroup, depth first.
	 */
	public void setClickable(View view) {
	    if (view != null) {
	        view.setClickable(false);
	        if (view instanceof ViewGroup) {
	            ViewGroup vg = (ViewGroup) view;
	            for (int i = 0; i < vg.getChildCount(); i++) {
	                setClickable(vg.getChildAt(i));
	            }
	        }
	    }
	}
	/**
	 * Parses myJSON, which register's onPostExecute sets to the same text just before calling. All
	 * seven getJSONArray calls run before any commit, so a missing array throws JSONException,
	 * nothing is written and no screen opens.
	 */
	protected void showStudentData(String data) {
		sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor editory = sharedpreferences.edit();
		try {			
			JSONObject jsono = new JSONObject(myJSON);
			JSONArray resultFee = jsono.getJSONArray(TAG_RESULTFEE);
			JSONArray resultFeeDetails = jsono.getJSONArray(TAG_RESULTFEEDETAILS);
			JSONArray resultExamList = jsono.getJSONArray(TAG_RESULTEXAMLIST);
			JSONArray resultExamDetails = jsono.getJSONArray(TAG_RESULTEXAMDETAILS);
			JSONArray resultStuProfile = jsono.getJSONArray(TAG_RESULTSTUPROFILE);
			JSONArray resultInbox = jsono.getJSONArray(TAG_RESULTINBOX);
			JSONArray resultSentMsg = jsono.getJSONArray(TAG_RESULTSENTMSG);
			
			// An empty array stores only the message; the data key keeps whatever an earlier
			// student left there.
			if (resultFee.length() == 0) {
				editory.putString(FEESTATUSMSG_FS, "Fee not assigned yet");
	    	    editory.commit();
			}
			else {
				editory.putString(FEESTATUSMSG_FS, "");
				editory.putString(FEESTATUSSHARE_FS, resultFee.toString());
				editory.putString(FEEDEPODETAILSSHARE_FDS,resultFeeDetails.toString());
				editory.commit();
			}
			if (resultExamList.length() == 0) {
				editory.putString(EXAMSTATUSMSG_FS, "Exam not assigned yet");
	    	    editory.commit();
			}
			else {
				editory.putString(EXAMSTATUSMSG_FS, "");
				editory.putString(EXAMSTATUSSSHARE_ES, resultExamList.toString());
				editory.putString(EXAMDETAILSSSHARE_ED,resultExamDetails.toString());
				editory.commit();
			}
			// Not committed on its own line; the commit in either inbox branch below flushes it
			// with the rest of the editor's changes.
			editory.putString(USEDETAILS_UD, resultStuProfile.toString());
			if (resultInbox.length() == 0) {
				editory.putString(SJSONSTUINBOXMSG_MSG, "No MSG Found");
				editory.commit();
			}
			else {
				editory.putString(SJSONSTUINBOXMSG_MSG, "");
				editory.putString(SJSONSTUINBOX_MSG,resultInbox.toString());
				editory.commit();
			}
			if (resultSentMsg.length() == 0) {
				editory.putString(SJSONSTUSENTMSG_MSG, "No MSG Found");
				editory.commit();
			}
			else {
				editory.putString(SJSONSTUSENTMSG_MSG, "");
				editory.putString(SJSONSTUSENT_MSG,resultSentMsg.toString());
				editory.commit();
			}
			// Reached only when every array parsed; MSSQLCHECK is opened after all the commits
			// above.
			Intent intent = new Intent(this,MSSQLCHECK.class);
			startActivity(intent);
			
		}
		
		catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Posts the student-in-session id and school code off the main thread and blocks clicks on the
	 * student layout until the reply arrives.
	 */
	private void register(String studentinsessionid, String schoolcode) {

		class RegisterUser extends AsyncTask<String, Void, String> {

			ProgressDialog loading;
			ClsGetData ruc = new ClsGetData();
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// Each direct child and all its descendants lose clickability while the request
				// runs.
				for (int i = 0; i < Studentlistlayout.getChildCount(); i++) {
		    	    View view = Studentlistlayout.getChildAt(i);
					setClickable(view);
		    	}
			}

			@Override
			protected void onPostExecute(String s) {
				super.onPostExecute(s);
				// Turns clickability back on for each direct child of Studentlistlayout.
				for (int i = 0; i < Studentlistlayout.getChildCount(); i++) {
		    	    View view = Studentlistlayout.getChildAt(i);
		    	    view.setClickable(true);
		    	}
				// An empty body is the only case treated as a network failure here; any other text
				// goes to the parser.
				if (s.equals("")) 
				{
					Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection",  Toast.LENGTH_LONG).show();
				}
				else 
				{
					myJSON = s;
					showStudentData(s);
				}
			}

			@Override
			protected String doInBackground(String... params) {
				HashMap<String, String> data = new HashMap<String,String>();
				data.put("studentinsessionid", params[0]);
				data.put("schoolcode", params[1]);
				// Field names studentinsessionid and schoolcode are what the server receives, in
				// the order register passed them.
				String result = ruc.sendPostRequest(STU_GETDATA_URL,data);
				return result;

			}
		}

		RegisterUser ru = new RegisterUser();
		ru.execute(studentinsessionid, schoolcode);
	}
	/**
	 * Stores the "result1" array from myJSON as the student cache and clears the result message,
	 * so showStudentListNew can later redraw the same list offline.
	 */
	protected void showList() {
		sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor editory = sharedpreferences.edit();
		try {
			JSONObject jsono = new JSONObject(myJSON);
			JSONArray jarray = jsono.getJSONArray(TAG_RESULTS);
			editory.putString(SJSONSTUDENT, jarray.toString());
			editory.putString(SJSONRESULTMSG, "");
			editory.commit();
			// the cache now holds CurrentSession's children: the session the screen opened with is fetched again
			session = "";
			// The cache is already committed above, so a row missing name, ScholarNo, StudentId,
			// StudentInSessionId or iPhoto throws here, leaves a partly refilled list and skips
			// notifyDataSetChanged.
			actorsList.clear();
			for (int i = 0; i < jarray.length(); i++) {
				JSONObject object = jarray.getJSONObject(i);
				Actors actor = new Actors();		
				actor.setName(object.getString(TAG_BIRTHDAY_NAMES));		
				actor.setScholarNo(object.getString("ScholarNo"));
				actor.setStudentId(object.getString("StudentId"));
				actor.setStudentInSessionId(object.getString("StudentInSessionId"));
				actor.setImage(object.getString("iPhoto"));
				actorsList.add(actor);	
			}
			adapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Fetches the student list for cSchoolCode, nmobileno and CurrentSession. The body is returned
	 * as text, and onPostExecute sorts it into failure, the server's two message strings, or JSON
	 * for showList.
	 */
	public void getData() {
		class GetDataJSON extends AsyncTask<String, Void, String> {
			@Override
			protected String doInBackground(String... params) {	
			DefaultHttpClient httpclient = new DefaultHttpClient(new BasicHttpParams());
				// The three values are joined into the query string as they are, without encoding.
				HttpGet httppost = new HttpGet("https://portal.example/AndroidMSSQL/GetAllStudentAtMobile.php?cSchoolCode="+cSchoolCode+"&nmobileno="+nmobileno+"&cSession="+CurrentSession);
				httppost.setHeader("Content-type", "application/json");
			InputStream inputStream = null;
				String result = "";
				try {
					HttpResponse response = httpclient.execute(httppost);           
					HttpEntity entity = response.getEntity();
					int statusCode=response.getStatusLine().getStatusCode();
					// Any status other than 200 leaves result as "", which onPostExecute reports
					// as a connection problem.
					if(statusCode==200) // 200 is valid for SUCCESS
					{
						inputStream = entity.getContent();
						// json is UTF-8 by default
			BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"), 8);
			StringBuilder sb = new StringBuilder();
						String line = null;
						while ((line = reader.readLine()) != null)
						{
							// Appending "" adds nothing, so the line breaks of the body are
							// dropped and the lines are joined directly.
							sb.append(line + "");
						}
						result = sb.toString();
					}
				} 
				catch (Exception e) 
				{
    			
				}
				finally 
				{
					// inputStream is still null when the status was not 200 or execute threw; the
					// resulting exception from close is swallowed by the inner catch.
					try{try {
						inputStream.close();
					} catch (Exception squish) {
						}; }catch(Exception squash){}
				}
				// Exceptions from the request are swallowed above, so every failure reaches the
				// caller as "".
				return result;
			}
			@Override
			protected void onPreExecute() {
				Progressbar.setVisibility(View.VISIBLE);
			}
			@Override
			protected void onPostExecute(String result) {
				myJSON = result;
				if (result.equals("")) 
				{
					Progressbar.setVisibility(View.GONE);
					Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection",  Toast.LENGTH_LONG).show();
				}
				else if(result.equals("Change Session"))
		 		{
					
					Progressbar.setVisibility(View.GONE);
					actorsList.clear();
					adapter.notifyDataSetChanged();
					// The marker makes later cache-based redraws in showStudentListNew show the
					// dialog instead of a list.
					sharedpreferences.edit().putString(SJSONRESULTMSG, "Change Session").commit();
					// Forces the next spinner choice to go to the server even if it matches the
					// launch session.
					session = "";
					showAlertDialog(StudentList.this,"Change Session" ,"No Record Found in "+CurrentSession+" Please Change Session", false);
				}
				else if (result.equals("Something is wrong")) 
				{
					Progressbar.setVisibility(View.GONE);
					Toast.makeText(getApplicationContext(), "Something is wrong with the information",  Toast.LENGTH_LONG).show();
				}
				else 
				{
					// The progress bar is hidden only after showList has rebuilt the list,
					// including when its parsing fails.
					showList();
					Progressbar.setVisibility(View.GONE);
				}
			}
		}
	GetDataJSON g = new GetDataJSON();
	g.execute();
	}
	/**
	 * Reads the cached session array and uses each object's "cSession" text as a spinner item.
	 */
	protected void showSessionListNew() {
		  
		  try {
			  ArrayList<String> list = new ArrayList<String>();
			  SharedPreferences shared = getSharedPreferences("MyPrefs", MODE_PRIVATE);
			  // If the stored text is not a JSON array, the constructor throws and the spinner is
			  // left without an adapter.
			  Session = new JSONArray(shared.getString(SJSONSESSION, ""));
			for(int i=0; i<Session.length(); i++){
			 list.add(Session.getJSONObject(i).getString("cSession"));
			}
		  // Items are appended to the listSession field, which backs the adapter; this runs once,
		  // from onCreate.
		  listSession.addAll(list);
			ArrayAdapter<String> adapter_state = new ArrayAdapter<String> 
			  (this,android.R.layout.simple_spinner_item,listSession);
		    adapter_state
		                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		       spinnerSession.setAdapter(adapter_state);
		  } catch (JSONException e) {
			   e.printStackTrace();
			  }
		 }
	/**
	 * Redraws the list from cached preferences, without a network call; used for selections that
	 * match the launch session or follow a return from another screen.
	 */
	protected void showStudentListNew() {
		
		  try {
				SharedPreferences shared = getSharedPreferences("MyPrefs", MODE_PRIVATE);
			// The marker written by getData's "Change Session" branch wins over any cached array;
			// the list is cleared there without a redraw call.
			if (shared.getString(SJSONRESULTMSG, "").equals("Change Session"))
			{
				Progressbar.setVisibility(View.GONE);
			actorsList.clear();		
			showAlertDialog(StudentList.this,"Change Session" ,"No Record Found in Current Session Please Change Session", false);
			}
			else
			{
				// Reads the array showList stored; rows need the same five fields that showList
				// requires.
				JSONArray jarray = new JSONArray(shared.getString(SJSONSTUDENT, ""));
				actorsList.clear();
				for (int i = 0; i < jarray.length(); i++) {
					JSONObject object = jarray.getJSONObject(i);
					Actors actor = new Actors();		
					actor.setName(object.getString(TAG_BIRTHDAY_NAMES));		
					actor.setScholarNo(object.getString("ScholarNo"));
					actor.setStudentId(object.getString("StudentId"));
					actor.setStudentInSessionId(object.getString("StudentInSessionId"));
					actor.setImage(object.getString("iPhoto"));
					actorsList.add(actor);
				}
				// clearCache is called on the adapter's imageLoader before the redraw.
				adapter.imageLoader.clearCache();
				adapter.notifyDataSetChanged();	
			}
		  }
		  catch (JSONException e)
		  {
		  e.printStackTrace();
		  }
		 }
	/**
	 * Builds one row per cached birthday entry, pairing each name with a fixed greeting; the local
	 * adapter hides the activity's student-list adapter field.
	 */
	protected void showStudentBirthday() {
		ListAdapter adapter;
		try {
			SharedPreferences shared = getSharedPreferences("MyPrefs", MODE_PRIVATE);
			JSONArray jarray = new JSONArray(shared.getString(SJSONSTUDENTBIRTHDAY, ""));
			for (int i = 0; i < jarray.length(); i++) {
				JSONObject object = jarray.getJSONObject(i);		
				String BNames = object.getString(TAG_BIRTHDAY_NAMES);
				String txtBirthdaytext = "We Wish You Very Happy Birthday";
				HashMap<String, String> birthday = new HashMap<String, String>();
				birthday.put(TAG_BIRTHDAY_NAMES, BNames);
				birthday.put(TAG_BIRTHDAY_TEXT, txtBirthdaytext);
				// Appended to the birthdayList field, so entries would repeat if this ran twice;
				// it runs once, from onCreate.
				birthdayList.add(birthday);
				
			}
			// Map keys and view ids are matched by position: the greeting goes to SLBirthdaytext
			// and the name to SLNametext.
			adapter = new SimpleAdapter(StudentList.this, birthdayList, R.layout.listview_studentbirthdaylist,
					new String[] { TAG_BIRTHDAY_TEXT, TAG_BIRTHDAY_NAMES}, new int[] { R.id.SLBirthdaytext, R.id.SLNametext});
			Birthdaylistview.setVisibility(View.VISIBLE);
			Birthdaylistview.setAdapter(adapter);
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Step two of the message chain: it stores the inbox reply, then starts getSentSMS whichever
	 * branch runs. A JSONException ends the chain here, so MSSQLCHECK is not opened.
	 */
	protected void showInboxMSGList(String res) {
		
		try {
			sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
			SharedPreferences.Editor editory = sharedpreferences.edit();
			final String Result=res;
			// "No MSG Found" is compared as the whole body; any other body must be JSON holding a
			// "result" array.
			if (Result.equals("No MSG Found")) {
				editory.putString(SJSONSTUINBOXMSG_MSG, Result);
				editory.commit();
				getSentSMS();
			}
			else {
				JSONObject jsono = new JSONObject(myJSON);
				JSONArray Session = jsono.getJSONArray(TAG_RESULTSMSG);
				// The message key receives the full response text, while the data key receives
				// only the extracted array.
				editory.putString(SJSONSTUINBOXMSG_MSG, Result);
				editory.putString(SJSONSTUINBOX_MSG, Session.toString());
				editory.commit();
				getSentSMS();
			}
				
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Step one of the message chain: it fetches the inbox for nSStudentInSessionId, so that field
	 * must already be set by a list tap.
	 */
	public void getInboxSMS() {
		class GetDataJSON extends AsyncTask<String, Void, String> {

			
			
			@Override
			protected String doInBackground(String... params) {

				DefaultHttpClient httpclient = new DefaultHttpClient(
						new BasicHttpParams());
				// The id and school code are placed into the query string as they are.
				HttpGet httppost = new HttpGet("https://portal.example/AndroidMSSQL/GetStudentMSGList.php?StudentInSessionId="+nSStudentInSessionId+"&SchoolCode="+cSchoolCode);
				httppost.setHeader("Content-type", "application/json");

				InputStream inputStream = null;
				String result = "";
				
				try {
					HttpResponse response = httpclient.execute(httppost);
					HttpEntity entity = response.getEntity();
					int statusCode=response.getStatusLine().getStatusCode();
					if(statusCode==200) // 200 is valid for SUCCESS
					{
						inputStream = entity.getContent();
						// json is UTF-8 by default
			BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"), 8);
			StringBuilder sb = new StringBuilder();
						String line = null;
						while ((line = reader.readLine()) != null)
						{
							sb.append(line + "");
						}
						result = sb.toString();
					}
				} 
				catch (Exception e) 
				{
    			
				}
				finally 
				{
					try{try {
						inputStream.close();
					} catch (Exception squish) {
						}; }catch(Exception squash){}
				}
				return result;
			}
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(String result) {
				// An empty body means a non-200 status or a swallowed exception; the chain stops
				// here with only a toast.
				if (result.equals("")) 
				{
					Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection",  Toast.LENGTH_LONG).show();
				}
				else 
				{
				myJSON = result;
				showInboxMSGList(result);
				}

			}
		}
	GetDataJSON g = new GetDataJSON();
	g.execute();
	}
	/**
	 * Last step of the message chain: it stores the sent-message reply the same way as the inbox
	 * and opens MSSQLCHECK in both branches. A parse failure stops before opening it.
	 */
	protected void showSentMSGList(String res) {
		
		try {
			sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
			SharedPreferences.Editor editory = sharedpreferences.edit();
			final String Result=res;
			// Example: a body of exactly "No MSG Found" stores that text under SJSONSTUSENTMSG_MSG
			// and leaves SJSONSTUSENT_MSG untouched.
			if (Result.equals("No MSG Found")) {
				editory.putString(SJSONSTUSENTMSG_MSG, Result);
				editory.commit();
				Intent intent = new Intent(this,MSSQLCHECK.class);
				startActivity(intent);
			}
			else {
				JSONObject jsono = new JSONObject(myJSON);
				JSONArray Session = jsono.getJSONArray(TAG_RESULTSMSG);
				editory.putString(SJSONSTUSENTMSG_MSG, Result);
				editory.putString(SJSONSTUSENT_MSG, Session.toString());
				editory.commit();
				Intent intent = new Intent(this,MSSQLCHECK.class);
				startActivity(intent);
			}	
		}	
		catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Fetches sent messages for the same student and school as getInboxSMS, overwriting myJSON
	 * with this reply before parsing.
	 */
	public void getSentSMS() {
		class GetDataJSON extends AsyncTask<String, Void, String> {

			
			
			@Override
			protected String doInBackground(String... params) {

				DefaultHttpClient httpclient = new DefaultHttpClient(
						new BasicHttpParams());
				// Same query shape as the inbox request, aimed at the sent-message endpoint.
				HttpGet httppost = new HttpGet("https://portal.example/AndroidMSSQL/GetStudentSentMSGList.php?StudentInSessionId="+nSStudentInSessionId+"&SchoolCode="+cSchoolCode);
				httppost.setHeader("Content-type", "application/json");

				InputStream inputStream = null;
				String result = "";
				
				try {
					HttpResponse response = httpclient.execute(httppost);
					HttpEntity entity = response.getEntity();
					int statusCode=response.getStatusLine().getStatusCode();
					if(statusCode==200) // 200 is valid for SUCCESS
					{
						inputStream = entity.getContent();
						// json is UTF-8 by default
			BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"), 8);
			StringBuilder sb = new StringBuilder();
						String line = null;
						while ((line = reader.readLine()) != null)
						{
							sb.append(line + "");
						}
						result = sb.toString();
					}
				} 
				catch (Exception e) 
				{
    			
				}
				finally 
				{
					try{try {
						inputStream.close();
					} catch (Exception squish) {
						}; }catch(Exception squash){}
				}
				return result;
			}
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(String result) {
				// Same failure rule as the inbox step: an empty body shows a toast and MSSQLCHECK
				// is not opened.
				if (result.equals("")) 
				{
					Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection",  Toast.LENGTH_LONG).show();
				}
				else 
				{
				myJSON = result;
				showSentMSGList(result);
				}
			}
		}
	GetDataJSON g = new GetDataJSON();
	g.execute();
	}
}
