/*
 * Password recovery screen where the user enters a school code and mobile number, and Submit posts
 * them to the ForgotPassword endpoint on a background thread through RegisterUserClass. A reply of
 * exactly "Success" clears the stored login in the shared MyPrefs file and opens Login, while any
 * other reply is shown as a toast. The Login button opens Login without sending anything.
 */
package com.cybetra.VHSchoolApp;

import android.app.ProgressDialog;
import android.content.Context;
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

public class Forgot_Password extends AppCompatActivity implements View.OnClickListener {

    private EditText editTextSchoolcode;
    private EditText editTextSMobileNo;
    private Button buttonSubmit;
    private Button buttonLogin;

    /**
     * Preference file and keys shared with the rest of the app; a successful reset clears the
     * values stored under them.
     */
    public static final String MyPREFERENCES = "MyPrefs" ;
    public static final String User = "User";
    public static final String Password = "Password";
    public static final String SCHOOLCODE = "SchoolCode";
    public static final String ISADMIN = "IsAdmin";

    SharedPreferences sharedpreferences;


    private static final String REGISTER_URL = "https://schoolportal.example/AndroidMSSQL/ForgotPassword.php";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot__password);

        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        editTextSchoolcode = (EditText) findViewById(R.id.txtFPSchoolCode);
        editTextSMobileNo = (EditText) findViewById(R.id.txtFPMobileNo);

        buttonLogin = (Button) findViewById(R.id.btnFPLogin);
        buttonSubmit = (Button) findViewById(R.id.btnFPSubmit);

        buttonSubmit.setOnClickListener(this);
        buttonLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v == buttonSubmit) {
            GetUserPass();
        }
        if(v == buttonLogin) {
            Intent intent = new Intent(this, Login.class);
            startActivity(intent);
        }
    }
    private void GetUserPass(){
        // Both inputs are trimmed and lower-cased before sending, e.g. " ABC12 " becomes "abc12";
        // lower-casing leaves a mobile number made only of digits unchanged.
        String cSchoolCode = editTextSchoolcode.getText().toString().trim().toLowerCase();
        String mMobileNo = editTextSMobileNo.getText().toString().trim().toLowerCase();
        register(cSchoolCode,mMobileNo);
    }

    private void register(String SchoolCode,String MobileNoo){
        class RegisterUser extends AsyncTask<String,Void,String>{

            ProgressDialog loading;
            RegisterUserClass ruc = new RegisterUserClass();

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Indeterminate, cancelable dialog shown while the request runs; onPostExecute
                // dismisses it.
                loading = ProgressDialog.show(Forgot_Password.this,"Please Wait",null,true,true);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                loading.dismiss();
                String Success = "Success";
                // Comparing from the literal's side means a null reply falls to the else branch
                // instead of throwing.
                if (Success.equals(s)) {
                    Toast.makeText(getApplicationContext(), "Password has been send", Toast.LENGTH_LONG).show();

                    // Clears the user, school code and password, and sets IsAdmin to -1, which
                    // neither the 0 nor the 1 role branch accepts. commit writes synchronously, so
                    // Login starts with the cleared values.
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString(User, "");
                    editor.putString(SCHOOLCODE, "");
                    editor.putString(Password, "");
                    editor.putInt(ISADMIN, -1);
                    editor.commit();

                    Intent intent = new Intent(Forgot_Password.this, Login.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(getApplicationContext(), s, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            protected String doInBackground(String... params) {
                // Runs off the UI thread. params follow the order given to execute, school code
                // first and then mobile number, and are sent under the form names SchoolCode and
                // MobileNoo.
                HashMap<String,String> data = new HashMap<String,String>();
                data.put("SchoolCode",params[0]);
                data.put("MobileNoo",params[1]);

                String result = ruc.sendPostRequest(REGISTER_URL,data);

                return  result;
            }
        }

        RegisterUser ru = new RegisterUser();
        ru.execute(SchoolCode,MobileNoo);
    }
}
