/*
 * Fragment screen that lets an admin find students by scholar number, part of a name, session and
 * class, then load one student's fee, exam and profile data and open the student menu. Session and
 * class choices come from JSON cached in the MyPrefs shared preferences. Picking a session writes
 * it back to preferences and rebuilds the class spinner from the all-class list. That spinner's
 * placeholder row "Select Class" is the marker validate and SearchString test for. A search builds
 * a WHERE clause string, posts it in the background, and the reply fills SearchList behind the
 * list adapter; tapping a row stores the student's identifiers, posts for that student's data,
 * saves the returned arrays as JSON text and replaces the content frame with AdminStudentMenu.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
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
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the click, list-item and spinner-selection listener, so onClick, onItemClick
 * and onItemSelected each tell the source apart by comparing the view or its id.
 */
public class AdminSearchStudent  extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {

    /**
     * Endpoint that receives the WHERE clause built by SearchString as the POST field "Str" in
     * GetStudents.
     */
    private static final String STUDENTSEARCH_ADM  = "https://school-api.example/AndroidMSSQL/AdminStudentSearch.php";
    /**
     * Endpoint posted to by register with the student-in-session id and school code; its JSON
     * reply carries the fee, exam and profile arrays read by showStudentData.
     */
    private static final String STU_ADMGETSTUDATA_URL  = "https://school-api.example/AndroidMSSQL/AdmGetStuFeeExamProfile.php";

    /**
     * Key of the array of matching students in the search reply; the keys that follow name the
     * fields of one row in that array.
     */
    private static final String TAG_RESULTS="result";
    private static final String TAG_STUDENTNAME = "name";
    private static final String TAG_FATHERNAME="cFatherName";
    private static final String TAG_MOBILENO="cMobileNo";
    private static final String TAG_SCHOLARNO="cScholarNo";
    private static final String TAG_CLASSNAME="cClassname";
    private static final String TAG_STUDENTID="nStudentId";
    private static final String TAG_STUDENTINSESSIONID="nStudentInSessionId";
    /**
     * Preference key holding the JSON array of sessions; each element needs a cSession string for
     * showSessionListNew.
     */
    public static final String SJSONSESSION="SjsonSession";
    private static final String TAG_RESULTCLASS="resultclass";
    private static final String TAG_RESULTSESSION="resultsession";
    /**
     * Keys used both for class rows in MyArrList and for the JSON class objects; the
     * SimpleAdapters bind these two keys to the class layout's id and name views.
     */
    private static final String TAG_CLSCLASSID="nClassId";
    private static final String TAG_CLSCLASSNAME="ClassName";
    public static final String ADMJSONCLASSOFSESSION="AdmjsonClassOfSession";
    public static final String ADMJSONCLASS="AdmjsonClass";

    /**
     * Keys of the five arrays that showStudentData requires in the student data reply; if any one
     * is missing, nothing is saved.
     */
    private static final String TAG_RESULTFEE="resultFee";
    private static final String TAG_RESULTFEEDETAILS = "resultFeeDetails";
    private static final String TAG_RESULTEXAMLIST = "resultExamList";
    private static final String TAG_RESULTEXAMDETAILS="resultExamDetails";
    private static final String TAG_RESULTSTUPROFILE="resultStuProfile";
    /**
     * Preference keys written by showStudentData; the two message keys hold either a not-assigned
     * text or an empty string.
     */
    public static final String FEESTATUSMSG_FS="FeeStatusMsg";
    public static final String EXAMSTATUSMSG_FS="ExamStatusMsg";
    public static final String FEESTATUSSHARE_FS="FeeStatuShare";
    public static final String FEEDEPODETAILSSHARE_FDS="FeeDepoDetailsShare_Fds";
    public static final String EXAMSTATUSSSHARE_ES="ExamStatusShare_Es";
    public static final String EXAMDETAILSSSHARE_ED="ExamDetailsShare_Ed";
    public static final String USEDETAILS_UD="UserDetails_Ud";

