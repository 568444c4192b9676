/*
 * Activity that lets a user change the password by sending the old and new values, together with
 * the school code and mobile number saved in "MyPrefs", to a server script. onCreate binds the
 * three password fields and the submit button and loads the two saved values once. A submit click
 * trims the inputs and validateNewPass checks them. Only if they pass does ChangPass start a
 * background task that posts the data behind a cancellable progress dialog. On the exact reply
 * "Password Changed" the task opens Login; any other reply is shown as a toast.
 */
package com.cybetra.VHSchoolApp;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChangePassword extends AppCompatActivity implements View.OnClickListener {
    private static final String REGISTER_URL = "https://school-server.example/AndroidMSSQL/ChangePassword.php";

    private EditText oldPass;
    private EditText newPass;
    private EditText newComPass;
    private Button buttonCPSubmit, buttonMenu;
    public static final String MyPREFERENCES = "MyPrefs";
    public static final String SCHOOLCODE = "SchoolCode";
    public static final String MobileNo = "MobileNo";

    public static final String Campusid="Campusid";

    /**
     * Read once in onCreate; they hold "" when the preference is missing, and are then sent as
     * empty fields.
     */
    String cSchoolCode = "";
    String CMobileNo = "";
    String myJSON;

    @SuppressLint("WrongViewCast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_change_password);

        oldPass = (EditText) findViewById(R.id.CPEoldpass);
        newPass = (EditText) findViewById(R.id.CPENewPass);
        newComPass = (EditText) findViewById(R.id.CPENewConPass);

        buttonCPSubmit = (Button) findViewById(R.id.buttonCPSubmit);

        buttonCPSubmit.setOnClickListener(this);

        SharedPreferences shared = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);

        cSchoolCode = shared.getString(SCHOOLCODE, "");
        CMobileNo = shared.getString(MobileNo, "");

    }


    @Override
    public void onClick(View v) {
        if (v == buttonCPSubmit) {
            ChanegePassword();
        }
        if (v == buttonMenu) {
            startActivity(new Intent(ChangePassword.this, UserProfile.class));
        }
    }

    public boolean isPasswordMatching(String password, String confirmPassword) {
        Pattern pattern = Pattern.compile(password, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(confirmPassword);
        return matcher.matches();
    }

    private void ChanegePassword() {
        // Trimming first means a field of only spaces counts as empty in validateNewPass, and
        // "abc" with "abc " as confirmation is treated as a match.
        String oldpassword = oldPass.getText().toString().trim();
        String newPassword = newPass.getText().toString().trim();
        String newConPassword = newComPass.getText().toString().trim();

        if (validateNewPass(oldpassword, newPassword,newConPassword)) {
            ChangPass(oldpassword,newPassword,cSchoolCode,CMobileNo);
        }
    }


    /**
     * pass3 is the old password, pass1 the new one and pass2 the confirmation, in the order
     * ChanegePassword passes them; only the first failing check shows a toast, and the method then
     * returns false.
     */
    public boolean validateNewPass(String pass3, String pass1, String pass2) {
        boolean valid = true;

        StringBuilder sb = new StringBuilder();

        if(!"".equals(pass3) && !"".equals(pass1) && !"".equals(pass2) ) {
            if (pass1.length() >= 1 && pass2.length() >= 1) {
                // The comparison is exact and case-sensitive, so "Abc" and "abc" count as
                // different.
                if(!pass1.equals(pass2))
                {
                    valid = false;
                    Toast.makeText(getApplicationContext(), "Password does not match", Toast.LENGTH_LONG).show();
                }
            }else {
                valid = false;
                Toast.makeText(getApplicationContext(), "Password field is empty", Toast.LENGTH_LONG).show();
            }
        }
        else{
            valid = false;
            Toast.makeText(getApplicationContext(),"Please fill all values",Toast.LENGTH_LONG).show();
        }

        return valid;
    }

    private void ChangPass(String oldpass, String newpass, String ccSchoolCode, String cCMobileNo){
        class ChangeUserPass extends AsyncTask<String, Void, String> {
            ProgressDialog loading;

            RegisterUserClass ruc = new RegisterUserClass();

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The dialog is indeterminate and cancellable: the user can dismiss it with back,
                // but the task keeps running and onPostExecute still calls dismiss.
                loading = ProgressDialog.show(ChangePassword.this, "Please Wait", null, true, true);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                loading.dismiss();
                String successMessage = "Password Changed";
                // Calling equals on the constant keeps a null reply from throwing here; any reply
                // other than this exact text is treated as a failure and shown as it is.
                if(successMessage.equals(s)){
                    Toast.makeText(getApplicationContext(), s, Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(ChangePassword.this, Login.class);
                    startActivity(intent);
                }

                else {
                    Toast.makeText(getApplicationContext(), s, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            protected String doInBackground(String... params) {
                // Runs off the main thread; params arrive in the order given to execute below (old
                // password, new password, school code, mobile number), and the string returned by
                // sendPostRequest becomes the argument of onPostExecute.
                HashMap<String, String> data = new HashMap<String, String>();
                data.put("oldpass", params[0]);
                data.put("newpass", params[1]);
                data.put("cSchoolCode", params[2]);
                data.put("cCMobileNo", params[3]);
                String result = ruc.sendPostRequest(REGISTER_URL, data);
                return result;
            }
        }
        ChangeUserPass ru = new ChangeUserPass();
        ru.execute(oldpass, newpass, ccSchoolCode, cCMobileNo);
    }
}
