/*
 * Change-password fragment that sets the activity title, reads the saved school code and mobile
 * number from "MyPrefs", and on submit validates and then posts the old and new passwords with
 * those values from a background task. Its validation is the strictest of the screens here: all
 * three fields filled, a new password of at least five characters, no whitespace inside either
 * new-password field, and an exact match. Replies are handled the same way: exactly "Password
 * Changed" opens Login, and anything else is shown as a toast.
 */
package com.cybetra.VHSchoolApp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChangePasswordNew extends Fragment implements View.OnClickListener {
    private static final String REGISTER_URL = "https://school-server.example/AndroidMSSQL/ChangePassword.php";

    private EditText oldPass;
    private EditText newPass;
    private EditText newComPass;
    private Button buttonCPSubmit, buttonMenu;
    public static final String MyPREFERENCES = "MyPrefs";
    public static final String SCHOOLCODE = "SchoolCode";
    public static final String MobileNo = "MobileNo";


    String cSchoolCode = "";
    String CMobileNo = "";
    String myJSON;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().setTitle("Change Password");

        SharedPreferences preferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_change_password_new, container, false);

        // These view IDs have the same names as in ChangePasswordFrag, but they are looked up in
        // this fragment's own layout.
        oldPass = (EditText) rootView.findViewById(R.id.CPEoldpassF);
        newPass = (EditText) rootView.findViewById(R.id.CPENewPassF);
        newComPass = (EditText) rootView.findViewById(R.id.CPENewConPassF);

        buttonCPSubmit = (Button) rootView.findViewById(R.id.buttonCPSubmitF);

        buttonCPSubmit.setOnClickListener(this);

        cSchoolCode = preferences.getString(SCHOOLCODE, "");
        CMobileNo = preferences.getString(MobileNo, "");

        return rootView;
    }


    @Override
    public void onClick(View v) {
        if (v == buttonCPSubmit) {
            ChanegePassword();
        }
        if (v == buttonMenu) {
            Intent intent = new Intent(getActivity(), UserProfile.class);
            startActivity(intent);
        }
    }

    public boolean isPasswordMatching(String password, String confirmPassword) {
        Pattern pattern = Pattern.compile(password, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(confirmPassword);
        return matcher.matches();
    }

    private void ChanegePassword() {
        // trim strips only leading and trailing spaces, so inner spaces reach the whitespace
        // checks in validateNewPass.
        String oldpassword = oldPass.getText().toString().trim();
        String newPassword = newPass.getText().toString().trim();
        String newConPassword = newComPass.getText().toString().trim();

        if (validateNewPass(oldpassword, newPassword,newConPassword)) {
            ChangPass(oldpassword,newPassword,cSchoolCode,CMobileNo);
        }
    }


    /**
     * Returns false at the first failing rule with one toast. The whitespace loops return at once,
     * so a space in either new-password field is reported before any mismatch.
     */
    public boolean validateNewPass(String pass3, String pass1, String pass2) {
        boolean valid = true;

        if (pass3.equals("") || pass1.equals("") || pass2.equals("")) {
            valid = false;
            Toast.makeText(getActivity(), "Please fill all values", Toast.LENGTH_LONG).show();
        }
        else {
            if (pass1.length() < 5) {
                valid = false;
                Toast.makeText(getActivity(), "Password is too small", Toast.LENGTH_LONG).show();
            }
            else {
                if (!pass1.equals("")) {
                    // Character.isWhitespace also catches tabs and line breaks; "abc def" (7
                    // characters) passes the length test and is rejected here.
                    for (int i = 0; i < pass1.length(); i++) {
                        if (Character.isWhitespace(pass1.charAt(i))) {
                            valid = false;
                            Toast.makeText(getActivity(), "Password does not allow space", Toast.LENGTH_LONG).show();
                            return valid;
                        }
                    }
                }
                if (!pass2.equals("")) {
                    // The confirmation is scanned too, so new "abcdef" with confirmation "abc def"
                    // gets the space message rather than "Password does not match".
                    for (int i = 0; i < pass2.length(); i++) {
                        if (Character.isWhitespace(pass2.charAt(i))) {
                            valid = false;
                            Toast.makeText(getActivity(), "Password does not allow space", Toast.LENGTH_LONG).show();
                            return valid;
                        }
                    }
                }
                // Reached only when both fields are free of whitespace; the comparison is exact
                // and case-sensitive.
                if (pass1.equals(pass2)) {

                } else {
                    valid = false;
                    Toast.makeText(getActivity(), "Password does not match", Toast.LENGTH_LONG).show();
                }
            }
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
                loading = ProgressDialog.show(getActivity(), "Please Wait", null, true, true);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // A detached fragment returns null here; returning early keeps the Toast and
                // Intent calls from receiving a null context.
                if (getActivity() == null) return;
                loading.dismiss();
                String successMessage = "Password Changed";
                if(successMessage.equals(s)){
                    Toast.makeText(getActivity(), s, Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(getActivity(), Login.class);
                    startActivity(intent);
                }

                else {
                    Toast.makeText(getActivity(), s, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            protected String doInBackground(String... params) {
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
