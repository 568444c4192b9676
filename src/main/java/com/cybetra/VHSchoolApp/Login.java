/*
 * Handles sign-in for students and administrators. The login button first resets every stored
 * preference, then posts the trimmed credentials in a background task to a student or employee
 * endpoint, chosen by the checkbox state kept in IsAdmin. A reply that is neither empty nor the
 * invalid-credentials text is kept in myJSON and unpacked by showStudentFullList or
 * showAdminFullList. These write the school code, credentials and each result array into shared
 * preferences, then open StudentList or AdminNavigatoractivity. A second path starts at getData
 * and fetches the same data one request at a time: each AsyncTask's onPostExecute parses its reply
 * from an activity field and starts the next request. Every network task shows a connection toast
 * when its reply is empty.
 */
package com.cybetra.VHSchoolApp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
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

/**
 * The activity is its own View.OnClickListener, so onCreate can register it for the login button,
 * the register link and the forgot-password text, and onClick tells them apart by reference. The
 * admin checkbox gets a separate anonymous listener instead.
 */
public class Login extends AppCompatActivity implements View.OnClickListener {
    /**
     * The login request goes to one of these two endpoints, picked in RegisterUser.doInBackground
     * from the IsAdmin field: STU_LOGIN_URL when it is 0 and EMP_LOGIN_URL when it is 1. Both
     * receive the same three form values.
     */
    private static final String EMP_LOGIN_URL = "https://school-portal.example/AndroidMSSQL/AdminAllFromLogin.php";
    private static final String STU_LOGIN_URL = "https://school-portal.example/AndroidMSSQL/StudentAllFromLogin.php";
    /**
     * These view references are looked up once in onCreate. The click handler uses them, and the
     * task callbacks use Progressbar and loginlayout, to show progress and to block input while a
     * request runs.
     */
    EditText txtUsername, txtPassword;
    TextView txtForgetPass;
    CheckBox chkIsAdmin;
    /**
     * Starts at 0, so a fresh screen logs in as a student until the checkbox is ticked. The
     * checkbox listener keeps it at exactly 0 or 1, and every role branch in this class compares
     * it against those two values.
     */
    int IsAdmin;
    /**
     * cSchoolCode and mobileNo come from the first step of a login reply and are reused as query
     * values by the later requests. myJSON holds the login reply, and the admin inbox and
     * sent-message steps later overwrite it with their own replies in turn.
     */
    String cSchoolCode, mobileNo, myJSON, myJSONSESSION;
    /**
     * Each of these holds the raw reply of one chained request. The request's onPostExecute writes
     * it, and the parser called next reads it back, instead of reading its own argument.
     */
    String myJSONSchName, myJSONSTUDENTLIST, myJSONBIRTHDAYLIST, myJSONEMPBIRTHDAYLIST_ADMIN;
    String myJSONSTUBIRTHDAYLIST_ADMIN, myJSONEMPLIST_ADMIN, myJSONCLASS, myJSONCLASSFORMSG;
    String nstudentd;
    ProgressBar Pbar;
    /**
     * Progressbar is the layout made visible while a request runs. loginlayout is the container
     * whose descendants are made unclickable during the login request.
     */
    LinearLayout Progressbar,loginlayout;
    Button blogin;
    /**
     * These hold the trimmed inputs captured by login(). After a reply is accepted, the parsers
     * copy these fields into preferences rather than reading the EditText text again.
     */
    String username = "";
    String password = "";
    Button registerlink;
    /**
     * Shared Preferences
     */
    SharedPreferences sharedpreferences;

    /**
     * Name of the private preferences file that every method here reads and writes. The constants
     * below are key strings inside it, and they are public static, so any class can refer to the
     * same keys.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    /**
     * SCHOOLCODE receives the code from every accepted login row. Only showList also writes
     * ASCHOOLCODE, just as only ShowSchoolname writes ASchoolName next to SchoolName.
     */
    public static final String SCHOOLCODE = "SchoolCode";
    public static final String ASCHOOLCODE = "ASchoolCode";
    public static final String SchoolName = "Schoolname";
    public static final String ASchoolName = "ASchoolname";
    public static final String MobileNo = "MobileNo";
    /**
     * User and Password receive the trimmed username and password fields once a reply with a
     * non-blank school code is accepted.
     */
    public static final String User = "User";
    public static final String Password = "Password";
    public static final String USER_NAME = "USER_NAME";
    public static final String PASSWORD = "PASSWORD";
    public static final String SStudentName = "SStudentName";
    public static final String SSession = "SSession";
    /**
     * ISADMIN is stored as an int. It is -1 right after the login-button reset, then 0 or 1 once a
     * parser accepts a login row.
     */
    public static final String ISADMIN = "IsAdmin";
    public static final String SJSONRESULTMSG = "SjsonResultMsg";
    public static final String SJSONSESSION = "SjsonSession";
    public static final String SJSONSTUDENT = "SjsonStudent";
    public static final String SJSONSTUDENTBIRTHDAY = "SjsonStudentBirthday";
    /**
     * SPINNRPOS and the id keys are ints. Every press of the login button sets them back to 0.
     */
    public static final String SPINNRPOS = "Spinnerpos";
    public static final String SStudentId = "SStudentId";
    public static final String SStudentInSessionId = "SStudentInSessionId";
    public static final String ADMJSONCLASS = "AdmjsonClass";
    public static final String ADMJSONCLASS_FORMSG = "AdmjsonClass_ForMsg";
    /**
     * The keys whose constant names end in _FS, _FDS, _ES, _ED, _UD or _SP are only reset in this
     * class: strings to the empty string and ids to 0.
     */
    public static final String FEESTATUSSHARE_FS = "FeeStatuShare";
    public static final String TEMPSTUDENTID_FS = "TempStudentId_Fs";
    public static final String TEMPSESSION_FS = "TempSession_Fs";
    public static final String FEEDEPODETAILSSHARE_FDS= "FeeDepoDetailsShare_Fds";
    public static final String TEMPSTUDENTID_FDS = "TempStudentId_Fds";
    public static final String TEMPSESSION_FDS = "TempSession_Fds";
    public static final String EXAMSTATUSSSHARE_ES = "ExamStatusShare_Es";
    public static final String TEMPSTUDENTID_ES = "TempStudentId_Es";
    public static final String TEMPSESSION_ES = "TempSession_Es";
    public static final String EXAMDETAILSSSHARE_ED = "ExamDetailsShare_Ed";
    public static final String TEMPSTUDENTID_ED = "TempStudentId_Ed";
    public static final String TEMPEXAMID_ED = "TempExamId_Ed";
    public static final String TEMPSESSION_ED = "TempSession_Ed";
    public static final String USEDETAILS_UD = "UserDetails_Ud";
    public static final String TEMPSTUDENTID_UD = "TempStudentId_Ud";
    public static final String TEMPSESSION_UD = "TempSession_Ud";
    public static final String SCHOOLPROFILE = "SchoolProfile_Sp";
    public static final String TEMPSSCHOOLCODE_SP = "TempSchoolCode_Sp";
    public static final String TEMPSESSION_SP = "TempSession_Sp";
    /**
     * The birthday counts are ints. They are 0 after the reset and become the number of entries
     * when a non-empty birthday array arrives.
     */
    public static final String EMPBIRTHCOUNT_ADM = "EmpBirthCount_Adm";
    public static final String STUBIRTHCOUNT_ADM = "StuBirthCount_Adm";
    /**
     * Each admin birthday and employee list has a data key and a message key. On the full-list
     * path the message key is written only when the list is empty. On the chained path it gets
     * either the fixed message or the whole raw reply.
     */
    public static final String SJSONBIRTHTMSG_ADMIN = "SjsonBirthMsg_Admin";
    public static final String SJSONSTUBIRTHDAY_ADMIN = "SjsonStuBirthday_Admin";
    public static final String SJSONEMPBIRTHDAY_ADMIN = "SjsonEmpBirthday_Admin";
    public static final String SJSONEMPLIST_ADMIN = "SjsonEmpListday_Admin";
    public static final String SJSONEMPBIRTHTMSG_ADMIN = "SjsonEmpBirthMsg_Admin";
    public static final String SJSONEMPLISTMSG_ADMIN = "SjsonEmpListMsg_Admin";
    public static final String ADMJSONCLASSOFSESSION = "AdmjsonClassOfSession";
    /**
     * SISFROMSESSION is an int flag. It is -1 after the reset and 1 once a student list step
     * completes, on both the empty and the non-empty branch.
     */
    public static final String SISFROMSESSION = "SIsFromSession";
    /**
     * Unlike the preference keys above, these are JSON member names looked up in server replies.
     * Some map to the same name, so two constants can read the same member.
     */
    private static final String TAG_RESULTLOGIN = "resultLogin";
    private static final String TAG_RESULTSCHNAME = "result";
    private static final String TAG_RESULTSESSION = "resultSession";
    private static final String TAG_RESULTSTUDENTLIST = "resultStudentList";
    private static final String TAG_RESULTSTUBIRTHDAY = "resultStuBirthDay";
    private static final String TAG_RESULTEMPBIRTHDAY = "resultEmpBirthday";
    private static final String TAG_RESULTEMPLIST = "resultEmpList";
    private static final String TAG_RESULTSCHNAME1 = "resultSchName";
    private static final String TAG_RESULTCLASS ="resultclass";
    private static final String TAG_RESULTCLSFORMSG ="resultClsForMsg";
    private static final String TAG_RESULTCLSFROMTOPSESS ="resultClsFromTopSess";
    private static final String TAG_RESULTMSGINBOX = "resultMsgInbox";
    private static final String TAG_RESULTSENTMSGLIST = "resultSentMsgApp";
    private static final String TAG_RESULTSENTMSGMOBILE = "resultSentMsgMobile";
    private static final String TAG_RESULGROUPLIST = "resultGroupList";
    private static final String TAG_RESULMSGGROUPMEMBERLIST = "resultMsgGroupMemberList";
    private static final String TAG_RESULTSENTMSGGROUP = "resultSentMsgGroup";
    private static final String TAG_RESULACTIVEGROUPLIST = "resultActiveGroupList";
    /**
     * TAG_STUDENTRESULTS through TAG_RESULTCLASSFORMSG, apart from TAG_RESULTSCHOOLLPROFILE, all
     * read the member named result, as does TAG_RESULTSCHNAME. That is the array the chained
     * single-purpose parsers pull out of their replies.
     */
    private static final String TAG_STUDENTRESULTS = "result" ;
    private static final String TAG_STUDENTBIRTHDAY = "result" ;
    private static final String TAG_STUBIRTHDAY_ADMIN = "result";
    private static final String TAG_EMPBIRTHDAY_ADMIN = "result";
    private static final String TAG_EMPLIST_ADMIN = "result";
    private static final String TAG_RESULTSCHOOLLPROFILE = "resultSchoolProfile";
    private static final String TAG_RESULTS = "result";
    private static final String TAG_RESULTCLASSFORMSG = "result";
    public static final String EXAMSTATUSMSG_FS = "ExamStatusMsg";
    public static final String FEESTATUSMSG_FS = "FeeStatusMsg";

