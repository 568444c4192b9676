/*
 * Shows the subject-wise marks of one exam for the student stored in the "MyPrefs" shared
 * preferences, as rows of subject, sub-subject, maximum marks, marks obtained and grade.
 * onCreateView reads the session values, loads the cached exam JSON into examList behind an
 * ExamAdapter on a second list, and then getexamFilterList passes the exam id to that adapter and
 * copies the list it returns into the visible list. getData fetches rows from the server on a
 * background thread, and showList caches them under ExamDetailsShare_Ed before binding them.
 * showListfromshare rebuilds the rows from that cache alone, with no network call.
 */
package com.cybetra.VHSchoolApp;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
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

public class examdetails extends Fragment implements View.OnClickListener {

	/**
	 * onClick reacts only when the clicked view is this exact button instance.
	 */
	private Button Back;
	TextView StudentnameSession;
	TextView StudentExamName;
	LinearLayout Progressbar;
	ListView list,listTemp;
	JSONArray peoples = null;
	String myJSON;
	/**
	 * JSON keys of each result row; the same strings are the SimpleAdapter map keys, so a server
	 * field name and its list binding must change together.
	 */
	private static final String TAG_MObtain = "nMarksObt";
	private static final String TAG_MMarks = "nMaxMarks";
	private static final String TAG_Subject = "cSubjectName";
	private static final String TAG_SubSubject = "cSubSubject";
	private static final String TAG_Grade = "cGrade";
	private static final String TAG_RESULTS = "result";

	/**
	 * Loaded from the *_Ed preference keys in onCreateView; showList writes the student id and
	 * session under those keys next to the cached rows.
	 */
	int TempStudentid = 0;
	int TempExamID = 0;
	String TempSession = "";
	
	int nStudentid = 0;
	int nStudentInSessionID = 0;
	int IsAdmin;
	int nExamid = 0;
	String cExamName = "";
	String cSession = "";
	String cSchoolCode = "";
	String cSName = "";	
	
	/**
	 * Preference file and keys; several methods below use the literal strings instead of these
	 * constants, so renaming a constant does not rename those uses.
	 */
	public static final String MyPREFERENCES = "MyPrefs";
	SharedPreferences sharedpreferences;
	public static final String SStudentId = "SStudentId";
	public static final String SStudentInSessionId = "SStudentInSessionId";
	public static final String ISADMIN = "IsAdmin";
	public static final String SSession = "SSession";
	public static final String SCHOOLCODE = "SchoolCode";
	public static final String SStudentName = "SStudentName";
	public static final String EXAMID = "ExamId";
	public static final String EXAMNAME = "ExamName";
	public static final String TEMPSTUDENTID_ED = "TempStudentId_Ed";
	public static final String TEMPSESSION_ED = "TempSession_Ed";
	public static final String TEMPEXAMID_ED = "TempExamId_Ed";

	public static final String EXAMDETAILSSSHARE_ED = "ExamDetailsShare_Ed";
	
	/**
	 * One map per displayed row; every binding path appends to it and none clears it, so rows from
	 * an earlier call stay in the list.
	 */
	ArrayList<HashMap<String, String>> personList;
	/**
	 * Parsed cached rows given to ExamAdapter; setExamFullList fills it, so it must run before
	 * getexamFilterList reads the adapter.
	 */
	ArrayList<ClsExams> examList;
	ExamAdapter examadapter;	

