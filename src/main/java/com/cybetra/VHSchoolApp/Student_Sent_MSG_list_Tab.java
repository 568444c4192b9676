/*
 * Shows the student's sent messages in a list and opens one in detail when it is tapped.
 * onCreateView reads the session, name, school code and session id from the "MyPrefs" shared
 * preferences. It fills the list from the JSON array that Student_Send_MSG_Tab cached there,
 * without any network call. A tap copies the row's four shown values into the same preferences and
 * starts ShowStudentSentMSG. getSentSMS and showSentMSGList form a second path that downloads the
 * list and shows it directly instead of reading the cache.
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

public class Student_Sent_MSG_list_Tab extends Fragment implements AdapterView.OnItemClickListener {

    SharedPreferences sharedpreferences;

    /**
     * Keys shared with Student_Send_MSG_Tab: SJSONSTUSENTMSG_MSG and SJSONSTUSENT_MSG hold the
     * cached reply and array, and the STU_* keys carry the values of the tapped message.
     */
    public static final String MyPREFERENCES = "MyPrefs" ;
    public static final String SSession = "SSession";
    public static final String SStudentName = "SStudentName";
    public static final String SCHOOLCODE = "SchoolCode";
    public static final String SStudentInSessionId = "SStudentInSessionId";
    public static final String SJSONSTUSENTMSG_MSG = "SjsonStuSentMsg_MSG";
    public static final String STU_ENTRYID_SENT_MSG = "Stu_EntryId_Sent_Msg";
    public static final String STU_SUBJECT_SENT_MSG = "Stu_Subject_Sent_Msg";
    public static final String STU_MESSAGE_SENT_MSG = "Stu_Message_Sent_Msg";
    public static final String STU_DATETIME_SENT_MSG = "Stu_DateTime_Sent_Msg";
    public static final String SJSONSTUSENT_MSG = "SjsonStuSent_MSG";


    ListView list;
    LinearLayout Progressbar;
    private static final String TAG_RESULTS="result";
    /**
     * JSON field names of each element in the result array; they are also the map keys that
     * SimpleAdapter binds to the row views.
     */
    private static final String TAG_MSGENTRYID="nEntryId";
    private static final String TAG_MSGSUBJECT="cMsgSubject";
    private static final String TAG_MSG="cMessage";
    private static final String TAG_DATETIME="dDateTime";


    /**
     * Raw body from getSentSMS; showSentMSGList parses this field, not its argument.
     */
    String myJSON;
    String cSession = "";
    String cSName = "";
    String cSchoolCode = "";

    JSONArray peoples = null;
    int nSStudentInSessionId=0;

    /**
     * Row data for SimpleAdapter, one map per message, keyed by the TAG_* names.
     */
    ArrayList<HashMap<String, String>> MSGList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        getActivity().setTitle("Sent Messages");

        SharedPreferences preferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        cSession = (preferences.getString(SSession, ""));
        cSName = (preferences.getString(SStudentName, ""));
        cSchoolCode = (preferences.getString(SCHOOLCODE, ""));
        // Falls back to 0 when the preference is missing; it is read only in the getSentSMS query.
        nSStudentInSessionId= (preferences.getInt(SStudentInSessionId, 0));

        View rootView = inflater.inflate(R.layout.fragment_student__show__sent__msg_list__tab, container, false);

        // Must exist before showSentMSGListByShared runs, because that method fills it.
        MSGList = new ArrayList<HashMap<String, String>>();

        list = (ListView)rootView.findViewById(R.id.listViewSSentMSGL);
        Progressbar = (LinearLayout) rootView.findViewById(R.id.SSentLMSGFlinlaHeaderProgress);
            // Builds the list from the cache only; creating the view makes no request.
            showSentMSGListByShared();

        list.setOnItemClickListener(this);

        return rootView;

    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
        // Values are read back from the tapped row's TextViews, so they are the strings the
        // adapter bound from the JSON, entry id included as text.
        TextView entryid = (TextView) view.findViewById(R.id.SSMLEntryId);
        TextView subject = (TextView) view.findViewById(R.id.SSMLSubject);
        TextView message = (TextView) view.findViewById(R.id.SSMLMessage);
        TextView datetime = (TextView) view.findViewById(R.id.SSMLEntryDateTime);

        String nEntryid = entryid.getText().toString();
        String cMsgSubject = subject.getText().toString();
        String cMessage = message.getText().toString();
        String dDateTime = datetime.getText().toString();

        sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editory = sharedpreferences.edit();

        editory.putString(STU_ENTRYID_SENT_MSG, nEntryid);
        editory.putString(STU_SUBJECT_SENT_MSG, cMsgSubject);
        editory.putString(STU_MESSAGE_SENT_MSG, cMessage);
        editory.putString(STU_DATETIME_SENT_MSG, dDateTime);

        // commit writes synchronously, so the four values are saved before the activity starts.
        editory.commit();

        Intent intent = new Intent(getActivity(), ShowStudentSentMSG.class);
        startActivity(intent);
    }

    protected void showSentMSGListByShared() {
        try {
            SharedPreferences shared = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            String result  = (shared.getString(SJSONSTUSENTMSG_MSG, ""));

            // The cache holds this marker when the server reported no messages; any other value,
            // including the empty default when nothing was cached, goes on to parsing.
            if(result.equals("No MSG Found")){
                Toast.makeText(getActivity().getApplicationContext(),"Message list is empty", Toast.LENGTH_LONG).show();
                Progressbar.setVisibility(View.GONE);
            }else {


                // When nothing was cached the default is an empty string, which JSONArray rejects
                // with a JSONException; the catch then leaves the list without an adapter.
                JSONArray jarray = new JSONArray((shared.getString(SJSONSTUSENT_MSG, "")));
                // Cleared first so that a repeated call rebuilds the rows instead of adding
                // duplicates.
                MSGList.clear();

                for (int i = 0; i < jarray.length(); i++) {
                    // getString throws if an element lacks any of the four fields; the catch then
                    // drops the whole list and no adapter is set.
                    JSONObject c = jarray.getJSONObject(i);

                    // Storing each json item in variable
                    String entryid = c.getString(TAG_MSGENTRYID);
                    String msgSubject = c.getString(TAG_MSGSUBJECT);
                    String Message = c.getString(TAG_MSG);
                    String dDatetime = c.getString(TAG_DATETIME);

                    // show the values in our listview
                    HashMap<String, String> persons = new HashMap<String, String>();

                    persons.put(TAG_MSGENTRYID, entryid);
                    persons.put(TAG_MSGSUBJECT, msgSubject);
                    persons.put(TAG_MSG, Message);
                    persons.put(TAG_DATETIME, dDatetime);

                    MSGList.add(persons);
                }

                // From-keys and to-ids pair by position: nEntryId goes to SSMLEntryId, cMsgSubject
                // to SSMLSubject, cMessage to SSMLMessage and dDateTime to SSMLEntryDateTime.
                ListAdapter adapter = new SimpleAdapter(
                        getActivity(), MSGList, R.layout.listview_student_sent_msg_list,
                        new String[]{TAG_MSGENTRYID, TAG_MSGSUBJECT, TAG_MSG, TAG_DATETIME},
                        new int[]{R.id.SSMLEntryId, R.id.SSMLSubject, R.id.SSMLMessage, R.id.SSMLEntryDateTime}
                );

                list.setAdapter(adapter);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the list from myJSON, which getSentSMS sets just before the call; res is not read.
     * Unlike showSentMSGListByShared it does not clear MSGList, so each call appends its rows
     * after those already there.
     */
    protected void showSentMSGList(String res){
        try {
            JSONObject jsonObj = new JSONObject(myJSON);
            // peoples keeps the last parsed array in a field.
            peoples = jsonObj.getJSONArray(TAG_RESULTS);
            for(int i=0;i<peoples.length();i++){
                JSONObject c = peoples.getJSONObject(i);

                // Storing each json item in variable
                String entryid = c.getString(TAG_MSGENTRYID);
                String msgSubject = c.getString(TAG_MSGSUBJECT);
                String Message = c.getString(TAG_MSG);
                String dDatetime = c.getString(TAG_DATETIME);

                // show the values in our listview
                HashMap<String, String> persons = new HashMap<String, String>();

                persons.put(TAG_MSGENTRYID, entryid);
                persons.put(TAG_MSGSUBJECT, msgSubject);
                persons.put(TAG_MSG, Message);
                persons.put(TAG_DATETIME, dDatetime);

                MSGList.add(persons);
            }

            ListAdapter adapter = new SimpleAdapter(
            getActivity(), MSGList, R.layout.listview_student_sent_msg_list,
                    new String[]{TAG_MSGENTRYID,TAG_MSGSUBJECT,TAG_MSG, TAG_DATETIME},
                    new int[]{R.id.SSMLEntryId, R.id.SSMLSubject, R.id.SSMLMessage, R.id.SSMLEntryDateTime}
            );

            list.setAdapter(adapter);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Same GET as in Student_Send_MSG_Tab, but the reply is shown directly instead of being cached
     * in the preferences.
     */
    public void getSentSMS(){
        class GetDataJSON extends AsyncTask<String, Void, String> {


            @Override
            protected String doInBackground(String... params) {
                DefaultHttpClient httpclient = new DefaultHttpClient(new BasicHttpParams());
                HttpGet httppost = new HttpGet("https://school-portal.example/AndroidMSSQL/GetStudentSentMSGList.php?StudentInSessionId="+ nSStudentInSessionId+"&SchoolCode="+ cSchoolCode );


                httppost.setHeader("Content-type", "application/json");

                InputStream inputStream = null;
                String result = null;
                try {
                    HttpResponse response = httpclient.execute(httppost);
                    HttpEntity entity = response.getEntity();

                    // Both a non-200 status and any exception give an empty string.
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
                // Only this fetch makes the progress bar visible; the cached path only hides it,
                // and only when the list is empty.
                Progressbar.setVisibility(View.VISIBLE);

            }

            @Override
            protected void onPostExecute(String result) {
                if (getActivity() == null) return;
                // Three outcomes: empty text means failure, the marker means no messages, and
                // anything else is treated as JSON.
                if(result.equals("")){
                    Toast.makeText(getActivity().getApplicationContext(),"Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
                    Progressbar.setVisibility(View.GONE);
                }else if(result.equals("No MSG Found")){
                    Toast.makeText(getActivity(),"Message list is empty", Toast.LENGTH_LONG).show();
                    Progressbar.setVisibility(View.GONE);
                } else{
                    // Set before showSentMSGList, because that method reads myJSON rather than its
                    // argument.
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
