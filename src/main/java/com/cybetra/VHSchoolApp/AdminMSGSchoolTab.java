/*
 * Lets an admin send a subject and message to the school whose code and name come from shared
 * preferences. A Send click checks the input and posts the three fields on a background task. On
 * "Sent Successfully" it clears the form and starts a second task that fetches the school's
 * sent-message list with a GET request. The progress bar shown by the first task stays up until
 * that fetch finishes. The success toast appears only once the fetch returns a list, which
 * showAppSMSList writes to preferences both raw and as its "result" array.
 */
package com.cybetra.VHSchoolApp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdminMSGSchoolTab extends Fragment implements View.OnClickListener {
	public AdminMSGSchoolTab() {

	}

	String cSchoolCode = "";
	String cSchoolName = "";
	TextView Schoolname;
	private Button Send;
	EditText EditMessage, EditSubject;
	LinearLayout Progressbar;
	String myJSON;

	/**
	 * These are the preference file and keys read in onCreateView. A missing key gives an empty
	 * school code or name.
	 */
	public static final String MyPREFERENCES = "MyPrefs";
	public static final String SCHOOLCODE = "SchoolCode";
	public static final String SchoolName = "Schoolname";
	private static final String MSGTOSCHOOL_URL = "https://schoolapp.example/AndroidMSSQL/AdminMessagesSchool.php";
	private static final String TAG_RESULTS = "result";
	public static final String ADM_SJSONSENTMSGAPP_MSG = "Adm_SjsonSentMsgApp_MSG";
	public static final String ADM_SJSONSENTAPP_MSG = "Adm_SjsonSentApp_MSG";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		SharedPreferences shared = getActivity().getSharedPreferences(
				MyPREFERENCES, Context.MODE_PRIVATE);
		cSchoolCode = (shared.getString(SCHOOLCODE, ""));
		cSchoolName = (shared.getString(SchoolName, ""));

		View rootView = inflater.inflate(R.layout.admin_school_msg_layout,
				container, false);

		Schoolname = (TextView) rootView
				.findViewById(R.id.txtASchMsgSchoolName);
		EditSubject = (EditText) rootView.findViewById(R.id.ASchMsgSubject);
		EditMessage = (EditText) rootView.findViewById(R.id.ASchMsgMessage);
		Send = (Button) rootView.findViewById(R.id.btnASchMsgSend);
		Progressbar = (LinearLayout) rootView
				.findViewById(R.id.ASchlinlaHeaderProgress);

		Schoolname.setText(cSchoolName);

		Send.setOnClickListener(this);
		return rootView;
	}

	@Override
	public void onClick(View v) {
		if (v == Send) {
			registerUser();
		}

	}

	private void registerUser() {
		String cSub = EditSubject.getText().toString().trim();
		String cMsg = EditMessage.getText().toString().trim();

		// A send is refused only when both subject and message are empty, so a subject alone is
		// enough.
		if (cSub.equals("") && cMsg.equals("")) {
			Toast.makeText(getActivity(), "Please write a msg to send",
					Toast.LENGTH_LONG).show();
		} else {
			register(cSub, cMsg, cSchoolCode);
		}
	}

	public void Clearfield() {
		EditSubject.setText("");
		EditMessage.setText("");
	}

	private void register(String Subject, String Message, String Schoolcode) {
		// doInBackground runs on a worker thread, while onPreExecute and onPostExecute run on the
		// UI thread, where the view and toast calls belong.
		class RegisterUser extends
				AsyncTask<String, Void, String> {

			ProgressDialog loading;
			RegisterUserClass ruc = new RegisterUserClass();

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				Progressbar.setVisibility(View.VISIBLE);
			}

			@Override
			protected void onPostExecute(String s) {
				super.onPostExecute(s);
				// The reply can arrive after the fragment has been detached, and the getActivity()
				// calls below need it attached.
				if (getActivity() == null) return;
				if (s.equals("Sent Successfully")) {
					// The progress bar is not hidden on this path. It stays visible until the
					// fetch task's onPostExecute hides it.
					getSentAPPSMS();
					Clearfield();
				} else {
					Progressbar.setVisibility(View.GONE);
				}
				// This check is independent of the one above. Any other reply only hides the
				// progress bar, with no toast.
				if (s.equals("Please Check Your Internet Connection")) {
					Toast.makeText(getActivity().getApplicationContext(),
							"Please Check Your Internet Connection",
							Toast.LENGTH_LONG).show();
				}
				if (s.equals("Something is wrong")) {
					Toast.makeText(getActivity().getApplicationContext(),
							"Something is wrong", Toast.LENGTH_LONG).show();
				}
			}

			@Override
			protected String doInBackground(String... params) {
				HashMap<String, String> data = new HashMap<String, String>();

				data.put("Subject", params[0]);
				data.put("Message", params[1]);
				// This endpoint takes the school code under "SchoolCode" with a capital C, unlike
				// the mobile form's "Schoolcode".
				data.put("SchoolCode", params[2]);

				String result = ruc.sendPostRequest(MSGTOSCHOOL_URL, data);

				return result;
			}
		}

		RegisterUser ru = new RegisterUser();
		ru.execute(Subject, Message, Schoolcode);
	}

	protected void showAppSMSList(String res) {

		try {

			SharedPreferences sharedpreferences = getActivity()
					.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
			SharedPreferences.Editor editory = sharedpreferences.edit();
			String Result = res;

			if (Result.equals("No MSG Found")) {
				editory.putString(ADM_SJSONSENTMSGAPP_MSG, Result);
				editory.commit();
			} else {

				// This parses the myJSON field rather than its argument. If it is not a JSON
				// object with a "result" array, JSONException skips both writes.
				JSONObject jsonObj = new JSONObject(myJSON);
				JSONArray Session = jsonObj.getJSONArray(TAG_RESULTS);

				editory.putString(ADM_SJSONSENTMSGAPP_MSG, Result);
				editory.putString(ADM_SJSONSENTAPP_MSG, Session.toString());
				editory.commit();

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public void getSentAPPSMS() {
		class GetDataJSON extends
				AsyncTask<String, Void, String> {

			@Override
			protected String doInBackground(String... params) {

				DefaultHttpClient httpclient = new DefaultHttpClient(
						new BasicHttpParams());

				HttpGet httppost = new HttpGet(
						"https://schoolapp.example/AndroidMSSQL/GetAdmin_Sent_MSG.php?SchoolCode="
								+ cSchoolCode);

				httppost.setHeader("Content-type", "application/json");

				InputStream inputStream = null;
				// an empty result tells the caller the request failed
				String result = "";
				try {
					HttpResponse response = httpclient.execute(httppost);
					HttpEntity entity = response.getEntity();

					// A status other than 200 leaves result empty, which onPostExecute reports as
					// a connection problem.
					if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						inputStream = entity.getContent();
						// json is UTF-8 by default
						BufferedReader reader = new BufferedReader(
								new InputStreamReader(inputStream, "UTF-8"), 8);
						StringBuilder sb = new StringBuilder();

						String line = null;
						while ((line = reader.readLine()) != null) {
							// readLine drops line breaks, so lines are joined directly. JSON
							// whitespace loses nothing by this.
							sb.append(line + "");
						}
						result = sb.toString();
					}
				} catch (Exception e) {
					result = "";
				} finally {
					// The stream is closed on every path, and errors while closing are ignored.
					try {
						if (inputStream != null)
							inputStream.close();
					} catch (Exception e) {
					}
				}
				return result;
			}

			@Override
			protected void onPreExecute() {
				// Unlike the mobile tab's fetch, this does not show the progress bar, because the
				// send task already left it visible.
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(String result) {
				if (getActivity() == null) return;
				// The send has already succeeded at this point, yet a failed fetch shows only the
				// connection toast.
				if (result.equals("")) {
					Progressbar.setVisibility(View.GONE);
					Toast.makeText(getActivity().getApplicationContext(),
							"Please Check Your Internet Connection",
							Toast.LENGTH_LONG).show();
				} else {

					// When the server has no sent messages, nothing is stored and only this toast
					// is shown.
					if (result.equals("No MSG Found")) {
						Progressbar.setVisibility(View.GONE);
						Toast.makeText(getActivity(), "Message list is empty",
								Toast.LENGTH_LONG).show();
					} else {
						// myJSON must be set before showAppSMSList, because that method parses
						// this field.
						myJSON = result;
						Progressbar.setVisibility(View.GONE);
						Toast.makeText(
								getActivity().getApplicationContext(),
								"Message has been Sent Successfully",
								Toast.LENGTH_LONG).show();
						showAppSMSList(result);
					}
				}
			}
		}
		GetDataJSON g = new GetDataJSON();
		g.execute();
	}
}