    /**
     * Name of the private preferences file that every preference read and write in this fragment
     * goes to.
     */
    public static final String MyPREFERENCES = "MyPrefs" ;
    public static final String SSession = "SSession";
    public static final String CLASSID ="ClassId";
    public static final String User ="User";
    public static final String SCHOOLCODE ="SchoolCode";
    public static final String SchoolName="Schoolname";
    /**
     * Receives the same session value as SSession whenever the session spinner changes.
     */
    public static final String TEMPSESSION_ASS="TempSession_ASS";
    /**
     * Keys for the tapped student, written in onItemClick; the two ids are stored as ints, the
     * name and scholar number as strings.
     */
    public static final String SScholarNo="SScholarNo";
    public static final String SStudentId="SStudentId";
    public static final String SStudentInSessionId="SStudentInSessionId";
    public static final String SStudentName="SStudentName";


    /**
     * Rows behind the class spinner, each a map of class id and class name; onItemSelected indexes
     * it by spinner position, so it must stay the list the current class adapter was built from.
     */
    ArrayList<HashMap<String, String>> MyArrList;
    private EditText txtScholarNo;
    private EditText txtStudentName;
    int nSearchCount = 0;
    SharedPreferences  sharedpreferences;
    TextView Schoolname,txtSearchCount;
    String SscholarNo="";
    String cSchoolName="";
    int nStudentid=0;
    int nStudentInSessionID=0;
    String cSStudentName="";
    /**
     * Session chosen in the session spinner, used as a search filter and to pick the classes
     * shown.
     */
    String cSession = "";
    /**
     * Id of the chosen class row; the placeholder row gives the text "Select Class", which
     * validate and SearchString treat as no class filter.
     */
    String nClassId="";
    String cSchoolCode="";
    /**
     * Last WHERE clause built by SearchString.
     */
    String Str="";
    /**
     * Raw replies kept between a background task and its parser: myJSON for student data,
     * myJSONCLASS for the class list, myJSONSTUDENTLIST for the search result; the parsers read
     * these fields, not their parameters.
     */
    String myJSON,myJSONCLASS,myJSONSESSION,myJSONSTUDENTLIST;
    String TempSession="";
    Button btn_Call;
    private Button Search;
    private Button Back;
    /**
     * Container whose children are made non-clickable while the student data request runs.
     */
    LinearLayout StuSearchlayout;
    /**
     * Progress row shown while a request runs.
     */
    LinearLayout Progressbar;
    JSONArray Session = null;
    /**
     * Backing list of the session spinner's ArrayAdapter; refilled in place by showSessionListNew.
     */
    ArrayList<String> listSession = new ArrayList<>();
    ListView list;
    Spinner SpinnerSession;
    Spinner SpinnerClass;
    /**
     * Rows for the SimpleAdapter path in showSearchList; cleared before each search.
     */
    ArrayList<HashMap<String, String>> psearchList;
    JSONArray psearch = null;
    JSONArray Cls = null;
    int IsAdmin;
    ListView AllClass;
    //Adapter intializing
    AdminSearchStuAdaptor Searchadapter;
    /**
     * Search results behind Searchadapter; onItemClick reads the tapped row from it by position.
     */
    ArrayList<ClsAdminSearchStudent> SearchList;

