/*
 * Main menu: greets the user name saved in "MyPrefs", lets the user pick a session from a fixed
 * list and stores the pick under SSession, and opens other screens from its buttons. onCreate
 * restores the spinner from the saved session. Each selection the spinner reports is committed at
 * once, so screens opened later, such as UserDetail, read the chosen session from the same
 * preferences.
 */
package com.cybetra.VHSchoolApp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Arrays;

public class UserProfile extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    SharedPreferences sharedpreferences;

    public static final String MyPREFERENCES = "MyPrefs";
    public static final String User = "User";
    public static final String SStudentId = "SStudentId";
    public static final String SSession = "SSession";

    Button bStudentatmobile,btnUserProfile,btnfeeStatus,btnExamStatus,blogOut,bChangePassword;
    Spinner spinnerSession;
    private TextView textView;

    String nStudentid="";

    private Button buttonMenu;

    ListView list;

    private static final String TAG_RESULTS="result";
    private static final String TAG_ScholarNo = "cScholarNo";
    private static final String TAG_NAME = "cName";
    private static final String TAG_MOBILE = "cMobile1";

    String myJSON;

    /**
     * Spinner choices in display order; a value's index is also its spinner position, which
     * onCreate uses to restore the saved choice.
     */
    private String[] session = {"2015-2016","2014-2015","2013-2014","2012-2013","2011-2012","2010-2011"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);

        textView = (TextView) findViewById(R.id.textViewUserName);
        btnUserProfile = (Button) findViewById(R.id.btnProfile);
        btnfeeStatus = (Button) findViewById(R.id.feestatus);
        btnExamStatus = (Button) findViewById(R.id.examtatus);
        blogOut = (Button) findViewById(R.id.btnLogOut);
        bChangePassword = (Button) findViewById(R.id.buttonUPChangePasword);
        bStudentatmobile = (Button) findViewById(R.id.btnStudentatMobile);



        Intent intent = getIntent();
        String UserName = intent.getStringExtra("USER_NAME");

        btnUserProfile.setOnClickListener(this);
        btnfeeStatus.setOnClickListener(this);
        btnExamStatus.setOnClickListener(this);
        blogOut.setOnClickListener(this);
        bChangePassword.setOnClickListener(this);
        bStudentatmobile.setOnClickListener(this);

        SharedPreferences shared = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
        // Both point at the same preferences file; the field copy is assigned again in
        // onItemSelected.
        sharedpreferences = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
        String cUserName = shared.getString(User, "");
        nStudentid = String.valueOf(shared.getInt(SStudentId, 0));
        // With no saved user name, the greeting reads "Welcome User " with nothing after it.
        textView.setText("Welcome User " + cUserName);

        spinnerSession = (Spinner) findViewById(R.id.UPSession);

        spinnerSession.setOnItemSelectedListener(this);
        ArrayAdapter<String> adapter_state= new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, session);

        adapter_state
                .setDropDownViewResource(android.R.layout. simple_spinner_dropdown_item);
        spinnerSession.setAdapter(adapter_state);
        // indexOf gives -1 when the saved text is missing or not in the list; a saved value equal
        // to the third entry gives 2 and moves the spinner there. Position 0 needs no call because
        // the first entry is selected by default.
        int saved = Arrays.asList(session).indexOf(shared.getString(SSession, ""));
        if (saved > 0) spinnerSession.setSelection(saved);
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // The text is saved exactly as it appears in the list, which is the form UserDetail later
        // puts into its request query.
        String session = parent.getItemAtPosition(position).toString();
        sharedpreferences = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
        SharedPreferences.Editor editory=sharedpreferences.edit();
        editory.putString(SSession,session);
        // commit is synchronous, so the value is on disk before any screen opened next reads it.
        editory.commit();
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {

    }

    @Override
    public void onClick(View v) {

        // Each button opens its own screen, and none of the branches finishes this activity; the
        // exam-status and log-out buttons both open Login.
        if (v == bStudentatmobile) {
            Intent intnt = new Intent(UserProfile.this,StudentList.class);
            startActivity(intnt);
        }
        if (v == btnUserProfile) {
            Intent intanta = new Intent(UserProfile.this,UserDetailsB.class);
            startActivity(intanta);
        }
        if (v == btnfeeStatus) {
            Intent intantb = new Intent(UserProfile.this,StudentFeeStatus.class);
            startActivity(intantb);
        }
        if (v == btnExamStatus) {
            Intent intantc = new Intent(UserProfile.this,Login.class);
            startActivity(intantc);
        }
        if (v == blogOut) {
            Intent intantc = new Intent(UserProfile.this,Login.class);
            startActivity(intantc);
        }
        if (v == bChangePassword) {
            Intent intantc = new Intent(UserProfile.this,ChangePassword.class);
            startActivity(intantc);
        }

    }

}
