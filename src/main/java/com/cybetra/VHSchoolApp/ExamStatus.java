/*
 * Shows the current student's exams as a tappable list and opens the exam details screen for the
 * chosen one. Student identity, the admin flag and the exam list itself all come from the
 * "MyPrefs" shared preferences file. The list is normally built from a JSON array already cached
 * there, and getData can instead fetch it over HTTP in an AsyncTask, cache it and build the same
 * rows through showList. Every fill path appends maps to personList and binds them to the ListView
 * through a SimpleAdapter, and onItemClick reads the bound TextViews back to learn which exam was
 * tapped.
 */
package com.cybetra.VHSchoolApp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener both for list item taps and for view clicks.
 */
public class ExamStatus extends Fragment implements ListView.OnItemClickListener,
		View.OnClickListener {
	ListView list;
	String myJSON;
	LinearLayout Progressbar;
	private static final String TAG_EXAMNAME = "cExamName";
	private static final String TAG_EXAMID = "nExamID";
	private static final String TAG_RESULTS = "result";
	private Button Back;

	public static final String TEMPSTUDENTID_ES = "TempStudentId_Es";
	public static final String TEMPSESSION_ES = "TempSession_Es";
	SharedPreferences sharedpreferences;
	public static final String EXAMSTATUSSSHARE_ES = "ExamStatusShare_Es";
	public static final String ISADMIN = "IsAdmin";
	public static final String SSession = "SSession";
	public static final String SStudentId = "SStudentId";
	public static final String SStudentInSessionId = "SStudentInSessionId";
	public static final String SStudentName = "SStudentName";
	public static final String EXAMID = "ExamId";
	public static final String EXAMNAME = "ExamName";
	public static final String EXAMSTATUSMSG_FS = "ExamStatusMsg";
	public static final String SCHOOLCODE = "SchoolCode";
	public static final String MyPREFERENCES = "MyPrefs";
	/**
	 * IsAdmin picks the fragment container. 0 targets content_frame and 1 targets
	 * admincontent_frame; any other value makes the navigation handlers do nothing.
	 */
	int TempStudentid = 0,IsAdmin;
	String TempSession = "";
	int nStudentid = 0, nStudentInSessionID = 0;
	int nExamid = 0;
	String cExamName = "", cSession = "",cSchoolCode="",cSName="";
	/**
	 * Holds the "result" array parsed from the last server response in showList.
	 */
	JSONArray peoples = null;

	/**
	 * Backing data for the list adapter, one map per exam with the keys cExamName and nExamID. The
	 * fill methods only append to it and never replace it.
	 */
	ArrayList<HashMap<String, String>> personList;
	TextView StudentnameSession;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getActivity().setTitle("Exams Status");
		SharedPreferences sharedpreferences = getActivity()
				.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor editory = sharedpreferences.edit();
		editory.putInt(TEMPSTUDENTID_ES, TempStudentid);
		editory.putString(TEMPSESSION_ES, TempSession);
		// Identity and session values default to 0 or "" when the keys were never written. getData
		// builds its request from nStudentInSessionID and cSchoolCode, so it needs these reads to
		// have run first.
		nStudentid = sharedpreferences.getInt(SStudentId, 0);
		nStudentInSessionID = sharedpreferences
				.getInt(SStudentInSessionId, 0);
		IsAdmin= sharedpreferences.getInt(ISADMIN, 0);
		cSession = sharedpreferences.getString(SSession, "");
		cSchoolCode = sharedpreferences.getString(SCHOOLCODE, "");
		cSName = sharedpreferences.getString(SStudentName, "");		
		TempStudentid = sharedpreferences.getInt(
				ExamStatus.TEMPSTUDENTID_ES, 0);
		TempSession = sharedpreferences.getString(
				ExamStatus.TEMPSESSION_ES, "");
		
		View rootView = inflater.inflate(R.layout.fragment_exam_status,
				container, false);
		Progressbar = (LinearLayout) rootView
				.findViewById(R.id.ESFlinlaHeaderProgress);

		list = (ListView) rootView.findViewById(R.id.listViewSExamList);
		personList = new ArrayList<HashMap<String, String>>();
		StudentnameSession= (TextView)rootView.findViewById(R.id.SEFNameSession);
		// Tap handling is attached before the rows exist, so rows added later by any fill method
		// respond at once.
		list.setOnItemClickListener(this);
		// Builds the list from the cached preferences data rather than from the network.
		ExamListFromStudentList();
		// The header reads as "name - session", for example "Student A - Session B".
		StudentnameSession.setText(cSName+" - "+cSession);
		return rootView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int postion,
			long id) {
		// SELExamID holds the exam id bound by the adapter. Integer.valueOf throws
		// NumberFormatException if that text is not a whole number.
		String Examid = ((TextView) view.findViewById(R.id.SELExamID))
				.getText().toString();
		cExamName = (((TextView) view.findViewById(R.id.SELExamName))
				.getText().toString());

		nExamid = Integer.valueOf(Examid);
		sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editory = sharedpreferences.edit();
		editory.putInt(EXAMID, nExamid);
		editory.putString(EXAMNAME, cExamName);
		// commit writes synchronously, so the exam id and name are stored before the next fragment
		// is created.
		editory.commit();
		// addToBackStack lets the back key return to this list. The two checks are exclusive, so
		// only one transaction can run per tap.
		if(IsAdmin==0){
			examdetails nextFrag= new examdetails();
			getFragmentManager().beginTransaction().replace(R.id.content_frame, nextFrag,null).addToBackStack(null).commit();
		}
		if(IsAdmin==1){
			examdetails nextFrag= new examdetails();
			getFragmentManager().beginTransaction().replace(R.id.admincontent_frame, nextFrag,null).addToBackStack(null).commit();
		}

	}

	@Override
	public void onClick(View v) {
		// Back is compared by reference, so only that exact Button instance triggers the menu
		// navigation.
		if (v == Back) {
			if(IsAdmin==0){
				FeragmentMenu nextFrag= new FeragmentMenu();
				getFragmentManager().beginTransaction().replace(R.id.content_frame, nextFrag,null).addToBackStack(null).commit();
			}
			if(IsAdmin==1){
				AdminFragmentMenu nextFrag= new AdminFragmentMenu();
				getFragmentManager().beginTransaction().replace(R.id.admincontent_frame, nextFrag,null).addToBackStack(null).commit();
			}
		}

	}

	protected void ExamListFromStudentList() {
		try {
			SharedPreferences shared = getActivity()
					.getSharedPreferences(MyPREFERENCES,
							Context.MODE_PRIVATE);
			// Matched against this exact text. When it matches, a failure-style dialog is shown,
			// the progress bar is hidden and no adapter is set, so the list stays empty.
			if(shared.getString(EXAMSTATUSMSG_FS, "").equals("Exam not assigned yet")){
				showAlertDialog(getActivity(),
						"Exam Assignment",
						"Exam not assigned yet",
						false);
				Progressbar.setVisibility(View.GONE);
			}
			else{
			// If the key was never written, the default "" is not valid JSON and the constructor
			// throws JSONException. That exception is caught below and the list is left without an
			// adapter.
			JSONArray jarray = new JSONArray(shared.getString(
					EXAMSTATUSSSHARE_ES, ""));

			// Each element must carry both keys as readable values. A missing key throws midway,
			// which skips setAdapter even though the earlier rows are already in personList.
			for (int i = 0; i < jarray.length(); i++) {
				JSONObject c = jarray.getJSONObject(i);

				String cexamname = c.getString(TAG_EXAMNAME);
				String nexamid = c.getString(TAG_EXAMID);
				HashMap<String, String> persons = new HashMap<String, String>();

				persons.put(TAG_EXAMNAME, cexamname);
				persons.put(TAG_EXAMID, nexamid);

				personList.add(persons);
			}

			// The from and to arrays pair up by position, cExamName with SELExamName and nExamID
			// with SELExamID. onItemClick relies on this binding.
			ListAdapter adapter = new SimpleAdapter(getActivity(),
					personList, R.layout.listview_exam, new String[] {
							TAG_EXAMNAME, TAG_EXAMID }, new int[] {
							R.id.SELExamName, R.id.SELExamID });

			list.setAdapter(adapter);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Expects myJSON to be an object with a "result" array. For example,
	 * {"result":[{"cExamName":"Term 1","nExamID":"4"}]} yields one row showing Term 1 with id 4.
	 */
	protected void showList() {
		try {
			SharedPreferences sharedpreferences = getActivity()
					.getSharedPreferences(MyPREFERENCES,
							Context.MODE_PRIVATE);
			JSONObject jsonObj = new JSONObject(myJSON);
			peoples = jsonObj.getJSONArray(TAG_RESULTS);
			SharedPreferences.Editor editory = sharedpreferences.edit();
			// Caches the array string that ExamListFromStudentList and showListfromshare later
			// parse, and records which student and session that cache belongs to.
			editory.putString(EXAMSTATUSSSHARE_ES, peoples.toString());
			editory.putInt(ExamStatus.TEMPSTUDENTID_ES, nStudentid);
			editory.putString(ExamStatus.TEMPSESSION_ES, cSession);
			editory.commit();
			for (int i = 0; i < peoples.length(); i++) {
				JSONObject c = peoples.getJSONObject(i);

				String cexamname = c.getString(TAG_EXAMNAME);
				String nexamid = c.getString(TAG_EXAMID);
				HashMap<String, String> persons = new HashMap<String, String>();

				persons.put(TAG_EXAMNAME, cexamname);
				persons.put(TAG_EXAMID, nexamid);

				personList.add(persons);
			}

			ListAdapter adapter = new SimpleAdapter(getActivity(),
					personList, R.layout.listview_exam, new String[] {
							TAG_EXAMNAME, TAG_EXAMID }, new int[] {
							R.id.SELExamName, R.id.SELExamID });

			list.setAdapter(adapter);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Network work runs in doInBackground, while the progress bar and list updates run in
	 * onPreExecute and onPostExecute on the UI thread.
	 */
	public void getData() {
		class GetDataJSON extends AsyncTask<String, Void, String> {
			@Override
			protected String doInBackground(String... params) {

				HttpParams httpParameters = new BasicHttpParams();
				DefaultHttpClient httpclient = new DefaultHttpClient(
						httpParameters);
				// The query carries the student-in-session id and school code that were read in
				// onCreateView.
				HttpGet httppost = new HttpGet(
						"https://exams-server.example/AndroidMSSQL/StudentExamStatus.php?nStudentInSessionId="
								+ nStudentInSessionID + "&cSchoolCode="+cSchoolCode);
				httppost.setHeader("Content-type", "application/json");

				InputStream inputStream = null;
				String result = null;
				try {
					HttpResponse response = httpclient.execute(httppost);
					HttpEntity entity = response.getEntity();

					// Any status other than 200 returns "", which onPostExecute treats the same as
					// a network failure.
					if (response.getStatusLine().getStatusCode() == 200) {
						inputStream = entity.getContent();
						// json is UTF-8 by default
						BufferedReader reader = new BufferedReader(
								new InputStreamReader(inputStream, "UTF-8"), 8);
						StringBuilder sb = new StringBuilder();

						String line = null;
						while ((line = reader.readLine()) != null) {
							// Lines are joined without separators. That is harmless for JSON,
							// whose line breaks are only whitespace.
							sb.append(line + "");
						}
						result = sb.toString();
						return result;
					} else {
						return "";
					}
				} catch (Exception e) {
					// network or read failure: an empty result is handled in onPostExecute
				} finally {
					try {
						if (inputStream != null)
							inputStream.close();
					} catch (Exception squish) {
					}
					// The finally block also runs after the returns inside try, so the stream is
					// closed and the client shut down on every path.
					httpclient.getConnectionManager().shutdown();
				}

				return "";

			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				Progressbar.setVisibility(View.VISIBLE);

			}

			@Override
			protected void onPostExecute(String result) {
				// A null activity means the fragment is no longer attached, so no views or toasts
				// are touched.
				if (getActivity() == null) return;

				myJSON = result;
				Progressbar.setVisibility(View.GONE);
				// There are three outcomes. An empty string means a failure and shows a toast, the
				// exact "Exam not assigned yet" text shows a dialog, and anything else is parsed
				// as JSON.
				if (result.equals("")) {
					Toast.makeText(getActivity().getApplicationContext(),
							"Please Check Your Internet Connection",
							Toast.LENGTH_LONG).show();
				} else if(result.equals("Exam not assigned yet")){
				
					showAlertDialog(getActivity(),
							"Exam Assignment",
							"Exam not assigned yet",
							false);					
				}
				
				else {
					// Parses the myJSON value that was assigned just above.
					showList();
				}
					
				}
			}

		
		GetDataJSON g = new GetDataJSON();
		g.execute();
	}

	/**
	 * Builds the list from the same cached array as ExamListFromStudentList, but skips the "Exam
	 * not assigned yet" check.
	 */
	protected void showListfromshare() {
		try {
			SharedPreferences shared = getActivity()
					.getSharedPreferences(MyPREFERENCES,
							Context.MODE_PRIVATE);
			JSONArray jarray = new JSONArray(shared.getString(
					EXAMSTATUSSSHARE_ES, ""));

			for (int i = 0; i < jarray.length(); i++) {
				JSONObject c = jarray.getJSONObject(i);

				String cexamname = c.getString(TAG_EXAMNAME);
				String nexamid = c.getString(TAG_EXAMID);
				HashMap<String, String> persons = new HashMap<String, String>();

				persons.put(TAG_EXAMNAME, cexamname);
				persons.put(TAG_EXAMID, nexamid);

				personList.add(persons);
			}

			ListAdapter adapter = new SimpleAdapter(getActivity(),
					personList, R.layout.listview_exam, new String[] {
							TAG_EXAMNAME, TAG_EXAMID }, new int[] {
							R.id.SELExamName, R.id.SELExamID });

			list.setAdapter(adapter);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * status selects the success icon when true and the failure icon when false.
	 */
	public void showAlertDialog(Context context, String title, String message,
			Boolean status) {
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();

		// Setting Dialog Title
		alertDialog.setTitle(title);

		// Setting Dialog Message
		alertDialog.setMessage(message);

		// Setting Icon to Dialog
		alertDialog
				.setIcon((status) ? R.drawable.ic_action_sucess : R.drawable.ic_action_fail);

		// Setting OK Button
		alertDialog.setButton("OK",
				new DialogInterface.OnClickListener() {
					// The listener body is empty. Pressing OK simply dismisses the dialog, which
					// AlertDialog buttons do by default.
					public void onClick(DialogInterface dialog, int which) {
						

					}
				});

		// Showing Alert Message
		alertDialog.show();
	}

	
}
