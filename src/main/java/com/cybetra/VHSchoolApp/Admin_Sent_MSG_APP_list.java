/*
 * Shows the admin's sent app messages as a list built from JSON cached in the "MyPrefs"
 * preferences. On creation the fragment reads the school code and makes itself the list's click
 * listener. It then binds rows from the cached array, unless a separate status key holds the "No
 * MSG Found" marker. Tapping a row copies that row's five displayed texts into preferences under
 * the ADM_*_SENTMSG keys and opens Admin_Show_Sent_MSG_App. getSentSMS offers a network path
 * instead: a background GET whose reply, stored in myJSON, is parsed by showSMSList into the same
 * list.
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
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Admin_Sent_MSG_APP_list extends Fragment implements AdapterView.OnItemClickListener{

    /**
     * One map per row, keyed by the TAG_* JSON field names; SimpleAdapter uses those keys to fill
     * the row layout's TextViews.
     */
    ArrayList<HashMap<String, String>> MSGList;
    JSONArray Msg = null;
    ListView list;
    LinearLayout Progressbar;
    /**
     * myJSON holds the last non-empty network reply, which showSMSList parses; cSchoolCode is set
     * in onCreateView and placed in the request URL.
     */
    String myJSON,cSchoolCode="";
    SharedPreferences sharedpreferences;
    public static final String MyPREFERENCES = "MyPrefs";
    public static final String SCHOOLCODE = "SchoolCode";
    /**
     * Keys under which onItemClick stores the tapped row's fields.
     */
    public static final String ADM_MSGFOR_SENTMSG = "Adm_MsgFor_SentMsg";
    public static final String ADM_ENTRYID_SENTMSG = "Adm_EntryId_SentMsg";
    public static final String ADM_SUBJECT_SENTMSG = "Adm_Subject_SentMsg";
    public static final String ADM_SENTMESSAGE = "Adm_SentMessage";
    public static final String ADM_DATETIME_SENTMSG = "Adm_DateTime_SentMsg";
    /**
     * ADM_SJSONSENTAPP_MSG holds the cached JSON array of messages; ADM_SJSONSENTMSGAPP_MSG holds
     * a status string that is checked for "No MSG Found" before the array is parsed.
     */
    public static final String ADM_SJSONSENTAPP_MSG = "Adm_SjsonSentApp_MSG";
    public static final String ADM_SJSONSENTMSGAPP_MSG = "Adm_SjsonSentMsgApp_MSG";

    /**
     * JSON field names, used both to read each message object and as the adapter's map keys.
     */
    private static final String TAG_RESULTS="result";
    private static final String TAG_MSGFOR = "MsgFor";
    private static final String TAG_MSGENTRYID = "nEntryId";
    private static final String TAG_MSGSUBJECT = "cMsgSubject";
    private static final String TAG_MSG = "cMessage";
    private static final String TAG_DATETIME = "dDateTime";



    public Admin_Sent_MSG_APP_list() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        getActivity().setTitle("Sent Messages");
        // Read before any request is built, since getSentSMS embeds this value in its URL; an
        // absent key yields an empty code.
        cSchoolCode = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString(SCHOOLCODE, "");

        View rootView = inflater.inflate(R.layout.fragment_admin__sent__msg_app_list, container, false);

        // Must exist before showSentAppMSGListByShared runs, because that method clears and fills
        // it.
        MSGList = new ArrayList<HashMap<String,String>>();
        Progressbar=(LinearLayout) rootView.findViewById(R.id.ASMLlinlaHeaderProgress);
        list=(ListView) rootView.findViewById(R.id.listViewASML);
        list.setOnItemClickListener(this);

        // Binds rows from the preference cache synchronously; no network request is made here.
        showSentAppMSGListByShared();
        return rootView;
    }



    /**
     * Reads the values back from the clicked row's views rather than from MSGList, so what gets
     * stored is exactly the text the adapter bound. postion and id are not used.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
        String cMsgFor = ((TextView) view.findViewById(R.id.ASMLMsgFor))
                .getText().toString();
        String nEntryid = ((TextView) view.findViewById(R.id.ASMLEntryId))
                .getText().toString();
        String cMsgSubject = ((TextView) view.findViewById(R.id.ASMLSubject))
                .getText().toString();
        String cMessage = ((TextView) view.findViewById(R.id.ASMLMessage))
                .getText().toString();
        String dDateTime = ((TextView) view.findViewById(R.id.ASMLEntryDateTime))
                .getText().toString();


        sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editory = sharedpreferences.edit();
        editory.putString(ADM_MSGFOR_SENTMSG,cMsgFor);
        editory.putString(ADM_ENTRYID_SENTMSG,nEntryid);
        editory.putString(ADM_SUBJECT_SENTMSG,cMsgSubject);
        editory.putString(ADM_SENTMESSAGE,cMessage);
        editory.putString(ADM_DATETIME_SENTMSG,dDateTime);
        // commit() writes synchronously, so the values are saved before startActivity below runs.
        editory.commit();



        Intent intent=new Intent(getActivity(), Admin_Show_Sent_MSG_App.class);
        startActivity(intent);
    }


    /**
     * Reads two separate keys: the status key is compared with the exact marker, and only
     * otherwise is the data key parsed. A missing data key defaults to "", which the JSONArray
     * constructor rejects with a JSONException; that is caught below and the list stays unbound.
     */
    protected void showSentAppMSGListByShared() {
        try {

            SharedPreferences shared = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            String result = (shared.getString(ADM_SJSONSENTMSGAPP_MSG, ""));
            if(result.equals("No MSG Found")) {
                Toast.makeText(getActivity().getApplicationContext(), "Message list is empty", Toast.LENGTH_LONG).show();
                Progressbar.setVisibility(View.GONE);
            }
            else
            {
                JSONArray jarray = new JSONArray(shared.getString(ADM_SJSONSENTAPP_MSG, ""));

                // Keeps a repeated call from appending duplicate rows.
                MSGList.clear();

                for(int i=0 ; i < jarray.length() ; i++){
                    JSONObject c = jarray.getJSONObject(i);

                    // getString throws JSONException if any of the five fields is absent, which
                    // aborts the whole loop, so one bad object leaves no adapter set.
                    String msgfor = c.getString(TAG_MSGFOR);
                    String entryid=c.getString(TAG_MSGENTRYID);
                    String msgSubject = c.getString(TAG_MSGSUBJECT);
                    String Message=c.getString(TAG_MSG);
                    String dDatetime=c.getString(TAG_DATETIME);

                    HashMap<String,String> persons = new HashMap<String,String>();

                    persons.put(TAG_MSGFOR,msgfor);
                    persons.put(TAG_MSGENTRYID,entryid);
                    persons.put(TAG_MSGSUBJECT,msgSubject);
                    persons.put(TAG_MSG,Message);
                    persons.put(TAG_DATETIME,dDatetime);

                    MSGList.add(persons);
                }
                // from[i] is shown in to[i]: MsgFor goes to ASMLMsgFor, nEntryId to ASMLEntryId,
                // and so on, matching the views onItemClick reads back.
                ListAdapter adapter = new SimpleAdapter(
                        getActivity(),
                        MSGList,
                        R.layout.listview_admin_sent_msg_app_list,
                        new String[]{TAG_MSGFOR,TAG_MSGENTRYID,TAG_MSGSUBJECT,TAG_MSG,TAG_DATETIME},
                        new int[]{R.id.ASMLMsgFor, R.id.ASMLEntryId, R.id.ASMLSubject,R.id.ASMLMessage,R.id.ASMLEntryDateTime }
                );
                list.setAdapter(adapter);
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

    }



    /**
     * Parses myJSON, not res; onPostExecute sets myJSON to the same reply just before calling
     * this. Expects an object whose "result" member is the message array, unlike the bare array in
     * the preference cache. Rows are appended to whatever MSGList already holds.
     */
    protected void showSMSList(String res) {
        try {
            JSONObject jsonObj = new JSONObject(myJSON);
            // Keeps the parsed array in the Msg field.
            Msg = jsonObj.getJSONArray(TAG_RESULTS);

            for(int i=0;i<Msg.length();i++){
                JSONObject c = Msg.getJSONObject(i);

                String msgfor = c.getString(TAG_MSGFOR);
                String entryid=c.getString(TAG_MSGENTRYID);
                String msgSubject = c.getString(TAG_MSGSUBJECT);
                String Message=c.getString(TAG_MSG);
                String dDatetime=c.getString(TAG_DATETIME);

                HashMap<String,String> persons = new HashMap<String,String>();

                persons.put(TAG_MSGFOR,msgfor);
                persons.put(TAG_MSGENTRYID,entryid);
                persons.put(TAG_MSGSUBJECT,msgSubject);
                persons.put(TAG_MSG,Message);
                persons.put(TAG_DATETIME,dDatetime);

                MSGList.add(persons);
            }

            ListAdapter adapter = new SimpleAdapter(
                    getActivity(),
                    MSGList,
                    R.layout.listview_admin_sent_msg_app_list,
                    new String[]{TAG_MSGFOR,TAG_MSGENTRYID,TAG_MSGSUBJECT,TAG_MSG,TAG_DATETIME},
                    new int[]{R.id.ASMLMsgFor, R.id.ASMLEntryId, R.id.ASMLSubject,R.id.ASMLMessage,R.id.ASMLEntryDateTime }
            );
            list.setAdapter(adapter);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Starts a background fetch for cSchoolCode: onPreExecute shows the progress bar on the UI
     * thread, doInBackground performs the GET, and onPostExecute picks a branch from the reply
     * text.
     */
    public void getSentSMS(){
        class GetDataJSON extends AsyncTask<String, Void, String>{
            @Override
            protected String doInBackground(String... params) {
                DefaultHttpClient httpclient = new DefaultHttpClient(new BasicHttpParams());

                HttpGet httppost = new HttpGet("https://school-app.example/AndroidMSSQL/GetAdmin_Sent_MSG.php?SchoolCode="+cSchoolCode+"");
                httppost.setHeader("Content-type", "application/json");

                InputStream inputStream = null;
                // an empty result signals a failed request
                String result = "";
                try {
                    HttpResponse response = httpclient.execute(httppost);
                    HttpEntity entity = response.getEntity();

                    // Only a 200 reply is read; any other status leaves result empty, the same
                    // outcome as a thrown exception.
                    if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

                        inputStream = entity.getContent();
                        // json is UTF-8 by default
                        BufferedReader reader = new BufferedReader(
                                new InputStreamReader(inputStream, "UTF-8"), 8);
                        StringBuilder sb = new StringBuilder();

                        String line = null;
                        // readLine drops line terminators and none are added back, so a body like
                        // "[{...}\n]" becomes "[{...}]".
                        while ((line = reader.readLine()) != null) {
                            sb.append(line + "");
                        }
                        result = sb.toString();
                    }
                } catch (Exception e) {
                    result = "";
                }
                finally {
                    // Closing is best-effort; a failure to close is ignored so it cannot replace
                    // the result.
                    try{if(inputStream != null)inputStream.close();}catch(Exception squish){}
                }
                return result;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                Progressbar.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onPostExecute(String result){
                // The fragment may have been detached while the request ran; getActivity() is then
                // null and nothing is touched.
                if (getActivity() == null) return;

                // Three outcomes: "" means an exception or non-200 status, the exact text "No MSG
                // Found" means the server had nothing, and anything else is treated as JSON.
                if (result.equals(""))
                {
                    Toast.makeText(getActivity().getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();

                    Progressbar.setVisibility(View.GONE);
                }
                else if(result.equals("No MSG Found"))
                {
                    Toast.makeText(getActivity(), "Message list is empty", Toast.LENGTH_LONG).show();
                    Progressbar.setVisibility(View.GONE);
                }
                else
                {
                    // Must be set before showSMSList, which parses this field.
                    myJSON=result;
                    Progressbar.setVisibility(View.GONE);
                    showSMSList(result);
                }
            }
        }
        GetDataJSON g = new GetDataJSON();
        g.execute();
    }

}
