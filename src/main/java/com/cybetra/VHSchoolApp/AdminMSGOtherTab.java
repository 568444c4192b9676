/*
 * Lets an admin send a subject and message, along with a mobile number, for the school whose code
 * and name come from shared preferences. A Send click checks the input and posts the four fields
 * on a background task. On the reply "Sent Successfully", a second task fetches the school's
 * sent-to-mobile list with a GET request. That reply is kept in myJSON and written to the same
 * preferences file, both as the raw text and as its "result" array.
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

public class AdminMSGOtherTab extends Fragment implements View.OnClickListener {
	public AdminMSGOtherTab() {
	}
	
	EditText EditMobileNo, EditSubject, EditMessage;
	LinearLayout Progressbar;
	private Button Send;
	String cSchoolCode = "";
	String cSchoolName = "";
	TextView Schoolname;
	String myJSON;

	/**
	 * These are the preference file and keys read in onCreateView. A missing key gives an empty
	 * school code or name.
	 */
	public static final String MyPREFERENCES = "MyPrefs";
	public static final String SCHOOLCODE = "SchoolCode";
	public static final String SchoolName = "Schoolname";
	private static final String MSGTOOTHER_URL = "https://schoolapp.example/AndroidMSSQL/AdminSendMSGOtherMob.php";
	private static final String TAG_RESULTS = "result";
	/**
	 * showMobileSMSList saves the raw fetched reply and its "result" array under these keys.
	 */
	public static final String ADM_SJSONSENTMSGMOB_MSG = "Adm_SjsonSentMsgMob_MSG";
	public static final String ADM_SJSONSENTMOB_MSG = "Adm_SjsonSentMob_MSG";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		SharedPreferences shared = getActivity().getSharedPreferences(
				MyPREFERENCES, Context.MODE_PRIVATE);
		cSchoolCode = (shared.getString(SCHOOLCODE, ""));
		cSchoolName = (shared.getString(SchoolName, ""));

		View rootView = inflater.inflate(R.layout.admin_other_msg_layout,
				container, false);

		Schoolname = (TextView) rootView.findViewById(R.id.AOtherSchoolName);
		EditMobileNo = (EditText) rootView.findViewById(R.id.AOtherMobNo);
		EditSubject = (EditText) rootView.findViewById(R.id.AOtherSubject);
		EditMessage = (EditText) rootView.findViewById(R.id.AOtherMessage);
		Send = (Button) rootView.findViewById(R.id.btnAOtherSend);
		Progressbar = (LinearLayout) rootView
				.findViewById(R.id.AOtherlinlaHeaderProgress);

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
		String cMob = EditMobileNo.getText().toString().trim();
		String cSub = EditSubject.getText().toString().trim();
		String cMsg = EditMessage.getText().toString().trim();

		// A send is refused only when both subject and message are empty. A message of "Hi" with
		// no subject still goes out, and the mobile number is not checked here.
		if (cSub.equals("") && cMsg.equals("")) {
			Toast.makeText(getActivity(), "Please write a msg to send",
					Toast.LENGTH_LONG).show();
		} else {
			register(cMob, cSub, cMsg, cSchoolCode);
		}
	}

	public void Clearfield() {
		EditMobileNo.setText("");
		EditSubject.setText("");
		EditMessage.setText("");
	}

	private void register(String cMobileNo, String Subject, String Message,
			String Schoolcode) {
		// doInBackground runs on a worker thread, while onPreExecute and onPostExecute run on the
		// UI thread. That is why the progress bar and toasts are only touched in those two
		// methods.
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
				// The reply can arrive after the fragment has been detached. Without this check,
				// the getActivity() calls below would fail.
				if (getActivity() == null) return;
				if (s.equals("Sent Successfully")) {
					// execute runs the fetch task's onPreExecute immediately on this thread. The
					// progress bar it shows is then hidden again by the lines below while the
					// fetch continues in the background.
					getSentMobileSMS();
					Clearfield();
					Progressbar.setVisibility(View.GONE);
					Toast.makeText(getActivity().getApplicationContext(),
							"Message has been sent Successfully",
							Toast.LENGTH_LONG).show();
				} else {
					Progressbar.setVisibility(View.GONE);
				}
				// These checks are independent of the one above. Any other reply only hides the
				// progress bar and shows no message.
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
				// The params order matches the execute call below: mobile number, subject,
				// message, then school code.
				data.put("cMobileNo", params[0]);
				data.put("Subject", params[1]);
				data.put("Message", params[2]);
				data.put("Schoolcode", params[3]);

				String result = ruc.sendPostRequest(MSGTOOTHER_URL, data);

				return result;
			}
		}

		RegisterUser ru = new RegisterUser();
		ru.execute(cMobileNo, Subject, Message, Schoolcode);
	}

	protected void showMobileSMSList(String res) {

		try {

			SharedPreferences sharedpreferences = getActivity()
					.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
			SharedPreferences.Editor editory = sharedpreferences.edit();
			String Result = res;

			if (Result.equals("No MSG Found")) {
				editory.putString(ADM_SJSONSENTMSGMOB_MSG, Result);
				editory.commit();
			} else {

				// This parses myJSON, which the caller sets to the same string just before
				// calling. If it is not a JSON object holding a "result" array, JSONException
				// skips both writes and only the stack trace is printed.
				JSONObject jsonObj = new JSONObject(myJSON);
				JSONArray Session = jsonObj.getJSONArray(TAG_RESULTS);

				editory.putString(ADM_SJSONSENTMSGMOB_MSG, Result);
				editory.putString(ADM_SJSONSENTMOB_MSG, Session.toString());
				editory.commit();

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public void getSentMobileSMS() {
		class GetDataJSON extends
				AsyncTask<String, Void, String> {

			@Override
			protected String doInBackground(String... params) {

				DefaultHttpClient httpclient = new DefaultHttpClient(
						new BasicHttpParams());

				HttpGet httppost = new HttpGet(
						"https://schoolapp.example/AndroidMSSQL/GetAdmin_Sent_MSG_Mobile.php?SchoolCode="
								+ cSchoolCode);

				httppost.setHeader("Content-type", "application/json");

				InputStream inputStream = null;
				// an empty result tells the caller the request failed
				String result = "";
				try {
					HttpResponse response = httpclient.execute(httppost);
					HttpEntity entity = response.getEntity();

					// Any status other than 200 leaves result empty, so the caller treats it as a
					// network failure.
					if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						inputStream = entity.getContent();
						// json is UTF-8 by default
						BufferedReader reader = new BufferedReader(
								new InputStreamReader(inputStream, "UTF-8"), 8);
						StringBuilder sb = new StringBuilder();

						String line = null;
						while ((line = reader.readLine()) != null) {
							// readLine strips line breaks, so a multi-line body is joined with no
							// separator. This is fine for JSON, where line breaks are only
							// whitespace.
							sb.append(line + "");
						}
						result = sb.toString();
					}
				} catch (Exception e) {
					result = "";
				} finally {
					// The stream is closed whether reading finished or threw, and a failure to
					// close is ignored.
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
				super.onPreExecute();
				Progressbar.setVisibility(View.VISIBLE);
			}

			@Override
			protected void onPostExecute(String result) {
				if (getActivity() == null) return;
				// An empty result means either a non-200 status or an exception in doInBackground.
				if (result.equals("")) {
					Toast.makeText(getActivity().getApplicationContext(),
							"Please Check Your Internet Connection",
							Toast.LENGTH_LONG).show();
					Progressbar.setVisibility(View.GONE);
				} else {

					// When the server reports no sent messages, nothing is stored and the progress
					// bar is left as it is.
					if (result.equals("No MSG Found")) {

					} else {

						myJSON = result;
						showMobileSMSList(result);
					}
				}
			}
		}
		GetDataJSON g = new GetDataJSON();
		g.execute();
	}
}