    /**
     * Keys for single-message detail fields. The login button blanks each of them before a new
     * sign-in.
     */
    public static final String STU_ENTRYID_MSG= "Stu_EntryId_Msg";
    public static final String STU_SUBJECT_MSG= "Stu_Subject_Msg";
    public static final String STU_MESSAGE= "Stu_Message";
    public static final String STU_DATETIME_MSG= "Stu_DateTime_Msg";
    public static final String ADM_MSGFOR_SENTMSG= "Adm_MsgFor_SentMsg";
    public static final String ADM_ENTRYID_SENTMSG= "Adm_EntryId_SentMsg";
    public static final String ADM_SUBJECT_SENTMSG= "Adm_Subject_SentMsg";
    public static final String ADM_SENTMESSAGE= "Adm_SentMessage";
    public static final String ADM_DATETIME_SENTMSG= "Adm_DateTime_SentMsg";
    public static final String SMSGSTULIST_ADM= "SMsgStuList_Adm";
    public static final String MSGSENDTO= "MsgSendTo";
    public static final String ADM_MSGFOR_SENTMSG_MOBILE= "Adm_MsgFor_SentMsg_Mobile";
    public static final String ADM_ENTRYID_SENTMSG_MOBILE= "Adm_EntryId_SentMsg_Mobile";
    public static final String ADM_SUBJECT_SENTMSG_MOBILE= "Adm_Subject_SentMsg_Mobile";
    public static final String ADM_SENTMESSAGE_MOBILE= "Adm_SentMessage_Mobile";
    public static final String ADM_DATETIME_SENTMSG_MOBILE= "Adm_DateTime_SentMsg_Mobile";
    public static final String STU_ENTRYID_SENT_MSG= "Stu_EntryId_Sent_Msg";
    public static final String STU_SUBJECT_SENT_MSG= "Stu_Subject_Sent_Msg";
    public static final String STU_MESSAGE_SENT_MSG= "Stu_Message_Sent_Msg";
    public static final String STU_DATETIME_SENT_MSG= "Stu_DateTime_Sent_Msg";
    public static final String ADM_ENTRYID_INBOX_MSG= "Adm_EntryId_Inbox_Msg";
    public static final String ADM_MSGBY_INBOX_MSG= "Adm_MsgBy_Inbox_Msg";
    public static final String ADM_MSGBYCLSNAME_INBOX_MSG= "Adm_MsgByClsName_Inbox_Msg";
    public static final String ADM_SUBJECT_INBOX_MSG= "Adm_Subject_Inbox_Msg";
    public static final String ADM_MESSAGE_INBOX_MSG= "Adm_Message_Inbox_Msg";
    public static final String ADM_DATETIME_INBOX_MSG= "Adm_DateTime_Inbox_Msg";
    /**
     * For the admin lists, the keys come in pairs. The one with MSG before the suffix, such as
     * ADM_SJSONINBOXMSG_MSG, takes a status text, and its partner, such as ADM_SJSONINBOX_MSG,
     * takes the JSON array text.
     */
    public static final String SJSONSTUINBOX_MSG= "SjsonStuInbox_MSG";
    public static final String SJSONSTUINBOXMSG_MSG= "SjsonStuInboxMsg_MSG";
    public static final String SJSONSTUSENT_MSG= "SjsonStuSent_MSG";
    public static final String SJSONSTUSENTMSG_MSG= "SjsonStuSentMsg_MSG";
    public static final String ADM_SJSONSENTAPP_MSG= "Adm_SjsonSentApp_MSG";
    public static final String ADM_SJSONSENTMSGAPP_MSG= "Adm_SjsonSentMsgApp_MSG";
    public static final String ADM_SJSONINBOX_MSG= "Adm_SjsonInbox_MSG";
    public static final String ADM_SJSONINBOXMSG_MSG= "Adm_SjsonInboxMsg_MSG";
    public static final String ADM_SJSONSENTMOB_MSG= "Adm_SjsonSentMob_MSG";
    public static final String ADM_SJSONSENTMSGMOB_MSG= "Adm_SjsonSentMsgMob_MSG";
    /**
     * The group, member and active-group keys are filled only by showAdminFullList. The chained
     * getData path never writes them, so after a chained login they keep the empty value from the
     * reset.
     */
    public static final String SJSONGROUPLISTMSG_MSG ="SjsonGroupListMSG_MSG";
    public static final String SJSONGROUPLIST_MSG ="SjsonGroupList_MSG";
    public static final String ADM_MSGFOR_SENTMSG_GROUP = "Adm_MsgFor_SentMsg_Group";
    public static final String ADM_ENTRYID_SENTMSG_GROUP = "Adm_EntryId_SentMsg_Group";
    public static final String ADM_SUBJECT_SENTMSG_GROUP = "Adm_Subject_SentMsg_Group";
    public static final String ADM_SENTMESSAGE_GROUP = "Adm_SentMessage_Group";
    public static final String ADM_DATETIME_SENTMSG_GROUP = "Adm_DateTime_SentMsg_Group";
    public static final String ADM_SJSONSENTGROUP_MSG= "Adm_SjsonSentGroup_MSG";
    public static final String ADM_SJSONSENTMSGGROUP_MSG= "Adm_SjsonSentMsgGroup_MSG";
    public static final String SJSONMEMBERLISTMSG_MSG ="SjsonMemberListMSG_MSG";
    public static final String SJSONMEMBERLIST_MSG ="SjsonMemberList_MSG";
    public static final String SJSONACTIVEGROUPLISTMSG_MSG = "SjsonActiveGroupListMSG_MSG";
    public static final String SJSONACTIVEGROUPLIST_MSG = "SjsonActiveGroupList_MSG";


    /**
     * These hold the last arrays parsed by showList and ShowSchoolname. They are fields, but each
     * is read only inside the method that fills it.
     */
    JSONArray peoples = null;
    JSONArray schoolname = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before the lookups below. Otherwise findViewById finds nothing
        // and the setOnClickListener calls would fail on null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Each id must exist in activity_login. A missing one leaves its field null, and the first
        // method call on it throws.
        txtUsername = (EditText) findViewById(R.id.txtUsername);
        txtPassword = (EditText) findViewById(R.id.txtPassward);
        txtForgetPass =(TextView) findViewById(R.id.txtforgetpassword);
        Progressbar = (LinearLayout) findViewById(R.id.LoginProgressbar);
        Pbar = (ProgressBar)findViewById(R.id.ESFprogressBar);
        blogin = (Button) findViewById(R.id.btnLogin);
        registerlink = (Button) findViewById(R.id.txtRegisterHere);
        // All three clickable views share this activity's onClick. It compares the clicked view
        // against these stored references to decide what to do.
        blogin.setOnClickListener(this);
        loginlayout =(LinearLayout)findViewById(R.id.login);
        txtForgetPass.setOnClickListener(this);

        registerlink.setOnClickListener(this);

        chkIsAdmin = (CheckBox)findViewById(R.id.chkIsAdmin);

