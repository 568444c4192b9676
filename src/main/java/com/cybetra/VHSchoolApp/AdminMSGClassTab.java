/*
 * Lets an admin pick school classes from a cached list and send them a subject and message, either
 * to the app or to mobiles depending on a stored setting. onCreateView reads the school and
 * channel from SharedPreferences and fills the list from cached JSON. onClick joins the selected
 * class ids into a comma string, SendMsgToUser checks that some text was typed, and SendMsg posts
 * everything in the background to one of two endpoints picked by msgSendTo. On a "Sent
 * Successfully" reply it clears the form and list, then getSentAPPSMS or getSentMobileSMS fetches
 * the sent-message list, keeps it in myJSON, and the matching show*SMSList method parses myJSON
 * and saves it to preferences.
 */
package com.cybetra.VHSchoolApp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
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

public class AdminMSGClassTab extends Fragment implements View.OnClickListener{
    /**
     * Name of the SharedPreferences file that every read and write in this fragment uses; the
     * constants below are keys inside it.
     */
    public static final String MyPREFERENCES = "MyPrefs" ;
    public static final String SCHOOLCODE = "SchoolCode";
    public static final String SchoolName = "Schoolname";
    public static final String MSGSENDTO = "MsgSendTo";
    /**
     * This key holds the JSON array of classes shown in the list; the four keys after it are
     * written once a send succeeds.
     */
    public static final String ADMJSONCLASS_FORMSG= "AdmjsonClass_ForMsg";
    public static final String ADM_SJSONSENTAPP_MSG= "Adm_SjsonSentApp_MSG";
    public static final String ADM_SJSONSENTMSGAPP_MSG= "Adm_SjsonSentMsgApp_MSG";
    public static final String ADM_SJSONSENTMOB_MSG= "Adm_SjsonSentMob_MSG";
    public static final String ADM_SJSONSENTMSGMOB_MSG= "Adm_SjsonSentMsgMob_MSG";
    TextView Schoolname;
    /**
     * POST endpoints for sending: the first is used when msgSendTo is 1, the second when it is 2.
     */
    private static final String MSGTOCLASS_URL= "https://school-server.example/AndroidMSSQL/AdminMessagesClass.php";
    private static final String MSGTOCLASSMOBILE_URL= "https://school-server.example/AndroidMSSQL/AdmSendMsgToClassMobile.php";
    ArrayList<ClsAdminClassMSG> Classlist;
    ListView list;
    /**
     * Last non-empty sent-message reply; showAppSMSList and showMobileSMSList parse this field
     * rather than their argument, so it must be set before either is called.
     */
    String myJSON;
    private Button Send;
    AdminClassMSGAdapter adapter;
    LinearLayout Progressbar;
    EditText EditSubject,EditMessage;
    String cSchoolCode ="",cSchoolName="";
    /**
     * Channel read from preferences: 1 sends through the app URL, 2 through the mobile URL; a
     * missing key gives 0, and then no request is made.
     */
    int msgSendTo;
    private static final String TAG_RESULTS = "result";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // Preferences are read each time the view is created; missing keys fall back to "" and 0.
        SharedPreferences shared = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        cSchoolCode = (shared.getString(SCHOOLCODE, ""));
        cSchoolName = (shared.getString(SchoolName, ""));
        msgSendTo = shared.getInt(MSGSENDTO, 0);
        View rootView = inflater.inflate(R.layout.admin_class_msg_layout,
                container, false);
        Schoolname=(TextView)rootView.findViewById(R.id.txtAClsMsgSchoolName);
        list=(ListView)rootView.findViewById(R.id.AClsMsglistView);
        Send=(Button)rootView.findViewById(R.id.btnAClsMsgSend);
        EditSubject=(EditText)rootView.findViewById(R.id.AClsMsgSubject);
        EditMessage=(EditText)rootView.findViewById(R.id.AClsMsgMessage);
        Progressbar=(LinearLayout)rootView.findViewById( R.id.AClsMlinlaHeaderProgress);
        Schoolname.setText(cSchoolName);
        Send.setOnClickListener(this);

        Classlist = new ArrayList<>();
        // The adapter is given Classlist itself, so later changes to Classlist are followed by
        // notifyDataSetChanged to redraw the rows.
        adapter=new AdminClassMSGAdapter(getActivity().getApplicationContext(), R.layout.listview_msg_admin_classlist, Classlist);

