package com.cybetra.VHSchoolApp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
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

/**
 * Only the doInBackground bodies run off the main thread, and they only read fields (cSchoolCode,
 * mobileNo, IsAdmin). Every field write happens in onCreate, in an onPostExecute or in a method
 * those call, all on the main thread.
 */
public class StartActivity extends AppCompatActivity {

    /**
     * Assigned only in ResetShareValues. ShowSchoolname writes through this field rather than
     * opening the preferences itself, so it depends on ResetShareValues having run earlier in the
     * same activity instance.
     */
    SharedPreferences sharedpreferences;
    /**
     * Name of the private preference file that every method here opens. All the key constants
     * below index into this one file.
     */
    public static final String MyPREFERENCES = "MyPrefs" ;
    /**
     * Keys for the saved login identity. ResetShareValues blanks SchoolName but leaves SCHOOLCODE,
     * MobileNo, User, Password and ISADMIN in place, and onCreate reads those to choose between
     * re-login and Login.
     */
    public static final String SchoolName = "Schoolname";
    public static final String SCHOOLCODE = "SchoolCode";
    public static final String MobileNo = "MobileNo";
    public static final String User = "User";
    public static final String Password = "Password";
    /**
     * Stored as an int: 0 selects the student endpoint and handler, 1 the employee ones. Any other
     * value matches neither branch in register, so the reply stays empty and only the connection
     * toast appears.
     */
    public static final String ISADMIN = "IsAdmin";

    //BellowModulName
    public static final String SStudentName = "SStudentName";
    /**
     * Student-side keys. SISFROMSESSION is reset to -1 and set to 1 whenever a student list or the
     * Change Session message is stored, and SJSONRESULTMSG carries either that message or the raw
     * reply text.
     */
    public static final String SSession = "SSession";
    public static final String SJSONRESULTMSG = "SjsonResultMsg";
    public static final String SJSONSESSION = "SjsonSession";
    public static final String SJSONSTUDENT= "SjsonStudent";
    public static final String SISFROMSESSION = "SIsFromSession";
    /**
     * Spinner position and both student ids are ints that ResetShareValues puts back to 0. Nothing
     * in this class writes them afterwards.
     */
    public static final String SPINNRPOS = "Spinnerpos";
    public static final String SStudentId = "SStudentId";
    public static final String SStudentInSessionId = "SStudentInSessionId";
    /**
     * ADMJSONCLASSOFSESSION is only cleared here. ADMJSONCLASS and ADMJSONCLASS_FORMSG receive
     * class arrays either from the admin login reply or from AdminshowClassList and
     * AdminshowClassForMsg.
     */
    public static final String ADMJSONCLASSOFSESSION = "AdmjsonClassOfSession";
    public static final String ADMJSONCLASS = "AdmjsonClass";
    public static final String ADMJSONCLASS_FORMSG = "AdmjsonClass_ForMsg";

    //BellowFeeTab
    public static final String FEESTATUSSHARE_FS = "FeeStatuShare";
    /**
     * This fee-tab group, like the fee-deposit, exam-status, exam-details and user-details groups
     * below it, is only set back to empty strings and zero ids by ResetShareValues. No method in
     * this class fills them.
     */
    public static final String TEMPSTUDENTID_FS = "TempStudentId_Fs";
    public static final String TEMPSESSION_FS = "TempSession_Fs";

    //BellowFeeDepositTab
    public static final String FEEDEPODETAILSSHARE_FDS = "FeeDepoDetailsShare_Fds";
    public static final String TEMPSTUDENTID_FDS = "TempStudentId_Fds";
    public static final String TEMPSESSION_FDS = "TempSession_Fds";

    //BellowExamStatusTab
    public static final String EXAMSTATUSSSHARE_ES = "ExamStatusShare_Es";
    public static final String TEMPSTUDENTID_ES = "TempStudentId_Es";
    public static final String TEMPSESSION_ES = "TempSession_Es";

    //BellowExamTab
    public static final String EXAMDETAILSSSHARE_ED = "ExamDetailsShare_Ed";
    public static final String TEMPSTUDENTID_ED = "TempStudentId_Ed";
    public static final String TEMPEXAMID_ED = "TempExamId_Ed";
    public static final String TEMPSESSION_ED = "TempSession_Ed";

    //BellowUserDetailsTab
    public static final String USEDETAILS_UD = "UserDetails_Ud";
    public static final String TEMPSTUDENTID_UD = "TempStudentId_Ud";
    public static final String TEMPSESSION_UD = "TempSession_Ud";

    //BellowStudentProfileTab
    public static final String SCHOOLPROFILE = "SchoolProfile_Sp";
    /**
     * SCHOOLPROFILE itself is filled from the resultSchoolProfile array by both login handlers.
     * Its two temporary companions are only cleared.
     */
    public static final String TEMPSSCHOOLCODE_SP = "TempSchoolCode_Sp";
    public static final String TEMPSESSION_SP = "TempSession_Sp";

    //Bellow BirthDay Section
    public static final String STUBIRTHCOUNT_ADM = "StuBirthCount_Adm";
    /**
     * Birthday counts are reset to 0 and set to the array length only when the array has entries,
     * so a 0 here covers both no birthdays and nothing loaded yet.
     */
    public static final String EMPBIRTHCOUNT_ADM = "EmpBirthCount_Adm";
    /**
     * Birthday message keys get either a fixed sentence from showAdminFullList or the raw reply
     * text from the Adminshow*BirthdayList handlers. The JSON keys get only the array text.
     */
    public static final String SJSONBIRTHTMSG_ADMIN = "SjsonBirthMsg_Admin";
    public static final String SJSONSTUBIRTHDAY_ADMIN = "SjsonStuBirthday_Admin";
    public static final String SJSONSTUDENTBIRTHDAY = "SjsonStudentBirthday";
    public static final String SJSONEMPBIRTHDAY_ADMIN = "SjsonEmpBirthday_Admin";
    public static final String SJSONEMPBIRTHTMSG_ADMIN = "SjsonEmpBirthMsg_Admin";

    // Bellow Student MSG Open Tab
    public static final String STU_ENTRYID_MSG = "Stu_EntryId_Msg";
    /**
     * Opened-message fields for the student side. In this class they are only blanked during
     * ResetShareValues.
     */
    public static final String STU_SUBJECT_MSG = "Stu_Subject_Msg";
    public static final String STU_MESSAGE = "Stu_Message";
    public static final String STU_DATETIME_MSG = "Stu_DateTime_Msg";

    // Bellow Admin MSG Open Tab
    public static final String ADM_MSGFOR_SENTMSG = "Adm_MsgFor_SentMsg";
    /**
     * Opened sent-message fields for the admin side, plus the student-list text and the MSGSENDTO
     * int. ResetShareValues sets MSGSENDTO to 0 and the rest to empty strings.
     */
    public static final String ADM_ENTRYID_SENTMSG = "Adm_EntryId_SentMsg";
    public static final String ADM_SUBJECT_SENTMSG = "Adm_Subject_SentMsg";
    public static final String ADM_SENTMESSAGE = "Adm_SentMessage";
    public static final String ADM_DATETIME_SENTMSG = "Adm_DateTime_SentMsg";
    public static final String SMSGSTULIST_ADM = "SMsgStuList_Adm";
    public static final String MSGSENDTO = "MsgSendTo";

    // Bellow Admin MSG Open By Mobile Tab
    public static final String ADM_MSGFOR_SENTMSG_MOBILE = "Adm_MsgFor_SentMsg_Mobile";
    /**
     * Same five fields as the admin opened-message group, kept separately for messages sent by
     * mobile. They are only cleared here.
     */
    public static final String ADM_ENTRYID_SENTMSG_MOBILE = "Adm_EntryId_SentMsg_Mobile";
    public static final String ADM_SUBJECT_SENTMSG_MOBILE = "Adm_Subject_SentMsg_Mobile";
    public static final String ADM_SENTMESSAGE_MOBILE = "Adm_SentMessage_Mobile";
    public static final String ADM_DATETIME_SENTMSG_MOBILE = "Adm_DateTime_SentMsg_Mobile";

    // Bellow Student Sent MSG List Open Tab
    public static final String STU_ENTRYID_SENT_MSG = "Stu_EntryId_Sent_Msg";
    /**
     * Sent-message fields for the student side; ResetShareValues empties them and nothing else
     * here writes them.
     */
    public static final String STU_SUBJECT_SENT_MSG = "Stu_Subject_Sent_Msg";
    public static final String STU_MESSAGE_SENT_MSG = "Stu_Message_Sent_Msg";
    public static final String STU_DATETIME_SENT_MSG = "Stu_DateTime_Sent_Msg";

    // Bellow Admin Inbox MSG Box Section
        public static final String ADM_ENTRYID_INBOX_MSG = "Adm_EntryId_Inbox_Msg";
        /**
         * Admin inbox fields, one per column of an opened message. All six are cleared together in
         * ResetShareValues.
         */
        public static final String ADM_MSGBY_INBOX_MSG  = "Adm_MsgBy_Inbox_Msg";
        public static final String ADM_MSGBYCLSNAME_INBOX_MSG  = "Adm_MsgByClsName_Inbox_Msg";
        public static final String ADM_SUBJECT_INBOX_MSG  = "Adm_Subject_Inbox_Msg";
        public static final String ADM_MESSAGE_INBOX_MSG  = "Adm_Message_Inbox_Msg";
        public static final String ADM_DATETIME_INBOX_MSG  = "Adm_DateTime_Inbox_Msg";