        // The checkbox keeps its own listener so its state maps straight onto IsAdmin: ticking
        // gives 1 and unticking gives 0. A tick before pressing login therefore switches both the
        // endpoint and the parser.
        chkIsAdmin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View  v) {
                  boolean checked = ((CheckBox) v).isChecked();

                if (checked) {
                    IsAdmin=1;
                } else {
                    IsAdmin=0;
                }

            }
        });

    }

    /**
     * The three ifs are independent. Each view reference is distinct, so at most one branch runs
     * per click.
     */
    public void onClick(View v) {

        if(v == blogin){


            // Assigning the field here is what gives showList a non-null sharedpreferences.
            // showList uses this field instead of fetching the preferences itself.
            sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

            // One editor gathers every reset, so the single commit below writes them together.
            SharedPreferences.Editor editor = sharedpreferences.edit();

            // Wipes every value left by a previous session before the new login: strings become
            // empty, ids and counters become 0. This matters because the admin parser writes only
            // a message key when an array is empty, so a stale data key would otherwise survive.
            // TAG_RESULTSCHNAME is a JSON tag, but here its string serves as a preference key.
            editor.putString(TAG_RESULTSCHNAME, "");
            editor.putString(SCHOOLCODE, "");
            editor.putString(SchoolName, "");
            editor.putString(MobileNo, "");
            editor.putString(User, "");
            editor.putString(Password, "");
            editor.putString(SStudentName, "");
            editor.putString(SSession, "");
            // -1 differs from both role values, 0 and 1, that the parsers store after an accepted
            // reply. SISFROMSESSION below uses the same -1 marker.
            editor.putInt(ISADMIN, -1);
            editor.putString(SJSONRESULTMSG, "");
            editor.putString(SJSONSESSION, "");
            editor.putInt(SISFROMSESSION, -1);
            editor.putString(SJSONSTUDENT, "");
            editor.putInt(SPINNRPOS, 0);
            editor.putInt(SStudentId, 0);
            editor.putInt(SStudentInSessionId, 0);
            editor.putString(ADMJSONCLASS, "");
            editor.putString(ADMJSONCLASS_FORMSG, "");
            editor.putString(FEESTATUSSHARE_FS, "");
            editor.putInt(TEMPSTUDENTID_FS, 0);
            editor.putString(TEMPSESSION_FS, "");
            editor.putString(FEEDEPODETAILSSHARE_FDS, "");
            editor.putInt(TEMPSTUDENTID_FDS, 0);
            editor.putString(TEMPSESSION_FDS, "");
            editor.putString(EXAMSTATUSSSHARE_ES, "");
            editor.putInt(TEMPSTUDENTID_ES, 0);
            editor.putString(TEMPSESSION_ES, "");
            editor.putString(EXAMDETAILSSSHARE_ED, "");
            editor.putInt(TEMPSTUDENTID_ED, 0);
            editor.putInt(TEMPEXAMID_ED, 0);
            editor.putString(TEMPSESSION_ED, "");
            editor.putString(USEDETAILS_UD, "");
            editor.putInt(TEMPSTUDENTID_UD, 0);
            editor.putString(TEMPSESSION_UD, "");
            editor.putString(SCHOOLPROFILE, "");
            editor.putString(TEMPSSCHOOLCODE_SP, "");
            editor.putString(TEMPSESSION_SP, "");
            editor.putInt(STUBIRTHCOUNT_ADM, 0);
            editor.putInt(EMPBIRTHCOUNT_ADM, 0);
            editor.putString(SJSONBIRTHTMSG_ADMIN, "");
            editor.putString(SJSONSTUBIRTHDAY_ADMIN, "");
            editor.putString(SJSONSTUDENTBIRTHDAY, "");
            editor.putString(SJSONEMPBIRTHDAY_ADMIN, "");
            editor.putString(SJSONEMPBIRTHTMSG_ADMIN, "");
            editor.putString(STU_ENTRYID_MSG, "");
            editor.putString(STU_SUBJECT_MSG, "");
            editor.putString(STU_MESSAGE, "");
            editor.putString(STU_DATETIME_MSG, "");
            editor.putString(ADM_MSGFOR_SENTMSG, "");
            editor.putString(ADM_ENTRYID_SENTMSG, "");
            editor.putString(ADM_SUBJECT_SENTMSG, "");
            editor.putString(ADM_SENTMESSAGE, "");
            editor.putString(ADM_DATETIME_SENTMSG, "");
            editor.putString(SMSGSTULIST_ADM, "");
            editor.putInt(MSGSENDTO, 0);
            editor.putString(ADM_MSGFOR_SENTMSG_MOBILE, "");
            editor.putString(ADM_ENTRYID_SENTMSG_MOBILE, "");
            editor.putString(ADM_SUBJECT_SENTMSG_MOBILE, "");
            editor.putString(ADM_SENTMESSAGE_MOBILE, "");
            editor.putString(ADM_DATETIME_SENTMSG_MOBILE, "");
            editor.putString(STU_ENTRYID_SENT_MSG, "");
            editor.putString(STU_SUBJECT_SENT_MSG, "");
            editor.putString(STU_MESSAGE_SENT_MSG, "");
            editor.putString(STU_DATETIME_SENT_MSG, "");
            editor.putString(ADM_ENTRYID_INBOX_MSG, "");
            editor.putString(ADM_MSGBY_INBOX_MSG, "");
            editor.putString(ADM_MSGBYCLSNAME_INBOX_MSG, "");
            editor.putString(ADM_SUBJECT_INBOX_MSG, "");
            editor.putString(ADM_MESSAGE_INBOX_MSG, "");
            editor.putString(ADM_DATETIME_INBOX_MSG, "");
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
            editor.putString(SJSONGROUPLISTMSG_MSG, "");
            editor.putString(SJSONGROUPLIST_MSG, "");
            editor.putString(ADM_MSGFOR_SENTMSG_GROUP, "");
            editor.putString(ADM_ENTRYID_SENTMSG_GROUP, "");
            editor.putString(ADM_SUBJECT_SENTMSG_GROUP, "");
            editor.putString(ADM_SENTMESSAGE_GROUP, "");
            editor.putString(ADM_DATETIME_SENTMSG_GROUP, "");
            editor.putString(ADM_SJSONSENTGROUP_MSG, "");
            editor.putString(ADM_SJSONSENTMSGGROUP_MSG, "");
            editor.putString(SJSONMEMBERLISTMSG_MSG, "");
            editor.putString(SJSONMEMBERLIST_MSG, "");
            editor.putString(SJSONACTIVEGROUPLISTMSG_MSG, "");
            editor.putString(SJSONACTIVEGROUPLIST_MSG, "");


            // commit writes synchronously, so the reset is saved before login() starts the
            // request. A later parser's writes therefore cannot be overtaken by this reset.
            editor.commit();


            // login reads the text fields only after the reset has been saved.
            login();

        }

        // Register and forgot-password only open another screen. They change no stored state and
        // start no request.
        if(v ==registerlink){
            Intent intent = new Intent(this,MainActivity.class);
            startActivity(intent);
        }

        if(v == txtForgetPass){
            Intent intent = new Intent(this,Forgot_Password.class);
            startActivity(intent);
        }
    }

    /**
     * Trims both inputs, so a username typed as " user1 " is sent and stored as "user1". The
     * trimmed values are kept in the username and password fields, which the parsers later save.
     * IsAdmin becomes the string "0" or "1" because the request map holds only strings.
     */
    private void login(){

        username = txtUsername.getText().toString().trim();
        password = txtPassword.getText().toString().trim();

        String isadmin = String.valueOf(IsAdmin);


        // register only starts the background task and returns at once. The reply is handled later
        // in the task's onPostExecute on the UI thread.
        register(username,password,isadmin);

    }

    /**
     * Every call passes false. The view is made unclickable and, if it is a ViewGroup, the method
     * recurses into each child, so a whole subtree is blocked at any depth. A null view is
     * skipped.
     */
    public void setClickable(final View view) {

        if (view != null) { //Just to be safe

            view.setClickable(false);
            if (view instanceof  ViewGroup) {
                // The child count is read again on each pass. Nothing here adds or removes
                // children, so the count stays fixed during the walk.
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

                    //Call recursively
                    setClickable(((ViewGroup) view).getChildAt(i));

                }
            }
        }
    }

    /**
     * Unpacks the combined student login reply held in myJSON. S is the same reply text and is
     * used only as the toast when the school code is blank. If any of the six named arrays is
     * missing, getJSONArray throws and the catch shows a generic error. Because all six are
     * fetched before the first write, nothing is stored in that case.
     */
    protected  void  showStudentFullList(String S) {

        // This local variable shadows the field. editor is recreated for each loop pass, while
        // editory is one editor reused for several commits; each commit writes whatever was put
        // since the previous one.
        SharedPreferences sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor;
        SharedPreferences.Editor editory = sharedpreferences.edit();

        try {
            JSONObject jsono = new JSONObject(myJSON);
            JSONArray resultLogin = jsono.getJSONArray(TAG_RESULTLOGIN);
            JSONArray resultSchName = jsono.getJSONArray(TAG_RESULTSCHNAME1);
            JSONArray resultSession = jsono.getJSONArray(TAG_RESULTSESSION);
            JSONArray resultStuList = jsono.getJSONArray(TAG_RESULTSTUDENTLIST);
            JSONArray resultStuBirthDay = jsono.getJSONArray(TAG_RESULTSTUBIRTHDAY);
            JSONArray resultSchoolProfile = jsono.getJSONArray(TAG_RESULTSCHOOLLPROFILE);

            // Each login row overwrites the one before it, so with several rows the last accepted
            // one wins. A blank cSchoolCode counts as a rejected login: the raw reply is toasted
            // and the method returns, so no session or student data is stored and no screen opens.
            // An empty resultLogin array skips this check, and the method goes on with the other
            // arrays.
            for (int i = 0; i < resultLogin.length(); i++) {
                JSONObject c = resultLogin.getJSONObject(i);
                cSchoolCode = c.getString("cSchoolCode");
                mobileNo = c.getString("cMobileNo");
                if (cSchoolCode.length() <1)
                {
                    Toast.makeText(getApplicationContext(), S, Toast.LENGTH_LONG).show();
                    return;
                }
                else{
                    editor= sharedpreferences.edit();

                    editor.putString(SCHOOLCODE, cSchoolCode);
                    editor.putString(MobileNo, mobileNo);
                    // The credentials come from the trimmed fields set in login(), not from the
                    // reply. The role stored is the current IsAdmin, which is 0 on this path.
                    editor.putString(User, username);
                    editor.putString(Password, password);
                    editor.putInt(ISADMIN, IsAdmin);

                    editor.commit();

                }

            }
            // If several names come back, each commit overwrites SchoolName and the last one
            // stays. An empty array leaves the empty value from the reset.
            for (int i = 0; i < resultSchName.length(); i++) {
                JSONObject c = resultSchName.getJSONObject(i);
                String sschoolname= c.getString("cSchoolName");
                editor= sharedpreferences.edit();
                editor.putString(SchoolName, sschoolname);
                editor.commit();

            }

            // Sessions and the school profile are stored as JSON array text even when empty; an
            // empty array is saved as [].
            editory.putString(SJSONSESSION, resultSession.toString());
            editory.putString(SCHOOLPROFILE,resultSchoolProfile.toString());
            editory.commit();
            // An empty student list still opens StudentList. In that case SJSONRESULTMSG is set to
            // Change Session, and SJSONSTUDENT keeps the empty string from the reset.
            if(resultStuList.length()==0) {
                editory.putInt(SISFROMSESSION, 1);
                editory.putString(SJSONRESULTMSG, "Change Session");
                editory.commit();
                Intent intent = new Intent(this, StudentList.class);
                startActivity(intent);
            }
            else{
                // SISFROMSESSION is set to 1 on both branches, before the screen is opened.
                editory.putInt(SISFROMSESSION, 1);
                editory.putString(SJSONSTUDENT, resultStuList.toString());
                editory.commit();
                // The birthday array is stored only when it is non-empty; otherwise
                // SJSONSTUDENTBIRTHDAY keeps the empty string from the reset. StudentList opens in
                // both sub-branches.
                if(resultStuBirthDay.length()==0)
                {
                    Intent intent = new Intent(this,StudentList.class);
                    startActivity(intent);
                }
                else{
                    editory.putString(SJSONSTUDENTBIRTHDAY, resultStuBirthDay.toString());
                    editory.commit();
                    Intent intent = new Intent(this,StudentList.class);
                    startActivity(intent);
                }
            }

        } catch (JSONException e) {
            // A missing field inside a row also lands here. Anything already committed before the
            // failure, such as a school code from an earlier row, stays in preferences.
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Something is wrong with the information", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Admin counterpart of showStudentFullList. It fetches sixteen arrays from myJSON before
     * writing anything, so a reply missing any one of them stores nothing and shows the generic
     * toast. It then stores login, school name, sessions and both class lists. Each optional list
     * is stored either as its JSON text or as a fixed message under a separate key, and finally
     * AdminNavigatoractivity opens.
     */
    protected  void  showAdminFullList(String S) {

        SharedPreferences sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor;
        SharedPreferences.Editor editory = sharedpreferences.edit();

        try {
            JSONObject jsono = new JSONObject(myJSON);
            JSONArray resultLogin = jsono.getJSONArray(TAG_RESULTLOGIN);
            JSONArray resultSchName = jsono.getJSONArray(TAG_RESULTSCHNAME1);
            JSONArray resultSession = jsono.getJSONArray(TAG_RESULTSESSION);
            // The class list saved under ADMJSONCLASS comes from the resultClsFromTopSess member.
            // The chained path's AdminshowClassList reads resultclass instead.
            JSONArray resultClassList = jsono.getJSONArray(TAG_RESULTCLSFROMTOPSESS);
            JSONArray resultClassListFormsg = jsono.getJSONArray(TAG_RESULTCLSFORMSG);
            JSONArray resultStuBirthDay = jsono.getJSONArray(TAG_RESULTSTUBIRTHDAY);
            JSONArray resultEmpBirthday = jsono.getJSONArray(TAG_RESULTEMPBIRTHDAY);
            JSONArray resultEmpList = jsono.getJSONArray(TAG_RESULTEMPLIST);
            JSONArray resultMsgInbox = jsono.getJSONArray(TAG_RESULTMSGINBOX);
            JSONArray resultSentMsgApp = jsono.getJSONArray(TAG_RESULTSENTMSGLIST);
            JSONArray resultSentMsgMobile = jsono.getJSONArray(TAG_RESULTSENTMSGMOBILE);
            JSONArray resultSchoolProfile = jsono.getJSONArray(TAG_RESULTSCHOOLLPROFILE);
            JSONArray resultMsgGroupList = jsono.getJSONArray(TAG_RESULGROUPLIST);
            JSONArray resultMsgGroupMemberList = jsono.getJSONArray(TAG_RESULMSGGROUPMEMBERLIST);
            JSONArray resultSentMsgGroup = jsono.getJSONArray(TAG_RESULTSENTMSGGROUP);
            JSONArray resultActiveMsgGroupList = jsono.getJSONArray(TAG_RESULACTIVEGROUPLIST);

            // Same blank-code rule as the student parser: the reply is toasted and the method
            // returns before any array is stored. The role saved here is 1.
            for (int i = 0; i < resultLogin.length(); i++) {
                JSONObject c = resultLogin.getJSONObject(i);
                cSchoolCode = c.getString("cSchoolCode");
                mobileNo = c.getString("cMobileNo");
                if (cSchoolCode.length() <1)
                {
                    Toast.makeText(getApplicationContext(), S, Toast.LENGTH_LONG).show();
                    return;
                }
                else{
                    editor= sharedpreferences.edit();
                    editor.putString(SCHOOLCODE, cSchoolCode);
                    editor.putString(MobileNo, mobileNo);
                    editor.putString(User, username);
                    editor.putString(Password, password);
                    editor.putInt(ISADMIN, IsAdmin);

                    editor.commit();
                }

            }
            for (int i = 0; i < resultSchName.length(); i++) {
                JSONObject c = resultSchName.getJSONObject(i);
                String sschoolname= c.getString("cSchoolName");
                editor= sharedpreferences.edit();
                editor.putString(SchoolName, sschoolname);

                editor.commit();
            }
            // Sessions and both class lists are stored whether or not they are empty, so an empty
            // class list is saved as [] rather than left blank.
            editory.putString(SJSONSESSION, resultSession.toString());
            editory.putString(ADMJSONCLASS,resultClassList.toString());
            editory.putString(ADMJSONCLASS_FORMSG,resultClassListFormsg.toString());
            editory.commit();

            // Each optional array follows one pattern. An empty array writes a fixed message to
            // the message key and leaves the data key at the reset value. A non-empty array writes
            // its JSON text to the data key. For birthdays the count is stored too: three entries
            // give STUBIRTHCOUNT_ADM 3, while an empty list leaves it at 0.
            if(resultStuBirthDay.length()==0)
            {
                editory.putString(SJSONBIRTHTMSG_ADMIN,"There is no birthday today");
                editory.commit();

            }else{
                editory.putString(SJSONSTUBIRTHDAY_ADMIN,resultStuBirthDay.toString());
                editory.putInt(STUBIRTHCOUNT_ADM, resultStuBirthDay.length());
                editory.commit();
            }

            if(resultEmpBirthday.length()==0)
            {
                editory.putString(SJSONEMPBIRTHTMSG_ADMIN,"There is no birthday today");
                editory.commit();

            }else{
                editory.putString(SJSONEMPBIRTHDAY_ADMIN,resultEmpBirthday.toString());
                editory.putInt(EMPBIRTHCOUNT_ADM, resultEmpBirthday.length());
                editory.commit();
            }

            // These fixed texts, Nothing Found and No MSG Found, are the same strings the chained
            // parsers compare replies against. An empty list therefore leaves the same message on
            // either login path.
            if(resultEmpList.length()==0)
            {
                editory.putString(SJSONEMPLISTMSG_ADMIN,"Nothing Found");
                editory.commit();

            }else{
                editory.putString(SJSONEMPLIST_ADMIN,resultEmpList.toString());
                editory.commit();
            }
            if(resultMsgInbox.length()==0)
            {
                editory.putString(ADM_SJSONINBOXMSG_MSG,"No MSG Found");
                editory.commit();

            }else{
                editory.putString(ADM_SJSONINBOX_MSG,resultMsgInbox.toString());
                editory.commit();
            }

            if(resultSentMsgApp.length()==0)
            {
                editory.putString(ADM_SJSONSENTMSGAPP_MSG ,"No MSG Found");
                editory.commit();

            }else{
                editory.putString(ADM_SJSONSENTAPP_MSG,resultSentMsgApp.toString());
                editory.commit();
            }
            if(resultSentMsgMobile.length()==0)
            {
                editory.putString(ADM_SJSONSENTMSGMOB_MSG,"No MSG Found");
                editory.commit();

            }else{
                editory.putString(ADM_SJSONSENTMOB_MSG,resultSentMsgMobile.toString());
                editory.commit();
            }


            // Groups, group members, sent group messages and active groups are filled only on this
            // path. The chained getData path never writes these keys.
            if(resultMsgGroupList.length()==0)
            {
                editory.putString(SJSONGROUPLISTMSG_MSG,"No Group Found");
                editory.commit();

            }else{
                editory.putString(SJSONGROUPLIST_MSG,resultMsgGroupList.toString());
                editory.commit();
            }

            if(resultSentMsgGroup.length()==0)
            {
                editory.putString(ADM_SJSONSENTMSGGROUP_MSG,"No MSG Found");
                editory.commit();

            }else{
                editory.putString(ADM_SJSONSENTGROUP_MSG,resultSentMsgGroup.toString());
                editory.commit();
            }


            if(resultMsgGroupMemberList.length()==0)
            {
                editory.putString(SJSONMEMBERLISTMSG_MSG,"No Member Found");
                editory.commit();

            }else{
                editory.putString(SJSONMEMBERLIST_MSG,resultMsgGroupMemberList.toString());
                editory.commit();
            }

            if(resultActiveMsgGroupList.length()==0)
            {
                editory.putString(SJSONACTIVEGROUPLISTMSG_MSG,"No Active Group Found");
                editory.commit();

            }else{
                editory.putString(SJSONACTIVEGROUPLIST_MSG,resultActiveMsgGroupList.toString());
                editory.commit();
            }

            // The profile is written last. Every commit above runs before startActivity, so all
            // these values are already saved when AdminNavigatoractivity is started.
            editory.putString(SCHOOLPROFILE,resultSchoolProfile.toString());
            editory.commit();
            Intent intent = new Intent(this,AdminNavigatoractivity.class);
            startActivity(intent);

        } catch (JSONException e) {
            // A reply missing any of the sixteen arrays, or a row missing cSchoolCode, cMobileNo
            // or cSchoolName, ends here. Values committed before the failure are kept.
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Something is wrong with the information", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Runs the login request off the UI thread through a local AsyncTask. The three arguments
     * reach doInBackground as params[0], params[1] and params[2]. Which endpoint is used still
     * depends on the IsAdmin field, read when the background work runs.
     */
    private void register(final String usernameUL, final String passwordUL,final String IsAdminUL) {
        class RegisterUser extends AsyncTask<String, Void, String>{

            ProgressDialog loading = new ProgressDialog(Login.this, R.style.MyDialogueTheme);
            /**
             * The request is made through this helper's sendPostRequest. Its return value becomes
             * the task's result string, which onPostExecute checks.
             */
            ClsGetData ruc = new ClsGetData();

            /**
             * Runs on the UI thread before the request. Every view under loginlayout, at any
             * depth, is made unclickable, so the form cannot start another login while this one
             * runs, and the progress layout is shown.
             */
            protected void onPreExecute() {
                super.onPreExecute();

                for(int i =0;i < loginlayout.getChildCount();  i++){
                    View view = loginlayout.getChildAt(i);
                    setClickable(view);
                }
                Progressbar.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

                // Turns clicking back on for each direct child of loginlayout, before the reply is
                // examined, so the form is usable again whether the login succeeded or not.
                for(int i =0;i < loginlayout.getChildCount();  i++){
                    View view = loginlayout.getChildAt(i);
                    view.setClickable(true);
                }

                Progressbar.setVisibility(View.GONE);

                // An empty reply shows the connection toast, and the else-if below also rejects
                // it, so nothing is parsed. The invalid-credentials text is a plain string reply
                // compared exactly. Any other text, even with extra whitespace, goes on to the
                // JSON parser.
                if(s.equals(""))
                {
                    Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
                }
                String InvalidLogin= "Invalid Username or Password";
                if(s.equals(InvalidLogin))
                {
                    Toast.makeText(getApplicationContext(), "Invalid Username or Password", Toast.LENGTH_LONG).show();
                }
                else if(!s.equals("")) {
                    // The reply is stored in myJSON before dispatch because both parsers read
                    // myJSON rather than their argument. IsAdmin then picks which parser runs.
                    myJSON =s;
                    if(IsAdmin==0) {
                        showStudentFullList(s);
                    }

                    if(IsAdmin==1) {
                        showAdminFullList(s);
                    }
                }
            }

            @Override
            protected String doInBackground(String... params) {
                // Starts from the empty string, which is returned unchanged if neither role test
                // matches. The map carries the three strings under the fixed names usernameUL,
                // passwordUL and IsAdminUL.
                String result = "";
                HashMap<String, String> data = new HashMap<>();
                data.put("usernameUL",params[0]);
                data.put("passwordUL",params[1]);
                data.put("IsAdminUL",params[2]);
                if(IsAdmin==0) {
                     result = ruc.sendPostRequest(STU_LOGIN_URL, data);
                }
                if(IsAdmin==1){
                    result = ruc.sendPostRequest(EMP_LOGIN_URL,data);
                }
                return result;
            }
        }

        // A new task is created for every login because an AsyncTask instance can be executed only
        // once.
        RegisterUser ru = new RegisterUser();
        ru.execute(usernameUL,passwordUL,IsAdminUL);
    }

    /**
     * Handles the getData reply. The invalid-credentials text is toasted; anything else is parsed
     * from myJSON and its result array is walked. For each row with a non-blank cSchoolCode, the
     * code, credentials and role are saved and getSession and getSchoolname are started, so two
     * good rows start each request twice. Relies on the sharedpreferences field, which only
     * onClick's login branch assigns.
     */
    protected  void  showList(String res) {
        try {
            String InvalidLogin= "Invalid Username or Password";

                if(InvalidLogin.equals(res))
                {
                    Toast.makeText(getApplicationContext(), "Invalid Username or Password", Toast.LENGTH_LONG).show();
                }
                else {
                    // Parses myJSON, not res. getData's onPostExecute sets both to the same text
                    // just before calling this method.
                    JSONObject jsono = new JSONObject(myJSON);
                    peoples = jsono.getJSONArray(TAG_RESULTS);
                    for (int i = 0; i < peoples.length(); i++) {
                        JSONObject c = peoples.getJSONObject(i);
                        cSchoolCode = c.getString("cSchoolCode");
                        mobileNo = c.getString("cMobileNo");
                        // Unlike the full-list parsers, a blank code here only shows a toast. The
                        // loop then moves on to the next row instead of returning.
                        if (cSchoolCode.length() < 1) {
                            Toast.makeText(getApplicationContext(), res, Toast.LENGTH_LONG).show();
                        } else {
                            SharedPreferences.Editor editor = sharedpreferences.edit();
                            editor.putString(SCHOOLCODE, cSchoolCode);
                            editor.putString(ASCHOOLCODE, cSchoolCode);
                            editor.putString(MobileNo, mobileNo);
                            editor.putString(User, username);
                            editor.putString(Password, password);
                            editor.putInt(ISADMIN, IsAdmin);


                            editor.commit();
                            // These are two separate tasks. getSession only stores sessions and
                            // stops, while ShowSchoolname carries the chain on toward the student
                            // or admin data.
                            getSession();
                            getSchoolname();
                        }

                    }

                }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * First step of the chained login: a GET request that carries the username, password and
     * IsAdmin in the query string. Its reply is kept in myJSON and handed to showList, which
     * starts the next requests.
     */
    public void getData() {
        class GetDataJSON extends AsyncTask<String, Void, String> {

            @Override
            protected String doInBackground(String... params) {

                DefaultHttpClient httpclient = new DefaultHttpClient(new BasicHttpParams());
                // Uri.encode escapes characters such as & or spaces in the user input, so they
                // stay inside their own parameter. IsAdmin is appended as a plain 0 or 1.
                HttpGet httppost = new HttpGet("https://school-portal.example/AndroidMSSQL/login.php?username="+Uri.encode(username)+"&password="+Uri.encode(password)+"&IsAdmin="+IsAdmin);

                // Depends on your web service
                httppost.setHeader("Content-type", "application/json");

                InputStream inputStream = null;
                String result = null;
                try {
                    HttpResponse response = httpclient.execute(httppost);
                    HttpEntity entity = response.getEntity();

                    // Only status 200 yields a body. Any other status, such as 404 or 500, returns
                    // the empty string, just as a thrown exception does, so the caller shows the
                    // connection toast in both cases.
                    int status = response.getStatusLine().getStatusCode();

                    if (status == 200) {
                        inputStream = entity.getContent();
                        // Reads the body line by line and appends the lines without separators, so
                        // a reply of "a" newline "b" becomes "ab". The 8 is the reader's buffer
                        // size in characters.
                        BufferedReader reader = new BufferedReader(
                                new InputStreamReader(inputStream, "UTF-8"), 8);
                        StringBuilder sb = new StringBuilder();
                        String line = null;
                        while ((line = reader.readLine()) != null) {
                            sb.append("" + line);
                        }
                        result = sb.toString();
                    } else {
                        result = "";
                    }

                } catch (Exception e) {
                    // Any exception, including a network or read failure, becomes the empty string
                    // that onPostExecute checks for.
                    result = "";
                } finally {
                    try {
                        // Closing is tried whether or not reading succeeded. A failure while
                        // closing is ignored because the result is already set.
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
            protected void onPostExecute(String result){
                // An empty result stops the chain after the toast. Otherwise the reply is kept in
                // myJSON, which showList parses.
                if(result.equals(""))
                {
                    Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
                }
                else{
                    myJSON = result;
                    Progressbar.setVisibility(View.GONE);
                    showList(result);
                }

            }
        }
        GetDataJSON g = new GetDataJSON();
        g.execute();
    }
    /**
     * Parses the school-name reply from myJSONSchName and stores each cSchoolName under both
     * SchoolName and ASchoolName. It then continues the chain by role: getStudentData for 0 and
     * AdminGetClassForMsg for 1. The next request starts once per array entry, so an empty array
     * ends the chain with nothing started, and two entries start it twice.
     */
    protected  void  ShowSchoolname() {
        String sschoolname;
        try {
            JSONObject jsono = new JSONObject(myJSONSchName);
            schoolname = jsono.getJSONArray(TAG_RESULTSCHNAME);
            for (int i = 0; i < schoolname.length(); i++) {
                JSONObject c = schoolname.getJSONObject(i);
                sschoolname= c.getString("cSchoolName");
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putString(SchoolName, sschoolname);
                editor.putString(ASchoolName, sschoolname);
                editor.commit();
                // Both role checks sit inside the loop. This is why the number of name entries
                // sets how many times the next request runs.
                if(IsAdmin==0) {
                    getStudentData();
                }
                if(IsAdmin==1)
                {   AdminGetClassForMsg();  }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * GET request keyed on the cSchoolCode field, which showList sets before calling this. The
     * reply goes to myJSONSchName and on to ShowSchoolname.
     */
    public void getSchoolname() {
        class GetDataJSON extends AsyncTask<String, Void, String> {

            @Override
            protected String doInBackground(String... params) {

                DefaultHttpClient httpclient = new DefaultHttpClient(new BasicHttpParams());
                // String concatenation turns a null cSchoolCode into the text null, so this
                // request depends on showList having set the field first.
                HttpGet httppost = new HttpGet("https://school-portal.example/AndroidMSSQL/SchoolNameLogo.php?cSchoolCode="+cSchoolCode);

                // Depends on your web service
                httppost.setHeader("Content-type", "application/json");

                InputStream inputStream = null;
                String result = null;
                try {
                    HttpResponse response = httpclient.execute(httppost);
                    HttpEntity entity = response.getEntity();

                    int status = response.getStatusLine().getStatusCode();

                    if (status == 200) {
                        inputStream = entity.getContent();
                        BufferedReader reader = new BufferedReader(
                                new InputStreamReader(inputStream, "UTF-8"), 8);
                        StringBuilder sb = new StringBuilder();
                        String line = null;
                        while ((line = reader.readLine()) != null) {
                            sb.append("" + line);
                        }
                        result = sb.toString();
                    } else {
                        result = "";
                    }

                } catch (Exception e) {
                    result = "";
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
            protected void onPostExecute(String result){
                if(result.equals(""))
                {
                    Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
                }
                else {
                    myJSONSchName = result;
                    Progressbar.setVisibility(View.GONE);
                    ShowSchoolname();
                }
            }
        }
        GetDataJSON g = new GetDataJSON();
        g.execute();
    }
    /**
     * Copies the resultSession array from myJSONSESSION into SJSONSESSION as text, for example []
     * when there are no sessions. It ends there and starts no further request.
     */
    protected  void  showSessionList() {
        try {
            JSONObject jsono = new JSONObject(myJSONSESSION);
            JSONArray Session = jsono.getJSONArray(TAG_RESULTSESSION);
            SharedPreferences sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            SharedPreferences.Editor editory = sharedpreferences.edit();
            editory.putString(SJSONSESSION, Session.toString());
            editory.commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Fetches the sessions for the stored school code. showList starts it back to back with
     * getSchoolname, and neither waits for the other.
     */
    public void getSession() {
        class GetDataJSON extends AsyncTask<String, Void, String> {

            @Override
            protected String doInBackground(String... params) {

                DefaultHttpClient httpclient = new DefaultHttpClient(new BasicHttpParams());
                HttpGet httppost = new HttpGet("https://school-portal.example/AndroidMSSQL/SessionMaster.php?cSchoolCode="+cSchoolCode);

                // Depends on your web service
                httppost.setHeader("Content-type", "application/json");

                InputStream inputStream = null;
                String result = null;
                try {
                    HttpResponse response = httpclient.execute(httppost);
                    HttpEntity entity = response.getEntity();

                    int status = response.getStatusLine().getStatusCode();

                    if (status == 200) {
                        inputStream = entity.getContent();
                        BufferedReader reader = new BufferedReader(
                                new InputStreamReader(inputStream, "UTF-8"), 8);
                        StringBuilder sb = new StringBuilder();
                        String line = null;
                        while ((line = reader.readLine()) != null) {
                            sb.append("" + line);
                        }
                        result = sb.toString();
                    } else {
                        result = "";
                    }

                } catch (Exception e) {
                    result = "";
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
            protected void onPostExecute(String result){
                // myJSONSESSION is assigned before the empty check, so after a failure it holds
                // the empty string rather than an older reply.
                myJSONSESSION =result;
                if(result.equals(""))
                {
                    Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
                    Progressbar.setVisibility(View.GONE);
                }
                else {
                    showSessionList();
                }
            }
        }
        GetDataJSON g = new GetDataJSON();
        g.execute();
    }

    /**
     * A reply of exactly Change Session is a plain message, not JSON. It is saved to
     * SJSONRESULTMSG and StudentList opens at once, without a birthday step. Any other reply has
     * its result array stored and the chain continues with getStudentBirthday; StudentList opens
     * only at the end of that step.
     */
    protected  void  showStudentList(String result) {
        try {
            SharedPreferences sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            SharedPreferences.Editor editory = sharedpreferences.edit();
            String Result = result;
            if(Result.equals("Change Session"))
            {
                editory.putInt(SISFROMSESSION, 1);
                editory.putString(SJSONRESULTMSG, Result);
                editory.commit();
                Intent intent = new Intent(this,StudentList.class);
                startActivity(intent);
            }
            else
            {
                // Parses the field myJSONSTUDENTLIST, which getStudentData's onPostExecute set to
                // this same reply. A reply without a result array ends in the catch, and no screen
                // opens.
                JSONObject jsono = new JSONObject(myJSONSTUDENTLIST);
                JSONArray Session = jsono.getJSONArray(TAG_STUDENTRESULTS);

                // On this branch SJSONRESULTMSG receives the whole reply text, JSON included, not
                // a short message.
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
     * Requests the student list for the school code and mobileNo taken from the login row in
     * showList. The reply goes to myJSONSTUDENTLIST and then to showStudentList.
     */
    public void getStudentData() {
        class GetDataJSON extends AsyncTask<String, Void, String> {

            @Override
            protected String doInBackground(String... params) {

                DefaultHttpClient httpclient = new DefaultHttpClient(new BasicHttpParams());
                // Both values are appended to the query as they are, unlike the encoded
                // credentials in getData.
                HttpGet httppost = new HttpGet("https://school-portal.example/AndroidMSSQL/GetAllStudentFromLogin.php?cSchoolCode="+cSchoolCode+"&nmobileno="+mobileNo);

                // Depends on your web service
                httppost.setHeader("Content-type", "application/json");

                InputStream inputStream = null;
                String result = null;
                try {
                    HttpResponse response = httpclient.execute(httppost);
                    HttpEntity entity = response.getEntity();

                    int status = response.getStatusLine().getStatusCode();

                    if (status == 200) {
                        inputStream = entity.getContent();
                        BufferedReader reader = new BufferedReader(
                                new InputStreamReader(inputStream, "UTF-8"), 8);
                        StringBuilder sb = new StringBuilder();
                        String line = null;
                        while ((line = reader.readLine()) != null) {
                            sb.append("" + line);
                        }
                        result = sb.toString();
                    } else {
                        result = "";
                    }

                } catch (Exception e) {
                    result = "";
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
            protected void onPostExecute(String result){
                // The field is set before the empty check, so showStudentList can read the same
                // reply from it.
                myJSONSTUDENTLIST =result;
                if(result.equals(""))
                {
                    Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
                }
                else {
                    showStudentList(result);
                }
            }
        }
        GetDataJSON g = new GetDataJSON();
        g.execute();
    }
    /**
     * Last step of the student chain. Both branches hide the progress layout and open StudentList,
     * but only a JSON reply writes SJSONSTUDENTBIRTHDAY. A reply that is neither the fixed message
     * nor valid JSON ends in the catch, and StudentList never opens.
     */
    protected  void  showStudentBirthdayList(String result) {

        String Result = result;
        try {
            SharedPreferences sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            SharedPreferences.Editor editory = sharedpreferences.edit();
            // The no-birthday text is a plain reply and is not stored. SJSONSTUDENTBIRTHDAY keeps
            // the empty value from the reset.
            if(Result.equals("There is no birthday today"))
            {
                Progressbar.setVisibility(View.GONE);
                Intent intent = new Intent(this, StudentList.class);
                startActivity(intent);
            }
            else {
                JSONObject jsono = new JSONObject(myJSONBIRTHDAYLIST);
                JSONArray Session = jsono.getJSONArray(TAG_STUDENTBIRTHDAY);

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
     * Fetches today's student birthdays with the same school code and mobileNo pair as the student
     * list request; only the endpoint differs. The reply reaches showStudentBirthdayList through
     * myJSONBIRTHDAYLIST.
     */
    public void getStudentBirthday() {
        class GetDataJSON extends AsyncTask<String, Void, String> {

            @Override
            protected String doInBackground(String... params) {

                DefaultHttpClient httpclient = new DefaultHttpClient(new BasicHttpParams());
                HttpGet httppost = new HttpGet("https://school-portal.example/AndroidMSSQL/GetStudentBirthdayFromLogin.php?cSchoolCode="+cSchoolCode+"&nmobileno="+mobileNo);

                // Depends on your web service
                httppost.setHeader("Content-type", "application/json");

                InputStream inputStream = null;
                String result = null;
                try {
                    HttpResponse response = httpclient.execute(httppost);
                    HttpEntity entity = response.getEntity();

                    int status = response.getStatusLine().getStatusCode();

                    if (status == 200) {
                        inputStream = entity.getContent();
                        BufferedReader reader = new BufferedReader(
                                new InputStreamReader(inputStream, "UTF-8"), 8);
                        StringBuilder sb = new StringBuilder();
                        String line = null;
                        while ((line = reader.readLine()) != null) {
                            sb.append("" + line);
                        }
                        result = sb.toString();
                    } else {
                        result = "";
                    }

                } catch (Exception e) {
                    result = "";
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
                // Stored before the empty check, so the parser reads this same text from the
                // field.
                myJSONBIRTHDAYLIST =result;
                if(result.equals(""))
                {
                    Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
                    Progressbar.setVisibility(View.GONE);
                }
                else {
                    showStudentBirthdayList(result);
                }
            }
        }
        GetDataJSON g = new GetDataJSON();
        g.execute();
    }

    /**
     * Stores the resultclass array in ADMJSONCLASS. This runs beside the birthday chain: it starts
     * no request and leaves the progress layout as it is.
     */
    protected  void  AdminshowClassList() {
        try {
            JSONObject jsono = new JSONObject(myJSONCLASS);
            JSONArray AdmClass = jsono.getJSONArray(TAG_RESULTCLASS);
            SharedPreferences sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            SharedPreferences.Editor editory = sharedpreferences.edit();
            editory.putString(ADMJSONCLASS, AdmClass.toString());
            editory.commit();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Fetches the admin class list for the school code. AdminshowClassForMsg starts it next to the
     * student birthday request.
     */
    public void AdminGetClassName() {
        class GetDataJSON extends AsyncTask<String, Void, String> {

            @Override
            protected String doInBackground(String... params) {

                DefaultHttpClient httpclient = new DefaultHttpClient(new BasicHttpParams());
                // The reply is read by AdminshowClassList under the resultclass member, not the
                // resultClsFromTopSess member used by showAdminFullList.
                HttpGet httppost = new HttpGet("https://school-portal.example/AndroidMSSQL/GetClassFormTopSession.php?cSchoolCode="+cSchoolCode);

                // Depends on your web service
                httppost.setHeader("Content-type", "application/json");

                InputStream inputStream = null;
                String result = null;
                try {
                    HttpResponse response = httpclient.execute(httppost);
                    HttpEntity entity = response.getEntity();

                    int status = response.getStatusLine().getStatusCode();

                    if (status == 200) {
                        inputStream = entity.getContent();
                        BufferedReader reader = new BufferedReader(
                                new InputStreamReader(inputStream, "UTF-8"), 8);
                        StringBuilder sb = new StringBuilder();
                        String line = null;
                        while ((line = reader.readLine()) != null) {
                            sb.append("" + line);
                        }
                        result = sb.toString();
                    } else {
                        result = "";
                    }

                } catch (Exception e) {
                    result = "";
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
            protected void onPostExecute(String result){
                myJSONCLASS =result;
                if(result.equals(""))
                {
                    Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
                    Progressbar.setVisibility(View.GONE);
                }
                else {
                    AdminshowClassList();
                }
            }
        }
        GetDataJSON g = new GetDataJSON();
        g.execute();
    }
    /**
     * Stores the class list used for messaging in ADMJSONCLASS_FORMSG, then starts two separate
     * tasks. The class-name task ends after storing its list, while the student-birthday task
     * carries the admin chain on toward the navigator.
     */
    protected  void  AdminshowClassForMsg() {
        try {
            JSONObject jsono = new JSONObject(myJSONCLASSFORMSG);
            JSONArray AdmClass = jsono.getJSONArray(TAG_RESULTCLASSFORMSG);
            SharedPreferences sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            SharedPreferences.Editor editory = sharedpreferences.edit();
            editory.putString(ADMJSONCLASS_FORMSG, AdmClass.toString());
            editory.commit();
            // These start only after the commit above, so the messaging class list is already
            // saved when either reply arrives.
            AdminGetClassName();
            AdminGetStuBirthDayList(); // Method For Get Student Birthday List

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * First admin step after the school name is stored. The reply goes to myJSONCLASSFORMSG and
     * then to AdminshowClassForMsg.
     */
    public void AdminGetClassForMsg() {
        class GetDataJSON extends AsyncTask<String, Void, String> {

            @Override
            protected String doInBackground(String... params) {

                DefaultHttpClient httpclient = new DefaultHttpClient(new BasicHttpParams());
                // Same school-code query as the other admin requests. The parser reads the result
                // member of this reply.
                HttpGet httppost = new HttpGet("https://school-portal.example/AndroidMSSQL/GetCLassForMSG.php?cSchoolCode="+cSchoolCode);

                // Depends on your web service
                httppost.setHeader("Content-type", "application/json");

                InputStream inputStream = null;
                String result = null;
                try {
                    HttpResponse response = httpclient.execute(httppost);
                    HttpEntity entity = response.getEntity();

                    int status = response.getStatusLine().getStatusCode();

                    if (status == 200) {
                        inputStream = entity.getContent();
                        BufferedReader reader = new BufferedReader(
                                new InputStreamReader(inputStream, "UTF-8"), 8);
                        StringBuilder sb = new StringBuilder();
                        String line = null;
                        while ((line = reader.readLine()) != null) {
                            sb.append("" + line);
                        }
                        result = sb.toString();
                    } else {
                        result = "";
                    }

                } catch (Exception e) {
                    result = "";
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
            protected void onPostExecute(String result){
                myJSONCLASSFORMSG =result;
                if(result.equals(""))
                {
                    Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
                    Progressbar.setVisibility(View.GONE);
                }
                else {
                    AdminshowClassForMsg();

                }
            }
        }
        GetDataJSON g = new GetDataJSON();
        g.execute();
    }
    /**
     * Two plain replies, There is no birthday today and Something is wrong, are stored as the
     * message without parsing. Any other reply is parsed from myJSONSTUBIRTHDAYLIST_ADMIN, and its
     * result array is stored along with its count. Both branches then request employee birthdays,
     * so the chain continues after either message. On the JSON branch the message key receives the
     * full raw reply.
     */
    protected  void  AdminshowStuBirthdayList(String result) {
        String Result = result;
        try {
            SharedPreferences sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            SharedPreferences.Editor editory = sharedpreferences.edit();
            // Both fixed texts must match exactly. Anything else is handed to the JSON parser, and
            // on a parse failure the chain stops in the catch.
            if(Result.equals("There is no birthday today") ||Result.equals("Something is wrong"))
            {

                editory.putString(SJSONBIRTHTMSG_ADMIN,Result);
                editory.commit();
                AdminGetEmpBirthDayList();
            }
            else {
                // The loop only counts entries, so the count equals Session.length(): three
                // birthday rows give STUBIRTHCOUNT_ADM 3.
                int StuBCount = 0;
                JSONObject jsono = new JSONObject(myJSONSTUBIRTHDAYLIST_ADMIN);
                JSONArray Session = jsono.getJSONArray(TAG_STUBIRTHDAY_ADMIN);
                // A fresh editor replaces the one made above. Nothing had been put on the first
                // one in this branch, so no change is lost.
                editory = sharedpreferences.edit();
                editory.putString(SJSONBIRTHTMSG_ADMIN,Result);
                editory.putString(SJSONSTUBIRTHDAY_ADMIN, Session.toString());

                for (int i = 0; i < Session.length(); i++) {
                    JSONObject c = Session.getJSONObject(i);
                    StuBCount++;
                }
                editory.putInt(STUBIRTHCOUNT_ADM, StuBCount);

                editory.commit();
                AdminGetEmpBirthDayList();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Fetches the school's student birthdays for the admin. The reply goes to
     * myJSONSTUBIRTHDAYLIST_ADMIN and then to AdminshowStuBirthdayList.
     */
    public void AdminGetStuBirthDayList() {
        class GetDataJSON extends AsyncTask<String, Void, String> {

            @Override
            protected String doInBackground(String... params) {

                DefaultHttpClient httpclient = new DefaultHttpClient(new BasicHttpParams());
                // This endpoint takes only the school code. Unlike the student-side birthday
                // request, no mobile number is sent.
                HttpGet httppost = new HttpGet("https://school-portal.example/AndroidMSSQL/AdminStudentsBirthday.php?cSchoolCode="+cSchoolCode);

                // Depends on your web service
                httppost.setHeader("Content-type", "application/json");

                InputStream inputStream = null;
                String result = null;
                try {
                    HttpResponse response = httpclient.execute(httppost);
                    HttpEntity entity = response.getEntity();

                    int status = response.getStatusLine().getStatusCode();

                    if (status == 200) {
                        inputStream = entity.getContent();
                        BufferedReader reader = new BufferedReader(
                                new InputStreamReader(inputStream, "UTF-8"), 8);
                        StringBuilder sb = new StringBuilder();
                        String line = null;
                        while ((line = reader.readLine()) != null) {
                            sb.append("" + line);
                        }
                        result = sb.toString();
                    } else {
                        result = "";
                    }

                } catch (Exception e) {
                    result = "";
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
                myJSONSTUBIRTHDAYLIST_ADMIN =result;
                if(result.equals(""))
                {
                    Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
                }
                else {
                    // The progress layout is hidden here, but the next request's onPreExecute
                    // shows it again right away.
                    Progressbar.setVisibility(View.GONE);
                    AdminshowStuBirthdayList(result);
                }
            }
        }
        GetDataJSON g = new GetDataJSON();
        g.execute();

    }
    /**
     * Same pattern as the student birthday step, for employees. Both branches then start two
     * separate tasks: the inbox task, which leads on to the sent lists and the navigator, and the
     * employee-list task, which only stores its reply.
     */
    protected  void  AdminshowEmpBirthdayList(String result) {
        String Result = result;
        try {
            SharedPreferences sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            SharedPreferences.Editor editory = sharedpreferences.edit();
            if(Result.equals("There is no birthday today") || Result.equals("Something is wrong"))
            {
                editory.putString(SJSONEMPBIRTHTMSG_ADMIN,Result);
                editory.commit();
                // Progress is hidden even though two more requests start next; each of their
                // onPreExecute calls shows it again.
                Progressbar.setVisibility(View.GONE);
                AdminGetInboxMsg();
                AdminGetEmpList();
            }
            else {
                // EmpBCount ends equal to the array length, so two employee birthdays give
                // EMPBIRTHCOUNT_ADM 2.
                int EmpBCount=0;
                JSONObject jsono = new JSONObject(myJSONEMPBIRTHDAYLIST_ADMIN);
                JSONArray Session = jsono.getJSONArray(TAG_EMPBIRTHDAY_ADMIN);
                editory = sharedpreferences.edit();
                editory.putString(SJSONEMPBIRTHTMSG_ADMIN,Result);
                editory.putString(SJSONEMPBIRTHDAY_ADMIN, Session.toString());
                for (int i = 0; i < Session.length(); i++) {
                    JSONObject c = Session.getJSONObject(i);
                    EmpBCount++;
                }
                editory.putInt(EMPBIRTHCOUNT_ADM, EmpBCount);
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
     * Fetches employee birthdays for the school code. The reply goes to
     * myJSONEMPBIRTHDAYLIST_ADMIN and then to AdminshowEmpBirthdayList.
     */
    public void AdminGetEmpBirthDayList() {
        class GetDataJSON extends AsyncTask<String, Void, String> {

            @Override
            protected String doInBackground(String... params) {

                DefaultHttpClient httpclient = new DefaultHttpClient(new BasicHttpParams());
                // Same single school-code query as the student birthday request above.
                HttpGet httppost = new HttpGet("https://school-portal.example/AndroidMSSQL/AdminEmployeeBirthday.php?cSchoolCode="+cSchoolCode);

                // Depends on your web service
                httppost.setHeader("Content-type", "application/json");

                InputStream inputStream = null;
                String result = null;
                try {
                    HttpResponse response = httpclient.execute(httppost);
                    HttpEntity entity = response.getEntity();

                    int status = response.getStatusLine().getStatusCode();

                    if (status == 200) {
                        inputStream = entity.getContent();
                        BufferedReader reader = new BufferedReader(
                                new InputStreamReader(inputStream, "UTF-8"), 8);
                        StringBuilder sb = new StringBuilder();
                        String line = null;
                        while ((line = reader.readLine()) != null) {
                            sb.append("" + line);
                        }
                        result = sb.toString();
                    } else {
                        result = "";
                    }

                } catch (Exception e) {
                    result = "";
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
                myJSONEMPBIRTHDAYLIST_ADMIN =result;
                if(result.equals(""))
                {
                    Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
                    Progressbar.setVisibility(View.GONE);
                }
                else {
                    AdminshowEmpBirthdayList(result);
                }
            }
        }
        GetDataJSON g = new GetDataJSON();
        g.execute();

    }

    /**
     * End of a side branch. It stores either the Nothing Found message or the array together with
     * the raw reply, hides the progress layout, and starts nothing further.
     */
    protected  void  AdminshowEmpList(String result) {
        String Result = result;
        try {
            SharedPreferences sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            SharedPreferences.Editor editory = sharedpreferences.edit();
            // Only the exact text Nothing Found skips parsing. A reply that is neither this text
            // nor JSON with a result member ends in the catch, and only the stack trace is
            // printed.
            if(Result.equals("Nothing Found"))
            {
                editory.putString(SJSONEMPLISTMSG_ADMIN, Result);
                editory.commit();
                Progressbar.setVisibility(View.GONE);
            }
            else
            {
                JSONObject jsono = new JSONObject(myJSONEMPLIST_ADMIN);
                JSONArray Session = jsono.getJSONArray(TAG_EMPLIST_ADMIN);

                editory.putString(SJSONEMPLISTMSG_ADMIN, Result);
                editory.putString(SJSONEMPLIST_ADMIN, Session.toString());
                editory.commit();
                Progressbar.setVisibility(View.GONE);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Fetches the employee list for the school code. The reply is kept in myJSONEMPLIST_ADMIN for
     * AdminshowEmpList.
     */
    public void AdminGetEmpList() {
        class GetDataJSON extends AsyncTask<String, Void, String> {

            @Override
            protected String doInBackground(String... params) {

                DefaultHttpClient httpclient = new DefaultHttpClient(new BasicHttpParams());
                // Same school-code query as the birthday requests; the reply's result member is
                // read.
                HttpGet httppost = new HttpGet("https://school-portal.example/AndroidMSSQL/AdmGet_Employee_List.php?cSchoolCode="+cSchoolCode);

                // Depends on your web service
                httppost.setHeader("Content-type", "application/json");

                InputStream inputStream = null;
                String result = null;
                try {
                    HttpResponse response = httpclient.execute(httppost);
                    HttpEntity entity = response.getEntity();

                    int status = response.getStatusLine().getStatusCode();

                    if (status == 200) {
                        inputStream = entity.getContent();
                        BufferedReader reader = new BufferedReader(
                                new InputStreamReader(inputStream, "UTF-8"), 8);
                        StringBuilder sb = new StringBuilder();
                        String line = null;
                        while ((line = reader.readLine()) != null) {
                            sb.append("" + line);
                        }
                        result = sb.toString();
                    } else {
                        result = "";
                    }

                } catch (Exception e) {
                    result = "";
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
                myJSONEMPLIST_ADMIN = result;
                if (result.equals("")) {
                    Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
                    Progressbar.setVisibility(View.GONE);
                } else {
                    AdminshowEmpList(result);
                }
            }

        }
        GetDataJSON g = new GetDataJSON();
        g.execute();

    }

    /**
     * Inbox step of the admin chain. Both branches go on to the sent-message list, so the chain
     * continues whether or not the inbox is empty.
     */
    protected  void  AdminshowInboxMSGList(String res) {
        try {
            SharedPreferences sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            SharedPreferences.Editor editory = sharedpreferences.edit();
            JSONArray Session;
            String Result = res;
            if (Result.equals("No MSG Found")) {
                editory.putString(ADM_SJSONINBOXMSG_MSG, Result);
                editory.commit();
                AdmingetSentMsgListApp();
            } else {
                // Reads myJSON, which AdminGetInboxMsg's onPostExecute has just overwritten with
                // this reply, replacing the login reply stored earlier.
                JSONObject jsono = new JSONObject(myJSON);
                Session = jsono.getJSONArray(TAG_RESULTS);
                editory.putString(ADM_SJSONINBOXMSG_MSG, Result);
                editory.putString(ADM_SJSONINBOX_MSG, Session.toString());
                editory.commit();
                AdmingetSentMsgListApp();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Fetches the admin inbox. Unlike the other admin tasks, it keeps its reply in the shared
     * myJSON field rather than a dedicated one.
     */
    public void AdminGetInboxMsg() {
        class GetDataJSON extends AsyncTask<String, Void, String> {

            @Override
            protected String doInBackground(String... params) {

                DefaultHttpClient httpclient = new DefaultHttpClient(new BasicHttpParams());
                // This endpoint takes the code under the parameter name SchoolCode, unlike the
                // cSchoolCode parameter of the earlier requests.
                HttpGet httppost = new HttpGet("https://school-portal.example/AndroidMSSQL/GetAdminInboxMSGList.php?SchoolCode="+cSchoolCode);

                // Depends on your web service
                httppost.setHeader("Content-type", "application/json");

                InputStream inputStream = null;
                String result = null;
                try {
                    HttpResponse response = httpclient.execute(httppost);
                    HttpEntity entity = response.getEntity();

                    int status = response.getStatusLine().getStatusCode();

                    if (status == 200) {
                        inputStream = entity.getContent();
                        BufferedReader reader = new BufferedReader(
                                new InputStreamReader(inputStream, "UTF-8"), 8);
                        StringBuilder sb = new StringBuilder();
                        String line = null;
                        while ((line = reader.readLine()) != null) {
                            sb.append("" + line);
                        }
                        result = sb.toString();
                    } else {
                        result = "";
                    }

                } catch (Exception e) {
                    result = "";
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
            protected void onPostExecute(String result){
                if(result.equals(""))
                {
                    Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
                    Progressbar.setVisibility(View.GONE);
                }
                else {
                    // Overwriting myJSON is required here, because AdminshowInboxMSGList parses
                    // the field rather than its argument.
                    myJSON = result;
                    Progressbar.setVisibility(View.GONE);
                    AdminshowInboxMSGList(result);
                }
            }
        }
        GetDataJSON g = new GetDataJSON();
        g.execute();

    }

    /**
     * Sent-via-app step. Both branches continue to the mobile sent list, storing either the No MSG
     * Found text or the result array together with the raw reply.
     */
    protected  void  showSentMsgListApp(String res) {
        try {
            SharedPreferences sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            SharedPreferences.Editor editory = sharedpreferences.edit();
            JSONArray Session;
            String Result = res;
            // Only the exact text No MSG Found skips parsing. A parse failure ends the chain in
            // the catch, and the navigator never opens.
            if(Result.equals("No MSG Found")){
                editory.putString(ADM_SJSONSENTMSGAPP_MSG,Result);
                editory.commit();
                AdmingetSentMsgListMobile();
            }
            else {
                JSONObject jsono = new JSONObject(myJSON);
                Session = jsono.getJSONArray(TAG_RESULTS);
                editory.putString(ADM_SJSONSENTMSGAPP_MSG,Result);
                editory.putString(ADM_SJSONSENTAPP_MSG, Session.toString());
                editory.commit();
                AdmingetSentMsgListMobile();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Fetches messages the admin sent through the app. Like the inbox task, it passes its reply on
     * through myJSON.
     */
    public void AdmingetSentMsgListApp() {
        class GetDataJSON extends AsyncTask<String, Void, String> {

            @Override
            protected String doInBackground(String... params) {

                DefaultHttpClient httpclient = new DefaultHttpClient(new BasicHttpParams());
                HttpGet httppost = new HttpGet("https://school-portal.example/AndroidMSSQL/GetAdmin_Sent_MSG.php?SchoolCode="+cSchoolCode);

                // Depends on your web service
                httppost.setHeader("Content-type", "application/json");

                InputStream inputStream = null;
                String result = null;
                try {
                    HttpResponse response = httpclient.execute(httppost);
                    HttpEntity entity = response.getEntity();

                    int status = response.getStatusLine().getStatusCode();

                    if (status == 200) {
                        inputStream = entity.getContent();
                        BufferedReader reader = new BufferedReader(
                                new InputStreamReader(inputStream, "UTF-8"), 8);
                        StringBuilder sb = new StringBuilder();
                        String line = null;
                        while ((line = reader.readLine()) != null) {
                            sb.append("" +line);
                        }
                        result = sb.toString();
                    } else {
                        result = "";
                    }

                } catch (Exception e) {
                    result = "";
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
            protected void onPostExecute(String result){
                if(result.equals(""))
                {
                    Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
                    Progressbar.setVisibility(View.GONE);
                }
                else {
                    // The field must hold this reply before the parser runs, since
                    // showSentMsgListApp reads myJSON.
                    myJSON = result;
                    Progressbar.setVisibility(View.GONE);
                    showSentMsgListApp(result);
                }
            }
        }
        GetDataJSON g = new GetDataJSON();
        g.execute();
    }

    /**
     * Final step of the admin chain: either branch stores its result and opens
     * AdminNavigatoractivity. If the reply cannot be parsed, the catch only prints the stack
     * trace, so no toast appears and the navigator never opens.
     */
    protected  void  showSentMsgListMobile(String res) {
        try {
            SharedPreferences sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            SharedPreferences.Editor editory = sharedpreferences.edit();
            JSONArray Session;
            String Result = res;
            if(Result.equals("No MSG Found")){
                editory.putString(ADM_SJSONSENTMSGMOB_MSG,Result);
                editory.commit();
                Intent intent = new Intent(this,AdminNavigatoractivity.class);
                startActivity(intent);
            }
            else {
                JSONObject jsono = new JSONObject(myJSON);
                Session = jsono.getJSONArray(TAG_RESULTS);
                editory.putString(ADM_SJSONSENTMSGMOB_MSG,Result);
                editory.putString(ADM_SJSONSENTMOB_MSG, Session.toString());
                editory.commit();
                Intent intent = new Intent(this,AdminNavigatoractivity.class);
                startActivity(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Fetches messages sent to mobiles for the school code, the last request of the admin chain.
     * Its reply reaches showSentMsgListMobile through myJSON.
     */
    public void AdmingetSentMsgListMobile() {
        class GetDataJSON extends AsyncTask<String, Void, String> {

            @Override
            protected String doInBackground(String... params) {

                DefaultHttpClient httpclient = new DefaultHttpClient(new BasicHttpParams());
                HttpGet httppost = new HttpGet("https://school-portal.example/AndroidMSSQL/GetAdmin_Sent_MSG_Mobile.php?SchoolCode="+cSchoolCode);

                // Depends on your web service
                httppost.setHeader("Content-type", "application/json");

                InputStream inputStream = null;
                String result = null;
                try {
                    HttpResponse response = httpclient.execute(httppost);
                    HttpEntity entity = response.getEntity();

                    int status = response.getStatusLine().getStatusCode();

                    if (status == 200) {
                        inputStream = entity.getContent();
                        BufferedReader reader = new BufferedReader(
                                new InputStreamReader(inputStream, "UTF-8"), 8);
                        StringBuilder sb = new StringBuilder();
                        String line = null;
                        while ((line = reader.readLine()) != null) {
                            sb.append("" +line);
                        }
                        result = sb.toString();
                    } else {
                        result = "";
                    }

                } catch (Exception e) {
                    result = "";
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
            protected void onPostExecute(String result){
                if (result.equals("")) {
                    Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
                    Progressbar.setVisibility(View.GONE);
                } else {
                    // As in the earlier steps, myJSON is set first so the parser reads this reply
                    // rather than the previous sent-message list.
                    myJSON = result;
                    Progressbar.setVisibility(View.GONE);
                    showSentMsgListMobile(result);
                }
            }
        }GetDataJSON g = new GetDataJSON();
        g.execute();
    }
}