	public examdetails() {
		// Empty constructor required for fragment subclasses
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		getActivity().setTitle("Result Status");

		SharedPreferences shared = getActivity().getSharedPreferences(
				MyPREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor editory = shared.edit();
		editory.putInt("TempStudentId_Ed", TempStudentid);
		editory.putString("TempSession_Ed", TempSession);
		
		// Each read falls back to 0 or "" when its key is absent.
		nStudentid = shared.getInt(SStudentId, 0);
		nStudentInSessionID = shared.getInt(SStudentInSessionId, 0);
		IsAdmin = shared.getInt(ISADMIN, 0);
		cSession = shared.getString(SSession, "");
		cSchoolCode = shared.getString(SCHOOLCODE, "");
		cSName = shared.getString(SStudentName, "");
		nExamid = shared.getInt(EXAMID, 0);
		cExamName = shared.getString(EXAMNAME, "");
		
		TempStudentid = shared.getInt("TempStudentId_Ed", 0);
		TempSession = shared.getString("TempSession_Ed", "");
		TempExamID = shared.getInt("TempExamId_Ed", 0);

		examList = new ArrayList<ClsExams>();

		View rootView = inflater.inflate(R.layout.fragment_examdetails,
				container, false);

		Progressbar = (LinearLayout) rootView
				.findViewById(R.id.EDFlinlaHeaderProgress);
		list = (ListView) rootView.findViewById(R.id.listViewExamDetailsF);
		listTemp = (ListView) rootView.findViewById(R.id.listViewSExamListAllTemp);
		
		personList = new ArrayList<HashMap<String, String>>();

		// examList is handed to the adapter while still empty and is filled by setExamFullList
		// afterwards.
		examadapter = new ExamAdapter(getActivity()
				.getApplicationContext(),
				R.layout.listview_exam_detailsall_temp, examList);
		
		listTemp.setAdapter(examadapter);
		
		StudentnameSession = (TextView) rootView.findViewById(R.id.EDNameSession);
		StudentExamName = (TextView) rootView.findViewById(R.id.EDExanName);
		
		// Header reads as the student name, " - ", then the session string.
		StudentnameSession.setText(cSName + " - " + cSession);
		StudentExamName.setText(cExamName);	
			
		// Order matters: the cached rows must be in examList before the adapter is asked for its
		// list.
		setExamFullList();
		getexamFilterList();
		
		return rootView;
	}

	protected void setExamFullList() {
        try {
        	SharedPreferences shared = getActivity().getSharedPreferences(MyPREFERENCES,
            		Context.MODE_PRIVATE);
        	
        	 // With no cached value the default "" is not a JSON array, so this throws
        	 // JSONException, which is caught below and leaves examList empty.
        	 JSONArray jarray = new JSONArray(shared.getString(EXAMDETAILSSSHARE_ED, ""));
            for (int i = 0; i < jarray.length(); i++) {
                JSONObject object = jarray.getJSONObject(i);
                
                ClsExams exam = new ClsExams();
                exam.setExamId(object.getString("nExamID"));
        	
                exam.setExamName(object.getString("cExamName"));
                exam.setSubjectName(object.getString("cSubjectName"));
                exam.setSubSubjectName(object.getString("cSubSubject"));
                exam.setMaxMarks(object.getString("nMaxMarks"));
                // A zero mark stored as ".00" is shown as "0.00"; any other value, such as
                // "45.00", is kept as is.
                if (object.getString("nMarksObt").equals(".00") ){
                	exam.setObtMarks("0.00");
                }else{
                	 exam.setObtMarks(object.getString("nMarksObt"));
                }
                
                exam.setGrade(object.getString("cGrade"));
                
				// A row missing any key throws from getString, which ends the loop; rows added
				// before it stay in examList.
				examList.add(exam);
                
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
		
	
	}
	
	protected void getexamFilterList() {
        try {
    		SharedPreferences shared = getActivity().getSharedPreferences(MyPREFERENCES,
            		Context.MODE_PRIVATE);
        	
        	String EID = String.valueOf(nExamid);
    		
     		// The exam id goes to the adapter as text, e.g. 12 becomes "12", and the list read
     		// back on the next line is what gets displayed.
     		examadapter.GetString(EID);

            ArrayList<ClsExams> actorL = ((ExamAdapter) listTemp.getAdapter()).getSelectStudentList1();
            
            
            // Each getter result is converted with toString, so a null field throws
            // NullPointerException; the catch-all handler swallows it, leaving rows already added
            // in personList and the visible list unbound.
            for(int i=0;i<actorL.size();i++){
            	String subject = actorL.get(i).getSubjectName().toString();
                String subsubject = actorL.get(i).getSubSubjectName().toString();
                String marks = actorL.get(i).getMaxMarks().toString();
                String mobtain = actorL.get(i).getObtMarks().toString();
                String grade = actorL.get(i).getGrade().toString();

                HashMap<String, String> persons = new HashMap<String, String>();
                persons.put("cSubjectName", subject);
                persons.put("cSubSubject", subsubject);
                persons.put("nMaxMarks", marks);
                persons.put("nMarksObt", mobtain);
                persons.put("cGrade", grade);
                personList.add(persons);
            }

            // Keys and view ids pair by position: subject, sub-subject, maximum marks, marks
            // obtained, grade.
            ListAdapter adapter = new SimpleAdapter(getActivity(), personList, R.layout.listview_exam_details, new String[]{
                    TAG_Subject, TAG_SubSubject, TAG_MMarks, TAG_MObtain, TAG_Grade},
                    new int[]{R.id.EDFSubject, R.id.EDFSubSubject, R.id.EDFMMarks, R.id.EDFMObtain, R.id.EDFGrade});

            list.setAdapter(adapter);
        } catch (Exception e) {
        }
		
	
	}



	/**
	 * Goes back to ExamStatus, adding the transaction to the back stack so the system back button
	 * returns here.
	 */
	@Override
	public void onClick(View v) {
		if (v == Back) {

			// IsAdmin 0 uses the student container and 1 the admin container; any other value does
			// nothing.
			if (IsAdmin==0)
	        {
				ExamStatus nextFrag= new ExamStatus();
				getFragmentManager().beginTransaction()
                .replace(R.id.content_frame, nextFrag,null)
                .addToBackStack(null)
                .commit();
	        }
			if (IsAdmin==1)
		        {
					ExamStatus nextFrag= new ExamStatus();
					getFragmentManager().beginTransaction()
		            .replace(R.id.admincontent_frame, nextFrag,null)
		            .addToBackStack(null)
		            .commit();
		        }
		}
	}

	/**
	 * Expects myJSON to be an object holding a "result" array; the caught JSONException covers an
	 * empty or plain-text response and leaves the list unchanged.
	 */
	protected void showList() {
		try {
			SharedPreferences sharedpreferences = getActivity().getSharedPreferences(
					MyPREFERENCES, Context.MODE_PRIVATE);
			JSONObject jsonObj = new JSONObject(myJSON);
			peoples = jsonObj.getJSONArray(TAG_RESULTS);
			
			// commit writes synchronously, so the cache read by setExamFullList and
			// showListfromshare holds this response as soon as this call returns.
			SharedPreferences.Editor editory = sharedpreferences.edit();
			editory.putString("ExamDetailsShare_Ed", peoples.toString());
			editory.putInt("TempStudentId_Ed", nStudentid);
			editory.putString("TempSession_Ed", cSession);
			editory.commit();
			
			for (int i = 0; i < peoples.length(); i++) {
				JSONObject c = peoples.getJSONObject(i);
				// Storing each json item in variable
				String subject = c.getString(TAG_Subject);
				String subsubject = c.getString(TAG_SubSubject);
				String marks = c.getString(TAG_MMarks);
				String mobtain = c.getString(TAG_MObtain);
				String grade = c.getString(TAG_Grade);

				HashMap<String, String> persons = new HashMap<String, String>();

				persons.put(TAG_Subject, subject);
				persons.put(TAG_SubSubject, subsubject);
				persons.put(TAG_MMarks, marks);
				persons.put(TAG_MObtain, mobtain);
				persons.put(TAG_Grade, grade);

				personList.add(persons);
				
			}

			ListAdapter adapter = new SimpleAdapter(getActivity(), personList, R.layout.listview_exam_details, new String[]{
					TAG_Subject, TAG_SubSubject, TAG_MMarks, TAG_MObtain, TAG_Grade},
					new int[]{R.id.EDFSubject, R.id.EDFSubSubject, R.id.EDFMMarks, R.id.EDFMObtain, R.id.EDFGrade});

			list.setAdapter(adapter);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs the download off the UI thread; onPreExecute and onPostExecute run on the UI thread, so
	 * only they touch views.
	 */
	public void getData() {
		class GetDataJSON extends AsyncTask<String, Void, String> {

			@Override
			protected String doInBackground(String... params) {

				DefaultHttpClient httpclient = new DefaultHttpClient(
						new BasicHttpParams());
				
				// The query string is built from the student-in-session id, school code and exam
				// id read in onCreateView, so those must be loaded before this runs.
				HttpGet httppost = new HttpGet(
						"https://school-results.example/AndroidMSSQL/StudentExamDetailsSummary.php?nStudentInSessionId="
								+ nStudentInSessionID + "&cSchoolCode="
								+ cSchoolCode + "&nExamId=" + nExamid+"");

				httppost.setHeader("Content-type", "application/json");

				InputStream inputStream = null;
				String result = null;
				try {
					HttpResponse response = httpclient.execute(httppost);
					HttpEntity entity = response.getEntity();

					int statusCode = response.getStatusLine().getStatusCode();						
					
					// Any status other than 200 yields "", the same value used for network
					// failures.
					if(statusCode == 200){		
					
					inputStream = entity.getContent();
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(inputStream, "UTF-8"), 8);
					StringBuilder sb = new StringBuilder();

					String line = null;
					// Lines are joined with no separator, which keeps JSON intact since line
					// breaks are insignificant in it.
					while ((line = reader.readLine()) != null) {
						sb.append(line + "");
					}
					result = sb.toString();
					}
					else{
						return "";
					}
				} catch (Exception e) {					
					// Any failure, including no connection, returns "" so onPostExecute can show
					// the connection message.
					return "";
				} finally {
					// The stream is closed on every path; an error while closing is ignored.
					try {
						if (inputStream != null)
							inputStream.close();
					} catch (Exception squish) {
					}
				}
				return result;
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// Showing Progress Bar
				Progressbar.setVisibility(View.VISIBLE);
			}

			@Override
			protected void onPostExecute(String result) {
				// Stops if the fragment is no longer attached, since the toasts and showList need
				// the activity.
				if (getActivity() == null) return;
				
				// myJSON taking into a [String]
				myJSON = result;
				// Hiding Progress Bar
				Progressbar.setVisibility(View.GONE);
				// An empty result shows the connection toast and then, not being the exam message,
				// also reaches showList, where parsing fails and is only logged.
				if(result.equals("")){	
				Toast.makeText(getActivity().getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
				}
				// This exact server text means no marks exist yet, so no list is built.
				if (result.equals("Exam not assigned yet")){
					Toast.makeText(getActivity(), "Exam not assigned yet", Toast.LENGTH_LONG).show();
				}
				else
				{
					showList();
				}
				

			}
		}

		GetDataJSON g = new GetDataJSON();
		g.execute();
	}
	
	/**
	 * Builds the same rows as showList from the cached array alone, without touching the network
	 * or rewriting the cache.
	 */
	protected void showListfromshare() {
		try {
			SharedPreferences shared = getActivity().getSharedPreferences("MyPrefs",
            		Context.MODE_PRIVATE);

			// With nothing cached the default "" fails to parse, and the caught JSONException
			// leaves the list unbound.
			JSONArray jarray = new JSONArray(shared.getString("ExamDetailsShare_Ed", ""));
            for (int i = 0; i < jarray.length(); i++) {
                JSONObject c = jarray.getJSONObject(i);
                // Storing each json item in variable
                String subject = c.getString(TAG_Subject);
                String subsubject = c.getString(TAG_SubSubject);
                String marks = c.getString(TAG_MMarks);
                String mobtain = c.getString(TAG_MObtain);
                String grade = c.getString(TAG_Grade);

                HashMap<String, String> persons = new HashMap<String, String>();

                persons.put(TAG_Subject, subject);
                persons.put(TAG_SubSubject, subsubject);
                persons.put(TAG_MMarks, marks);
                persons.put(TAG_MObtain, mobtain);
                persons.put(TAG_Grade, grade);

                personList.add(persons);
            }

            ListAdapter adapter = new SimpleAdapter(getActivity(), personList, R.layout.listview_exam_details, new String[]{
                    TAG_Subject, TAG_SubSubject, TAG_MMarks, TAG_MObtain, TAG_Grade},
                    new int[]{R.id.EDFSubject, R.id.EDFSubSubject, R.id.EDFMMarks, R.id.EDFMObtain, R.id.EDFGrade});


			list.setAdapter(adapter);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
