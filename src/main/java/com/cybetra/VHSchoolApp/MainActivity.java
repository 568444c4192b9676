/*
 * Registers a user by sending a school code, mobile number and username to the server, then hands
 * over to Login. A click on the register button goes through registerUser, which trims and
 * lowercases the three inputs and rejects an empty or spaced username with a toast. Valid input
 * reaches register, which runs RegisterUser off the main thread. Its onPreExecute shows the
 * progress layout, doInBackground posts the values through RegisterUserClass, and onPostExecute
 * hides the layout and acts on the server's reply text.
 */
package com.cybetra.VHSchoolApp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.HashMap;

/**
 * Registration screen: takes school code, mobile number and username, posts them to
 * REGISTER_URL, and opens Login from the login button.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText editTextSScholarNo;
    private EditText editTextSMobileNo;
    private EditText editTextSUsername;
    private int responseHttp = 0;
    private String flag = "false";

    private Button buttonSRegister;
    private Button buttonSlogin;

    LinearLayout Progressbar;

    String password;
    String requestUrl;

    private static final String REGISTER_URL = "https://schoolportal.example/AndroidMSSQL/StudentRegistration.php";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Layout shown while a registration request runs and hidden again when the reply arrives.
        Progressbar = (LinearLayout) findViewById(R.id.RegisterProgressbar);


        editTextSScholarNo = (EditText) findViewById(R.id.editTextSScholarNo);
        editTextSMobileNo = (EditText) findViewById(R.id.editSTextMobileNo);
        editTextSUsername = (EditText) findViewById(R.id.editSTextUsername);

        buttonSRegister = (Button) findViewById(R.id.buttonSRegister);
        buttonSlogin = (Button) findViewById(R.id.buttonSLogin);

        buttonSRegister.setOnClickListener(this);
        buttonSlogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the two stored buttons, so a click from any other
        // view does nothing.
        if (v == buttonSlogin) {
            startActivity(new Intent(this, Login.class));
        }

        if (v == buttonSRegister) {
            registerUser();
        }
    }

    /**
     * Empties all three inputs; onPostExecute calls it after a successful registration, just
     * before opening Login.
     */
    public void Clearfield()
    {
        editTextSScholarNo.setText("");
        editTextSMobileNo.setText("");
        editTextSUsername.setText("");
    }

    private void registerUser() {
        // Each input is trimmed and lowercased before it is checked and sent, so "  Ann " is sent
        // as "ann"; digits in the mobile number are unchanged.
        final String cSchoolCode = editTextSScholarNo.getText().toString().trim().toLowerCase();
        final String mMobileNo = editTextSMobileNo.getText().toString().trim().toLowerCase();
        final String username = editTextSUsername.getText().toString().trim().toLowerCase();

        // Only the username is checked. School code and mobile number are sent even when empty.
        if ((username.equals("")))
        {
            Toast.makeText(getApplicationContext(), "Username is Empty", Toast.LENGTH_LONG).show();
        }
        else if(!containsWhiteSpace(username)){
            register(cSchoolCode,mMobileNo, username);
        }
        else
        {
            Toast.makeText(getApplicationContext(), "Username does not allow space", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns true at the first character that Character.isWhitespace accepts, so "ann lee" stops
     * at index 3; an empty string returns false without scanning. The argument must not be null.
     * Callers pass trimmed text, so only inner whitespace can match.
     */
    public static boolean containsWhiteSpace(final String username){
        if(!username.equals("")){
            for(int i = 0; i < username.length(); i++){
                if(Character.isWhitespace(username.charAt(i))){
                    return true;
                }
            }
        }
        return false;
    }

    private void register(final String SchoolCode, final String MobileNoo, final String usernamee) {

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
                Progressbar.setVisibility(View.GONE);
                String successMessage = "Successfully Registered";
                // Only an exact match of this text, case and spacing included, counts as success;
                // every other reply is just shown as a toast.
                if(successMessage.equals(s)) {
                    Toast.makeText(getApplicationContext(), s, Toast.LENGTH_LONG).show();

                    Clearfield();
                    Intent intent = new Intent(MainActivity.this, Login.class);
                    startActivity(intent);
                }
                else if(s.equals("Please Check Your Internet Connection"))
                {
                    Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
                }
                else
                {
                    Toast.makeText(getApplicationContext(), s, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            protected String doInBackground(String... params) {
                HashMap<String, String> data = new HashMap<>();


                // The map keys name the values sent to REGISTER_URL; params arrive in the order
                // given to execute.
                data.put("SchoolCode", params[0]);
                data.put("MobileNoo", params[1]);
                data.put("usernamee", params[2]);

                String result = ruc.sendPostRequest(REGISTER_URL, data);

                return result;
            }
        }

        RegisterUser ru = new RegisterUser();
        // Arguments go in the order code, mobile number, username, which doInBackground reads back
        // as params[0], params[1] and params[2].
        ru.execute(SchoolCode, MobileNoo, usernamee);
    }

    }