        // Bellow Json Data Saving Variables
    public static final String SJSONSTUINBOX_MSG = "SjsonStuInbox_MSG";
    /**
     * These keys come in pairs: the data key holds an array's JSON text, and the MSG key holds
     * either a not-found sentence (from showAdminFullList) or the raw reply text (from the
     * fetch-chain handlers). Only one of a pair is written per load.
     */
    public static final String SJSONSTUINBOXMSG_MSG = "SjsonStuInboxMsg_MSG";
    public static final String SJSONSTUSENT_MSG = "SjsonStuSent_MSG";
    public static final String SJSONSTUSENTMSG_MSG = "SjsonStuSentMsg_MSG";
    public static final String ADM_SJSONSENTAPP_MSG = "Adm_SjsonSentApp_MSG";
    public static final String ADM_SJSONSENTMSGAPP_MSG = "Adm_SjsonSentMsgApp_MSG";
    public static final String ADM_SJSONSENTMOB_MSG = "Adm_SjsonSentMob_MSG";
    public static final String ADM_SJSONSENTMSGMOB_MSG = "Adm_SjsonSentMsgMob_MSG";
    public static final String ADM_SJSONINBOX_MSG = "Adm_SjsonInbox_MSG";
    public static final String ADM_SJSONINBOXMSG_MSG = "Adm_SjsonInboxMsg_MSG";
    public static final String SJSONEMPLIST_ADMIN = "SjsonEmpListday_Admin";
    public static final String SJSONEMPLISTMSG_ADMIN = "SjsonEmpListMsg_Admin";
    /**
     * Fee and exam status message keys, cleared here only.
     */
    public static final String FEESTATUSMSG_FS = "FeeStatusMsg";
    public static final String EXAMSTATUSMSG_FS = "ExamStatusMsg";

    // Bellow For Group MSG
    public static final String SJSONGROUPLISTMSG_MSG = "SjsonGroupListMSG_MSG";
    /**
     * Group keys follow the same pair rule. showAdminFullList writes "No Group Found" under the
     * MSG key when resultGroupList is empty, and the array text under the data key otherwise.
     */
    public static final String SJSONGROUPLIST_MSG = "SjsonGroupList_MSG";
    public static final String ADM_MSGFOR_SENTMSG_GROUP = "Adm_MsgFor_SentMsg_Group";
    public static final String ADM_ENTRYID_SENTMSG_GROUP = "Adm_EntryId_SentMsg_Group";
    public static final String ADM_SUBJECT_SENTMSG_GROUP = "Adm_Subject_SentMsg_Group";
    public static final String ADM_SENTMESSAGE_GROUP = "Adm_SentMessage_Group";
    public static final String ADM_DATETIME_SENTMSG_GROUP = "Adm_DateTime_SentMsg_Group";
    public static final String ADM_SJSONSENTGROUP_MSG = "Adm_SjsonSentGroup_MSG";
    public static final String ADM_SJSONSENTMSGGROUP_MSG = "Adm_SjsonSentMsgGroup_MSG";

    // Bellow For Member MSG
    public static final String SJSONMEMBERLISTMSG_MSG = "SjsonMemberListMSG_MSG";
    /**
     * Member-list pair, filled from resultMsgGroupMemberList with "No Member Found" as the empty
     * text.
     */
    public static final String SJSONMEMBERLIST_MSG = "SjsonMemberList_MSG";

    // Bellow For Active Group MSG
    public static final String SJSONACTIVEGROUPLISTMSG_MSG = "SjsonActiveGroupListMSG_MSG";
    /**
     * Active-group pair, filled from resultActiveGroupList with "No Active Group Found" as the
     * empty text.
     */
    public static final String SJSONACTIVEGROUPLIST_MSG = "SjsonActiveGroupList_MSG";

    /**
     * Login endpoints. register's background step posts to the employee one when IsAdmin is 1 and
     * to the student one when it is 0.
     */
    private static final String EMP_LOGIN_URL = "https://portal.example/AndroidMSSQL/AdminAllFromLogin.php";
    private static final String STU_LOGIN_URL = "https://portal.example/AndroidMSSQL/StudentAllFromLogin.php";

    /**
     * Array names inside the replies of the single-list fetches. Several distinct constants share
     * the same name, so each of those replies must carry its list under that one name.
     */
    private static final String TAG_STUDENTBIRTHDAY  = "result";
    private static final String TAG_STUBIRTHDAY_ADMIN = "result";
    private static final String TAG_EMPBIRTHDAY_ADMIN = "result";
    private static final String TAG_EMPLIST_ADMIN = "result";

    /**
     * Array names in the combined login replies. Each name a handler asks for must be present,
     * because getJSONArray throws when a name is missing and the handler then ends in its catch
     * block.
     */
    private static final String TAG_RESULTCLASS = "resultclass";
    private static final String TAG_RESULACTIVEGROUPLIST = "resultActiveGroupList";
    private static final String TAG_RESULGROUPLIST = "resultGroupList";
    private static final String TAG_RESULMSGGROUPMEMBERLIST = "resultMsgGroupMemberList";
    private static final String TAG_RESULTSENTMSGGROUP = "resultSentMsgGroup";
    private static final String TAG_RESULTSENTMSGMOBILE = "resultSentMsgMobile";
    private static final String TAG_RESULTSENTMSGLIST = "resultSentMsgApp";
    private static final String TAG_RESULTCLSFROMTOPSESS = "resultClsFromTopSess";
    private static final String TAG_RESULTCLSFORMSG = "resultClsForMsg";
    private static final String TAG_RESULTMSGINBOX = "resultMsgInbox";
    private static final String TAG_RESULTEMPLIST = "resultEmpList";
    private static final String TAG_RESULTEMPBIRTHDAY = "resultEmpBirthday";
    private static final String TAG_RESULTSTUBIRTHDAY = "resultStuBirthDay";
    private static final String TAG_RESULTSESSION = "resultSession";
    private static final String TAG_RESULTSTUDENTLIST = "resultStudentList";
    private static final String TAG_RESULTLOGIN = "resultLogin";
    private static final String TAG_RESULTSCHOOLLPROFILE = "resultSchoolProfile";
    private static final String TAG_RESULTSCHNAME1 = "resultSchName";
    private static final String TAG_RESULTSCHNAME = "result";
    private static final String TAG_RESULTS="result";
    private static final String TAG_STUDENTRESULTS="result";
    private static final String TAG_RESULTCLASSFORMSG="result";

    /**
     * Raw response bodies, kept between a fetch's onPostExecute and the parser it calls, because
     * the parsers read these fields rather than their arguments. myJSON is shared by the login
     * reply and by the inbox and sent-message replies; each of those overwrites it just before its
     * parser runs.
     */
    String myJSON,myJSONCLASS,myJSONCLASSFORMSG,myJSONSESSION,myJSONSTUDENTLIST,myJSONBIRTHDAYLIST,myJSONEMPLIST_ADMIN,myJSONEMPBIRTHDAYLIST_ADMIN,myJSONSTUBIRTHDAYLIST_ADMIN,myJSONSchName;
    Button back;
    String nstudentd;
    /**
     * The school code and mobile number start from preferences and are replaced by each login
     * entry. The fetch methods splice both into their query strings when their background step
     * runs.
     */
    String cSchoolCode;
    String mobileNo;
    /**
     * Empty defaults match the getString defaults in onCreate, so an empty value means nothing was
     * saved.
     */
    String username = "";
    String password = "";
    /**
     * Read from ISADMIN in onCreate and never changed afterwards. register and ShowSchoolname both
     * branch on it.
     */
    int IsAdmin;

    /**
     * Created in onCreate before either startup path, since both later ask it for connectivity.
     */
    ConnectionManager cd;

    JSONArray peoples = null;
    JSONArray schoolname = null;
    Boolean isInternetPresent = false;
    /**
     * Back-press window flag, set by the first press and cleared 3 seconds later by a posted
     * Runnable.
     */
    private Boolean exit = false;
    /**
     * Progress view shown by each task's onPreExecute and hidden by its handler. Overlapping tasks
     * share it, so the first one to hide it hides it for all.
     */
    LinearLayout Progressbar;


    /**
     * The saved identity is read before anything else because both paths need it. Both username
     * and password non-empty starts the delayed re-login; either one empty starts the plain
     * request and then Login. Example: a saved user with an empty password goes to getData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences shared = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
        setContentView(R.layout.activity_start);
        cd = new ConnectionManager(getApplicationContext());
        Progressbar = (LinearLayout) findViewById(R.id.SAProgress);
        cSchoolCode = shared.getString(SCHOOLCODE, "");
        username = shared.getString(User, "");
        password = shared.getString(Password, "");
        mobileNo = shared.getString(MobileNo, "");
        IsAdmin = shared.getInt(ISADMIN, 0);
        if (!(username.equals("")) && !(password.equals(""))) {
            CheckConnectionForShare();
        } else {
            getData();
        }
    }

/**
 * Builds a modal alert whose icon follows status: the success icon for true, the fail icon for
 * false. Its only button calls System.exit(1), which ends the whole process, so no screen follows
 * it. Both callers here pass false.
 */
public void showAlertDialog(Context context, String title, String message, Boolean status) {
    AlertDialog alertDialog = new AlertDialog.Builder(context).create();
    alertDialog.setTitle(title);
    alertDialog.setMessage(message);
    alertDialog.setIcon((status) ? R.drawable.ic_action_sucess : R.drawable.ic_action_fail);
    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            System.exit(1);
        }
    });
    alertDialog.show();
}

/**
 * With a connection, waits 2000 ms and then opens Login. It finishes this activity so that Back
 * from Login does not return here. Without one, it shows the exit-only alert. It runs after
 * getData's request and after either full-list handler sees the rejection sentence.
 */
