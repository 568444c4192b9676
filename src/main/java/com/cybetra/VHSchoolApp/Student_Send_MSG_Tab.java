/*
 * Lets a student send a subject and message to the school, then refreshes a locally cached list of
 * sent messages. onCreateView reads the school code, student name and session id from the
 * "MyPrefs" shared preferences. A click on Send runs registerUser, which checks the text and
 * starts a background POST through register. When the server replies with the success text,
 * getSentSMS fetches the sent list by GET and stores the body in myJSON. It then calls
 * showSentMSGList, which writes the list into the same preferences under keys that the sent-list
 * tab reads.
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
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Student_Send_MSG_Tab extends Fragment implements View.OnClickListener {

    /**
     * Preference file and key names; Student_Sent_MSG_list_Tab declares the same literals, so both
     * fragments read and write the same stored values.
     */
    public static final String MyPREFERENCES = "MyPrefs" ;
    public static final String SCHOOLCODE = "SchoolCode";
    public static final String SStudentName = "SStudentName";
    public static final String SStudentInSessionId = "SStudentInSessionId";
    public static final String SJSONSTUSENTMSG_MSG = "SjsonStuSentMsg_MSG";
    public static final String SJSONSTUSENT_MSG = "SjsonStuSent_MSG";

    String cSchoolCode = "";
    String cStudentName = "";
    /**
     * Defaults to 0 when the preference is missing; StuInSessionId holds the same number as text
     * for the POST, while the GET query uses this int directly.
     */
    int nStudentInSessionID = 0;

    String StuInSessionId = "";

    private static final String MSGTOSCHOOL_URL = "https://school-portal.example/AndroidMSSQL/StudentSendMsg.php";
    TextView Studentname;
    EditText EditSubject, EditMessage;
    LinearLayout Progressbar;
    private Button Send;

    /**
     * Last body returned by getSentSMS; showSentMSGList parses this field rather than its
     * argument, so it must be assigned before that call.
     */
    String myJSON;

    private static final String TAG_RESULTS = "result";



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The preferences are read only here, so values changed later are not seen until the view
        // is created again.
        SharedPreferences shared = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        cSchoolCode = (shared.getString(SCHOOLCODE, ""));
        cStudentName = (shared.getString(SStudentName, ""));
        nStudentInSessionID = (shared.getInt(SStudentInSessionId, 0));

        StuInSessionId = Integer.toString(nStudentInSessionID);



        View rootView = inflater.inflate(R.layout.fragment_student__send__msg__tab, container, false);

        Studentname = (TextView)rootView.findViewById(R.id.txtSSMsgStuName);
        Progressbar = (LinearLayout) rootView.findViewById(R.id.SSMlinlaHeaderProgress);

        EditSubject = (EditText) rootView.findViewById(R.id.SSMsgSubject);
        EditMessage = (EditText) rootView.findViewById(R.id.SSMsgMessage);


        Send = (Button) rootView.findViewById(R.id.btnSSMsgSend);

        Studentname.setText(cStudentName);

        // The fragment handles the click itself; onClick compares the clicked view against Send.
        Send.setOnClickListener(this);



        return rootView;

    }


    @Override
    public void onClick(View v) {
        if(v == Send) {
            registerUser();
        }
    }

    private void registerUser() {
        String cSub = EditSubject.getText().toString().trim();
        String cMsg = EditMessage.getText().toString().trim();
        // The send stops only when both fields are blank after trimming; a subject with no body,
        // or a body with no subject, is still sent.
        if (cSub.equals("")&& cMsg.equals("")) {
            Toast.makeText(getActivity(), "Please write a msg to send", Toast.LENGTH_LONG).show();
        }else {
            register(cSub, cMsg, cSchoolCode, StuInSessionId);
        }
    }

    public void Clearfield(){
        EditSubject.setText("");
        EditMessage.setText("");
    }

    /**
     * Runs the POST in a local AsyncTask; execute receives subject, message, school code and
     * session id in that fixed order, and doInBackground reads them back by index 0 to 3.
     */
    private void register(String Subject, String Message, String Schoolcode, String StuInSessionID) {
        class RegisterUser extends AsyncTask<String, Void, String> {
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
                // The fragment may have been detached while the request ran; returning here avoids
                // calling methods on a null activity for the toasts.
                if (getActivity() == null) return;
                // The reply is matched by exact text against three known strings.
                if (s.equals("Sent Successfully")) {
                    // The sent list is fetched again so the cache includes the new message;
                    // execute runs getSentSMS's onPreExecute at once, which shows the progress
                    // bar, and the line below hides it while that fetch is still running.
                    getSentSMS();
                    Toast.makeText(getActivity().getApplicationContext(),"Message has been Sent Successfully" , Toast.LENGTH_LONG).show();
                    Progressbar.setVisibility(View.GONE);
                    Clearfield();
                }
                if (s.equals("Please Check Your Internet Connection")) {
                    Progressbar.setVisibility(View.GONE);
                    Toast.makeText(getActivity().getApplicationContext(),"Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
                }
                if (s.equals("Something is wrong")) {
                    Progressbar.setVisibility(View.GONE);
                    Toast.makeText(getActivity().getApplicationContext(),"Something is wrong" , Toast.LENGTH_LONG).show();
                }
            }

            @Override
            protected String doInBackground(String... params) {
                // These keys are the POST field names the server script receives; sendPostRequest
                // returns the reply text that onPostExecute compares.
                HashMap<String, String> data = new HashMap<>();
                data.put("Subject", params[0]);
                data.put("Message", params[1]);
                data.put("Schoolcode", params[2]);
                data.put("StuInSessionID", params[3]);

                String result = ruc.sendPostRequest(MSGTOSCHOOL_URL, data);
                return result;
            }


        }

        RegisterUser ru = new RegisterUser();
        ru.execute(Subject, Message, Schoolcode, StuInSessionID );
    }

    // Caches the fetched sent-message list in the shared preferences
    protected void showSentMSGList(String res) {
        SharedPreferences sharedpreferences;
        SharedPreferences.Editor editory;

        try {
            sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

            editory= sharedpreferences.edit();

            JSONObject jsonObj;
            String Result = res;
            // Getting JSON Array node
            if(Result.equals("No MSG Found")){
                // The empty-list marker is stored alone under SJSONSTUSENTMSG_MSG; the array key
                // keeps whatever list was cached before.
                editory.putString(SJSONSTUSENTMSG_MSG,Result);
                editory.commit();

            }else {

                // If the body is not JSON or has no result array, a JSONException jumps to the
                // catch before commit, so the previous cache stays as it was.
                jsonObj = new JSONObject(myJSON);

                JSONArray Session = jsonObj.getJSONArray(TAG_RESULTS);

                // The whole raw body is stored as well; the list tab checks only this key against
                // the empty-list marker before reading the array key. For a body {"result":[...]},
                // this key gets the full text and SJSONSTUSENT_MSG gets just the [...] array text.
                editory.putString(SJSONSTUSENTMSG_MSG,Result);

                editory.putString(SJSONSTUSENT_MSG, Session.toString());
                editory.commit();
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * Downloads the student's sent messages by GET, with the session id and school code in the
     * query string; the reply becomes myJSON and is cached by showSentMSGList.
     */
    public void getSentSMS(){
        class GetDataJSON extends AsyncTask<String, Void, String> {


            @Override
            protected String doInBackground(String... params) {
                DefaultHttpClient httpclient = new DefaultHttpClient(new BasicHttpParams());
                HttpGet httppost = new HttpGet("https://school-portal.example/AndroidMSSQL/GetStudentSentMSGList.php?StudentInSessionId="+ nStudentInSessionID+"&SchoolCode="+ cSchoolCode );


                httppost.setHeader("Content-type", "application/json");

                InputStream inputStream = null;
                String result = null;
                try {
                    HttpResponse response = httpclient.execute(httppost);
                    HttpEntity entity = response.getEntity();

                    // A non-200 status returns an empty string, the same value used for
                    // exceptions, so onPostExecute reports both as a connection problem.
                    if (response.getStatusLine().getStatusCode() != 200) {
                        return "";
                    }

                    inputStream = entity.getContent();
                    // json is UTF-8 by default
                    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"), 8);
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line + "");


                    }
                    result = sb.toString();

                } catch (Exception e) {
                    return "";

                } finally {
                    try {
                        if (inputStream != null) inputStream.close();
                    } catch (Exception squish) {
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
                if(result.equals("")){
                    Toast.makeText(getActivity().getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
                    Progressbar.setVisibility(View.GONE);
                } else{
                    // Must be set before showSentMSGList, which parses myJSON.
                    myJSON = result;
                    Progressbar.setVisibility(View.GONE);
                    showSentMSGList(result);

                }

            }
        }
        GetDataJSON g = new GetDataJSON();
        g.execute();
    }

}
