/*
 * Lets an admin search the current session's students, tick some of them and send a subject and
 * message to them, either in the app or to mobile, according to a stored send mode. onCreateView
 * reads the school code, school name and send mode from shared preferences, fills the class
 * spinner from a cached JSON array and wires the buttons and list. Search builds a SQL WHERE
 * clause from the scholar number, name and class filters, sends it to the student endpoint and
 * parses the reply into StudentList, which backs the list adapter. Send joins the selected
 * students' in-session ids into a comma string and posts it with the text. On the exact reply
 * "Sent Successfully", it fetches the matching sent-message list and caches it in preferences.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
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

public class AdminMSGStudentTab extends Fragment implements
        View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {


    /**
     * Endpoints for the student search and for sending; msgSendTo picks MSGSENTTOAPP_URL when 1
     * and MSGSENTTOMOBILE_URL when 2.
     */
    private static final String GETSTUDENTS_URL = "https://school-messaging.example/AndroidMSSQL/GetStudentforMSG.php";
    private static final String MSGSENTTOAPP_URL = "https://school-messaging.example/AndroidMSSQL/AdminMessagesStudent.php";
    private static final String MSGSENTTOMOBILE_URL = "https://school-messaging.example/AndroidMSSQL/AdmSendMsgToStuMobile.php";
    /**
     * Name of the shared-preferences file that every read and write in this fragment uses.
     */
    public static final String MyPREFERENCES = "MyPrefs" ;

    /**
     * Shown in each background task's onPreExecute and hidden again in its onPostExecute.
     */
    LinearLayout Progressbar;

    public static final String SJSONSESSION = "SjsonSession";
    /**
     * Preference key whose value must be a JSON array of class objects with nClassId and
     * ClassName; showClassListbyShared reads it.
     */
    public static final String ADMJSONCLASS = "AdmjsonClass";

    /**
     * Keys written after a send: the *_MSG keys with MSG in the middle hold the raw sent-list
     * response, and the other two hold only its "result" array re-serialized.
     */
    public static final String ADM_SJSONSENTMSGAPP_MSG= "Adm_SjsonSentMsgApp_MSG";
    public static final String ADM_SJSONSENTMSGMOB_MSG= "Adm_SjsonSentMsgMob_MSG";
    public static final String ADM_SJSONSENTAPP_MSG= "Adm_SjsonSentApp_MSG";
    public static final String ADM_SJSONSENTMOB_MSG= "Adm_SjsonSentMob_MSG";


    public static final String SSession = "SSession";
    public static final String SScholarNo = "SScholarNo";
    public static final String SStudentId = "SStudentId";
    public static final String SStudentName = "SStudentName";
    public static final String CLASSID = "ClassId";
    public static final String User = "User";
    public static final String SCHOOLCODE = "SchoolCode";
    public static final String SchoolName = "Schoolname";
    public static final String MSGSENDTO = "MsgSendTo";

    /**
     * JSON keys of the search and class data; the class keys also serve as the spinner row map
     * keys.
     */
    private static final String TAG_RESULTS = "result";
    private static final String TAG_CLSCLASSID = "nClassId";
    private static final String TAG_CLSCLASSNAME = "ClassName";


    SharedPreferences sharedpreferences;


    ListView list;
    /**
     * Raw text of the last student search reply; showSearchList parses this field rather than its
     * argument, so the tasks assign it first.
     */
    String myJSONSTUDENTLIST;
    String myJSONCLASS;
    /**
     * Raw text of the last sent-message list reply; showAppSMSList and showMobileSMSList parse
     * this field, so it must be set before they run.
     */
    String myJSON;
    String SscholarNo = "";
    TextView Schoolname;
    String cSchoolName = "";
    TextView txtSearchCount;
    int nSearchCount = 0;
    int nStudentid = 0;
    String cSStudentName = "";
    String cSession = "";
    /**
     * nClassId value of the selected spinner row, or the "Select Class" sentinel when the
     * placeholder row is chosen; it stays "" until the spinner first reports a selection.
     */
    String nClassId = "";
    String cSchoolCode = "";

    /**
     * Rows of the class spinner, with the placeholder at index 0; its order must match the spinner
     * positions because onItemSelected indexes it by position.
     */
    ArrayList<HashMap<String, String>> MyArrList;

    HashMap<String, String> persons;
    ArrayList<HashMap<String, String>> psearchList;
    /**
     * Backs the student list adapter; search results clear and refill this same list, then call
     * notifyDataSetChanged, instead of assigning a new list.
     */
    ArrayList<ClsAdminStudentMSG> StudentList;
    AdminStudentMSGAdapter adapter;
    JSONArray Session = null;
    ArrayList<String> listSession = new ArrayList<String>();
    ArrayList<ClsAdminStudentMSG> listSelecteditem = new ArrayList<ClsAdminStudentMSG>();
    JSONArray Cls = null;
    ArrayList<String> listClass = new ArrayList<String>();
    JSONArray psearch = null;
    private EditText txtScholarNo;
    private EditText txtStudentName;

    private Button Search;
    private Button Send;

    EditText EditMessage;
    EditText EditSubject;

    Spinner SpinnerClass;
    int MsgFrom;
    /**
     * Send mode read once from preferences in onCreateView: 1 means in-app and 2 means mobile;
     * with any other value no send request is made.
     */
    int msgSendTo ;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        SharedPreferences shared = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        View rootView = inflater.inflate(R.layout.admin_student_msg_layout, container, false);


        txtSearchCount = (TextView) rootView.findViewById(R.id.ASMsgSearchCount);
        txtScholarNo = (EditText) rootView.findViewById(R.id.ASMsgScholarNo);
        txtStudentName = (EditText) rootView.findViewById(R.id.ASMsgName);
        Schoolname = (TextView) rootView.findViewById(R.id.txtASMsgSchoolName);
        list = (ListView) rootView.findViewById(R.id.ASMsglistView);

        // Allows several rows to be ticked at once; selection state is also mirrored in each
        // ClsAdminStudentMSG's selected flag.
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        MyArrList = new ArrayList<HashMap<String, String>>();
        cSchoolCode = shared.getString(SCHOOLCODE, "");
        cSchoolName = shared.getString(SchoolName, "");
         // Read only here, so a later change to the stored mode takes effect only when the view is
         // created again.
         msgSendTo = shared.getInt(MSGSENDTO,0);

        String user =  shared.getString(User,"");


        StudentList = new ArrayList<ClsAdminStudentMSG>();
        Schoolname.setText(cSchoolName);

        Send = (Button) rootView.findViewById(R.id.btnASMsgSend);
        EditSubject= (EditText)rootView.findViewById(R.id.ASMsgSubject);
        EditMessage= (EditText)rootView.findViewById(R.id.ASMsgMessage);

        SpinnerClass = (Spinner)rootView.findViewById(R.id.ASMsgClassF);
        SpinnerClass .setOnItemSelectedListener(this);

        Search = (Button) rootView.findViewById(R.id.btnASMsgSearch);
        Search.setOnClickListener(this);
        Send.setOnClickListener(this);

        Progressbar= (LinearLayout)rootView.findViewById(R.id.ASMsgFlinlaHeaderProgress);

        // Must run after SpinnerClass and MyArrList are assigned above, since it appends to
        // MyArrList and sets the spinner's adapter.
        showClassListbyShared();


        // Built on the StudentList instance that later searches fill, so the adapter's
        // getSelectStudentList reflects the ticked rows.
        adapter = new AdminStudentMSGAdapter(getActivity()
                .getApplicationContext(), R.layout.listview_studentlist,
                StudentList);
        list.setAdapter(adapter);

        // set item click listener for listview
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Tapping a row flips both the bean's selected flag and the row's checkbox, so the two
            // stay in step; it also records the tapped student's scholar number and name.
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long id) {
                Toast.makeText(getActivity().getApplicationContext(),
                        StudentList.get(position).getName(), Toast.LENGTH_LONG)
                        .show();
                SscholarNo = StudentList.get(position).getScholarNo()
                        .toString();
                Integer.parseInt(StudentList.get(position)
                        .getStudentId().toString());
                cSStudentName = StudentList.get(position)
                        .getName().toString();


                // The checkbox is looked up inside the tapped row view, so only the visible row is
                // updated directly.
                CheckBox chk = (CheckBox) arg1
                        .findViewById(R.id.checkBox1);
                ClsAdminStudentMSG bean = new ClsAdminStudentMSG();
                bean = StudentList.get(position);
                if (bean.isSelected() == true) {
                    bean.setSelected(false);
                    chk.setChecked(false);
                } else {
                    bean.setSelected(true);
                    chk.setChecked(true);
                }
            }
        });

        // While a finger is down, the parent is asked not to intercept touches, so the list can
        // scroll inside a scrolling parent; the request is released on ACTION_UP.
        list.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        v.getParent().requestDisallowInterceptTouchEvent(
                                true);
                        break;
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(
                                false);
                        break;
                }
                // The event is passed to the list's own handler, and true is returned so nothing
                // else handles it.
                v.onTouchEvent(event);
                return true;
            }
        });

        return rootView;
    }

    /**
     * The position indexes MyArrList, so row 0 yields "Select Class". The chosen id is kept in
     * nClassId for the search and also committed to preferences under CLASSID.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {

        Spinner spinner = (Spinner) parent;
        if (spinner.getId() == R.id.ASMsgClassF) {
            SharedPreferences sharedpreferences =  getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            SharedPreferences.Editor editory = sharedpreferences.edit();
            nClassId = MyArrList.get(position).get("nClassId").toString();
            editory.putString(CLASSID, nClassId);
            editory.commit();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {

    }

    /**
     * Swaps AdminStudentMenu into admincontent_frame and adds the transaction to the back stack,
     * so pressing Back returns to this tab.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int postion,
                            long id) {

        Fragment nextFrag  = new AdminStudentMenu();
        getFragmentManager().beginTransaction()
                .replace(R.id.admincontent_frame, nextFrag,null)
                .addToBackStack(null)
                .commit();

    }

    @Override
    public void onClick(View v) {

        // Buttons are told apart by object identity against the stored Search and Send fields.
        if (v == Search) {
            Boolean Value;
            Value = validate();

            if (Value == true) {
                SearchString();
            }

        }
        if (v == Send) {
            String SS = "";
            // Asks the adapter for the ticked students, not the list view's checked positions.
            ArrayList<ClsAdminStudentMSG> actorList = ((AdminStudentMSGAdapter) list
                    .getAdapter()).getSelectStudentList();

            for (int i = 0; i < actorList.size(); i++) {
                int nSStudentId;
                nSStudentId = Integer.parseInt(actorList.get(i)
                        .getStudentInSessionId().toString());
                // Each id is prepended followed by a comma: for selected ids 5 then 9, SS becomes
                // "5," and then "9,5,".
                SS = nSStudentId + "," + SS;

            }
            // An empty string means no student was ticked, so nothing is sent.
            if (SS.equals("")){
                Toast.makeText(getActivity(), "Please select a student from the list", Toast.LENGTH_LONG).show();
            }
            else {
                // Drops the trailing comma, so "9,5," becomes "9,5"; SS is non-empty here, so at
                // least one character exists to remove.
                String StuInSessionID = SS.substring(0, SS.length()-1);
                registerUser(StuInSessionID);
            }

        }
    }
    /**
     * Iterates up to list.getCount() while indexing StudentList, relying on both counts being
     * equal. Then it redraws so every checkbox shows unticked.
     */
    public void Clearlist(){
        for (int i = 0; i < list.getCount(); i++) {
            ClsAdminStudentMSG actor = new ClsAdminStudentMSG();
            actor = StudentList.get(i);
            actor.setSelected(false);

        }
        adapter.notifyDataSetChanged();
    }
    public void Clearfield(){
        EditSubject.setText( "" );
        EditMessage.setText( "" );
    }

    /**
     * Blocks sending only when both the subject and the message are blank after trimming; either
     * one alone is enough to send.
     */
    private void registerUser(String StuInSessionID){
        String cSub = EditSubject.getText().toString().trim();
        String cMsg = EditMessage.getText().toString().trim();
        if (cSub.equals("") && cMsg.equals("")){
            Toast.makeText(getActivity(), "Please write a msg to send", Toast.LENGTH_LONG).show();
        }
        else {
            register(cSub,cMsg,cSchoolCode,StuInSessionID);
        }
    }
    /**
     * Runs the send in a local AsyncTask; the execute arguments are passed in the order Subject,
     * Message, Schoolcode, StuInSessionID, which doInBackground reads as params[0] to params[3].
     */
    private void register(String Subject, String Message , String Schoolcode, String StuInSessionID){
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
                // The fragment may have been detached while the request ran; without this check,
                // the getActivity() calls below would fail on null.
                if (getActivity() == null) return;
                // Only this exact reply counts as success; any other text, including "" from an
                // unmatched send mode, just hides the progress bar.
                if (s.equals("Sent Successfully")) {
                    // Fetches the sent list for the same channel that was just used, in its own
                    // task.
                    if(msgSendTo==1){
                        getSentAPPSMS();
                    }
                    if(msgSendTo==2){
                        getSentMobileSMS();
                    }
                    // execute runs the refresh task's onPreExecute immediately, so this line hides
                    // the bar that the refresh has just shown.
                    Progressbar.setVisibility(View.GONE);
                    Toast.makeText(getActivity().getApplicationContext(), "Message has been sent Successfully", Toast.LENGTH_LONG).show();
                    Clearfield();
                    Clearlist();
                } else {
                    Progressbar.setVisibility(View.GONE);
                }
                // These two replies get a matching toast; any other non-success reply shows
                // nothing.
                if (s.equals("Please Check Your Internet Connection")) {
                    Toast.makeText(getActivity().getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
                }
                if (s.equals("Something is wrong")) {
                    Toast.makeText(getActivity().getApplicationContext(), "Something is wrong", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            protected String doInBackground(String... params) {

                HashMap<String, String> data = new HashMap<String, String>();
                data.put("Subject", params[0]);
                data.put("Message", params[1]);
                data.put("Schoolcode",params[2]);
                data.put("StuInSessionID",params[3]);

                String result = "";
                // With msgSendTo neither 1 nor 2, no request is made and "" is returned.
                if(msgSendTo==1){
                    result = ruc.sendPostRequest(MSGSENTTOAPP_URL,data);
                }
                if(msgSendTo==2){
                    result = ruc.sendPostRequest(MSGSENTTOMOBILE_URL,data);
                }

                return result;
            }
        }

        RegisterUser ru = new RegisterUser();
        ru.execute(Subject, Message , Schoolcode, StuInSessionID);

    }

    /**
     * Fails only when the scholar number and the name are both blank and the placeholder class is
     * chosen; any one filter lets the search run.
     */
    protected boolean validate(){
        Boolean Value = true;
        String ScholarNo = txtScholarNo.getText().toString().trim().toLowerCase();
        String StudentName = txtStudentName.getText().toString().trim().toLowerCase();

        if ((ScholarNo.equals("")) && (StudentName.equals("")) && (nClassId.equals("Select Class"))) {
            Toast.makeText(getActivity(), "Please select a class", Toast.LENGTH_LONG).show();
            Value = false;
        }

        return Value;
    }
    public void SearchString(){

        // quotes are doubled so typed text stays inside the SQL string literal
        String cScholarNo = txtScholarNo.getText().toString().trim().toLowerCase().replace("'", "''");
        String cStudentName = txtStudentName.getText().toString().trim().toLowerCase().replace("'", "''");

        // Base clause: students with a positive id in the school's latest session, found as the
        // highest cSession via Top 1 and DESC ordering, and in the same school. The school code is
        // quote-doubled as well.
        String FilterString = " WHERE studentmaster.nStudentId > 0 And studentinsession.cSession=(Select Top 1 cSession From Studentinsession where studentinsession.cSchoolCode='" + cSchoolCode.replace("'", "''") + "' order by csession DESC) and studentinsession.cSchoolCode='" + cSchoolCode.replace("'", "''") + "'";

        // Example: scholar "A'12", blank name and class 7 add " AND cScholarNo='a''12' AND
        // studentinsession.nClassId=7" to the base clause.
        if (!cScholarNo.equals("")) {
            FilterString = FilterString + " AND cScholarNo='" + cScholarNo + "'";
        }
        if (!cStudentName.equals("")) {
            // The name is matched as a substring of cFirstName using LIKE with % on both sides.
            FilterString = FilterString + " AND cFirstName like '%" + cStudentName + "%'";
        }
        if (!nClassId.equals("Select Class")) {
            // The class id is appended unquoted, as a number.
            FilterString = FilterString + " AND studentinsession.nClassId=" + nClassId;
        }

        String Str = FilterString;
        GetStudents(Str);
    }

    /**
     * Sends the WHERE clause to GETSTUDENTS_URL under the key "Str" through
     * ClsGetData.sendPostRequest on a background thread.
     */
    private void GetStudents(String Str){

        class RegisterUser extends AsyncTask<String, Void, String> {

            ProgressDialog loading;
            ClsGetData ruc = new ClsGetData();

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                Progressbar.setVisibility(View.VISIBLE);;
            }

            @Override
            protected void onPostExecute(String result) {
                if (getActivity() == null) return;
                // Stored before showSearchList runs, because that method parses this field.
                myJSONSTUDENTLIST = result;
                Progressbar.setVisibility(View.GONE);
                // "" is treated as a connection failure and leaves the current list unchanged; "No
                // result Found" empties the list and sets the count to 0.
                if(result.equals("")){
                    Toast.makeText(getActivity().getApplicationContext(),"Please Check Your Internet Connection",Toast.LENGTH_LONG).show();
                }
                else if(result.equals("No result Found")){
                    String Count = Integer.toString(0);
                    txtSearchCount.setText(Count);
                    StudentList .clear();
                    adapter.notifyDataSetChanged();
                    Toast.makeText(getActivity().getApplicationContext(),"No result Found",Toast.LENGTH_LONG).show();
                }
                else {
                    showSearchList(result);
                }
            }

            @Override
            protected String doInBackground(String... params) {

                HashMap<String, String> data = new HashMap<String, String>();
                data.put("Str", params[0]);

                String result = ruc.sendPostRequest(GETSTUDENTS_URL,data);

                return result;
            }
        }

        RegisterUser ru = new RegisterUser();
        ru.execute(Str);
    }

    /**
     * Each object in "result" becomes one row; its initial tick comes from the boolean field
     * "bFalse". If parsing fails partway, the rows added so far stay in StudentList, but the count
     * and the adapter are not refreshed.
     */
    protected void showSearchList(String res) {
        try {
            psearch = new JSONObject(myJSONSTUDENTLIST).getJSONArray(TAG_RESULTS);

            // Cleared only after the root object and its array have parsed, so a malformed reply
            // leaves the previous results in place.
            StudentList.clear();
            for (int i = 0; i < psearch.length(); i++) {

                JSONObject c = psearch.getJSONObject(i);
                ClsAdminStudentMSG actor = new ClsAdminStudentMSG();
                actor.setName(c.getString("name"));
                actor.setScholarNo(c.getString("ScholarNo"));
                actor.setClassName(c.getString("Classname"));
                actor.setStudentId(c.getString("StudentId"));
                actor.setStudentInSessionId(c.getString("StudentInSessionId"));
                actor.setSelected(c.getBoolean("bFalse"));
                StudentList.add(actor);
            }

            String Count = Integer.toString(psearch.length());
            txtSearchCount.setText(Count);
            adapter.notifyDataSetChanged();

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the spinner rows from the cached class JSON. If the preference is missing, parsing ""
     * throws before the placeholder is added, so the spinner gets no adapter.
     */
    protected void showClassListbyShared() {

        try {
            SharedPreferences shared = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            JSONArray  AdmClass = new JSONArray(shared .getString(ADMJSONCLASS,""));
            HashMap<String, String> select = new HashMap<String, String>();
            // The placeholder row stores the same text under both keys; validate and SearchString
            // test for that sentinel.
            select.put(TAG_CLSCLASSID, "Select Class");
            select.put(TAG_CLSCLASSNAME, "Select Class");
            MyArrList.add(select);

            for (int i = 0; i < AdmClass.length(); i++) {

                JSONObject c = AdmClass.getJSONObject(i);
                // A missing id becomes "" through optString, while a missing ClassName throws and
                // stops the loop.
                String nClassID = c.optString(TAG_CLSCLASSID);
                String cClassName = c.getString(TAG_CLSCLASSNAME);
                HashMap<String, String> persons = new HashMap<String, String>();
                persons.put(TAG_CLSCLASSID, nClassID);
                persons.put(TAG_CLSCLASSNAME, cClassName);
                MyArrList.add(persons);


            }

            SimpleAdapter sAdap;
            sAdap = new SimpleAdapter(getActivity(), MyArrList,
                    R.layout.listview_class, new String[]{TAG_CLSCLASSID, TAG_CLSCLASSNAME}, new int[]{R.id.ASSClassId,
                    R.id.ASSClassName});

            SpinnerClass.setAdapter(sAdap);

        } catch (JSONException e) {

            e.printStackTrace();

        }


    }
    /**
     * Fetches students with a GET carrying a fixed search parameter. A non-200 status or any
     * exception gives "", which onPostExecute reports as a connection problem.
     */
    public void getStudentlist() {
        class GetDataJSON extends AsyncTask<String, Void, String> {

            @Override
            protected String doInBackground(String... params) {
                DefaultHttpClient httpclient = new DefaultHttpClient(
                        new BasicHttpParams());
                String cSearchString = "abc";
                HttpGet httppost = new HttpGet("https://school-messaging.example/AndroidMSSQL/GetStudentforMSG.php?cSearchString="
                        + cSearchString);

                httppost.setHeader("Content-type", "application/json");

                InputStream inputStream = null;
                String result = null;
                try {

                    HttpResponse response = httpclient.execute(httppost);
                    HttpEntity entity = response.getEntity();
                    int responseCode = response.getStatusLine().getStatusCode();
                    if (responseCode != HttpStatus.SC_OK) {
                        return "";
                    }

                    inputStream = entity.getContent();

                    // json is UTF-8 by default
                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(inputStream, "UTF-8"), 8);

                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        // Line breaks are dropped, so the lines of the body are joined with
                        // nothing between them.
                        sb.append(line + "");
                    }

                    result = sb.toString();

                } catch (Exception e) {
                    return "";
                } finally {
                    // Errors while closing the stream are ignored, so they cannot replace the
                    // result being returned.
                    try {
                        if (inputStream != null)
                            inputStream.close();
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
                myJSONSTUDENTLIST = result;

                Progressbar.setVisibility(View.GONE);
                String NoResult = "No result Found";

                if (result.equals("")) {
                    Toast.makeText(getActivity().getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
                } else if (NoResult.equals(result)) {
                    Toast.makeText(getActivity(), "No record found",
                            Toast.LENGTH_LONG).show();
                } else {
                    showSearchList(result);

                }
            }

        }
        GetDataJSON g = new GetDataJSON();
        g.execute();
    }

    /**
     * Caches the sent in-app list: the raw reply under ADM_SJSONSENTMSGAPP_MSG and, unless the
     * reply is "No MSG Found", its "result" array under ADM_SJSONSENTAPP_MSG. The array comes from
     * myJSON, not from res.
     */
    protected void showAppSMSList(String res) {
        try {

            SharedPreferences sharedpreferences =  getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            SharedPreferences.Editor editory = sharedpreferences.edit();
            String Result = res;

            if (Result.equals("No MSG Found")) {
                editory.putString(ADM_SJSONSENTMSGAPP_MSG, Result);
                editory.commit();
            } else {

                // If myJSON has no "result" array, the JSONException skips both writes in this
                // branch.
                JSONArray Session = new JSONObject(myJSON).getJSONArray(TAG_RESULTS);
                editory.putString(ADM_SJSONSENTMSGAPP_MSG, Result);
                editory.putString(ADM_SJSONSENTAPP_MSG, Session.toString());
                editory.commit();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * GETs the school's sent in-app messages, with cSchoolCode appended to the query string as is.
     */
    public void getSentAPPSMS() {
        class GetDataJSON extends AsyncTask<String, Void, String> {

            @Override
            protected String doInBackground(String... params) {
                DefaultHttpClient httpclient = new DefaultHttpClient(
                        new BasicHttpParams());
                HttpGet httppost = new HttpGet("https://school-messaging.example/AndroidMSSQL/GetAdmin_Sent_MSG.php?SchoolCode=" + cSchoolCode);

                httppost.setHeader("Content-type", "application/json");

                InputStream inputStream = null;
                String result = null;
                try {

                    HttpResponse response = httpclient.execute(httppost);
                    HttpEntity entity = response.getEntity();
                    int responseCode = response.getStatusLine().getStatusCode();
                    if (responseCode != HttpStatus.SC_OK) {
                        return "";
                    }

                    inputStream = entity.getContent();

                    // json is UTF-8 by default
                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(inputStream, "UTF-8"), 8);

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
                        if (inputStream != null)
                            inputStream.close();
                    } catch (Exception squish) {
                    }
                    // Shuts down this request's connection manager after every attempt, whether it
                    // succeeded or failed.
                    httpclient.getConnectionManager().shutdown();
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


                // Three outcomes: "" means a connection problem, "No MSG Found" means the list is
                // empty, and anything else is cached.
                if (result.equals("")) {
                    Toast.makeText(getActivity().getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
                    Progressbar.setVisibility(View.GONE);
                } else if (result.equals("No MSG Found")) {
                    Toast.makeText(getActivity(), "Message list is empty",
                            Toast.LENGTH_LONG).show();
                    Progressbar.setVisibility(View.GONE);
                } else {

                    // Set before showAppSMSList, which parses the field rather than its argument.
                    myJSON = result;
                    Progressbar.setVisibility(View.GONE);
                    showAppSMSList(result);
                }
            }

        }
        GetDataJSON g = new GetDataJSON();
        g.execute();
    }
    /**
     * Same caching as showAppSMSList, but under the mobile keys ADM_SJSONSENTMSGMOB_MSG and
     * ADM_SJSONSENTMOB_MSG.
     */
    protected void showMobileSMSList(String res) {
        try {

            SharedPreferences sharedpreferences =  getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            SharedPreferences.Editor editory = sharedpreferences.edit();
            String Result = res;

            if (Result.equals("No MSG Found")) {
                editory.putString(ADM_SJSONSENTMSGMOB_MSG, Result);
                editory.commit();
            } else {

                // Parses myJSON, which getSentMobileSMS sets just before calling this method.
                JSONArray Session = new JSONObject(myJSON).getJSONArray(TAG_RESULTS);
                editory.putString(ADM_SJSONSENTMSGMOB_MSG, Result);
                editory.putString(ADM_SJSONSENTMOB_MSG, Session.toString());
                editory.commit();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * GETs the school's sent mobile messages, with cSchoolCode appended to the query string as is;
     * non-200 replies and exceptions both give "".
     */
    public void getSentMobileSMS() {
        class GetDataJSON extends AsyncTask<String, Void, String> {

            @Override
            protected String doInBackground(String... params) {
                DefaultHttpClient httpclient = new DefaultHttpClient(
                        new BasicHttpParams());
                HttpGet httppost = new HttpGet("https://school-messaging.example/AndroidMSSQL/GetAdmin_Sent_MSG_Mobile.php?SchoolCode=" + cSchoolCode);

                httppost.setHeader("Content-type", "application/json");

                InputStream inputStream = null;
                String result = null;
                try {

                    HttpResponse response = httpclient.execute(httppost);
                    HttpEntity entity = response.getEntity();
                    int responseCode = response.getStatusLine().getStatusCode();
                    if (responseCode != HttpStatus.SC_OK) {
                        return "";
                    }

                    inputStream = entity.getContent();

                    // json is UTF-8 by default
                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(inputStream, "UTF-8"), 8);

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
                        if (inputStream != null)
                            inputStream.close();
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


                // Each outcome hides the progress bar itself, since there is no shared step that
                // does it.
                if (result.equals("")) {
                    Toast.makeText(getActivity().getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
                    Progressbar.setVisibility(View.GONE);
                } else if (result.equals("No MSG Found")) {
                    Toast.makeText(getActivity(), "Message list is empty",
                            Toast.LENGTH_LONG).show();
                    Progressbar.setVisibility(View.GONE);
                } else {

                    // Must be assigned before showMobileSMSList, which reads this field.
                    myJSON = result;
                    Progressbar.setVisibility(View.GONE);
                    showMobileSMSList(result);
                }
            }

        }
        GetDataJSON g = new GetDataJSON();
        g.execute();
    }


}