public void CheckConnection(){
    isInternetPresent = cd.isConnectingToInternet();
    if (isInternetPresent) {
        // The Handler is created on the main thread, so the delayed Runnable also runs there,
        // where starting an activity and finishing this one are allowed.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent mInHome = new Intent(StartActivity.this, Login.class);
                startActivity(mInHome);
                finish();
            }
        }, 2000);
    }
    else{
        showAlertDialog(this, "No Internet Connection", "You don't have internet connection.", false);
    }
}

    /**
     * Same connectivity gate as CheckConnection, but after the 2000 ms delay it runs
     * ResetShareValues. That clears the cached keys and starts the login request, so the screen
     * stays up at least two seconds before any network work begins.
     */
    public void CheckConnectionForShare(){
        isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ResetShareValues();
                }
            }, 2000);
        }
        else{
            showAlertDialog(this, "No Internet Connection", "You don't have internet connection.", false);
        }
    }

    /**
     * Sends one GET with a JSON content-type header and reads the whole body. onPostExecute does
     * not look at the text: it only calls CheckConnection and hides the progress view, so the path
     * to Login is the same whether the request succeeded or failed.
     */
    public void getData(){
        class GetDataJSON extends AsyncTask<String, Void, String> {

            @Override
            protected String doInBackground(String... params) {
                DefaultHttpClient httpclient = new DefaultHttpClient(new BasicHttpParams());
                HttpGet httppost = new HttpGet("https://host.example:8443/");
                httppost.setHeader("Content-type", "application/json");

                InputStream inputStream = null;
                String result = null;
                try {
                    HttpResponse response = httpclient.execute(httppost);

                    HttpEntity entity = response.getEntity();

                    inputStream = entity.getContent();

                    // UTF-8 reader with an 8-character buffer. Each line gets a newline appended,
                    // so a two-line body "a","b" becomes "a\nb\n".
                    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"), 8);
                    StringBuilder sb = new StringBuilder();

                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line + "\n");
                    }
                    result = sb.toString();

                } catch (Exception e) {
                }
                // Any exception leaves result null. That is harmless here only because
                // onPostExecute never reads it.
                return result;
            }
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                Progressbar.setVisibility(View.VISIBLE);
            }
            @Override
            protected void onPostExecute(String result){
                        // Connectivity is checked again at this point, after the request, and
                        // CheckConnection adds its own two-second wait before Login opens.
                        CheckConnection();
                        Progressbar.setVisibility(View.GONE);
            }
        }
        GetDataJSON g = new GetDataJSON();
        g.execute();
    }

    /**
     * A double-press-to-exit guard. The first press only shows a toast and arms the flag; a second
     * press while it is armed finishes the activity.
     */
    @Override
    public void onBackPressed() {
        if (exit) {
            finish(); // finish activity
        } else {
            Toast.makeText(this, "Press Back again to Exit.",Toast.LENGTH_SHORT).show();
            exit = true;
            // Disarms the flag 3000 ms later. Example: presses at 0 s and 2 s finish the activity;
            // presses at 0 s and 4 s show the toast twice and stay.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    exit = false;
                }
            }, 3 * 1000);

        }

    }

    /**
     * Writes empty strings, 0 or -1 into every cached data key while leaving the saved identity
     * (school code, mobile number, user, password, admin flag) in place. It then starts the login
     * request with the values onCreate loaded and commits the blanks.
     */
    private void ResetShareValues(){
        sharedpreferences = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();

        // For Main Page Student Name Set
        editor.putString("result", "");
        editor.putString(SchoolName, "");
        editor.putString(SStudentName, "");
        editor.putString(SSession, "");
        editor.putString(SJSONRESULTMSG, "");
        editor.putString(SJSONSESSION, "");
        // -1 differs from the 1 that the student handlers write, so a reader can tell whether a
        // student list or session message was stored after this reset.
        editor.putInt(SISFROMSESSION, -1);
        editor.putString(SJSONSTUDENT, "");
        editor.putInt(SPINNRPOS, 0);
        editor.putInt(SStudentId, 0);
        editor.putInt(SStudentInSessionId, 0);
        editor.putString(ADMJSONCLASS, "");
        editor.putString(ADMJSONCLASS_FORMSG, "");

        // For Fee Window
        editor.putString(FEESTATUSSHARE_FS, "");
        editor.putInt(TEMPSTUDENTID_FS, 0);
        editor.putString(TEMPSESSION_FS, "");

        // For Fee Deposit Window
        editor.putString(FEEDEPODETAILSSHARE_FDS, "");
        editor.putInt(TEMPSTUDENTID_FDS, 0);
        editor.putString(TEMPSESSION_FDS, "");

        // For Exam Status Window
        editor.putString(EXAMSTATUSSSHARE_ES, "");
        editor.putInt(TEMPSTUDENTID_ES, 0);
        editor.putString(TEMPSESSION_ES, "");

        // For Exam Details Window
        editor.putString(EXAMDETAILSSSHARE_ED, "");
        editor.putInt(TEMPSTUDENTID_ED, 0);
        editor.putInt(TEMPEXAMID_ED, 0);
        editor.putString(TEMPSESSION_ED, "");

        // For User Details Window
        editor.putString(USEDETAILS_UD, "");
        editor.putInt(TEMPSTUDENTID_UD, 0);
        editor.putString(TEMPSESSION_UD, "");

        // For School Profile Window
        editor.putString(SCHOOLPROFILE, "");
        editor.putString(TEMPSSCHOOLCODE_SP, "");
        editor.putString(TEMPSESSION_SP, "");

        // For Admin Section All Use
        editor.putInt(STUBIRTHCOUNT_ADM, 0);
        editor.putInt(EMPBIRTHCOUNT_ADM, 0);

        //Admin Birthday Section
        editor.putString(SJSONBIRTHTMSG_ADMIN, "");
        editor.putString(SJSONSTUBIRTHDAY_ADMIN, "");
        editor.putString(SJSONSTUDENTBIRTHDAY, "");
        editor.putString(SJSONEMPBIRTHDAY_ADMIN, "");
        editor.putString(SJSONEMPBIRTHTMSG_ADMIN, "");

        // Bellow Student MSG Open Tab
        editor.putString(STU_ENTRYID_MSG, "");
        editor.putString(STU_SUBJECT_MSG, "");
        editor.putString(STU_MESSAGE, "");
        editor.putString(STU_DATETIME_MSG, "");


        // Bellow Admin MSG Open Tab
        editor.putString(ADM_MSGFOR_SENTMSG, "");
        editor.putString(ADM_ENTRYID_SENTMSG, "");
        editor.putString(ADM_SUBJECT_SENTMSG, "");
        editor.putString(ADM_SENTMESSAGE, "");
        editor.putString(ADM_DATETIME_SENTMSG, "");
        editor.putString(SMSGSTULIST_ADM, "");
        editor.putInt(MSGSENDTO, 0);

        // Bellow Admin MSG Open By Mobile Tab
        editor.putString(ADM_MSGFOR_SENTMSG_MOBILE, "");
        editor.putString(ADM_ENTRYID_SENTMSG_MOBILE, "");
        editor.putString(ADM_SUBJECT_SENTMSG_MOBILE, "");
        editor.putString(ADM_SENTMESSAGE_MOBILE, "");
        editor.putString(ADM_DATETIME_SENTMSG_MOBILE, "");

        // Bellow Student Sent MSG List Open Tab
        editor.putString(STU_ENTRYID_SENT_MSG, "");
        editor.putString(STU_SUBJECT_SENT_MSG, "");
        editor.putString(STU_MESSAGE_SENT_MSG, "");
        editor.putString(STU_DATETIME_SENT_MSG, "");

        // Bellow Admin MSG Inbox List Open Tab
        editor.putString(ADM_ENTRYID_INBOX_MSG, "");
        editor.putString(ADM_MSGBY_INBOX_MSG, "");
        editor.putString(ADM_MSGBYCLSNAME_INBOX_MSG, "");
        editor.putString(ADM_SUBJECT_INBOX_MSG, "");
        editor.putString(ADM_MESSAGE_INBOX_MSG, "");
        editor.putString(ADM_DATETIME_INBOX_MSG, "");

        // Bellow Admin Save Json Data
        editor.putString(SJSONSTUINBOX_MSG, "");
        editor.putString(SJSONSTUINBOXMSG_MSG, "");
        editor.putString(SJSONSTUSENT_MSG, "");
        editor.putString(SJSONSTUSENTMSG_MSG, "");
        editor.putString(ADM_SJSONSENTAPP_MSG, "");
        editor.putString(ADM_SJSONSENTMSGAPP_MSG, "");
        editor.putString(ADM_SJSONSENTMOB_MSG, "");
        editor.putString(ADM_SJSONSENTMSGMOB_MSG, "");
        editor.putString(ADM_SJSONINBOX_MSG, "");
        editor.putString(ADM_SJSONINBOXMSG_MSG, "");
        editor.putString(SJSONEMPLIST_ADMIN, "");
        editor.putString(SJSONEMPLISTMSG_ADMIN, "");
        editor.putString(ADMJSONCLASSOFSESSION, "");
        editor.putString(FEESTATUSMSG_FS, "");
        editor.putString(EXAMSTATUSMSG_FS, "");

        // For Group MSG
        editor.putString(SJSONGROUPLISTMSG_MSG, "");
        editor.putString(SJSONGROUPLIST_MSG, "");
        editor.putString(ADM_MSGFOR_SENTMSG_GROUP, "");
        editor.putString(ADM_ENTRYID_SENTMSG_GROUP, "");
        editor.putString(ADM_SUBJECT_SENTMSG_GROUP, "");
        editor.putString(ADM_SENTMESSAGE_GROUP, "");
        editor.putString(ADM_DATETIME_SENTMSG_GROUP, "");
        editor.putString(ADM_SJSONSENTGROUP_MSG, "");
        editor.putString(ADM_SJSONSENTMSGGROUP_MSG, "");

        // For Member MSG
        editor.putString(SJSONMEMBERLISTMSG_MSG, "");
        editor.putString(SJSONMEMBERLIST_MSG, "");

        // For Active Group MSG
        editor.putString(SJSONACTIVEGROUPLISTMSG_MSG, "");
        editor.putString(SJSONACTIVEGROUPLIST_MSG, "");

        // register takes all three parameters as strings, so the int becomes text, e.g. 0 becomes
        // "0". The endpoint choice later reads the IsAdmin field itself, not this string.
        String isadmin = String.valueOf(IsAdmin);

        // register only schedules an AsyncTask. Its onPostExecute is queued on the main thread,
        // which is busy running this method, so the commit below lands before the handlers write
        // the new values and the blanks cannot overwrite fresh data.
        register(username,password,isadmin);

        // commit writes every blank above in one synchronous write before the method returns.
        editor.commit();

    }
        /**
         * Handles a student login reply. S and myJSON hold the same text because register sets
         * myJSON just before calling, and the parse reads myJSON. The rejection sentence leads
         * back to Login through CheckConnection. Otherwise six named arrays are read, the identity
         * and cached lists are saved, and StudentList opens, unless a login entry has no school
         * code or parsing fails.
         */
        protected void showStudentFullList(String S) {
            SharedPreferences sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            SharedPreferences.Editor editory = sharedpreferences.edit();
            try {
                // Exact, case-sensitive match. Any other text, including other error wording, goes
                // to the JSON parser; if it is not valid JSON, the catch logs it and no screen
                // opens.
                if (S.equals("Invalid Username or Password")) {

                    Toast.makeText(getApplicationContext(), "Invalid Username or Password", Toast.LENGTH_LONG).show();
                    CheckConnection();
                } else {
                JSONObject jsono = new JSONObject(myJSON);
                // All six getJSONArray calls run before any preference write, so a reply that
                // lacks any one of these arrays saves nothing and opens nothing.
                JSONArray Login = jsono.getJSONArray(TAG_RESULTLOGIN);
                JSONArray Schname = jsono.getJSONArray(TAG_RESULTSCHNAME1);
                JSONArray Session = jsono.getJSONArray(TAG_RESULTSESSION);
                JSONArray Student = jsono.getJSONArray(TAG_RESULTSTUDENTLIST);
                JSONArray StudentB = jsono.getJSONArray(TAG_RESULTSTUBIRTHDAY);
                JSONArray SchProfile = jsono.getJSONArray(TAG_RESULTSCHOOLLPROFILE);
                    // Each login entry overwrites cSchoolCode and mobileNo and saves the identity
                    // again, so with several entries the last one wins. An entry with an empty
                    // school code shows the whole reply as a toast and returns without opening
                    // StudentList, though entries before it are already saved.
                    for (int i = 0; i < Login.length(); i++) {
                        JSONObject c = Login.getJSONObject(i);

                        cSchoolCode = c.getString("cSchoolCode");
                        mobileNo = c.getString("cMobileNo");

                        if (cSchoolCode.length() < 1) {
                            Toast.makeText(getApplicationContext(), S, Toast.LENGTH_LONG).show();
                            return;
                        } else {
                            SharedPreferences.Editor editor = sharedpreferences.edit();

                            editor.putString(SCHOOLCODE, cSchoolCode);
                            editor.putString(MobileNo, mobileNo);
                            // username and password are the values onCreate loaded, so a
                            // successful re-login saves the same credentials together with the
                            // school code and mobile number from the server.
                            editor.putString(User, username);
                            editor.putString(Password, password);
                            editor.putInt(ISADMIN,IsAdmin);
                            editor.commit();
                        }
                    }
                    // Only the last cSchoolName survives. An empty array leaves SchoolName at the
                    // blank that ResetShareValues wrote.
                    for (int i = 0; i < Schname.length(); i++) {
                        JSONObject c = Schname.getJSONObject(i);

                        String sschoolname = c.getString("cSchoolName");

                        SharedPreferences.Editor editor = sharedpreferences.edit();

                        editor.putString(SchoolName, sschoolname);
                        editor.commit();

                    }
                    // editory is a separate editor from the per-entry ones above; each commit
                    // writes only the changes made through its own editor.
                    editory.putString(SJSONSESSION, Session.toString());
                    editory.putString(SCHOOLPROFILE, SchProfile.toString());
                    editory.commit();

                    // An empty student list stores the Change Session message instead of data, and
                    // SJSONSTUDENT stays blank from the reset. Both branches set SISFROMSESSION to
                    // 1 and end at StudentList.
                    if (Student.length() == 0) {
                        editory.putInt(SISFROMSESSION, 1);
                        editory.putString(SJSONRESULTMSG, "Change Session");
                        editory.commit();

                        Intent intent = new Intent(this, StudentList.class);
                        startActivity(intent);
                    } else {
                        editory.putInt(SISFROMSESSION, 1);
                        // In this branch SJSONRESULTMSG keeps the empty value from the reset,
                        // which separates a real list from the Change Session case.
                        editory.putString(SJSONSTUDENT, Student.toString());
                        editory.commit();

                        // Birthday JSON is saved only when the array has entries. StudentList
                        // opens either way, so a blank SJSONSTUDENTBIRTHDAY means no birthdays.
                        if (StudentB.length() == 0) {
                            Intent intent = new Intent(this, StudentList.class);
                            startActivity(intent);
                        } else {
                            editory.putString(SJSONSTUDENTBIRTHDAY, StudentB.toString());

                            editory.commit();
                            Intent intent = new Intent(this, StudentList.class);
                            startActivity(intent);
                        }
                    }
                }

            } catch (JSONException e) {
                // A parse failure is only logged. The progress view was already hidden in
                // register's onPostExecute, and the user stays on this screen.
                e.printStackTrace();
            }
        }
    /**
     * Admin counterpart of showStudentFullList. It has the same rejection check and the same
     * identity and school-name saving, then stores the session, class, birthday, employee,
     * message, group and profile arrays before opening the admin home.
     */
    protected void showAdminFullList(String S) {
        SharedPreferences sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editory = sharedpreferences.edit();
        try {
                           if (S.equals("Invalid Username or Password")) {

                Toast.makeText(getApplicationContext(), "Invalid Username or Password", Toast.LENGTH_LONG).show();
                CheckConnection();
            } else {
            // Sixteen arrays are read up front. One missing name throws before any preference
            // write, so a partial reply saves nothing.
            JSONObject jsono = new JSONObject(myJSON);
            JSONArray Login = jsono.getJSONArray(TAG_RESULTLOGIN);
            JSONArray Schname = jsono.getJSONArray(TAG_RESULTSCHNAME1);
            JSONArray Session = jsono.getJSONArray(TAG_RESULTSESSION);
            JSONArray FullClass = jsono.getJSONArray(TAG_RESULTCLSFROMTOPSESS);
            JSONArray AdmClassMsg = jsono.getJSONArray(TAG_RESULTCLSFORMSG);
            JSONArray StudentB = jsono.getJSONArray(TAG_RESULTSTUBIRTHDAY);
            JSONArray EmpB = jsono.getJSONArray(TAG_RESULTEMPBIRTHDAY);
            JSONArray EmpList = jsono.getJSONArray(TAG_RESULTEMPLIST);
            JSONArray InboxMsgH = jsono.getJSONArray(TAG_RESULTMSGINBOX);
            JSONArray SentMsgHApp = jsono.getJSONArray(TAG_RESULTSENTMSGLIST);
            JSONArray SentMsgHMob = jsono.getJSONArray(TAG_RESULTSENTMSGMOBILE);
            JSONArray SchProfile = jsono.getJSONArray(TAG_RESULTSCHOOLLPROFILE);

            JSONArray GroupH = jsono.getJSONArray(TAG_RESULGROUPLIST);
            JSONArray GroupMemberH = jsono.getJSONArray(TAG_RESULMSGGROUPMEMBERLIST);
            JSONArray SentGroupMsgHApp = jsono.getJSONArray(TAG_RESULTSENTMSGGROUP);
            JSONArray ActiveGroupListH = jsono.getJSONArray(TAG_RESULACTIVEGROUPLIST);

                // Same per-entry rule as the student handler: the last entry's school code and
                // mobile number are kept, and an entry with an empty code shows the reply and
                // stops.
                for (int i = 0; i < Login.length(); i++) {
                    JSONObject c = Login.getJSONObject(i);

                    cSchoolCode = c.getString("cSchoolCode");
                    mobileNo = c.getString("cMobileNo");

                    if (cSchoolCode.length() < 1) {
                        Toast.makeText(getApplicationContext(), S, Toast.LENGTH_LONG).show();
                        return;
                    } else {
                        SharedPreferences.Editor editor = sharedpreferences.edit();

                        editor.putString(SCHOOLCODE, cSchoolCode);
                        editor.putString(MobileNo, mobileNo);
                        editor.putString(User, username);
                        editor.putString(Password, password);
                        editor.putInt(ISADMIN,IsAdmin);
                        editor.commit();
                    }
                }
                for (int i = 0; i < Schname.length(); i++) {
                    JSONObject c = Schname.getJSONObject(i);

                    String sschoolname = c.getString("cSchoolName");

                    SharedPreferences.Editor editor = sharedpreferences.edit();

                    editor.putString(SchoolName, sschoolname);
                    editor.commit();

                }
                // The session and both class arrays are stored as they are, even when empty,
                // unlike the lists below that switch to a message when empty.
                editory.putString(SJSONSESSION, Session.toString());
                editory.putString(ADMJSONCLASS, FullClass.toString());
                editory.putString(ADMJSONCLASS_FORMSG, AdmClassMsg.toString());

                editory.commit();

                // Each list below follows one rule. An empty array writes a fixed sentence under
                // its message key and leaves its data key blank; a non-empty array writes its JSON
                // text under the data key and leaves the message key blank from the reset. The
                // birthday branches also store the length, e.g. three student birthdays save 3.
                if (StudentB.length() == 0) {
                   editory.putString(SJSONBIRTHTMSG_ADMIN, "There is no birthday today");
                    editory.commit();
                } else {
                    editory.putString(SJSONSTUBIRTHDAY_ADMIN, StudentB.toString());
                    editory.putInt(STUBIRTHCOUNT_ADM,StudentB.length());
                    editory.commit();
                }
                if (EmpB.length() == 0) {
                    editory.putString(SJSONEMPBIRTHTMSG_ADMIN, "There is no birthday today");
                    editory.commit();
                } else {
                    editory.putString( SJSONEMPBIRTHDAY_ADMIN, EmpB.toString());
                    editory.putInt(EMPBIRTHCOUNT_ADM,EmpB.length());
                    editory.commit();
                }
                if (EmpList.length() == 0) {
                    editory.putString(SJSONEMPLISTMSG_ADMIN, "Nothing Found");
                    editory.commit();
                } else {
                    editory.putString(SJSONEMPLIST_ADMIN, EmpList.toString());
                    editory.commit();
                }
                // Inbox, app-sent and mobile-sent messages use "No MSG Found" as their empty text,
                // the same sentence the separate fetch handlers compare against.
                if (InboxMsgH.length() == 0) {
                    editory.putString(ADM_SJSONINBOXMSG_MSG, "No MSG Found");
                    editory.commit();
                } else {
                    editory.putString(ADM_SJSONINBOX_MSG, InboxMsgH.toString());
                    editory.commit();
                }
                if (SentMsgHApp.length() == 0) {
                    editory.putString( ADM_SJSONSENTMSGAPP_MSG, "No MSG Found");
                    editory.commit();
                } else {
                    editory.putString(ADM_SJSONSENTAPP_MSG, SentMsgHApp.toString());
                    editory.commit();
                }
                if (SentMsgHMob.length() == 0) {
                    editory.putString(ADM_SJSONSENTMSGMOB_MSG, "No MSG Found");
                    editory.commit();
                } else {
                    editory.putString(ADM_SJSONSENTMOB_MSG, SentMsgHMob.toString());
                    editory.commit();
                }
                // The group arrays come last among the lists. Each still gets its own commit, as
                // the other lists do.
                if (GroupH.length() == 0) {
                    editory.putString( SJSONGROUPLISTMSG_MSG, "No Group Found");
                    editory.commit();
                } else {
                    editory.putString(SJSONGROUPLIST_MSG, GroupH.toString());
                    editory.commit();
                }
                if (SentGroupMsgHApp.length() == 0) {
                    editory.putString(ADM_SJSONSENTMSGGROUP_MSG, "No MSG Found");
                    editory.commit();
                } else {
                    editory.putString(ADM_SJSONSENTGROUP_MSG, SentGroupMsgHApp.toString());
                    editory.commit();
                }
                if (GroupMemberH.length() == 0) {
                    editory.putString( SJSONMEMBERLISTMSG_MSG, "No Member Found");
                    editory.commit();
                } else {
                    editory.putString( SJSONMEMBERLIST_MSG, GroupMemberH.toString());
                    editory.commit();
                }
                if (ActiveGroupListH.length() == 0) {
                    editory.putString(SJSONACTIVEGROUPLISTMSG_MSG, "No Active Group Found");
                    editory.commit();
                } else {
                    editory.putString(SJSONACTIVEGROUPLIST_MSG, ActiveGroupListH.toString());
                    editory.commit();
                }

                // The school profile is stored even when empty. The admin home then opens
                // regardless of which lists were empty.
                editory.putString(SCHOOLPROFILE, SchProfile.toString());
                editory.commit();

                    Intent intent = new Intent(this, AdminNavigatoractivity.class);
                    startActivity(intent);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the three credential fields through ClsGetData and routes the reply by the IsAdmin
     * field: 0 goes to showStudentFullList and 1 to showAdminFullList. An empty reply only shows
     * the connection toast; it is also what the background step returns when IsAdmin is neither 0
     * nor 1.
     */
    private void register(String usernameUL, String passwordUL,String IsAdminUL) {
        class RegisterUser extends AsyncTask<String, Void, String> {
            ProgressDialog loading;

            //Class to connect with server
            ClsGetData ruc = new ClsGetData();

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                Progressbar.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // Hidden before the empty check, so the progress view is gone on both the failure
                // and the success path.
                Progressbar.setVisibility(View.GONE);

                if(s.equals("")){
                    Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
                }
                else{
                    // Must be set before dispatch, because both full-list handlers parse myJSON
                    // rather than their parameter.
                    myJSON = s;
                // Two separate checks rather than if/else. With IsAdmin 0 or 1, exactly one of
                // them runs.
                if (IsAdmin==0){
                    showStudentFullList(s);
                }
                if (IsAdmin==1){
                    showAdminFullList(s);
                }
                }
            }
            @Override
            protected String doInBackground(String... params) {
                // Starts empty, so an IsAdmin outside 0 and 1 sends no request and returns the
                // empty string.
                String result ="";
                //Necessary parameter to send data post using HashMap
                HashMap<String, String> data = new HashMap<>();
                // Map keys become the posted field names. params arrive in the order given to
                // execute: user, password, admin flag.
                data.put("usernameUL", params[0]);
                data.put("passwordUL", params[1]);
                data.put("IsAdminUL", params[2]);

                // Finally returning the result
                if (IsAdmin==0){
                    // IsAdmin is read from the field on the background thread. params[2] carries
                    // the same value as text but only goes into the request body.
                    result = ruc.sendPostRequest(STU_LOGIN_URL, data);
                }
                if (IsAdmin==1){
                    result = ruc.sendPostRequest(EMP_LOGIN_URL, data);
                }
                return result;
            }
        }

        RegisterUser ru = new RegisterUser();
        ru.execute(usernameUL,passwordUL,IsAdminUL);

    }

    /**
     * Parses the stored school-name reply and saves each cSchoolName. For every entry it also
     * starts the next fetch for the account type: getStudentData for 0, AdminGetClassForMsg for 1.
     * Two entries therefore start two chains, and an empty array starts none.
     */
    protected void ShowSchoolname() {
        try {
            JSONObject jsonObj = new JSONObject(myJSONSchName);

            // Getting JSON Array node
            schoolname = jsonObj.getJSONArray(TAG_RESULTSCHNAME);


        for (int i = 0; i < schoolname.length(); i++) {
            JSONObject c = schoolname.getJSONObject(i);

            String sschoolname = c.getString("cSchoolName");

            // Uses the sharedpreferences field, not a local lookup, so it writes to MyPrefs only
            // once ResetShareValues has assigned that field.
            SharedPreferences.Editor editor = sharedpreferences.edit();

            editor.putString(SchoolName, sschoolname);
            editor.commit();

            if (IsAdmin==0){
                getStudentData();
            }
            if (IsAdmin==1){
                AdminGetClassForMsg();
            }

             }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the school name for cSchoolCode. The reply is kept in myJSONSchName only when
     * non-empty, because ShowSchoolname parses that field.
     */
    public void getSchoolname(){
        class GetDataJSON extends AsyncTask<String, Void, String> {

            @Override
            protected String doInBackground(String... params) {
                DefaultHttpClient httpclient = new DefaultHttpClient(new BasicHttpParams());
                HttpGet httppost = new HttpGet("https://portal.example/AndroidMSSQL/SchoolNameLogo.php?cSchoolCode="+cSchoolCode);

                httppost.setHeader("Content-type", "application/json");

                InputStream inputStream = null;
                String result = null;
                try {
                    HttpResponse response = httpclient.execute(httppost);
                    HttpEntity entity = response.getEntity();

                    // Only status 200 is read. Any other status returns the empty string that
                    // onPostExecute treats as a connection problem.
                    if (response.getStatusLine().getStatusCode() == 200)
                    {
                        inputStream = entity.getContent();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"), 8);
                        StringBuilder sb = new StringBuilder();

                        String line = null;
                        while ((line = reader.readLine()) != null) {
                            // Lines are joined with nothing between them. JSON allows no raw line
                            // breaks inside string values, so a valid JSON body stays valid when
                            // its lines are joined.
                            sb.append("" + line);
                        }
                        result = sb.toString();
                    }
                    else {
                        return "";
                    }


                } catch (Exception e) {
                    // Exceptions also map to the empty string, and the finally block below still
                    // runs to close the stream.
                    return "";
                } finally {
                    // The stream is opened only on the 200 path, so it can still be null here.
                    // Close errors are swallowed so they cannot replace the value being returned.
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Exception e) {
                        }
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
            protected void onPostExecute(String result){

                // An empty body from a 200 reply also lands here, since it reads as the same empty
                // string as a failure.
                if(result.equals("")){
                    Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
                }
                else{
                myJSONSchName=result;
                Progressbar.setVisibility(View.GONE);
                ShowSchoolname();
                }
            }
        }
        GetDataJSON g = new GetDataJSON();
        g.execute();
    }

    /**
     * Rewrites the resultSession array from myJSONSESSION into SJSONSESSION. Invalid text or a
     * missing array is only logged. It neither hides the progress view nor opens a screen.
     */
    protected void showSessionList(){
        try {
            JSONObject jsonObj = new JSONObject(myJSONSESSION);
            JSONArray Session = jsonObj.getJSONArray(TAG_RESULTSESSION);
            SharedPreferences sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            SharedPreferences.Editor editory = sharedpreferences.edit();
            editory.putString(SJSONSESSION, Session.toString());
            editory.commit();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same request pattern as getSchoolname, but each line keeps a trailing newline, which the
     * JSON parser skips as whitespace.
     */
    public void getSession(){
        class GetDataJSON extends AsyncTask<String, Void, String> {

            @Override
            protected String doInBackground(String... params) {
                DefaultHttpClient httpclient = new DefaultHttpClient(new BasicHttpParams());
                HttpGet httppost = new HttpGet("https://portal.example/AndroidMSSQL/SessionMaster.php?cSchoolCode="+cSchoolCode);
                httppost.setHeader("Content-type", "application/json");

                InputStream inputStream = null;
                String result = null;
                try {
                    HttpResponse response = httpclient.execute(httppost);
                    HttpEntity entity = response.getEntity();

                    if (response.getStatusLine().getStatusCode() == 200)
                    {
                        inputStream = entity.getContent();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"), 8);
                        StringBuilder sb = new StringBuilder();

                        String line = null;
                        while ((line = reader.readLine()) != null) {
                            sb.append(line + '\n');
                        }
                        result = sb.toString();
                    }
                    else {
                        return "";
                    }
                } catch (Exception e) {
                    return "";
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Exception e) {
                        }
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
            protected void onPostExecute(String result){
                // Stored before the empty check, so a failed request leaves myJSONSESSION empty
                // rather than holding an earlier reply.
                myJSONSESSION = result;
                if(result.equals("")){
                    Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
                    Progressbar.setVisibility(View.GONE);
                }
                else{
                    showSessionList();
                }
            }
        }
        GetDataJSON g = new GetDataJSON();
        g.execute();
    }

    /**
     * The reply text decides the path. Exactly "Change Session" stores that message with
     * SISFROMSESSION 1 and opens StudentList at once. Any other text is parsed from
     * myJSONSTUDENTLIST, its result array is saved as the student list, and the birthday fetch
     * starts; that fetch opens StudentList when it finishes.
     */
    protected void showStudentList(String result) {
        try {

            SharedPreferences sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            SharedPreferences.Editor editory = sharedpreferences.edit();
            String Result = result;

            if (Result.equals("Change Session")) {
                editory.putInt(SISFROMSESSION, 1);
                editory.putString(SJSONRESULTMSG, Result);
                editory.commit();
                Intent intent = new Intent(this, StudentList.class);
                startActivity(intent);
            } else {
                JSONObject jsonObj = new JSONObject(myJSONSTUDENTLIST);
                JSONArray Session = jsonObj.getJSONArray(TAG_STUDENTRESULTS);
                // SJSONRESULTMSG receives the raw reply here, the same text whose result array is
                // saved under SJSONSTUDENT.
                editory.putString(SJSONRESULTMSG, Result);
                editory.putInt(SISFROMSESSION, 1);
                editory.putString(SJSONSTUDENT, Session.toString());
                editory.commit();
                getStudentBirthday();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the students linked to the school code and mobile number. result starts empty, so a
     * non-200 status returns empty without an explicit branch.
     */
    public void getStudentData(){
        //getting the students linked to the school code and mobile number
        class GetDataJSON extends AsyncTask<String, Void, String> {

            @Override
            protected String doInBackground(String... params) {
                DefaultHttpClient httpclient = new DefaultHttpClient(new BasicHttpParams());
                HttpGet httppost = new HttpGet("https://portal.example/AndroidMSSQL/GetAllStudentFromLogin.php?cSchoolCode="+cSchoolCode+"&nmobileno="+mobileNo);
                httppost.setHeader("Content-type", "application/json");

                InputStream inputStream = null;
                String result = "";
                try {
                    HttpResponse response = httpclient.execute(httppost);
                    HttpEntity entity = response.getEntity();

                    if (response.getStatusLine().getStatusCode() == 200)
                    {
                        inputStream = entity.getContent();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"), 8);
                        // only the first line of the response is used
                        result = reader.readLine();
                        }

                } catch (Exception e) {
                    return "";
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Exception e) {
                        }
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
            protected void onPostExecute(String result){

                // Stored before the empty check because showStudentList parses this field, not its
                // argument.
                myJSONSTUDENTLIST=result;
                if(result.equals("")){
                    Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
                }
                else{
                    showStudentList(result);
                }
            }
        }
        GetDataJSON g = new GetDataJSON();
        g.execute();
    }

    /**
     * Two sentinel replies skip parsing. Every other reply must be JSON with a result array, whose
     * text is saved as SJSONSTUDENTBIRTHDAY. All three paths hide the progress view and open
     * StudentList; only a parse failure opens nothing.
     */
    protected void showStudentBirthdayList(String result) {
        String Result = result;
        try {

            SharedPreferences sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            SharedPreferences.Editor editory = sharedpreferences.edit();

            if (Result.equals("There is no birthday today")) {
                Progressbar.setVisibility(View.GONE);
                Intent intent = new Intent(this, StudentList.class);
                startActivity(intent);
            } else if (Result.equals("Something is wrong")) {
                Progressbar.setVisibility(View.GONE);
                Intent intent = new Intent(this, StudentList.class);
                startActivity(intent);
            } else {
                // Reads myJSONBIRTHDAYLIST, which getStudentBirthday set to this same reply just
                // before calling.
                JSONObject jsonObj = new JSONObject(myJSONBIRTHDAYLIST);
                JSONArray Session = jsonObj.getJSONArray(TAG_STUDENTBIRTHDAY);

                editory.putString(SJSONSTUDENTBIRTHDAY, Session.toString());
                editory.commit();
                Progressbar.setVisibility(View.GONE);
                Intent intent = new Intent(this, StudentList.class);
                startActivity(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Same request as getStudentData but against the birthday list, and it reads the whole body
     * instead of the first line only.
     */
    public void getStudentBirthday(){
        //getting Students BirthdayList, By this Function

        class GetDataJSON extends AsyncTask<String, Void, String> {

            @Override
            protected String doInBackground(String... params) {

                DefaultHttpClient httpclient = new DefaultHttpClient(new BasicHttpParams());

                HttpGet httppost = new HttpGet("https://portal.example/AndroidMSSQL/GetStudentBirthdayFromLogin.php?cSchoolCode="+cSchoolCode+"&nmobileno="+mobileNo);
                httppost.setHeader("Content-type", "application/json");

                InputStream inputStream = null;
                String result = "";
                try {
                    HttpResponse response = httpclient.execute(httppost);
                    HttpEntity entity = response.getEntity();

                    if (response.getStatusLine().getStatusCode() == 200)
                    {
                        inputStream = entity.getContent();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"), 8);
                        StringBuilder sb = new StringBuilder();

                        String line = null;
                        while ((line = reader.readLine()) != null) {
                            sb.append("" + line);
                        }
                        result = sb.toString();
                    }
                } catch (Exception e) {
                    return "";
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Exception e) {
                        }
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
            protected void onPostExecute(String result){
                // Set before the empty check, so the field always matches the reply this handler
                // passes on.
                myJSONBIRTHDAYLIST=result;
                if(result.equals("")){
                    Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
                    Progressbar.setVisibility(View.GONE);
                }
                else{
                    showStudentBirthdayList(result);
                }
            }
        }
        GetDataJSON g = new GetDataJSON();
        g.execute();
    }

    /**
     * Saves the resultclass array from myJSONCLASS as ADMJSONCLASS. This ends the class-name
     * branch of the admin chain; nothing is started after it.
     */
    protected void AdminshowClassList(){
        try {
            JSONObject jsonObj = new JSONObject(myJSONCLASS);
            JSONArray AdmClass = jsonObj.getJSONArray(TAG_RESULTCLASS);
            SharedPreferences sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            SharedPreferences.Editor editory = sharedpreferences.edit();
            editory.putString(ADMJSONCLASS, AdmClass.toString());
            editory.commit();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Fetches the class list for cSchoolCode. It runs alongside the student-birthday fetch started
     * from the same place.
     */
    public void AdminGetClassName(){
        //getting Class Name of Current Session in Admin

        class GetDataJSON extends AsyncTask<String, Void, String> {

            @Override
            protected String doInBackground(String... params) {
                DefaultHttpClient httpclient = new DefaultHttpClient(new BasicHttpParams());

                HttpGet httppost = new HttpGet("https://portal.example/AndroidMSSQL/GetClassFormTopSession.php?cSchoolCode="+cSchoolCode);
                httppost.setHeader("Content-type", "application/json");

                InputStream inputStream = null;
                String result = "";
                try {
                    HttpResponse response = httpclient.execute(httppost);
                    HttpEntity entity = response.getEntity();

                    if (response.getStatusLine().getStatusCode() == 200)
                    {
                        inputStream = entity.getContent();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"), 8);
                        StringBuilder sb = new StringBuilder();

                        String line = null;
                        while ((line = reader.readLine()) != null) {
                            sb.append("" + line);
                        }
                        result = sb.toString();
                    }
                } catch (Exception e) {
                    return "";
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Exception e) {
                        }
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
            protected void onPostExecute(String result){
                // Kept in its own field, so the birthday reply arriving in the meantime cannot
                // replace it before AdminshowClassList parses it.
                myJSONCLASS=result;
                if(result.equals("")){
                    Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
                    Progressbar.setVisibility(View.GONE);
                }
                else{
                    AdminshowClassList();
                }
            }
        }
        GetDataJSON g = new GetDataJSON();
        g.execute();
    }

    /**
     * Saves the message-class list and then starts two requests at once: class names and student
     * birthdays. Their replies can arrive in either order. Each writes different keys into its own
     * field, and only the birthday branch continues the chain toward the admin home.
     */
    protected void AdminshowClassForMsg(){
        try {
            JSONObject jsonObj = new JSONObject(myJSONCLASSFORMSG);
            JSONArray AdmClass = jsonObj.getJSONArray(TAG_RESULTCLASSFORMSG);
            SharedPreferences sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            SharedPreferences.Editor editory = sharedpreferences.edit();
            editory.putString(ADMJSONCLASS_FORMSG, AdmClass.toString());
            editory.commit();
            // Both calls only schedule tasks, so this method returns before either reply arrives.
            AdminGetClassName();
            AdminGetStuBirthDayList();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * First request of the admin fetch chain, started from ShowSchoolname. Its reply is parsed
     * from myJSONCLASSFORMSG using the result array name.
     */
    public void AdminGetClassForMsg(){
        //getting Class Name,Classno fro Msg

        class GetDataJSON extends AsyncTask<String, Void, String> {

            @Override
            protected String doInBackground(String... params) {
                DefaultHttpClient httpclient = new DefaultHttpClient(new BasicHttpParams());

                HttpGet httppost = new HttpGet("https://portal.example/AndroidMSSQL/GetCLassForMSG.php?cSchoolCode="+cSchoolCode);
                httppost.setHeader("Content-type", "application/json");

                InputStream inputStream = null;
                String result = "";
                try {
                    HttpResponse response = httpclient.execute(httppost);
                    HttpEntity entity = response.getEntity();

                    if (response.getStatusLine().getStatusCode() == 200)
                    {
                        inputStream = entity.getContent();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"), 8);
                        StringBuilder sb = new StringBuilder();

                        String line = null;
                        while ((line = reader.readLine()) != null) {
                            sb.append("" + line);
                        }
                        result = sb.toString();
                    }
                } catch (Exception e) {
                    return "";
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Exception e) {
                        }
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
            protected void onPostExecute(String result){
                // Stored before the empty check because AdminshowClassForMsg reads this field.
                myJSONCLASSFORMSG=result;
                if(result.equals("")){
                    Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
                    Progressbar.setVisibility(View.GONE);
                }
                else{
                    AdminshowClassForMsg();
                }
            }
        }
        GetDataJSON g = new GetDataJSON();
        g.execute();
    }

    /**
     * Sentinel replies save the raw text as the birthday message. Any other reply saves both the
     * raw text and the parsed result array, plus a count. On every path that does not throw, the
     * employee-birthday fetch starts next.
     */
    protected void AdminshowStuBirthdayList(String result) {
        String Result = result;
        try {

            SharedPreferences sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            SharedPreferences.Editor editory = sharedpreferences.edit();
            int StuBCount=0;

            if (Result.equals("There is no birthday today")) {

                editory.putString(SJSONBIRTHTMSG_ADMIN, Result);
                editory.commit();
                AdminGetEmpBirthDayList();
            } else if (Result.equals("Something is wrong")) {

                editory.putString(SJSONBIRTHTMSG_ADMIN, Result);
                editory.commit();
                AdminGetEmpBirthDayList();
            } else {
                // Parses myJSONSTUBIRTHDAYLIST_ADMIN, which AdminGetStuBirthDayList set to this
                // same reply.
                JSONObject jsonObj = new JSONObject(myJSONSTUBIRTHDAYLIST_ADMIN);
                JSONArray AdmSBir = jsonObj.getJSONArray(TAG_STUBIRTHDAY_ADMIN);

                    // For a list, the message key receives the whole JSON reply text, not a
                    // sentence.
                    editory.putString(SJSONBIRTHTMSG_ADMIN, Result);
                    editory.putString(SJSONSTUBIRTHDAY_ADMIN, AdmSBir.toString());
                    // Counts by walking the array. getJSONObject throws for any element that is
                    // not an object, so the count is saved only when every element is one. For
                    // three objects the count ends at 3, the same as length().
                    for (int i = 0; i < AdmSBir.length(); i++) {
                    JSONObject c = AdmSBir.getJSONObject(i);

                    StuBCount=StuBCount+1;
                }

                    editory.putInt(STUBIRTHCOUNT_ADM,StuBCount);
                    editory.commit();

                AdminGetEmpBirthDayList();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the student birthdays for the whole school. It runs at the same time as
     * AdminGetClassName.
     */
    public void AdminGetStuBirthDayList(){
        //getting Birthday List From Admin Side of Students

        class GetDataJSON extends AsyncTask<String, Void, String> {

            @Override
            protected String doInBackground(String... params) {
                DefaultHttpClient httpclient = new DefaultHttpClient(new BasicHttpParams());

                HttpGet httppost = new HttpGet("https://portal.example/AndroidMSSQL/AdminStudentsBirthday.php?cSchoolCode="+cSchoolCode);
                httppost.setHeader("Content-type", "application/json");

                InputStream inputStream = null;
                String result = "";
                try {
                    HttpResponse response = httpclient.execute(httppost);
                    HttpEntity entity = response.getEntity();

                    if (response.getStatusLine().getStatusCode() == 200)
                    {
                        inputStream = entity.getContent();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"), 8);
                        StringBuilder sb = new StringBuilder();

                        String line = null;
                        while ((line = reader.readLine()) != null) {
                            sb.append("" + line);
                        }
                        result = sb.toString();
                    }
                } catch (Exception e) {
                    return "";
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Exception e) {
                        }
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
            protected void onPostExecute(String result){
                // Assigned before the empty check. On the failure path the progress view stays as
                // it is, since only the success path hides it.
                myJSONSTUBIRTHDAYLIST_ADMIN= result;
                if(result.equals("")){
                    Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
                }
                else{
                    Progressbar.setVisibility(View.GONE);
                    AdminshowStuBirthdayList(result);
                }
            }
        }
        GetDataJSON g = new GetDataJSON();
        g.execute();
    }

    /**
     * Mirror of the student-birthday handler for employees, with the same sentinels, raw-text
     * message and counting walk. Afterwards it starts the inbox fetch and the employee-list fetch
     * together: the inbox fetch continues the chain to the admin home, and the employee list ends
     * once it is stored.
     */
    protected void AdminshowEmpBirthdayList(String result) {
        String Result = result;
        try {

            SharedPreferences sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            SharedPreferences.Editor editory = sharedpreferences.edit();
            int EmpBCount=0;

            if (Result.equals("There is no birthday today")) {

                editory.putString( SJSONEMPBIRTHTMSG_ADMIN, Result);
                editory.commit();

                Progressbar.setVisibility(View.GONE);
                // Inbox first, then employee list; both only schedule tasks, so their replies may
                // come back in either order.
                AdminGetInboxMsg();
                AdminGetEmpList();
            } else if (Result.equals("Something is wrong")) {

                editory.putString( SJSONEMPBIRTHTMSG_ADMIN, Result);
                editory.commit();

                Progressbar.setVisibility(View.GONE);
                AdminGetInboxMsg();
                AdminGetEmpList();
            } else {
                JSONObject jsonObj = new JSONObject(myJSONEMPBIRTHDAYLIST_ADMIN);
                JSONArray AdmSBir = jsonObj.getJSONArray(TAG_EMPBIRTHDAY_ADMIN);

                editory.putString( SJSONEMPBIRTHTMSG_ADMIN, Result);
                editory.putString( SJSONEMPBIRTHDAY_ADMIN, AdmSBir.toString());
                // The count equals length() once the loop finishes, e.g. 2 for two objects, and a
                // non-object element throws before anything is committed.
                for (int i = 0; i < AdmSBir.length(); i++) {
                    JSONObject c = AdmSBir.getJSONObject(i);

                    EmpBCount=EmpBCount+1;
                }

                editory.putInt(EMPBIRTHCOUNT_ADM,EmpBCount);
                editory.commit();

                Progressbar.setVisibility(View.GONE);
                AdminGetInboxMsg();
                AdminGetEmpList();

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Fetches today's employee birthdays for cSchoolCode. Its reply goes into
     * myJSONEMPBIRTHDAYLIST_ADMIN for the parser.
     */
    public void AdminGetEmpBirthDayList(){
        //getting Bithday List of Employee

        class GetDataJSON extends AsyncTask<String, Void, String> {

            @Override
            protected String doInBackground(String... params) {

                DefaultHttpClient httpclient = new DefaultHttpClient(new BasicHttpParams());

                HttpGet httppost = new HttpGet("https://portal.example/AndroidMSSQL/AdminEmployeeBirthday.php?cSchoolCode="+cSchoolCode);
                httppost.setHeader("Content-type", "application/json");

                InputStream inputStream = null;
                String result = "";
                try {
                    HttpResponse response = httpclient.execute(httppost);
                    HttpEntity entity = response.getEntity();

                    if (response.getStatusLine().getStatusCode() == 200)
                    {
                        inputStream = entity.getContent();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"), 8);
                        StringBuilder sb = new StringBuilder();

                        String line = null;
                        while ((line = reader.readLine()) != null) {
                            sb.append("" + line);
                        }
                        result = sb.toString();
                    }
                } catch (Exception e) {
                    return "";
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Exception e) {
                        }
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
            protected void onPostExecute(String result){
                // Set before the empty check so the parser reads exactly this reply.
                myJSONEMPBIRTHDAYLIST_ADMIN= result;
                if(result.equals("")){
                    Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
                    Progressbar.setVisibility(View.GONE);
                }
                else{
                    AdminshowEmpBirthdayList(result);
                }
            }
        }
        GetDataJSON g = new GetDataJSON();
        g.execute();
    }

    /**
     * "Nothing Found" stores only the sentence. Any other reply is parsed from
     * myJSONEMPLIST_ADMIN, and both the raw text and the result array are saved. Both paths hide
     * the progress view and start nothing further.
     */
    protected void AdminshowEmpList(String result) {
        String Result = result;
        try {
            SharedPreferences sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            SharedPreferences.Editor editory = sharedpreferences.edit();
            if (Result.equals("Nothing Found")) {

                    editory.putString(SJSONEMPLISTMSG_ADMIN, Result);
                    editory.commit();
                    Progressbar.setVisibility(View.GONE);

        } else {
            // Uses the list's own field, which the inbox branch running alongside does not touch.
            JSONObject jsonObj = new JSONObject(myJSONEMPLIST_ADMIN);
            JSONArray AdmSBir = jsonObj.getJSONArray(TAG_EMPLIST_ADMIN);

            editory.putString(SJSONEMPLISTMSG_ADMIN, Result);
            editory.putString(SJSONEMPLIST_ADMIN, AdmSBir.toString());
            editory.commit();
            Progressbar.setVisibility(View.GONE);

        }
    } catch (JSONException e) {
        e.printStackTrace();
    }
}
    /**
     * Fetches the employee list. It is the last step of its branch, so its reply changes only the
     * two employee-list keys.
     */
    public void AdminGetEmpList(){
        // getting The List of Employee

        class GetDataJSON extends AsyncTask<String, Void, String> {

            @Override
            protected String doInBackground(String... params) {

                DefaultHttpClient httpclient = new DefaultHttpClient(new BasicHttpParams());

                HttpGet httppost = new HttpGet("https://portal.example/AndroidMSSQL/AdmGet_Employee_List.php?cSchoolCode="+cSchoolCode);
                httppost.setHeader("Content-type", "application/json");

                InputStream inputStream = null;
                String result = "";
                try {
                    HttpResponse response = httpclient.execute(httppost);
                    HttpEntity entity = response.getEntity();

                    if (response.getStatusLine().getStatusCode() == 200)
                    {
                        inputStream = entity.getContent();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"), 8);
                        StringBuilder sb = new StringBuilder();

                        String line = null;
                        while ((line = reader.readLine()) != null) {
                            sb.append("" + line);
                        }
                        result = sb.toString();
                    }
                } catch (Exception e) {
                    return "";
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Exception e) {
                        }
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
            protected void onPostExecute(String result){
                // Assigned for every reply, including the empty failure string.
                myJSONEMPLIST_ADMIN=result;

                if(result.equals("")){
                    Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
                    Progressbar.setVisibility(View.GONE);
                }
                else{
                    AdminshowEmpList(result);
                }
            }
        }
        GetDataJSON g = new GetDataJSON();
        g.execute();
    }

    /**
     * Parses myJSON, which AdminGetInboxMsg set to this reply just before calling. The next fetch
     * overwrites myJSON, so the parse has to happen now. The "No MSG Found" path and the list path
     * both start the app-sent fetch.
     */
    protected void AdminshowInboxMSGList(String res) {
        try {
            SharedPreferences sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            SharedPreferences.Editor editory = sharedpreferences.edit();
            String Result = res;

            if (Result.equals("No MSG Found")) {
                editory.putString(ADM_SJSONINBOXMSG_MSG, Result);
                editory.commit();
                AdmingetSentMsgListApp();
            } else {
                // The employee-list fetch running alongside keeps its reply in its own field, so
                // myJSON here still holds the inbox reply.
                JSONObject jsonObj = new JSONObject(myJSON);
                JSONArray Session = jsonObj.getJSONArray(TAG_RESULTS);
                editory.putString( ADM_SJSONINBOXMSG_MSG, Result);
                editory.putString(ADM_SJSONINBOX_MSG, Session.toString());
                editory.commit();
                AdmingetSentMsgListApp();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Fetches the admin inbox. Its query names the school parameter SchoolCode, as do both
     * sent-message fetches, unlike the cSchoolCode name the other fetches use.
     */
    public void AdminGetInboxMsg(){
        //getting Inbox MSG

        class GetDataJSON extends AsyncTask<String, Void, String> {

            @Override
            protected String doInBackground(String... params) {

                DefaultHttpClient httpclient = new DefaultHttpClient(new BasicHttpParams());

                HttpGet httppost = new HttpGet("https://portal.example/AndroidMSSQL/GetAdminInboxMSGList.php?SchoolCode="+cSchoolCode);
                httppost.setHeader("Content-type", "application/json");

                InputStream inputStream = null;
                String result = "";
                try {
                    HttpResponse response = httpclient.execute(httppost);
                    HttpEntity entity = response.getEntity();

                    if (response.getStatusLine().getStatusCode() == 200)
                    {
                        inputStream = entity.getContent();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"), 8);
                        StringBuilder sb = new StringBuilder();

                        String line = null;
                        while ((line = reader.readLine()) != null) {
                            sb.append("" + line);
                        }
                        result = sb.toString();
                    }
                } catch (Exception e) {
                    return "";
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Exception e) {
                        }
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
            protected void onPostExecute(String result){
                if(result.equals("")){
                    Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
                    Progressbar.setVisibility(View.GONE);
                }
                else{
                    // myJSON is replaced only on success, so after a failure it still holds
                    // whichever reply set it last.
                    myJSON=result;
                    Progressbar.setVisibility(View.GONE);
                    AdminshowInboxMSGList(result);
                }
            }
        }
        GetDataJSON g = new GetDataJSON();
        g.execute();
    }

    /**
     * Same pattern as the inbox handler for messages sent through the app. Both paths start the
     * mobile-sent fetch, so the chain continues even when nothing was sent.
     */
    protected void showSentMsgListApp(String res) {
        try {
            SharedPreferences sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            SharedPreferences.Editor editory = sharedpreferences.edit();
            String Result = res;

            if (Result.equals("No MSG Found")) {
                editory.putString( ADM_SJSONSENTMSGAPP_MSG, Result);
                editory.commit();
                AdmingetSentMsgListMobile();
            } else {
                // myJSON was set by AdmingetSentMsgListApp to this reply just before this call.
                JSONObject jsonObj = new JSONObject(myJSON);
                JSONArray Session = jsonObj.getJSONArray(TAG_RESULTS);
                editory.putString( ADM_SJSONSENTMSGAPP_MSG, Result);
                editory.putString( ADM_SJSONSENTAPP_MSG, Session.toString());
                editory.commit();
                AdmingetSentMsgListMobile();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Fetches the messages the admin sent through the app. It is started only from the inbox
     * handler, one step after the inbox reply.
     */
    public void AdmingetSentMsgListApp(){
        //To get Sent Message From Adm Side
        class GetDataJSON extends AsyncTask<String, Void, String> {

            @Override
            protected String doInBackground(String... params) {

                DefaultHttpClient httpclient = new DefaultHttpClient(new BasicHttpParams());

                HttpGet httppost = new HttpGet("https://portal.example/AndroidMSSQL/GetAdmin_Sent_MSG.php?SchoolCode="+cSchoolCode);
                httppost.setHeader("Content-type", "application/json");

                InputStream inputStream = null;
                String result = "";
                try {
                    HttpResponse response = httpclient.execute(httppost);
                    HttpEntity entity = response.getEntity();

                    if (response.getStatusLine().getStatusCode() == 200)
                    {
                        inputStream = entity.getContent();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"), 8);
                        StringBuilder sb = new StringBuilder();

                        String line = null;
                        while ((line = reader.readLine()) != null) {
                            sb.append("" + line);
                        }
                        result = sb.toString();
                    }
                } catch (Exception e) {
                    return "";
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Exception e) {
                        }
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
            protected void onPostExecute(String result){
                if(result.equals("")){
                    Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
                    Progressbar.setVisibility(View.GONE);
                }
                else{
                    // Overwriting myJSON here is safe for the inbox step, which already finished
                    // its parse before this fetch began.
                    myJSON=result;
                    Progressbar.setVisibility(View.GONE);
                    showSentMsgListApp(result);
                }
            }
        }
        GetDataJSON g = new GetDataJSON();
        g.execute();
    }

    /**
     * Last step of the admin fetch chain. Both branches open the admin home, so an empty-message
     * reply and a list reach the same screen; a parse failure leaves the user here.
     */
    protected void showSentMsgListMobile(String res) {
        try {
            SharedPreferences sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            SharedPreferences.Editor editory = sharedpreferences.edit();
            String Result = res;

            if (Result.equals("No MSG Found")) {
                editory.putString(ADM_SJSONSENTMSGMOB_MSG, Result);
                editory.commit();
                Intent intent = new Intent(this, AdminNavigatoractivity.class);
                startActivity(intent);
            } else {
                JSONObject jsonObj = new JSONObject(myJSON);
                JSONArray Session = jsonObj.getJSONArray(TAG_RESULTS);
                editory.putString( ADM_SJSONSENTMSGMOB_MSG, Result);
                editory.putString( ADM_SJSONSENTMOB_MSG, Session.toString());
                editory.commit();
                Intent intent = new Intent(this, AdminNavigatoractivity.class);
                startActivity(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Fetches the messages the admin sent by mobile for the same school code. Its reply goes
     * through myJSON like the two steps before it.
     */
    public void AdmingetSentMsgListMobile(){
        //To get Sent Message From Adm Side By Mobile
        class GetDataJSON extends AsyncTask<String, Void, String> {

            @Override
            protected String doInBackground(String... params) {

                DefaultHttpClient httpclient = new DefaultHttpClient(new BasicHttpParams());

                HttpGet httppost = new HttpGet("https://portal.example/AndroidMSSQL/GetAdmin_Sent_MSG_Mobile.php?SchoolCode="+cSchoolCode);
                httppost.setHeader("Content-type", "application/json");

                InputStream inputStream = null;
                String result = "";
                try {
                    HttpResponse response = httpclient.execute(httppost);
                    HttpEntity entity = response.getEntity();

                    if (response.getStatusLine().getStatusCode() == 200)
                    {
                        inputStream = entity.getContent();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"), 8);
                        StringBuilder sb = new StringBuilder();

                        String line = null;
                        while ((line = reader.readLine()) != null) {
                            sb.append("" + line);
                        }
                        result = sb.toString();
                    }
                } catch (Exception e) {
                    return "";
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Exception e) {
                        }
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
            protected void onPostExecute(String result){
                if(result.equals("")){
                    Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
                    Progressbar.setVisibility(View.GONE);
                }
                else{
                    // Set on success only, right before the handler that parses it.
                    myJSON=result;
                    Progressbar.setVisibility(View.GONE);
                    showSentMsgListMobile(result);
                }
            }
        }
        GetDataJSON g = new GetDataJSON();
        g.execute();
    }

}
