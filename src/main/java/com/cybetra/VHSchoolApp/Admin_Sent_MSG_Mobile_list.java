/*
 * Fragment that lists the school's sent mobile messages. onCreateView reads the school code and
 * builds the list from a JSON array cached in the "MyPrefs" shared preferences. Tapping a row
 * copies that row's four visible texts into the same preferences and opens
 * Admin_Show_Sent_MSG_Mobile, which reads them back under the same key strings. getSentSMS is a
 * network path: an AsyncTask fetches the list for cSchoolCode, stores the body in myJSON, and
 * hands it to showSMSList, which appends the parsed rows to MSGList and rebinds the ListView. Both
 * fill paths share MSGList, list and Progressbar.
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

public class Admin_Sent_MSG_Mobile_list extends Fragment implements AdapterView.OnItemClickListener{
    public static final String MyPREFERENCES = "MyPrefs";
    SharedPreferences sharedpreferences;

    public static final String SCHOOLCODE = "SchoolCode";
    /**
     * Filled in onCreateView from the "SchoolCode" preference; "" when that key is absent.
     * getSentSMS appends it to the request URL, so it must be loaded before that call.
     */
    String cSchoolCode = "";

    private static final String TAG_RESULTS="result";


    private static final String TAG_MSGFOR = "MsgFor";
    private static final String TAG_MSGSUBJECT = "cMsgSubject";
    private static final String TAG_MSG = "cMessage";
    private static final String TAG_DATETIME = "dDateTime";
    private static final String TAG_MSGENTRYID = "nEntryId";


    /**
     * Holds the "result" array parsed by showSMSList; only that method uses it.
     */
    JSONArray Msg = null;

    /**
     * Raw body of the last successful fetch. showSMSList parses this field, not its argument.
     */
    String myJSON;

    /**
     * These key strings must match, character for character, the constants in
     * Admin_Show_Sent_MSG_Mobile, because that activity reads what onItemClick writes.
     */
    public static final String ADM_MSGFOR_SENTMSG_MOBILE = "Adm_MsgFor_SentMsg_Mobile";
    public static final String ADM_SUBJECT_SENTMSG_MOBILE = "Adm_Subject_SentMsg_Mobile";
    public static final String ADM_SENTMESSAGE_MOBILE = "Adm_SentMessage_Mobile";
    public static final String ADM_DATETIME_SENTMSG_MOBILE = "Adm_DateTime_SentMsg_Mobile";
    public static final String ADM_ENTRYID_SENTMSG_MOBILE = "Adm_EntryId_SentMsg_Mobile";
    /**
     * Marker key: when its value is "No MSG Found", the list is reported as empty and the array
     * key is not read.
     */
    public static final String ADM_SJSONSENTMSGMOB_MSG="Adm_SjsonSentMsgMob_MSG";
    /**
     * Key of the cached JSON array that showSentMobileMSGListByShared turns into rows.
     */
    public static final String ADM_SJSONSENTMOB_MSG="Adm_SjsonSentMob_MSG";


    ListView list;

    /**
     * Each map holds one message, keyed by the TAG_ constants that the SimpleAdapter binds to the
     * row views.
     */
    ArrayList<HashMap<String, String>> MSGList;
    LinearLayout Progressbar;

    public Admin_Sent_MSG_Mobile_list() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        getActivity().setTitle("Sent Messages");

        SharedPreferences sharedpreferences = this.getActivity().getSharedPreferences("MyPrefs",
                Context.MODE_PRIVATE);
        cSchoolCode=sharedpreferences.getString(SCHOOLCODE,"");


        View rootView =  inflater.inflate(R.layout.fragment_admin__sent__msg__mobile_list, container, false);


        MSGList = new ArrayList<HashMap<String, String>>();

        Progressbar=(LinearLayout) rootView.findViewById(R.id.ASMMLlinlaHeaderProgress);
       list = (ListView) rootView.findViewById(R.id.listViewASMML);
        // The fragment itself handles row taps, which leads to onItemClick.
        list.setOnItemClickListener(this);

        showSentMobileMSGListByShared();

        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {

        // The values are read back from the row's own TextViews rather than from MSGList, so the
        // detail screen receives exactly the text the adapter displayed. The position argument is
        // not used.
        String cMsgFor = ((TextView)view.findViewById(R.id.ASMMLMsgFor)).getText().toString();
        String cMsgSubject = ((TextView)view.findViewById(R.id.ASMMLSubject)).getText().toString();
        String cMessage = ((TextView)view.findViewById(R.id.ASMMLMessage)).getText().toString();
        String dDateTime = ((TextView)view.findViewById(R.id.ASMMLEntryDateTime)).getText().toString();

        sharedpreferences=this.getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editory = sharedpreferences.edit();

        editory.putString(ADM_MSGFOR_SENTMSG_MOBILE, cMsgFor);
        editory.putString(ADM_SUBJECT_SENTMSG_MOBILE, cMsgSubject);
        editory.putString(ADM_SENTMESSAGE_MOBILE, cMessage);
        editory.putString(ADM_DATETIME_SENTMSG_MOBILE,dDateTime);
        // commit writes the edits synchronously, so the four values are stored before the detail
        // activity starts and reads them.
        editory.commit();

        Intent intent = new Intent(getActivity(), Admin_Show_Sent_MSG_Mobile.class);
        startActivity(intent);


    }

    protected void showSentMobileMSGListByShared() {
        try {


            final SharedPreferences shared = getActivity().getSharedPreferences(MyPREFERENCES,Context.MODE_PRIVATE);
            String result =shared.getString(ADM_SJSONSENTMSGMOB_MSG,"");
            // A missing marker gives "", which falls to the else branch. If the array key is also
            // missing, new JSONArray("") throws and only the catch below runs.
            if(result.equals("No MSG Found")){
                Toast.makeText(getActivity().getApplicationContext(), "Message list is empty", Toast.LENGTH_LONG).show();
                Progressbar.setVisibility(View.GONE);
            }
            else {

            JSONArray jarray = new JSONArray( shared.getString(ADM_SJSONSENTMOB_MSG, ""));

            // Clearing first means MSGList holds only the rows of this one array.
            MSGList.clear();



            for (int i = 0; i < jarray.length(); i++) {
                JSONObject c = jarray.getJSONObject(i);


                // getString throws JSONException when a key is absent. Control then jumps to the
                // catch, so setAdapter is never reached and no rows are shown, even those already
                // parsed.
                String msgfor = c.getString(TAG_MSGFOR);
                String msgSubject = c.getString(TAG_MSGSUBJECT);
                String Message = c.getString(TAG_MSG);
                String dDatetime = c.getString(TAG_DATETIME);


                HashMap<String, String> persons = new HashMap<String, String>();

                persons.put(TAG_MSGFOR, msgfor);
                persons.put(TAG_MSGSUBJECT, msgSubject);
                persons.put(TAG_MSG, Message);
                persons.put(TAG_DATETIME, dDatetime);


                MSGList.add(persons);
            }

            // The from-keys and to-ids pair up by position (TAG_MSGFOR to ASMMLMsgFor, and so on).
            // onItemClick reads the same four ids, so both lists must change together.
            ListAdapter adapter = new SimpleAdapter(
                    getActivity(), MSGList, R.layout.listview_admin_sent_msg_mobile_list,
                    new String[]{TAG_MSGFOR, TAG_MSGSUBJECT, TAG_MSG, TAG_DATETIME},
                    new int[]{R.id.ASMMLMsgFor, R.id.ASMMLSubject, R.id.ASMMLMessage, R.id.ASMMLEntryDateTime}
            );

            list.setAdapter(adapter);
        }
    }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected void showSMSList(String res){
        try {


            // Parses myJSON and ignores res, so the caller must assign myJSON first, as
            // onPostExecute does.
            JSONObject jsonObj = new JSONObject(myJSON);
            Msg = jsonObj.getJSONArray(TAG_RESULTS);



            // Rows are appended without clearing MSGList, so a second call adds the same messages
            // again after the existing ones.
            for(int i=0;i<Msg.length();i++){
                JSONObject c = Msg.getJSONObject(i);


                String msgfor = c.getString(TAG_MSGFOR);
                String msgSubject = c.getString(TAG_MSGSUBJECT);
                String Message = c.getString(TAG_MSG);
                String dDatetime = c.getString(TAG_DATETIME);


                HashMap<String,String> persons = new HashMap<String,String>();

                persons.put(TAG_MSGFOR,msgfor);
                persons.put(TAG_MSGSUBJECT,msgSubject);
                persons.put(TAG_MSG,Message);
                persons.put(TAG_DATETIME,dDatetime);



                MSGList.add(persons);
            }





            ListAdapter adapter = new SimpleAdapter(
                    getActivity(),MSGList, R.layout.listview_admin_sent_msg_mobile_list,
                    new String[]{TAG_MSGFOR, TAG_MSGSUBJECT, TAG_MSG, TAG_DATETIME},
                    new int[]{R.id.ASMMLMsgFor, R.id.ASMMLSubject, R.id.ASMMLMessage, R.id.ASMMLEntryDateTime}
            );

            list.setAdapter(adapter);



        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the list from the server in the background. onPreExecute shows the progress bar, and
     * onPostExecute hides it on every outcome.
     */
    public void getSentSMS(){
        class GetDataJSON extends AsyncTask<String, Void, String> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                Progressbar.setVisibility(View.VISIBLE);

            }

            @Override
            protected String doInBackground(String... params) {

                DefaultHttpClient httpclient = new DefaultHttpClient(new BasicHttpParams());
                // The school code is concatenated straight into the query string. With no stored
                // code the request is sent with SchoolCode= and an empty value.
                HttpGet httppost = new HttpGet("https://school-portal.example/AndroidMSSQL/GetAdmin_Sent_MSG_Mobile.php?SchoolCode="+cSchoolCode);
                httppost.setHeader("Content-type", "application/json");

                InputStream inputStream = null;
                // Any non-200 response yields an empty result
                String result = "";
                try {
                    HttpResponse response = httpclient.execute(httppost);
                    HttpEntity entity = response.getEntity();

                    int statusCode = response.getStatusLine().getStatusCode();
                    if (statusCode == 200) {
                        inputStream = entity.getContent();
                        // json is UTF-8 by default
                        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"), 8);
                        StringBuilder sb = new StringBuilder();

                        String line = null;
                        // Lines are joined with no separator, so line breaks in the body are
                        // dropped. This does no harm to JSON.
                        while ((line = reader.readLine()) != null) {
                            sb.append(line + "");
                        }
                        result = sb.toString();
                    }

                }  catch (Exception e) {
                    // Any failure, including a network error, returns "", and onPostExecute
                    // reports that as a connection problem.
                    return "";
                } finally {
                    try {
                        // The stream is opened only on a 200 response, so it can still be null
                        // here. Any error from close is ignored.
                        if (inputStream != null) inputStream.close();
                    } catch (Exception squish) {
                    }
                }
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                // If the fragment is no longer attached, getActivity returns null. Returning here
                // avoids a NullPointerException from the Toast and adapter calls.
                if (getActivity() == null) return;

                // The body is treated in three ways: "" means a failed request, the literal "No
                // MSG Found" means no messages, and anything else is parsed as JSON.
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
                else
                {
                    // This must come before showSMSList, because that method parses myJSON rather
                    // than its argument.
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
