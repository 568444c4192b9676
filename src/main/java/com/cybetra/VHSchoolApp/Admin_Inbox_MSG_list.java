/*
 * Lists inbox messages for the admin and opens one on tap. onCreateView runs
 * showInboxMSGListByShared, which builds the list from JSON already held in shared preferences.
 * getSMS is a network path that fetches the list in an AsyncTask and passes it to showMSGList.
 * Both paths turn each JSON message into a HashMap keyed by the TAG_ field names and bind it to
 * six row TextViews through a SimpleAdapter. onItemClick reads those TextViews back, stores their
 * text in shared preferences and starts Admin_Show_Inbox_MSG.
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
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Admin_Inbox_MSG_list extends Fragment  implements AdapterView.OnItemClickListener {

    public static final String SCHOOLCODE = "SchoolCode";
    public static final String SSession = "SSession";
    public static final String SStudentName = "SStudentName";
    public static final String SStudentInSessionId = "SStudentInSessionId";
    /**
     * The first key holds a status string checked for the "No MSG Found" marker; the second holds
     * the message JSON array itself.
     */
    public static final String ADM_SJSONINBOXMSG_MSG="Adm_SjsonInboxMsg_MSG";
    public static final String ADM_SJSONINBOX_MSG="Adm_SjsonInbox_MSG";

    /**
     * These six keys carry the tapped message to Admin_Show_Inbox_MSG; onItemClick overwrites all
     * six on each tap.
     */
    public static final String ADM_MSGBYCLSNAME_INBOX_MSG="Adm_MsgByClsName_Inbox_Msg";
    public static final String ADM_ENTRYID_INBOX_MSG="Adm_EntryId_Inbox_Msg";
    public static final String ADM_MSGBY_INBOX_MSG="Adm_MsgBy_Inbox_Msg";
    public static final String ADM_SUBJECT_INBOX_MSG="Adm_Subject_Inbox_Msg";
    public static final String ADM_MESSAGE_INBOX_MSG="Adm_Message_Inbox_Msg";
    public static final String ADM_DATETIME_INBOX_MSG="Adm_DateTime_Inbox_Msg";


    TextView StudentnameSession;
    public static final String MyPREFERENCES="MyPrefs";

    SharedPreferences sharedpreferences;
    String cSession="",cSName="",cSchoolCode="";
    // JSON Node names
    private static final String TAG_RESULTS="result";
    /**
     * JSON field names, used both to read each message object and as HashMap keys that the
     * SimpleAdapter matches to row view ids.
     */
    private static final String TAG_MSGENTRYID="nEntryId";
    private static  final String TAG_MSGBY="MsgBy";
    private static final String TAG_MSGBYCLSNAME="MsgByClsName";
    private static final String TAG_MSGSUBJECT="cMsgSubject";
    private static final String TAG_MSG="cMessage";
    private static final String TAG_DATETIME="dDateTime";

    // messages JSONArray
    JSONArray peoples = null;
    // Hash map for ListView
    ArrayList<HashMap<String, String>> MSGList;
    ListView list;
    /**
     * Raw response body from getSMS; showMSGList parses this field rather than its argument.
     */
    String myJSON;
    int nSStudentInSessionId=0;
    LinearLayout Progressbar;


    public Admin_Inbox_MSG_list() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getActivity().setTitle("Inbox");

        SharedPreferences sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES,Context.MODE_PRIVATE);
        cSession=sharedpreferences.getString(SSession,"");
        cSName=sharedpreferences.getString(SStudentName,"");
        cSchoolCode=sharedpreferences.getString(SCHOOLCODE, "");
        // Read into fields here; of these, only cSchoolCode feeds the request built in getSMS.
        nSStudentInSessionId = sharedpreferences.getInt(SStudentInSessionId,0);
        View rootView = inflater.inflate(
                R.layout.fragment_admin__inbox__msg_list, container,
                false);
        MSGList = new ArrayList<HashMap<String, String>>();
        list = (ListView) rootView.findViewById(R.id.listViewAIML);
        Progressbar = (LinearLayout) rootView.findViewById(R.id.AIMLLlinlaHeaderProgress);
        // The list is filled synchronously from preferences before the view is returned; the click
        // listener is attached afterwards.
        showInboxMSGListByShared();
        list.setOnItemClickListener(this);
        return rootView;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
        // Values come from the row's bound TextViews, so they are exactly the strings the
        // SimpleAdapter displayed, including the entry id.
        String StuName = ((TextView) view.findViewById(R.id.AIMLMsgBy)).getText().toString();
        String StuClsName = ((TextView) view.findViewById(R.id.AIMLMsgByClsName)).getText().toString();
        String nEntryid = ((TextView) view.findViewById(R.id.AIMLEntryId)).getText().toString();
        String cMsgSubject = ((TextView) view.findViewById(R.id.AIMLSubject)).getText().toString();
        String cMessage = ((TextView) view.findViewById(R.id.AIMLMessage)).getText().toString();
        String dDateTime = ((TextView) view.findViewById(R.id.AIMLEntryDateTime)).getText().toString();
        sharedpreferences= getActivity().getSharedPreferences(MyPREFERENCES,Context.MODE_PRIVATE);

        SharedPreferences.Editor editory = sharedpreferences.edit();
        editory.putString(ADM_ENTRYID_INBOX_MSG,nEntryid);
        editory.putString(ADM_MSGBY_INBOX_MSG,StuName);
        editory.putString(ADM_MSGBYCLSNAME_INBOX_MSG,StuClsName);
        editory.putString(ADM_SUBJECT_INBOX_MSG,cMsgSubject);
        editory.putString(ADM_MESSAGE_INBOX_MSG,cMessage);
        editory.putString(ADM_DATETIME_INBOX_MSG,dDateTime);
        // commit writes synchronously, so all six values are stored before the next activity is
        // started.
        editory.commit();

        Intent intent = new Intent(getActivity(),Admin_Show_Inbox_MSG.class);
        startActivity(intent);
    }

    protected void showInboxMSGListByShared() {
        try {
            SharedPreferences shared = getActivity().getSharedPreferences(MyPREFERENCES,Context.MODE_PRIVATE);
            String result=shared.getString(ADM_SJSONINBOXMSG_MSG,"");
            // Only the exact marker string counts as empty; "" from an absent key falls through to
            // parsing, where an empty array string throws JSONException.
            if(result.equals("No MSG Found")){
                Toast.makeText(getActivity().getApplicationContext(),"Message list is empty",Toast.LENGTH_LONG).show();
                // The progress bar is hidden only in this branch; the parse branch leaves its
                // visibility as the layout set it.
                Progressbar.setVisibility(View.GONE);
            }
            else {
                JSONArray jarray =new JSONArray(shared.getString(ADM_SJSONINBOX_MSG,""));
                // Cleared first so rebuilding the view does not stack duplicate rows; each call
                // also creates a fresh adapter.
                MSGList.clear();
                for(int i=0;i<jarray.length();i++){
                    JSONObject c = jarray.getJSONObject(i);
                    String entryid=c.getString(TAG_MSGENTRYID);
                    String StuName=c.getString(TAG_MSGBY);
                    String STuClassName=c.getString(TAG_MSGBYCLSNAME);
                    String msgSubject=c.getString(TAG_MSGSUBJECT);
                    String Message=c.getString(TAG_MSG);
                    String dDatetime=c.getString(TAG_DATETIME);
                    HashMap<String,String> persons = new HashMap<String, String>();
                    persons.put(TAG_MSGENTRYID,entryid);
                    persons.put(TAG_MSGBY,StuName);
                    persons.put(TAG_MSGBYCLSNAME,STuClassName);
                    persons.put(TAG_MSGSUBJECT,msgSubject);
                    persons.put(TAG_MSG,Message);
                    persons.put(TAG_DATETIME,dDatetime);
                    MSGList.add(persons);
                }
                // The key and view-id arrays are matched by position: the k-th key fills the k-th
                // view, e.g. TAG_MSGSUBJECT, fourth in the first array, fills AIMLSubject, fourth
                // in the second.
                ListAdapter adapter = new SimpleAdapter(getActivity(),MSGList,R.layout.listview_admin_inbox_msg_list,
                        new String[]{TAG_MSGENTRYID,TAG_MSGBY,TAG_MSGBYCLSNAME,TAG_MSGSUBJECT,TAG_MSG,TAG_DATETIME},
                        new int[]{R.id.AIMLEntryId,R.id.AIMLMsgBy,R.id.AIMLMsgByClsName,R.id.AIMLSubject,R.id.AIMLMessage,R.id.AIMLEntryDateTime});
                list.setAdapter(adapter);

            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }









    /**
     * Expects an object of the form {"result":[...]} rather than the bare array stored in
     * preferences. It appends to MSGList without clearing it, and it parses myJSON, which
     * onPostExecute sets to the same string as res just before the call.
     */
    protected void showMSGList(String res) {
        try {
            JSONObject jsonObj = new JSONObject(myJSON);
            peoples = jsonObj.getJSONArray(TAG_RESULTS);

            for (int i = 0; i < peoples.length(); i++) {
                JSONObject c = peoples.getJSONObject(i);

                String entryid=c.getString(TAG_MSGENTRYID);
                String StuName=c.getString(TAG_MSGBY);
                String STuClassName=c.getString(TAG_MSGBYCLSNAME);
                String msgSubject=c.getString(TAG_MSGSUBJECT);
                String Message=c.getString(TAG_MSG);
                String dDatetime=c.getString(TAG_DATETIME);

                HashMap<String,String> persons = new HashMap<String, String>();

                persons.put(TAG_MSGENTRYID,entryid);
                persons.put(TAG_MSGBY,StuName);
                persons.put(TAG_MSGBYCLSNAME,STuClassName);
                persons.put(TAG_MSGSUBJECT,msgSubject);
                persons.put(TAG_MSG,Message);
                persons.put(TAG_DATETIME,dDatetime);

                MSGList.add(persons);
            }

            ListAdapter adapter =new SimpleAdapter(getActivity(),MSGList,R.layout.listview_admin_inbox_msg_list,
                    new String[]{TAG_MSGENTRYID,TAG_MSGBY,TAG_MSGBYCLSNAME,TAG_MSGSUBJECT,TAG_MSG,TAG_DATETIME},
                    new int[]{R.id.AIMLEntryId,R.id.AIMLMsgBy,R.id.AIMLMsgByClsName,R.id.AIMLSubject,R.id.AIMLMessage,R.id.AIMLEntryDateTime});
            list.setAdapter(adapter);
        } catch(JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Each call creates and runs a new local AsyncTask, since one AsyncTask instance can execute
     * only once.
     */
    public void getSMS() {

        class GetDataJSON extends AsyncTask<String, Void, String> {
            @Override
            protected String doInBackground(String... params) {
                // Runs on the background thread, using the Apache HTTP client classes.
                DefaultHttpClient httpclient = new DefaultHttpClient(new BasicHttpParams());
                // GET request with cSchoolCode appended as the SchoolCode query parameter.
                HttpGet httppost = new HttpGet("https://school-app.example/AndroidMSSQL/GetAdminInboxMSGList.php?SchoolCode="+cSchoolCode);
                httppost.setHeader("Content-type", "application/json");
                InputStream inputStream = null;
                // Empty result signals a failed request
                String result = "";
                try {
                    HttpResponse response = httpclient.execute(httppost);
                    HttpEntity entity = response.getEntity();
                    int statuscode = response.getStatusLine().getStatusCode();
                    // Any status other than 200 leaves result as "", so onPostExecute treats it
                    // the same as a network failure.
                    if (statuscode == 200) {
                        inputStream = entity.getContent();
                        // Lines are appended with no separator, so a multi-line body arrives
                        // joined into one line; 8 is the reader's buffer size in chars.
                        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"), 8);
                        StringBuilder sb = new StringBuilder();
                        String line = null;
                        while ((line = reader.readLine()) != null) {
                            sb.append(line + "");
                        }
                        result = sb.toString();

                    }
                } catch (Exception e) {
                    // Any exception during the request or the read yields "", the failure marker
                    // checked in onPostExecute.
                    return "";
                } finally {
                    // Closing in finally releases the stream on both success and failure; an error
                    // while closing is ignored.
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Exception d) { }
                    }
                }
                return result;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Runs on the UI thread before doInBackground, so the bar shows while the request
                // is in flight.
                Progressbar.setVisibility(View.VISIBLE);
            }


            @Override
            protected void onPostExecute(String result) {
                // The fragment may have been detached by the time the request ends; without an
                // activity the Toasts cannot be built, so the result is dropped.
                if (getActivity() == null) return;

                // Branch order: "" first (exception or non-200), then the "No MSG Found" marker,
                // then anything else is treated as JSON. Every branch hides the progress bar.
                if (result.equals("")) {
                    Toast.makeText(getActivity().getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
                    Progressbar.setVisibility(View.GONE);
                } else {
                    if (result.equals("No MSG Found")) {
                        Toast.makeText(getActivity(), "Message list is empty", Toast.LENGTH_LONG).show();
                        Progressbar.setVisibility(View.GONE);
                    } else {

                        // showMSGList reads myJSON, so this must be set before that call.
                        myJSON = result;
                        Progressbar.setVisibility(View.GONE);
                        showMSGList(result);
                    }
                }
            }
        }
        GetDataJSON g = new GetDataJSON();
        g.execute();
    }

}