    ALLClassAdapter adapter;
    /**
     * Every cached class across sessions, filled by showFullAllList and read through the
     * ALLClassAdapter when the class spinner is rebuilt.
     */
    ArrayList<ClsAllClass> actorsList;
    /**
     * Binds views and adapters, fills the session spinner and the all-class list from preferences,
     * and reads the school code and name used by later requests. Both adapters wrap the lists they
     * are given, so showSearchListbyAdapter only changes SearchList and notifies.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // set this fragment title
        getActivity().setTitle("Student Search");
        SharedPreferences    shared = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        View rootView = inflater.inflate(R.layout.fragment_admin_search_student, container, false);
        Search=(Button)rootView.findViewById(R.id.btnASSSearch);
        txtScholarNo = (EditText)rootView.findViewById(R.id.ASSFScholarNo);
        psearchList = new ArrayList<HashMap<String, String>>();
        MyArrList = new ArrayList<HashMap<String, String>>();
        txtStudentName = (EditText)rootView.findViewById(R.id.ASSFName);
        Schoolname=(TextView)rootView.findViewById(R.id.txtASSSchoolName);
        SpinnerSession = (Spinner)rootView.findViewById(R.id.ASSFSession);
        SpinnerClass = (Spinner)rootView.findViewById(R.id.ASSSClassF);
        txtSearchCount=(TextView)rootView.findViewById(R.id.ASSSearchCount);
        StuSearchlayout=(LinearLayout) rootView.findViewById(R.id.AdminStudentSearch);
        SpinnerSession.setOnItemSelectedListener(this);
        SpinnerClass.setOnItemSelectedListener(this);
        actorsList=new ArrayList<>();
        SearchList=new ArrayList<>();
        list = (ListView)rootView.findViewById(R.id.ASSFlistView);
        // The list view shows SearchList through this adapter; onItemClick depends on that pairing
        // to map a tapped position to a student.
        Searchadapter=new AdminSearchStuAdaptor(getActivity().getApplicationContext(),R.layout.listview_adminstudentlist,SearchList);
        list.setAdapter(Searchadapter);
        AllClass = (ListView)rootView.findViewById(R.id.ASSFlistViewClassAll);
        adapter = new ALLClassAdapter(getActivity().getApplicationContext(), R.layout.listview_class, actorsList);
        AllClass.setAdapter(adapter);
        // The class spinner is not filled here; it is rebuilt from the session spinner's selection
        // callback.
        showSessionListNew();

        cSchoolCode = shared.getString(SCHOOLCODE,"");
        cSchoolName=shared.getString(SchoolName, "");

        TempSession=shared.getString(SSession,"");

        shared.getString(User, "");

        Schoolname.setText(cSchoolName);

        Search.setOnClickListener(this);

        list.setOnItemClickListener(this);

          Progressbar = (LinearLayout)rootView.findViewById(R.id.ASSFlinlaHeaderProgress);
        // Loads the all-class list that fillClassFromSession reads after a session is chosen.
        showFullAllList();
        return rootView;
    }

    /**
     * Parses the all-class JSON cached under AdmjsonClass into actorsList; each object needs
     * nClassId, ClassName and cSession. A missing preference gives the empty string, whose parse
     * throws, so actorsList stays empty; a bad element stops the loop with earlier classes already
     * added.
     */
    protected void showFullAllList(){
        try {
            SharedPreferences    shared = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            JSONArray jarray = new JSONArray(shared.getString(ADMJSONCLASS, ""));
            for (int i = 0; i < jarray.length(); i++) {
                JSONObject object = jarray.getJSONObject(i);
                ClsAllClass Cls=new ClsAllClass();
                Cls.setClassId((object.getString("nClassId")));
                Cls.setClassName((object.getString("ClassName")));
                Cls.setSession((object.getString("cSession")));
                actorsList.add(Cls);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the class spinner for cSession: a placeholder row first, then the classes the
     * ALLClassAdapter returns after being handed the session. Any exception is swallowed, leaving
     * MyArrList with the rows added before it and the spinner's previous adapter in place.
     */
    protected void fillClassFromSession() {
        try {
            MyArrList.clear();
            //Get All Class Default
            String Select = "Select Class";
            // Runs exactly once and adds the placeholder row at position 0, with "Select Class" as
            // both id and name; that id text is what validate and SearchString compare against, so
            // it must not change.
            for (int i = 0; i < 1; i++) {
                String Classid = Select.toString();
                String Classname = Select.toString();
                HashMap<String, String> clss = new HashMap<>();
                clss.put(TAG_CLSCLASSID, Classid);
                clss.put(TAG_CLSCLASSNAME, Classname);
                MyArrList.add(clss);
            }

            adapter.GetString(cSession);
            // Class rows come from the adapter attached to AllClass, read after it has been given
            // cSession; each adds its id and name after the placeholder, in the adapter's order.
            ArrayList<ClsAllClass> actorL = ((ALLClassAdapter) AllClass.getAdapter()).getSelectStudentList1();

            for (int i = 0; i < actorL.size(); i++) {
                String Classid = actorL.get(i).getClassId().toString();
                String Classname = actorL.get(i).getClassName().toString();
                HashMap<String, String> clss = new HashMap<String, String>();
                clss.put(TAG_CLSCLASSID, Classid);
                clss.put(TAG_CLSCLASSNAME, Classname);
                MyArrList.add(clss);
            }

            // This local shadows the ALLClassAdapter field of the same name; it binds the id and
            // name of every MyArrList row to the class layout's two text views.
            SimpleAdapter adapter = new SimpleAdapter(
                    getActivity(), MyArrList, R.layout.listview_class,
                    new String[]{TAG_CLSCLASSID, TAG_CLSCLASSNAME},
                    new int[]{R.id.ASSClassId, R.id.ASSClassName});
            SpinnerClass.setAdapter(adapter);


        } catch (Exception e) {

        }
    }

    /**
     * Shared handler for both spinners, told apart by view id. A session pick saves the session
     * under two preference keys and rebuilds the class spinner; a class pick saves the class id of
     * the row at that position.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Spinner spinner = (Spinner) parent;
        if (spinner.getId() == R.id.ASSFSession)
        {
            // The session adapter holds plain strings, so the item's text is the session value
            // itself.
            cSession= parent.getItemAtPosition(position).toString();
            SharedPreferences sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            SharedPreferences.Editor editory = sharedpreferences.edit();
            editory.putString(SSession,cSession);
            editory.putString(TEMPSESSION_ASS,cSession);
            // commit writes synchronously, so any later read of SSession sees the new session.
            editory.commit();
            // Rebuilding here keeps the class rows in step with the session just picked.
            fillClassFromSession();
        }

        if (spinner.getId() == R.id.ASSSClassF)
        {
                SharedPreferences sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                SharedPreferences.Editor editory = sharedpreferences.edit();
                // position indexes MyArrList because that list backs the class spinner's adapter;
                // when fillClassFromSession built it, position 0 yields "Select Class".
                nClassId = MyArrList.get(position).get(TAG_CLSCLASSID).toString();
                editory.putString(CLASSID, nClassId);
                editory.commit();

        }


    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }

    /**
     * Copies the tapped student's scholar number, ids and name into fields and preferences, then
     * starts the background fetch of that student's data. The id strings must parse as integers,
     * or Integer.valueOf throws NumberFormatException. Example: a row with id "42" and in-session
     * id "97" stores 42 and 97 as ints and sends "97" to register.
     */
    @Override
    public void  onItemClick(AdapterView<?> parent, View view, int position, long id){
        SscholarNo=SearchList.get(position).getScholarNo().toString();
        String StudtID=SearchList.get(position).getStudentId().toString();
        nStudentid=Integer.valueOf(StudtID);
        String StudentInSessionID=SearchList.get(position).getStudentInSessionId().toString();
        nStudentInSessionID=Integer.valueOf(StudentInSessionID);
        cSStudentName=SearchList.get(position).getName().toString();
        SearchList.get(position).getMobileNo().toString();
        SharedPreferences sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editory = sharedpreferences.edit();
        editory.putString(SScholarNo,SscholarNo);
        editory.putString(SStudentName,cSStudentName);
        editory.putInt(SStudentId,nStudentid);
        editory.putInt(SStudentInSessionId,nStudentInSessionID);
        // Committed before register starts, so the identifiers are saved before the request is
        // sent.
        editory.commit();
        register(StudentInSessionID,cSchoolCode);
    }



    /**
     * A Search tap clears the old map rows and runs the search only when validate passes.
     */
    @Override
    public void onClick(View v) {

          if(v==Search){
            psearchList.clear();
            Boolean Value =validate();
            if(Value==true)
            {
                SearchString();
            }
        }


        if(v==Back){
            AdminFragmentMenu nextFrag= new AdminFragmentMenu();
            getFragmentManager().beginTransaction()
                    .replace(R.id.admincontent_frame, nextFrag, null)
                    .addToBackStack(null)
                    .commit();
        }

    }
    /**
     * Rejects a search only when scholar number and name are both blank and the class row is the
     * placeholder; any one filter is enough. Example: name "ra" with "Select Class" passes, and
     * the search then matches on name within the school and chosen session.
     */
    protected boolean validate(){
        boolean valid = true;
        String ScholarNo = txtScholarNo.getText().toString().trim().toLowerCase();
        String StudentName = txtStudentName.getText().toString().trim().toLowerCase();
        if(ScholarNo.equals("") && StudentName.equals("") && nClassId.equals("Select Class")){
            Toast.makeText(getActivity(), "Please select a class", Toast.LENGTH_LONG).show();
            valid=false;
        }
        return valid;
    }

    /**
     * Builds the SQL WHERE clause the search endpoint receives and sends it with GetStudents. The
     * school code condition is always present; scholar number, name, session and class are each
     * added only when set. Example: school code S1, name "Ram", session A and class id 5 give
     * WHERE studentmaster.nStudentId > 0 and studentinsession.cSchoolCode='S1' AND cFirstName like
     * '%ram%' AND studentinsession.cSession='A' AND studentinsession.nClassId=5.
     */
    public void SearchString(){
        // single quotes are doubled so typed text cannot break out of the SQL literal
        String cScholarNo = txtScholarNo.getText().toString().trim().toLowerCase().replace("'", "''");
        String cStudentName = txtStudentName.getText().toString().trim().toLowerCase().replace("'", "''");

        String FilterString = " WHERE studentmaster.nStudentId > 0 and studentinsession.cSchoolCode='"+cSchoolCode.replace("'", "''")+"'";
        if(!cScholarNo.equals("")){
            // Scholar number must match exactly after trimming and lower-casing.
            FilterString = FilterString+" AND cScholarNo="+"'"+cScholarNo+"'";
        }
        if(!cStudentName.equals("")){
            // Wrapping the name in % on both sides matches it anywhere in the first name.
            FilterString = FilterString + " AND cFirstName like '%" +cStudentName+"%'";
        }
        if(!cSession.equals("")){
            FilterString = FilterString+" AND studentinsession.cSession="+"'"+cSession.replace("'", "''")+"'";
        }


         if(!nClassId.equals("Select Class")){
             // The class id is added without quotes, as a number.
             FilterString = FilterString+" AND studentinsession.nClassId="+nClassId;
        }

        Str = FilterString;

         GetStudents(Str);

       }

    /**
     * Always sets false: marks view non-clickable and, for a ViewGroup, walks each child depth
     * first so every descendant is marked too; a null view is ignored.
     */
    public void setClickable(View view) {
        if (view != null) {
            view.setClickable(false);
            if (view instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) view;
                for (int i = 0; i < vg.getChildCount(); i++)
                    setClickable(vg.getChildAt(i));
            }
        }
    }

    /**
     * Splits the student data reply held in myJSON into preference entries, then opens
     * AdminStudentMenu; the parameter is not read. All five arrays are fetched before any write,
     * so a reply missing one of them throws JSONException, which is printed, and nothing is saved
     * or opened.
     */
    protected void showStudentData(String S) {

        SharedPreferences sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editory = sharedpreferences.edit();
        try {
            JSONObject jsono = new JSONObject(myJSON);

            JSONArray resultFee = jsono.getJSONArray(TAG_RESULTFEE);
            JSONArray resultFeeDetails = jsono.getJSONArray(TAG_RESULTFEEDETAILS);
            JSONArray resultExamList = jsono.getJSONArray(TAG_RESULTEXAMLIST);
            JSONArray resultExamDetails = jsono.getJSONArray(TAG_RESULTEXAMDETAILS);
            JSONArray resultStuProfile = jsono.getJSONArray(TAG_RESULTSTUPROFILE);

            // An empty fee array stores only the not-assigned message; otherwise the message is
            // cleared to "" and the fee list and deposit details are stored as JSON text.
            if(resultFee.length()==0)
            {
                editory.putString(FEESTATUSMSG_FS,"Fee not assigned yet");
                editory.commit();
            }

            else
            {
                editory.putString(FEESTATUSMSG_FS,"");
                editory.putString(FEESTATUSSHARE_FS,resultFee.toString());
                editory.putString(FEEDEPODETAILSSHARE_FDS,resultFeeDetails.toString());
                editory.commit();
            }
            // Exam data follows the same rule, with the exam list and exam details.
            if(resultExamList.length()==0)
            {
                editory.putString(EXAMSTATUSMSG_FS,"Exam not assigned yet");
                editory.commit();
            }
            else
            {
                editory.putString(EXAMSTATUSMSG_FS,"");
                editory.putString(EXAMSTATUSSSHARE_ES,resultExamList.toString());
                editory.putString(EXAMDETAILSSSHARE_ED,resultExamDetails.toString());
                editory.commit();
            }
            // The profile array is stored whether or not fee and exam data exist.
            editory.putString(USEDETAILS_UD,resultStuProfile.toString());
            editory.commit();
            // Added to the back stack so Back returns to this search screen.
            AdminStudentMenu nextFrag= new AdminStudentMenu();
            getFragmentManager().beginTransaction()
                    .replace(R.id.admincontent_frame, nextFrag, null)
                    .addToBackStack(null)
                    .commit();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches one student's data in the background: onPreExecute shows progress and disables the
     * search layout, doInBackground posts the two ids with ClsGetData.sendPostRequest, and
     * onPostExecute restores the layout and hands a non-empty reply to showStudentData.
     */
    private void register(String studentinsessionid,String schoolcode)
    {
        class RegisterUser extends AsyncTask<String, Void, String>
        {
            ProgressDialog loading;
            ClsGetData ruc = new ClsGetData();

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                Progressbar.setVisibility(View.VISIBLE);
                // setClickable walks each child's subtree, so nested controls are disabled too
                // while the request runs.
                for (int i = 0; i < StuSearchlayout.getChildCount(); i++) {
                    View view = StuSearchlayout.getChildAt(i);
                    setClickable(view);
                }
            }

            @Override
            protected void onPostExecute(String s)
            {
                super.onPostExecute(s);
                // When the fragment is no longer attached, getActivity returns null and the reply
                // is dropped before any view or Toast is touched.
                if (getActivity() == null) return;
                for (int i = 0; i < StuSearchlayout.getChildCount(); i++) {
                    View view = StuSearchlayout.getChildAt(i);
                    view.setClickable(true);
                }

                // An empty reply is treated as a connection failure.
                if (s.equals("")) {

                    Toast.makeText(getActivity().getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
                    Progressbar.setVisibility(View.GONE);

                } else {
                    // myJSON must be set first because showStudentData parses the field, not its
                    // argument.
                    myJSON=s;
                    showStudentData(s);
                    Progressbar.setVisibility(View.GONE);
                }

            }

            @Override
            protected String doInBackground(String... params)
            {
                HashMap<String,String> data = new HashMap<>();
                // Post field names the endpoint reads; params arrive in the order given to
                // execute.
                data.put("studentinsessionid",params[0]);
                data.put("schoolcode",params[1]);
                String result = ruc.sendPostRequest(STU_ADMGETSTUDATA_URL,data);
                return  result;
            }
        }

        RegisterUser ru = new RegisterUser();
        ru.execute(studentinsessionid,schoolcode);
    }

    /**
     * Parses the search reply in myJSONSTUDENTLIST into SearchList and refreshes the count and
     * list; a reply equal to the not-in-session text only shows a Toast. SearchList is cleared
     * before parsing, so a JSONException partway leaves the rows parsed so far, with the count not
     * updated and the adapter not notified.
     */
    protected void showSearchListbyAdapter(String res) {
        try {
            String NotInSession="Student Not in Selected Session";
            if(NotInSession.equals(res)){
                Toast.makeText(getActivity(), "Student Not in Selected Session", Toast.LENGTH_LONG).show();
            }
            else {
                JSONObject jsonObj = new JSONObject(myJSONSTUDENTLIST);
                psearch = jsonObj.getJSONArray(TAG_RESULTS);
                SearchList.clear();
                for (int i = 0; i < psearch.length(); i++) {
                    JSONObject c = psearch.getJSONObject(i);
                    ClsAdminSearchStudent SL = new ClsAdminSearchStudent();
                    SL.setName(c.getString(TAG_STUDENTNAME));
                    SL.setScholarNo(c.getString(TAG_SCHOLARNO));
                    SL.setClassname((c.getString(TAG_CLASSNAME)));
                    SL.setStudentId(c.getString(TAG_STUDENTID));
                    SL.setStudentInSessionId(c.getString(TAG_STUDENTINSESSIONID));
                    SL.setMobileNo(c.getString(TAG_MOBILENO));
                    SearchList.add(SL);
                }
                // The count shown is the number of rows in the reply's result array.
                String Count = Integer.toString(psearch.length());
                txtSearchCount.setText(Count);
                Searchadapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Alternative display path that builds one map per row and installs a new SimpleAdapter on the
     * list, binding the six keys to the six row views in the same order.
     */
    protected void showSearchList(String res) {
        try {
            String NotInSession="Student Not in Selected Session";
            if(NotInSession.equals(res)){
                Toast.makeText(getActivity(), "Student Not in Selected Session", Toast.LENGTH_LONG).show();
            }
            else {
                JSONObject jsonObj = new JSONObject(myJSONSTUDENTLIST);
                psearch = jsonObj.getJSONArray(TAG_RESULTS);
                psearchList.clear();
                for (int i = 0; i < psearch.length(); i++) {
                    JSONObject c = psearch.getJSONObject(i);
                    String sname = c.getString(TAG_STUDENTNAME);
                    c.getString(TAG_FATHERNAME);
                    String scholar = c.getString(TAG_SCHOLARNO);
                    String sclass = (c.getString(TAG_CLASSNAME));
                    String stidentid = c.getString(TAG_STUDENTID);
                    String stidentinsessionid = c.getString(TAG_STUDENTINSESSIONID);
                    String mobileno = c.getString(TAG_MOBILENO);

                    HashMap<String, String> ppSearch = new HashMap<String, String>();
                    ppSearch.put(TAG_STUDENTNAME, sname);
                    ppSearch.put(TAG_SCHOLARNO, scholar);
                    ppSearch.put(TAG_CLASSNAME, sclass);
                    ppSearch.put(TAG_STUDENTID, stidentid);
                    ppSearch.put(TAG_STUDENTINSESSIONID, stidentinsessionid);
                    ppSearch.put(TAG_MOBILENO, mobileno);

                    psearchList.add(ppSearch);
                }
                ListAdapter adapter = new SimpleAdapter(
                        getActivity(), psearchList, R.layout.listview_adminstudentlist,
                        new String[]{TAG_STUDENTNAME, TAG_SCHOLARNO, TAG_CLASSNAME, TAG_STUDENTID, TAG_STUDENTINSESSIONID, TAG_MOBILENO},
                        new int[]{R.id.ASSStudentName, R.id.ASSScholarNo, R.id.ASSClass, R.id.ASSStudentId, R.id.ASSStudentInSessionId, R.id.ASSStuMobile});
                String Count = Integer.toString(psearch.length());
                txtSearchCount.setText(Count);
                list.setAdapter(adapter);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the search in the background: posts the WHERE clause under the field "Str", then sorts
     * the reply into connection failure, no match or a result list.
     */
    private void GetStudents(String Str)
    {
        class RegisterUser extends AsyncTask<String, Void, String>
        {
            ProgressDialog loading;
            ClsGetData ruc = new ClsGetData();

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                Progressbar.setVisibility(View.VISIBLE);

            }

            @Override
            protected void onPostExecute(String result)
            {
                // A detached fragment drops the reply.
                if (getActivity() == null) return;
                // Stored before branching because showSearchListbyAdapter parses this field.
                myJSONSTUDENTLIST= result;

                Progressbar.setVisibility(View.GONE);

                // Empty means no reply was obtained; the exact text "No result Found" means the
                // query matched nothing, which clears the list and sets the count to 0.
                if (result.equals("")) {

                    Toast.makeText(getActivity().getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();

                } else if (result.equals("No result Found")) {
                    String Count = Integer.toString(0);
                    txtSearchCount.setText(Count);
                    SearchList.clear();
                    Searchadapter.notifyDataSetChanged();
                    Toast.makeText(getActivity(), "No record found", Toast.LENGTH_LONG).show();
                } else {
                    showSearchListbyAdapter(result);
                }
            }

            @Override
            protected String doInBackground(String... params)
            {
                HashMap<String,String> data = new HashMap<>();
                data.put("Str",params[0]);
                String result = ruc.sendPostRequest(STUDENTSEARCH_ADM,data);
                return  result;
            }
        }

        RegisterUser ru = new RegisterUser();
        ru.execute(Str);
    }

    /**
     * Parses the class list under resultclass from myJSONCLASS, caches that array under
     * AdmjsonClassOfSession for showClassListbyShared, and rebuilds MyArrList and the class
     * spinner from it without a placeholder row.
     */
    protected void showClassList(){
        try {
            SharedPreferences    shared = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            Cls = new JSONObject(myJSONCLASS).getJSONArray(TAG_RESULTCLASS);
            SharedPreferences.Editor editory = shared.edit();
            editory.putString(ADMJSONCLASSOFSESSION,Cls.toString());
            editory.commit();
            MyArrList.clear();
            for(int i = 0; i<Cls.length(); i++){
                JSONObject c = Cls.getJSONObject(i);
                // optString gives "" when nClassId is missing, while getString for the name throws
                // and stops the loop.
                String nClassID = c.optString(TAG_CLSCLASSID);
                String cClassName = c.getString(TAG_CLSCLASSNAME);

                HashMap<String, String> clss = new HashMap<String, String>();
                clss.put(TAG_CLSCLASSID, nClassID);
                clss.put(TAG_CLSCLASSNAME, cClassName);
                MyArrList.add(clss);
            }

            SimpleAdapter adapter = new SimpleAdapter(
                    getActivity(), MyArrList, R.layout.listview_class,
                    new String[]{TAG_CLSCLASSID, TAG_CLSCLASSNAME},
                    new int[]{R.id.ASSClassId, R.id.ASSClassName});
            SpinnerClass.setAdapter(adapter);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the classes for cSchoolCode and cSession with an HTTP GET in the background and
     * hands a non-empty body to showClassList through myJSONCLASS.
     */
    public void getClassName(){
        class GetDataJSON extends AsyncTask<String, Void, String> {

            @Override
            protected String doInBackground(String... params) {
                DefaultHttpClient httpclient = new DefaultHttpClient(new BasicHttpParams());
                HttpGet httppost = new HttpGet("https://school-api.example/AndroidMSSQL/StudentClassMaster.php?cSchoolCode="+cSchoolCode+"&cSession="+cSession);
                httppost.setHeader("Content-type", "application/json");

                InputStream inputStream = null;
                String result = null;
                try {
                    HttpResponse response = httpclient.execute(httppost);
                    HttpEntity entity = response.getEntity();

                    StatusLine statusLine = response.getStatusLine();
                    int statusCode = statusLine.getStatusCode();
                    // Only a 200 status yields a body; 404, any other status and any exception all
                    // return "", which onPostExecute reports as a connection problem.
                    if (statusCode == 200) { // 200/404 etc are status codes returned by server

                        inputStream = entity.getContent();

                        BufferedReader reader = new BufferedReader(
                                new InputStreamReader(inputStream, "UTF-8"), 8);
                        StringBuilder sb = new StringBuilder();

                        String line = null;
                        // readLine strips line breaks and none are added back, so the body's lines
                        // are joined directly.
                        while ((line = reader.readLine()) != null) {
                            sb.append(line + "");
                        }
                        result = sb.toString();

                    } else if(statusCode == 404) {
                        return "";

                    } else {
                        // Unexpected response
                        return "";
                    }


                } catch (Exception e) {
                    try {
                        if (inputStream != null) inputStream.close();
                    } catch (Exception squish) {
                    }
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
                myJSONCLASS = result;

                    if (result.equals("")) {
                        Toast.makeText(getActivity().getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
                    } else {

                        Progressbar.setVisibility(View.GONE);
                        showClassList();
                    }

            }
        }
        GetDataJSON g = new GetDataJSON();
        g.execute();
    }

    /**
     * Rebuilds MyArrList and the class spinner from the class array cached by showClassList,
     * without contacting the server. With nothing cached, the empty string fails to parse and the
     * spinner keeps its current adapter.
     */
    protected void showClassListbyShared(){
        try {
            SharedPreferences    shared = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            JSONArray AdmClass = new JSONArray(shared.getString(ADMJSONCLASSOFSESSION, ""));
            MyArrList.clear();
            for(int i = 0; i<AdmClass.length(); i++){
                JSONObject c = AdmClass.getJSONObject(i);
                String nClassID = c.optString(TAG_CLSCLASSID);
                String cClassName = c.getString(TAG_CLSCLASSNAME);

                HashMap<String, String> clss = new HashMap<String, String>();
                clss.put(TAG_CLSCLASSID, nClassID);
                clss.put(TAG_CLSCLASSNAME, cClassName);
                MyArrList.add(clss);
            }

            SimpleAdapter adapter = new SimpleAdapter(
                    getActivity(), MyArrList, R.layout.listview_class,
                    new String[]{TAG_CLSCLASSID, TAG_CLSCLASSNAME},
                    new int[]{R.id.ASSClassId, R.id.ASSClassName});
            SpinnerClass.setAdapter(adapter);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the session spinner from the JSON array under SjsonSession, taking each element's
     * cSession. Sessions are gathered in a local list and copied into listSession only after the
     * loop, so a parse failure leaves listSession cleared and empty instead of half filled.
     */
    protected void showSessionListNew() {
        try {
            ArrayList<String>list=new ArrayList<>();
            SharedPreferences    shared = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            Session = new JSONArray(shared.getString(SJSONSESSION, ""));
            listSession.clear();
            for (int i = 0; i < Session.length(); i++) {
                JSONObject c = Session.getJSONObject(i);
                list.add(c.getString("cSession"));
            }
            listSession.addAll(list);
            ArrayAdapter<String> adapter_state = new ArrayAdapter<>(getActivity(),
                    android.R.layout.simple_spinner_item, listSession);
            adapter_state
                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // Selections from this adapter reach onItemSelected, which reads the chosen string as
            // the session.
            SpinnerSession.setAdapter(adapter_state);
        }
        catch(JSONException e){
            e.printStackTrace();
        }
    }
    }
