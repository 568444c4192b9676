/*
 * Sends a subject and message to employees the admin ticks in a list. The employee list is built
 * from cached JSON in shared preferences, and row selection is tracked by the adapter. Send
 * collects the selected employee ids into a comma-separated string and posts them with the
 * subject, message and school code on an AsyncTask. A non-error reply clears the form and
 * selection, and the returned sent-message list is cached in preferences.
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

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdminMSGEmployeeTab extends Fragment implements View.OnClickListener {

    TextView Schoolname;
    ListView list;
    private Button Send;
    /**
     * Read from preferences with a default of 0 when the key is absent.
     */
    int msgSendTo;
    String cSchoolCode = "";
    String cSchoolName = "";
    /**
     * Last raw server reply; showEMPSentSMSList and showMobileSMSList parse this field, not their
     * argument.
     */
    String myJSON;
    EditText EditSubject, EditMessage;
    ArrayList<ClsAdmEmpBirthday> Emplist;
    AdminGetEmpMSGListAdapter adapter;
    LinearLayout Progressbar;

    public static final String MyPREFERENCES = "MyPrefs";
    public static final String SCHOOLCODE = "SchoolCode";
    public static final String SchoolName = "Schoolname";
    public static final String MSGSENDTO = "MsgSendTo";
    /**
     * Flag key; the value "Nothing Found" means there is no employee list to show. The next key
     * holds the array text.
     */
    public static final String SJSONEMPLISTMSG_ADMIN = "SjsonEmpListMsg_Admin";
    public static final String SJSONEMPLIST_ADMIN = "SjsonEmpListday_Admin";
    /**
     * Cache of the last sent-message list (…SENTMOB…) and its status flag (…SENTMSGMOB…).
     */
    public static final String ADM_SJSONSENTMOB_MSG = "Adm_SjsonSentMob_MSG";
    public static final String ADM_SJSONSENTMSGMOB_MSG = "Adm_SjsonSentMsgMob_MSG";

    private static final String TAG_RESULTS = "result";
    private static final String TAG_RESULSENTMSGLIST = "resultSentMsgList";
    private static final String MSGTOEMPMOBILE_URL = "https://school-portal.example/AndroidMSSQL/AdmSendMsgToEmployeeMobile.php";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        SharedPreferences shared = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        cSchoolCode = shared.getString(SCHOOLCODE, "");
        cSchoolName = shared.getString(SchoolName, "");
        msgSendTo = shared.getInt(MSGSENDTO, 0);

        View rootView = inflater.inflate(R.layout.admin_employee_msg_layout, container, false);

        Schoolname = (TextView) rootView.findViewById(R.id.txtAEMEmpMsgSchoolName);
        list = (ListView) rootView.findViewById(R.id.AEMEmpMsglistView);
        Send = (Button) rootView.findViewById(R.id.btnAEMEmpMsgSend);
        EditSubject = (EditText) rootView.findViewById(R.id.AEMEmpMsgSubject);
        EditMessage = (EditText) rootView.findViewById(R.id.AEMEmpMsgMessage);
        Progressbar = (LinearLayout) rootView.findViewById(R.id.AEMClsMlinlaHeaderProgress);
        Schoolname.setText(cSchoolName);
        Send.setOnClickListener(this);
        Emplist = new ArrayList<ClsAdmEmpBirthday>();

        adapter = new AdminGetEmpMSGListAdapter(getActivity().getApplicationContext(), R.layout.listview_admin_employee_list_msg, Emplist);
        list.setAdapter(adapter);
        // Lets the list scroll on its own inside a scrolling parent: the parent is blocked from
        // intercepting on down and released on up.
        list.setOnTouchListener(new View.OnTouchListener() {
            // Setting on Touch Listener for handling the touch inside ScrollView
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Disallow the touch request for parent scroll on touch of child view
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;

                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;

                    default:
                        break;
                }
                // Because true is returned, the event is handed to the list's own handler here, or
                // it would not scroll or react to taps.
                v.onTouchEvent(event);
                return true;
            }
        });
        showEmpListbyShared();
        return rootView;
    }

    /**
     * Loops to list.getCount(), which matches Emplist's size because Emplist is the adapter's
     * data.
     */
    public void Clearlist() {
        for(int i=0;i<list.getCount();i++){
            Emplist.get(i).setSelected(false);
        }
        adapter.notifyDataSetChanged();
    }

    public void Clearfield() {
        EditSubject.setText("");
        EditMessage.setText("");
    }

    @Override
    public void onClick(View v) {
        if (v == Send) {


            // Reads the ticked rows from the adapter rather than from Emplist.
            ArrayList<ClsAdmEmpBirthday> ClassList = ((AdminGetEmpMSGListAdapter) list.getAdapter()).getSelectStudentList();
            String SS = "";
            for (int i = 0; i < ClassList.size(); i++) {
                // Integer.parseInt throws NumberFormatException if an id is not numeric.
                int nEmpId = Integer.parseInt(ClassList.get(i).getEmployeeId().toString());

                // Each id is prepended, so the order is reversed and a trailing comma is added;
                // for example selecting 3 then 7 gives "7,3,".
                SS = nEmpId + "," + SS;

            }

            // An empty string means nothing was selected, because every selected id adds at least
            // a comma.
            if (SS.equals("")) {
                Toast.makeText(getActivity(), "Please select a employee from the list", Toast.LENGTH_LONG).show();
            }else {
                // Drops the trailing comma; "7,3," becomes "7,3".
                String EmpID = SS.substring(0, SS.length() - 1);
                SendMsgToUser(EmpID);

            }
        }
    }



    /**
     * Works from cache only. A missing array key yields "", which throws a JSONException that is
     * caught. Each entry needs name, cEmpCode, nEmployeeID, cDepartment and cDesignation.
     */
    protected void showEmpListbyShared() {
        try {
            SharedPreferences shared = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            if (shared.getString(SJSONEMPLISTMSG_ADMIN, "").equals("Nothing Found")) {
                Toast.makeText(getActivity().getApplicationContext(), "There is no Employee Found", Toast.LENGTH_LONG).show();
            } else {
                JSONArray jarray = new JSONArray(shared.getString(SJSONEMPLIST_ADMIN, ""));
                // Cleared first so reloading does not duplicate employees.
                Emplist.clear();
                for (int i = 0; i < jarray.length(); i++) {
                    JSONObject object = jarray.getJSONObject(i);
                    ClsAdmEmpBirthday Birth = new ClsAdmEmpBirthday();
                    Birth.setName(object.getString("name"));
                    Birth.setEmployeeCode(object.getString("cEmpCode"));
                    Birth.setEmployeeId(object.getString("nEmployeeID"));
                    Birth.setDepartment(object.getString("cDepartment"));
                    Birth.setDesignation(object.getString("cDesignation"));
                    Emplist.add(Birth);
                }
                adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The message is refused only when both fields are empty; a subject alone or a message alone
     * is sent.
     */
    private void SendMsgToUser(String ClassIDs) {
        String cSub = EditSubject.getText().toString().trim();
        String cMsg = EditMessage.getText().toString().trim();

        if (cSub.equals("") && cMsg.equals("")) {
            Toast.makeText(getActivity(), "Please write a msg to send", Toast.LENGTH_LONG).show();
        } else {
            SendMsg(cSub, cMsg, cSchoolCode, ClassIDs);
        }
    }

    /**
     * Expects "result" and "resultSentMsgList" in myJSON, and the last echo entry wins.
     */
    protected void showEMPSentSMSList(String res) {
        try {
            String Grp = "";
            SharedPreferences sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            SharedPreferences.Editor editory = sharedpreferences.edit();
            JSONObject jsono = new JSONObject(myJSON);
            JSONArray resultecho = jsono.getJSONArray(TAG_RESULTS);
            JSONArray resultSentMsgEmpList = jsono.getJSONArray(TAG_RESULSENTMSGLIST);

            for (int i = 0; i < resultecho.length(); i++) {
                JSONObject c = resultecho.getJSONObject(i);
                Grp = c.getString("echo");
            }
            // On success the list is cached here, and again below when it is non-empty.
            if (Grp.equals("Sent Successfully")) {
                Toast.makeText(getActivity().getApplicationContext(), "Message has been sent Successfully", Toast.LENGTH_LONG).show();
                editory.putString(ADM_SJSONSENTMOB_MSG, resultSentMsgEmpList.toString());
                editory.commit();
            }

            // An empty list sets the "No MSG Found" flag and keeps the older array; a non-empty
            // one resets the flag to "" and stores the array.
            if (resultSentMsgEmpList.length() == 0) {
                editory.putString(ADM_SJSONSENTMSGMOB_MSG, "No MSG Found");
                editory.commit();
            } else {
                editory.putString(ADM_SJSONSENTMSGMOB_MSG, "");
                editory.putString(ADM_SJSONSENTMOB_MSG, resultSentMsgEmpList.toString());
                editory.commit();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The local AsyncTask posts the four fields off the main thread and handles the reply on the
     * main thread.
     */
    private void SendMsg(String Subject, String Message, String Schoolcode, String EmployeeID) {
        class RegisterUser extends AsyncTask<String, Void, String> {

            ProgressDialog loading;
            ClsGetData ruc = new ClsGetData();

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                Progressbar.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // Stops if the fragment has been detached, since the code below needs the
                // activity.
                if (getActivity() == null) return;
                Progressbar.setVisibility(View.GONE);
                // An empty reply is reported as a connection problem.
                if (s.equals("")) {
                    Toast.makeText(getActivity().getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
                } else if (s.equals("Something is wrong")) {
                    Toast.makeText(getActivity().getApplicationContext(), "Something is wrong", Toast.LENGTH_LONG).show();
                } else {
                    // The form and the ticks are cleared before parsing, so they are reset even if
                    // the reply fails to parse.
                    Clearfield();
                    Clearlist();
                    // Must be set before showEMPSentSMSList, which reads this field.
                    myJSON = s;
                    showEMPSentSMSList(s);
                    // Sets the same adapter again so the list rebinds its rows with the cleared
                    // selection.
                    list.setAdapter(adapter);
                }
            }

            @Override
            protected String doInBackground(String... params) {
                String Subject = params[0];
                String Message = params[1];
                String Schoolcode = params[2];
                String EmployeeID = params[3];
                HashMap<String, String> data = new HashMap<String, String>();
                data.put("Subject", Subject);
                data.put("Message", Message);
                data.put("Schoolcode", Schoolcode);
                data.put("EmployeeID", EmployeeID);
                String result = ruc.sendPostRequest(MSGTOEMPMOBILE_URL, data);
                return result;
            }
        }
        RegisterUser ru = new RegisterUser();
        // Argument order must match params[0..3]: subject, message, school code, ids.
        ru.execute(Subject, Message, Schoolcode, EmployeeID);
    }

    /**
     * "No MSG Found" is stored as the flag as it is. Any other value is stored as the flag too,
     * with the "result" array from myJSON cached as the list.
     */
    protected void showMobileSMSList(String res) {
        try {
            SharedPreferences sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            SharedPreferences.Editor editory = sharedpreferences.edit();
            String Result = res;
            if (Result.equals("No MSG Found")) {
                editory.putString(ADM_SJSONSENTMSGMOB_MSG, Result);
                editory.commit();
            } else {
                JSONObject jsono = new JSONObject(myJSON);
                JSONArray Session = jsono.getJSONArray(TAG_RESULTS);
                editory.putString(ADM_SJSONSENTMSGMOB_MSG, Result);
                editory.putString(ADM_SJSONSENTMOB_MSG, Session.toString());
                editory.commit();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
