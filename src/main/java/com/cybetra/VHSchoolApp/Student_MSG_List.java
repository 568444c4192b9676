/*
 * Shows a student's message list in a fragment, with the student name and session as a header.
 * onCreateView reads the session, name, school code and in-session id from shared preferences. It
 * then fills the list from two cached values in preferences: a status string and a JSON array.
 * getSMS is a network path: a background GET whose onPostExecute sorts the reply into failure, an
 * empty list, or JSON, which it stores in myJSON for showMSGList to parse from a {"result": [...]}
 * object. Tapping a row saves its four fields under STU_* preference keys and opens ShowStudentMSG
 * with a plain intent, so those preferences are the only data sent along.
 */
package com.cybetra.VHSchoolApp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Student_MSG_List extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * These JSON field names are also the HashMap keys that both adapters read.
     */
    private static final String TAG_RESULTS = "result";
    private static final String TAG_MSGENTRYID ="nEntryId";
    private static final String TAG_MSGSUBJECT ="cMsgSubject";
    private static final String TAG_MSG ="cMessage";
    private static final String TAG_DATETIME = "dDateTime";

    SharedPreferences sharedpreferences;
    TextView StudentnameSession;
    LinearLayout Progressbar;
    String cSession = "",cSName = "",cSchoolCode = "";

    public static final String MyPREFERENCES = "MyPrefs";
    public static final String SSession = "SSession";
    public static final String SStudentName = "SStudentName";
    public static final String SStudentInSessionId = "SStudentInSessionId";
    public static final String SCHOOLCODE = "SchoolCode";
    /**
     * Two separate cache keys: the first holds the message JSON array, the second a status text
     * that is checked for "No MSG Found".
     */
    public static final String SJSONSTUINBOX_MSG = "SjsonStuInbox_MSG";
    public static final String SJSONSTUINBOXMSG_MSG = "SjsonStuInboxMsg_MSG";

    /**
     * Keys that onItemClick writes for the tapped message.
     */
    public static final String STU_ENTRYID_MSG = "Stu_EntryId_Msg";
    public static final String STU_SUBJECT_MSG = "Stu_Subject_Msg";
    public static final String STU_MESSAGE = "Stu_Message";
    public static final String STU_DATETIME_MSG = "Stu_DateTime_Msg";

    String myJSON;
    JSONArray peoples = null;

    ListView list;
    ArrayList<HashMap<String, String>> MSGList;
    /**
     * Stays 0 if the preference was never saved, and that 0 is then sent in getSMS's query.
     */
    int nSStudentInSessionId = 0;

    /**
     * The framework recreates fragments through a public no-argument constructor, so this must
     * stay.
     */
    public Student_MSG_List() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        getActivity().setTitle("Messages");

        SharedPreferences shared = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        cSession = (shared.getString(SSession, ""));
        cSName = (shared.getString(SStudentName, ""));
        cSchoolCode = (shared.getString(SCHOOLCODE, ""));
        nSStudentInSessionId = (shared.getInt(SStudentInSessionId, 0));

        View rootView = inflater.inflate(R.layout.fragment_student_msg_list, container, false);

        MSGList = new ArrayList<HashMap<String, String>>();
        list = (ListView) rootView.findViewById(R.id.listViewSMSGL);
        Progressbar = (LinearLayout) rootView.findViewById(R.id.SMSGLFlinlaHeaderProgress);
        StudentnameSession = (TextView) rootView.findViewById(R.id.SMSGLNameSession);

        // If neither preference was saved, the header shows just " - ".
        StudentnameSession.setText(cSName + " - " + cSession);

        showMSGListByShared();

        list.setOnItemClickListener(this);

        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {

        // Reads the values back from the row's views, which works because the adapter binds every
        // field, the entry id included, to a TextView in the row layout.
        String nEntryid = ((TextView) view.findViewById(R.id.SMSGLEntryId)).getText().toString();
        String cMsgSubject = ((TextView) view.findViewById(R.id.SMSGLSubject)).getText().toString();
        String cMessage = ((TextView) view.findViewById(R.id.SMSGLMessage)).getText().toString();
        String dDateTime = ((TextView) view.findViewById(R.id.SMSGLEntryDateTime)).getText().toString();

        sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editory = sharedpreferences.edit();
        editory.putString(STU_ENTRYID_MSG, nEntryid);
        editory.putString(STU_SUBJECT_MSG, cMsgSubject);
        editory.putString(STU_MESSAGE, cMessage);
        editory.putString(STU_DATETIME_MSG, dDateTime);
        // commit writes synchronously, so the values are saved before ShowStudentMSG is started.
        editory.commit();

        Intent intent = new Intent(getActivity(), ShowStudentMSG.class);
        startActivity(intent);
    }


    protected void showMSGListByShared(){
        try {
            SharedPreferences shared = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            String result= (shared.getString(SJSONSTUINBOXMSG_MSG, ""));
            // Only this exact text selects the empty case; a missing preference gives "" and goes
            // on to the JSON branch.
            if(result.equals("No MSG Found"))
            {
                Toast.makeText(getActivity().getApplicationContext(),"Message list is empty",Toast.LENGTH_LONG).show();
                Progressbar.setVisibility(View.GONE);
            }else{
                // Unlike showMSGList, the cached value is a bare array; if it was never stored,
                // parsing "" throws JSONException, the catch below handles it, and the list stays
                // empty.
                JSONArray jarray = new JSONArray(shared.getString(SJSONSTUINBOX_MSG, ""));

                // Clearing first means a repeated call replaces the rows instead of appending
                // them.
                MSGList.clear();

                for (int i = 0; i < jarray.length(); i++) {
                    JSONObject c = jarray.getJSONObject(i);

                    String entryid = c.getString(TAG_MSGENTRYID);
                    String msgSubject = c.getString(TAG_MSGSUBJECT);
                    String Message = c.getString(TAG_MSG);
                    String dDatetime = c.getString(TAG_DATETIME);

                    HashMap<String, String> persons = new HashMap<String, String>();

                    persons.put(TAG_MSGENTRYID, entryid);
                    persons.put(TAG_MSGSUBJECT, msgSubject);
                    persons.put(TAG_MSG, Message);
                    persons.put(TAG_DATETIME, dDatetime);

                    MSGList.add(persons);
                }

                // Keys and view ids are paired by position, so both arrays must stay in the same
                // order.
                ListAdapter adapter = new SimpleAdapter(
                        getActivity(), MSGList, R.layout.listview_student_msg_list,
                        new String[]{TAG_MSGENTRYID, TAG_MSGSUBJECT, TAG_MSG, TAG_DATETIME},
                        new int[]{R.id.SMSGLEntryId, R.id.SMSGLSubject, R.id.SMSGLMessage, R.id.SMSGLEntryDateTime}
                );

                list.setAdapter(adapter);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected void showMSGList(String res){
        try {
            // Parses myJSON, set by getSMS just before this call; MSGList is not cleared here, so
            // a second fetch appends its rows to any already shown.
            JSONObject jsonObj = new JSONObject(myJSON);
            peoples = jsonObj.getJSONArray(TAG_RESULTS);

            for(int i=0;i<peoples.length();i++){
                JSONObject c = peoples.getJSONObject(i);

                String entryid = c.getString(TAG_MSGENTRYID);
                String msgSubject = c.getString(TAG_MSGSUBJECT);
                String Message = c.getString(TAG_MSG);
                String dDatetime = c.getString(TAG_DATETIME);

                HashMap<String,String> persons = new HashMap<String,String>();

                persons.put(TAG_MSGENTRYID,entryid);
                persons.put(TAG_MSGSUBJECT,msgSubject);
                persons.put(TAG_MSG,Message);
                persons.put(TAG_DATETIME,dDatetime);

                MSGList.add(persons);
            }

            ListAdapter adapter = new SimpleAdapter(
                    getActivity(), MSGList, R.layout.listview_student_msg_list,
                    new String[]{TAG_MSGENTRYID,TAG_MSGSUBJECT,TAG_MSG,TAG_DATETIME},
                    new int[]{R.id.SMSGLEntryId, R.id.SMSGLSubject, R.id.SMSGLMessage, R.id.SMSGLEntryDateTime}
            );

            list.setAdapter(adapter);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void getSMS(){
        class GetDataJSON extends AsyncTask<String, Void, String> {

            @Override
            protected void onPreExecute(){
                super.onPreExecute();
                // The progress bar is shown before the request and hidden again in each branch of
                // onPostExecute.
                Progressbar.setVisibility(View.VISIBLE);
            }

            @Override
            protected String doInBackground(String... params) {
                DefaultHttpClient httpclient = new DefaultHttpClient(new BasicHttpParams());
                HttpGet httppost = new HttpGet("https://school-app.example/AndroidMSSQL/GetStudentMSGList.php?StudentInSessionId="+nSStudentInSessionId+"&SchoolCode="+cSchoolCode);

                httppost.setHeader("Content-type", "application/json");

                InputStream inputStream = null;
                // Every path below replaces this null, with the body on HTTP 200 and "" otherwise,
                // so onPostExecute can call equals safely.
                String result = null;
                try {
                    HttpResponse response = httpclient.execute(httppost);
                    HttpEntity entity = response.getEntity();

                    int HTTP_code = response.getStatusLine().getStatusCode();

                    // Any status other than 200 is treated as a failure, without reading the body.
                    if(HTTP_code == 200){
                        inputStream = entity.getContent();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"), 8);
                        StringBuilder sb = new StringBuilder();

                        String line = null;
                        while ((line = reader.readLine()) != null) {
                            // Lines are joined with no separator, so a one-line "No MSG Found"
                            // reply matches the exact comparison in onPostExecute.
                            sb.append("" + line);
                        }
                        result = sb.toString();
                    } else {
                        result = "";
                    }

                } catch (Exception e) {
                    result = "";
                } finally {
                    // Closing errors are ignored, so they cannot change the result that has
                    // already been set.
                    try{if(inputStream != null)inputStream.close();}catch(Exception squish){}
                }
                return result;
            }

            @Override
            protected void onPostExecute(String result){
                // If the fragment is no longer attached, getActivity returns null, so all UI
                // updates are skipped.
                if (getActivity() == null) return;
                // "" covers non-200 replies, exceptions and an empty 200 body, and all of them are
                // reported as a connection problem.
                if(result.equals(""))
                {
                    Toast.makeText(getActivity().getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
                    Progressbar.setVisibility(View.GONE);
                }
                else if(result.equals("No MSG Found"))
                {
                    Toast.makeText(getActivity(), "Message list is empty", Toast.LENGTH_LONG).show();
                    Progressbar.setVisibility(View.GONE);
                }
                else {
                    myJSON = result;
                    Progressbar.setVisibility(View.GONE);
                    showMSGList(result);
                }
            }
        }
        GetDataJSON g = new GetDataJSON();
        g.execute();
    }
}