        list.setAdapter(adapter);
        // On press the list asks its parent not to intercept touches, so the list can scroll
        // inside a scrolling parent; on release the parent may intercept again. The event is still
        // passed to the list's own handler before the touch is reported as consumed.
        list.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;

                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                v.onTouchEvent(event);
                return true;
            }
        });
        showClassListbyShared();
        return rootView;
    }
    /**
     * Unticks every class; it indexes Classlist by the ListView's row count, so it relies on the
     * adapter showing exactly the entries of Classlist.
     */
    public void Clearlist()
    {
        for(int i = 0 ; i<list.getCount();i++)
        {
            Classlist.get(i).setSelected(false);
        }
        adapter.notifyDataSetChanged();
    }
    public void Clearfield()
    {
        EditSubject.setText("");
        EditMessage.setText("");
    }
    @Override
    public void onClick(View v) {
        if(v==Send)
        {
          // Selected entries as returned by the list's adapter.
          ArrayList<ClsAdminClassMSG> ClassList = ((AdminClassMSGAdapter)list.getAdapter()).getSelectStudentList();
          String SS="";
          for(int i = 0 ; i<ClassList.size();i++)
          {
              // Ids must be integers; a non-numeric id throws NumberFormatException here.
              int nClassId = Integer.parseInt(ClassList.get(i).getClassId().toString());
              // Each id is put in front with a comma after it, so picking ids 3 then 7 builds "3,"
              // and then "7,3,".
              SS=nClassId+","+SS;
          }
            // An empty string means no class was selected.
            if(SS.equals(""))
            {
                Toast.makeText(getActivity(), "Please select a class from the list", Toast.LENGTH_LONG).show();
            }
            else
            {
                // Drops the trailing comma, turning "7,3," into "7,3".
                String ClassID = SS.substring(0,SS.length()-1);
                SendMsgToUser(ClassID);
            }
        }
    }
    /**
     * Rebuilds the class rows from cached JSON. A missing or empty cache makes the JSONArray
     * constructor throw before clear runs, so the list is left as it was; each object needs
     * nClassId, ClassName and bFalse, and a missing field stops the loop with the rows added so
     * far kept and no redraw.
     */
    protected void showClassListbyShared() {
        try {
            SharedPreferences shared = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            JSONArray AdmClass = new JSONArray(shared.getString(ADMJSONCLASS_FORMSG, ""));
            Classlist.clear();
            for (int i = 0; i < AdmClass.length(); i++) {
                JSONObject c = AdmClass.getJSONObject(i);
                ClsAdminClassMSG actor = new ClsAdminClassMSG();
                actor.setClassId(c.getString("nClassId"));
                actor.setClassName(c.getString("ClassName"));
                // The starting tick state of each row comes from the "bFalse" field.
                actor.setSelected(c.getBoolean("bFalse"));
                Classlist.add(actor);
            }
            adapter.notifyDataSetChanged();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    private void SendMsgToUser(String ClassIDs)
    {
        String cSub= EditSubject.getText().toString().trim();
        String cMsg= EditMessage.getText().toString().trim();
        // The send is refused only when both fields are blank; a subject alone or a message alone
        // is sent.
        if(cSub.equals("")&&cMsg.equals(""))
        {
            Toast.makeText(getActivity(), "Please write a msg to send", Toast.LENGTH_LONG).show();
        }
        else
        {
            SendMsg(cSub, cMsg, cSchoolCode, ClassIDs);
        }
    }
    private void SendMsg(String Subject,String Message,String Schoolcode,String nClassIDs)
    {
        // Posts the message off the UI thread; onPostExecute then runs on the UI thread with the
        // server's reply text.
        class RegisterUser extends AsyncTask<String, Void, String> {
            ProgressDialog loading;
            RegisterUserClass ruc = new RegisterUserClass();
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }
            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // The fragment may have been detached while the request ran, so the UI work below
                // is skipped.
                if (getActivity() == null) return;
                Progressbar.setVisibility(View.GONE);
                // Replies are matched as exact strings; any other reply, including "" when
                // msgSendTo is neither 1 nor 2, only hides the progress bar.
                if (s.equals("Sent Successfully")) {

                    // After a successful send, the sent-message list for the same channel is
                    // fetched and cached.
                    if (msgSendTo == 1) {
                        getSentAPPSMS();
                    }
                    if (msgSendTo == 2) {
                        getSentMobileSMS();
                    }
                    Clearfield();
                    Clearlist();
                    // The same adapter is set again after the rows were cleared.
                    list.setAdapter(adapter);
                }
                if (s.equals("Please Check Your Internet Connection")) {
                    Toast.makeText(getActivity().getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
                }
                if (s.equals("Something is wrong")) {
                    Toast.makeText(getActivity().getApplicationContext(), "Something is wrong", Toast.LENGTH_LONG).show();
                }
            }
            @Override
            protected String doInBackground(String... params) {
                // The map keys are the form field names the endpoints receive.
                HashMap<String, String> data = new HashMap<String, String>();
                data.put("Subject", params[0]);
                data.put("Message", params[1]);
                data.put("Schoolcode", params[2]);
                data.put("ClassID", params[3]);

                String result="";

                // Two separate ifs, so for any value other than 1 or 2 result stays "".
                if(msgSendTo==1)
                {
                    result = ruc.sendPostRequest(MSGTOCLASS_URL, data);
                }
                if(msgSendTo==2)
                {
                     result = ruc.sendPostRequest(MSGTOCLASSMOBILE_URL, data);

                }

                return result;
            }
        }
        RegisterUser ru = new RegisterUser();
        ru.execute(Subject, Message, Schoolcode, nClassIDs);
    }
    /**
     * Caches the sent-message list for the app channel. "No MSG Found" is saved as a marker;
     * otherwise myJSON must be an object with a "result" array, and the raw reply plus the array
     * text are saved. A parse failure throws before any put, so nothing is written.
     */
    protected void showAppSMSList(String res){
        try  {
            SharedPreferences sharedpreferences;
            sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            SharedPreferences.Editor editory = sharedpreferences.edit();
            String Result = res;
            if (Result.equals("No MSG Found")) {
                editory.putString(ADM_SJSONSENTMSGAPP_MSG, Result);
                // commit writes the preferences synchronously, on the calling UI thread.
                editory.commit();
            } else {
            JSONObject jsonObj = new JSONObject(myJSON);
            JSONArray Session = jsonObj.getJSONArray(TAG_RESULTS);
            editory.putString(ADM_SJSONSENTMSGAPP_MSG, Result);
            editory.putString(ADM_SJSONSENTAPP_MSG, Session.toString());
                editory.commit();
            }
        }  catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Fetches the admin's sent app messages for the current school with a GET, then reports the
     * outcome and caches the list.
     */
    public void getSentAPPSMS(){

        class GetDataJSON extends AsyncTask<String, Void, String> {
            @Override
            protected String doInBackground(String... params) {
                InputStream inputStream = null;
                String result = "";
                try {
                    // create HttpClient
                    HttpClient httpclient = new DefaultHttpClient(new BasicHttpParams());
                    // make GET request to the given URL
                    HttpGet httppost = new HttpGet("https://school-server.example/AndroidMSSQL/GetAdmin_Sent_MSG.php?SchoolCode="+cSchoolCode);
                    // The school code is appended to the query string as is, without URL encoding.
                    httppost.setHeader("Content-type", "application/json");
                    HttpResponse response= httpclient.execute(httppost);
                    HttpEntity entity = response.getEntity();
                    int responseCode= response.getStatusLine().getStatusCode();
                    // Any status other than 200, or any exception below, yields "", which
                    // onPostExecute reports as a connection problem.
                    if(responseCode==200){
                       inputStream = entity.getContent();
                    // convert inputstream to string
                    if(inputStream != null){
                        // Reads the body as UTF-8 through a reader with an 8-character buffer.
                        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"),8);
                        StringBuilder sb = new StringBuilder();
                        String line = null;
                        while ((line = reader.readLine()) != null) {
                            // Lines are joined with no separator, so line breaks in the body are
                            // dropped.
                            sb.append(line + "");
                        }
                        result = sb.toString();
                    }}
                    else{
                        result="";

                    }

                } catch(Exception e){
                    result="";
                }
                finally {
                    // Errors while closing the stream are ignored so they cannot replace the
                    // result.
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
                if (getActivity() == null) return;
                // Three outcomes: "" means the request failed, "No MSG Found" means an empty list,
                // and anything else is taken as the list JSON.
                if(result.equals(""))
                {
                    Progressbar.setVisibility(View.GONE);
                    Toast.makeText(getActivity().getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
                }
                else if (result.equals("No MSG Found")) {
                    Progressbar.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), "Message list is empty", Toast.LENGTH_LONG).show();
                }
                else{
                    // myJSON is set before showAppSMSList runs, since that method parses myJSON.
                    myJSON=result;
                    Progressbar.setVisibility(View.GONE);
                    Toast.makeText(getActivity().getApplicationContext(), "Message has been sent Successfully", Toast.LENGTH_LONG).show();
                    showAppSMSList(result);
                }


            }

        }
        GetDataJSON g = new GetDataJSON();
        g.execute();
    }
    /**
     * Same caching as showAppSMSList, but for the mobile channel, under the two mobile keys.
     */
    protected void showMobileSMSList(String res){
        try  {
            SharedPreferences sharedpreferences;
            sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            SharedPreferences.Editor editory = sharedpreferences.edit();
            String Result = res;
            if (Result.equals("No MSG Found")) {
                editory.putString(ADM_SJSONSENTMSGMOB_MSG, Result);
                editory.commit();
            } else {
                // Parses myJSON, which getSentMobileSMS sets just before calling this method.
                JSONObject jsonObj = new JSONObject(myJSON);
                JSONArray Session = jsonObj.getJSONArray(TAG_RESULTS);
                editory.putString(ADM_SJSONSENTMSGMOB_MSG, Result);
                editory.putString(ADM_SJSONSENTMOB_MSG, Session.toString());
                editory.commit();
            }
        }  catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Same fetch as getSentAPPSMS, but against the mobile sent-message endpoint, and it caches the
     * result through showMobileSMSList.
     */
    public void getSentMobileSMS(){

        class GetDataJSON extends AsyncTask<String, Void, String> {
            @Override
            protected String doInBackground(String... params) {
                InputStream inputStream = null;
                String result = "";
                try {
                    // create HttpClient
                    HttpClient httpclient = new DefaultHttpClient(new BasicHttpParams());
                    // make GET request to the given URL
                    HttpGet httppost = new HttpGet("https://school-server.example/AndroidMSSQL/GetAdmin_Sent_MSG_Mobile.php?SchoolCode="+cSchoolCode);
                    httppost.setHeader("Content-type", "application/json");
                    HttpResponse response= httpclient.execute(httppost);
                    HttpEntity entity = response.getEntity();
                    int responseCode= response.getStatusLine().getStatusCode();
                    // A non-200 status or an exception leaves result "", shown as a connection
                    // problem.
                    if(responseCode==200){
                        inputStream = entity.getContent();
                        // convert inputstream to string
                        if(inputStream != null){
                            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"),8);
                            StringBuilder sb = new StringBuilder();
                            String line = null;
                            while ((line = reader.readLine()) != null) {
                                // Lines are concatenated without newlines.
                                sb.append(line + "");
                            }
                            result = sb.toString();
                        }}
                    else{
                        result="";

                    }

                } catch(Exception e){
                    result="";
                }
                finally {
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
                if (getActivity() == null) return;
                // Same three outcomes as the app fetch: failure, empty list, or list JSON.
                if(result.equals(""))
                {
                    Progressbar.setVisibility(View.GONE);
                    Toast.makeText(getActivity().getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
                }
                else if (result.equals("No MSG Found")) {
                    Progressbar.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), "Message list is empty", Toast.LENGTH_LONG).show();
                }
                else{
                    // Must be assigned before showMobileSMSList, which reads myJSON rather than
                    // its argument.
                    myJSON=result;
                    Progressbar.setVisibility(View.GONE);
                    Toast.makeText(getActivity().getApplicationContext(), "Message has been sent Successfully", Toast.LENGTH_LONG).show();
                    showMobileSMSList(result);

                }


            }

        }
        GetDataJSON g = new GetDataJSON();
        g.execute();
    }
}
