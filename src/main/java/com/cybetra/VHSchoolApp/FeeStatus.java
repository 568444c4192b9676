/*
 * Shows a student's fee status as a list of monthly rows, each with total, paid, due, late fee and
 * concession amounts. onCreateView loads the student's identifiers, school code, name and session
 * from the MyPrefs shared preferences. It then at once rebuilds the list through
 * FeeFromStudentList from a JSON array that showList cached there earlier. getData fetches fresh
 * rows on a background thread, and its onPostExecute passes a JSON reply to showList, which caches
 * the array and fills the same list. The list builders append rows to personList and bind them
 * with a SimpleAdapter, while onClick swaps in another fragment in the container chosen by the
 * admin flag.
 */
package com.cybetra.VHSchoolApp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeeStatus extends Fragment implements View.OnClickListener {

    /**
     * Student id and session of the last fee fetch; showList stores this pair under
     * TEMPSTUDENTID_FS and TEMPSESSION_FS, and onCreateView reads them back from there.
     */
    int TempStudentid = 0;

    String TempSession = ""; /////////Temp Session

    /**
     * Name of the shared preferences file that this fragment, the student menu and the password
     * reset screen all use, so the key strings below must match across those classes.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    public static final String TEMPSTUDENTID_FS = "TempStudentId_Fs";/////////Temp StudentId
    public static final String TEMPSESSION_FS = "TempSession_Fs";///////////Temp session
    /**
     * FEESTATUSSHARE_FS holds the cached result array as JSON text; FEESTATUSMSG_FS holds a
     * message that FeeFromStudentList checks for the not-assigned text before it parses anything.
     */
    public static final String FEESTATUSSHARE_FS = "FeeStatuShare";
    public static final String FEESTATUSMSG_FS = "FeeStatusMsg";

    public static final String SStudentId = "SStudentId"; ///////////////////StudentId Permanent For Fee
    public static final String SStudentInSessionId = "SStudentInSessionId"; ///////////////StudentinSessionId Permanent for Fee
    public static final String SSession = "SSession";//////////////// Session Permanent
    public static final String SCHOOLCODE = "SchoolCode"; //////////////////SchoolCode Permanent
    public static final String SStudentName = "SStudentName";
    public static final String ISADMIN = "IsAdmin";

    SharedPreferences sharedpreferences;

    /**
     * Role flag from preferences: 0 routes navigation to content_frame and 1 to
     * admincontent_frame; any other value, such as the -1 written by the password reset screen,
     * matches neither branch in onClick.
     */
    int IsAdmin;

    private Button FeeStatements;
    private Button Back;
    LinearLayout Progressbar;

    TextView StudentnameSession;

    int nStudentid = 0;
    int nStudentInSessionID = 0;
    String cSession = "";
    String cSchoolCode = "";
    String cSName = "";

    String myJSON;

    /**
     * JSON keys: the reply is an object whose result member is an array of rows, each carrying the
     * six fee fields below.
     */
    private static final String TAG_RESULTS="result";
    private static final String TAG_DEPOSITMONTH = "cDepositInMonth";
    private static final String TAG_TOTALFEE= "nTotalFee";
    private static final String TAG_FEEPAID= "nFeePaid";
    private static final String TAG_DUEFEE = "nDueFee";
    private static final String TAG_LATEFEE = "nLateFee";
    private static final String TAG_CONCESSION = "nConcession";

    /**
     * Map keys for the fixed label strings; they go into each row map so that SimpleAdapter can
     * fill the label views of the row layout.
     */
    private static final String TAG_TXTDUEFEE = "Due Fee";
    private static final String TAG_TXTLATEFEE = "Late Fee";
    private static final String TAG_TXTCONCESSION = "Concession";
    private static final String TAG_TXTFEEPAID = "Fee Paid";
    private static final String TAG_TXTTOTALFEE = "Total Fee";

    JSONArray JsonSession = null;
    /**
     * Array from the latest network reply, set by showList.
     */
    JSONArray peoples = null;

    /**
     * Backing rows for the ListView, one map per month; it is created in onCreateView and only
     * appended to afterwards, so each builder call adds its rows after any already there.
     */
    ArrayList<HashMap<String,String>> personList;
    ListView list;

    public FeeStatus() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        getActivity().setTitle("Fee Status");

        SharedPreferences shared = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editory = shared.edit();

        editory.putInt(TEMPSTUDENTID_FS, TempStudentid);
        editory.putString(TEMPSESSION_FS, TempSession);

        // Everything the page needs is read up front; missing keys fall back to 0 or an empty
        // string, so with no stored name or session the header shows just " - ".
        IsAdmin = shared.getInt(ISADMIN, 0);
        nStudentid = shared.getInt(SStudentId, 0);
        nStudentInSessionID = shared.getInt(SStudentInSessionId, 0);
        cSession = shared.getString(SSession, "");
        cSchoolCode = shared.getString(SCHOOLCODE, "");
        cSName = shared.getString(SStudentName, "");

        TempStudentid = shared.getInt(TEMPSTUDENTID_FS, 0);
        TempSession = shared.getString(TEMPSESSION_FS, "");

        View rootView = inflater.inflate(R.layout.fragment_fee_status, container, false);

        FeeStatements = (Button) rootView.findViewById(R.id.buttonFSStatementF);
        personList = new ArrayList<HashMap<String,String>>();
        list = (ListView) rootView.findViewById(R.id.listViewF);

        FeeStatements.setOnClickListener(this);

        StudentnameSession = (TextView) rootView.findViewById(R.id.SNameSession);

        Progressbar= (LinearLayout) rootView.findViewById(R.id.FSFlinlaHeaderProgress);

        // Fills the list from cached preferences before the header is set, so stored data appears
        // without a network call; showList is what fills that cache.
        FeeFromStudentList();
        StudentnameSession.setText(cSName+" - "+cSession);

        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Views are compared by identity with the fields bound in onCreateView. Both branches push
        // the statements fragment onto the back stack so the Back key returns here, and the
        // container id depends on IsAdmin because each role hosts fragments in a different frame.
        if(v == FeeStatements) {
            if (IsAdmin==0) {
                FeeDepositStatements nextFrag = new FeeDepositStatements();
                getFragmentManager().beginTransaction()
                        .replace(R.id.content_frame, nextFrag, null)
                        .addToBackStack(null)
                        .commit();
            }
            if (IsAdmin == 1) {
                FeeDepositStatements nextFrag = new FeeDepositStatements();
                getFragmentManager().beginTransaction()
                        .replace(R.id.admincontent_frame, nextFrag, null)
                        .addToBackStack(null)
                        .commit();
            }
        }
        // Returns to the role's menu: the student menu for 0, the admin student menu for 1.
        if(v == Back) {

            if(IsAdmin == 0) {
                FeragmentMenu nextFrag = new FeragmentMenu();
                getFragmentManager().beginTransaction()
                        .replace(R.id.content_frame, nextFrag, null)
                        .addToBackStack(null)
                        .commit();
            }

            if (IsAdmin == 1) {
                AdminStudentMenu nextFrag = new AdminStudentMenu();
                getFragmentManager().beginTransaction()
                        .replace(R.id.admincontent_frame, nextFrag, null)
                        .addToBackStack(null)
                        .commit();
            }
        }
    }


    /**
     * Rebuilds the list from preferences instead of the network. If the cached message equals the
     * not-assigned text, a failure dialog is shown and the progress layout hidden; otherwise the
     * cached array is parsed. An absent cache gives new JSONArray(""), which throws JSONException,
     * so no rows are added and no adapter is set.
     */
    protected void FeeFromStudentList() {
        try {
            SharedPreferences shared = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            String result = shared.getString(FEESTATUSMSG_FS, "");
            if (result.equals("Fee not assigned yet")) {
                showAlertDialog(getActivity(), "Fee Assignment", "Fee not assigned yet", false);
                Progressbar.setVisibility(View.GONE);
            } else {
                // The statements button is made visible only on this branch, so it keeps its
                // layout state when no fee is assigned.
                FeeStatements.setVisibility(View.VISIBLE);
                JSONArray jarray = new JSONArray(shared.getString(FEESTATUSSHARE_FS, ""));
                for (int i = 0; i < jarray.length(); i++) {
                    // getString turns numeric values into text, e.g. nTotalFee 1500 becomes
                    // "1500"; a row missing any of the six keys throws and ends the loop, leaving
                    // earlier rows in personList but no adapter set.
                    JSONObject c = jarray.getJSONObject(i);
                    String depositmonth = c.getString(TAG_DEPOSITMONTH);
                    String totalfee = c.getString(TAG_TOTALFEE);
                    String feepaid = c.getString(TAG_FEEPAID);
                    String duefee = c.getString(TAG_DUEFEE);
                    String latefee = c.getString(TAG_LATEFEE);
                    String concession = c.getString(TAG_CONCESSION);

                    String txttotalfee = "Total Fee :-";
                    String txtfeepaid = "Fee Paid :-";
                    String txtduefee = "Due Fee :-";
                    String txtlatefee = "Late Fee :-";
                    String txtconcession = "Concession :-";

                    // Each row map holds six values from the reply plus five constant labels,
                    // eleven entries in all.
                    HashMap<String, String> persons = new HashMap<String, String>();

                    persons.put(TAG_DEPOSITMONTH, depositmonth);
                    persons.put(TAG_TOTALFEE, totalfee);
                    persons.put(TAG_FEEPAID, feepaid);
                    persons.put(TAG_DUEFEE, duefee);
                    persons.put(TAG_LATEFEE, latefee);
                    persons.put(TAG_CONCESSION, concession);
                    persons.put(TAG_TXTTOTALFEE, txttotalfee);
                    persons.put(TAG_TXTFEEPAID, txtfeepaid);
                    persons.put(TAG_TXTDUEFEE, txtduefee);
                    persons.put(TAG_TXTLATEFEE, txtlatefee);
                    persons.put(TAG_TXTCONCESSION, txtconcession);

                    personList.add(persons);
                }
                // The key and view id arrays match by position: TAG_DEPOSITMONTH fills
                // txtDepositeMonth, TAG_TOTALFEE fills nTotalFee, and so on through
                // TAG_TXTCONCESSION into txtConcession, so both arrays must keep the same order
                // and length.
                ListAdapter adapter = new SimpleAdapter(
                        getActivity(), personList, R.layout.list_fee_status,
                        new String[]{TAG_DEPOSITMONTH, TAG_TOTALFEE, TAG_FEEPAID, TAG_DUEFEE, TAG_LATEFEE, TAG_CONCESSION, TAG_TXTTOTALFEE, TAG_TXTFEEPAID, TAG_TXTDUEFEE, TAG_TXTLATEFEE, TAG_TXTCONCESSION},
                        new int[]{R.id.txtDepositeMonth, R.id.nTotalFee, R.id.nFeePaid, R.id.nDueFee, R.id.nLateFee,
                                R.id.nConcession, R.id.txtTotalFee, R.id.txtFeePaid, R.id.txtDueFee, R.id.txtLateFee, R.id.txtConcession}
                );
                list.setAdapter(adapter);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Parses and binds the cached array the same way as the else branch of FeeFromStudentList,
     * without the not-assigned check and without showing the statements button.
     */
    protected void showListfromshare() {
        try {
            SharedPreferences shared = getActivity().getSharedPreferences(MyPREFERENCES,Context.MODE_PRIVATE);
            JSONArray jarray=new JSONArray(shared.getString(FEESTATUSSHARE_FS,""));
            for(int i=0;i<jarray.length();i++){
                JSONObject c = jarray.getJSONObject(i);
                String depositmonth = c.getString(TAG_DEPOSITMONTH);
                String totalfee = c.getString(TAG_TOTALFEE);
                String feepaid = c.getString(TAG_FEEPAID);
                String duefee = c.getString(TAG_DUEFEE);
                String latefee = c.getString(TAG_LATEFEE);
                String concession = c.getString(TAG_CONCESSION);

                String txttotalfee = "Total Fee :-";
                String txtfeepaid = "Fee Paid :-";
                String txtduefee = "Due Fee :-";
                String txtlatefee = "Late Fee :-";
                String txtconcession = "Concession :-";

                HashMap<String, String> persons = new HashMap<String, String>();

                persons.put(TAG_DEPOSITMONTH,depositmonth);
                persons.put(TAG_TOTALFEE, totalfee);
                persons.put(TAG_FEEPAID, feepaid);
                persons.put(TAG_DUEFEE, duefee);
                persons.put(TAG_LATEFEE, latefee);
                persons.put(TAG_CONCESSION, concession);
                persons.put(TAG_TXTTOTALFEE, txttotalfee);
                persons.put(TAG_TXTFEEPAID, txtfeepaid);
                persons.put(TAG_TXTDUEFEE, txtduefee);
                persons.put(TAG_TXTLATEFEE, txtlatefee);
                persons.put(TAG_TXTCONCESSION, txtconcession);

                personList.add(persons);
            }
            ListAdapter adapter = new SimpleAdapter(
                    getActivity(), personList, R.layout.list_fee_status,
                    new String[]{TAG_DEPOSITMONTH, TAG_TOTALFEE, TAG_FEEPAID, TAG_DUEFEE, TAG_LATEFEE, TAG_CONCESSION,TAG_TXTTOTALFEE,TAG_TXTFEEPAID,TAG_TXTDUEFEE,TAG_TXTLATEFEE,TAG_TXTCONCESSION},
                    new int[]{R.id.txtDepositeMonth, R.id.nTotalFee, R.id.nFeePaid, R.id.nDueFee, R.id.nLateFee,
                            R.id.nConcession,R.id.txtTotalFee,R.id.txtFeePaid,R.id.txtDueFee,R.id.txtLateFee,R.id.txtConcession}
                    );
            list.setAdapter(adapter);
        }catch(JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Parses the reply held in myJSON rather than the res argument, so callers must set myJSON
     * first, as onPostExecute does with the same string. For example,
     * {"result":[{"cDepositInMonth":"April","nTotalFee":"1500",...}]} yields one row.
     */
    protected void showList(String res) {
        try {

            SharedPreferences sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            JSONObject jsonObj = new JSONObject(myJSON);
            // getJSONArray throws if result is absent or not an array; the catch then shows the
            // error toast.
            peoples = jsonObj.getJSONArray(TAG_RESULTS);

            // The array is cached before the rows are parsed, together with the student id and
            // session it belongs to. commit writes synchronously, so FeeFromStudentList can
            // rebuild this list offline the next time the view is created.
            SharedPreferences.Editor editory = sharedpreferences.edit();
            editory.putString(FEESTATUSSHARE_FS,peoples.toString());
            editory.putInt(TEMPSTUDENTID_FS, nStudentid);
            editory.putString(TEMPSESSION_FS, cSession);
            editory.commit();

            for(int i=0;i<peoples.length();i++){
                JSONObject c = peoples.getJSONObject(i);

                String depositmonth = c.getString(TAG_DEPOSITMONTH);
                String totalfee = c.getString(TAG_TOTALFEE);
                String feepaid = c.getString(TAG_FEEPAID);
                String duefee = c.getString(TAG_DUEFEE);
                String latefee = c.getString(TAG_LATEFEE);
                String concession = c.getString(TAG_CONCESSION);

                String txttotalfee = "Total Fee :-";
                String txtfeepaid = "Fee Paid :-";
                String txtduefee = "Due Fee :-";
                String txtlatefee = "Late Fee :-";
                String txtconcession = "Concession :-";

                HashMap<String, String> persons = new HashMap<String, String>();

                persons.put(TAG_DEPOSITMONTH, depositmonth);
                persons.put(TAG_TOTALFEE, totalfee);
                persons.put(TAG_FEEPAID, feepaid);
                persons.put(TAG_DUEFEE, duefee);
                persons.put(TAG_LATEFEE, latefee);
                persons.put(TAG_CONCESSION, concession);
                persons.put(TAG_TXTTOTALFEE, txttotalfee);
                persons.put(TAG_TXTFEEPAID, txtfeepaid);
                persons.put(TAG_TXTDUEFEE, txtduefee);
                persons.put(TAG_TXTLATEFEE, txtlatefee);
                persons.put(TAG_TXTCONCESSION, txtconcession);

                personList.add(persons);
            }
            FeeStatements.setVisibility(View.VISIBLE);

            ListAdapter adapter = new SimpleAdapter(
                    getActivity(), personList, R.layout.list_fee_status,
                    new String[]{TAG_DEPOSITMONTH, TAG_TOTALFEE, TAG_FEEPAID, TAG_DUEFEE, TAG_LATEFEE, TAG_CONCESSION,TAG_TXTTOTALFEE,TAG_TXTFEEPAID,TAG_TXTDUEFEE,TAG_TXTLATEFEE,TAG_TXTCONCESSION},
                    new int[]{R.id.txtDepositeMonth, R.id.nTotalFee, R.id.nFeePaid, R.id.nDueFee, R.id.nLateFee,
                            R.id.nConcession,R.id.txtTotalFee,R.id.txtFeePaid,R.id.txtDueFee,R.id.txtLateFee,R.id.txtConcession}
            );
            list.setAdapter(adapter);
        }catch(JSONException e){
            e.printStackTrace();
            Toast.makeText(getActivity(), "Something is wrong with the information", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Fetches the fee rows for nStudentInSessionID and cSchoolCode on a background thread;
     * onCreateView must have loaded both fields from preferences first.
     */
    public void getData(){
        class GetDataJSON extends AsyncTask<String, Void, String> {
            @Override
            protected String doInBackground(String... params) {
                InputStream is = null;
                String result = "";

                DefaultHttpClient httpclient = new DefaultHttpClient(new BasicHttpParams());
                // Both values are joined into the query string exactly as they are stored.
                HttpGet httppost = new HttpGet("https://schoolportal.example/AndroidMSSQL/StudentFeeStatus.php?nStudentInSessionId="+ nStudentInSessionID+ "&cSchoolCode=" + cSchoolCode);
                httppost.setHeader("Content-type", "application/json");

                try {
                    HttpResponse response = httpclient.execute(httppost);
                    HttpEntity entity = response.getEntity();

                    // Anything but HTTP 200 is treated like a failed connection
                    if (response.getStatusLine().getStatusCode() != 200) {
                        return "";
                    }
                    is = entity.getContent();
                    // Lines are joined with no separator, so a reply spread over several lines
                    // becomes one string; JSON keeps the same meaning without the line breaks.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8);
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    while ((line = reader.readLine()) != null)
                    {
                        sb.append("" + line);
                    }
                    result=sb.toString();
                } catch (Exception e) {
                    return "";
                }
                finally {
                    try{
                        if(is != null)
                        {
                            is.close();
                        }
                    }catch(Exception squish){
                    }
                    httpclient.getConnectionManager().shutdown();
                }
                return result;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Shown on the UI thread before the request starts; each branch of onPostExecute
                // hides it again.
                Progressbar.setVisibility(View.VISIBLE);
            }
            @Override
            protected void onPostExecute(String result) {
                // The task can finish after the fragment has been detached; getActivity() is then
                // null and the result is dropped.
                if (getActivity() == null) return;
                // Three outcomes: an empty string means no usable reply and gives a connectivity
                // toast, the exact not-assigned text opens the failure dialog, and anything else
                // is treated as JSON.
                if(result.equals("")){
                    Toast.makeText(getActivity().getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
                    Progressbar.setVisibility(View.GONE);
                }
                else if(result.equals("Fee not assigned yet")) {
                    showAlertDialog(getActivity(), "Fee Assignment", "Fee not assigned yet", false);
                    Progressbar.setVisibility(View.GONE);
                }else {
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
     * Shows a dialog with one button, where status picks the icon: true gives the success icon and
     * false the failure one. The OK listener does nothing, and the dialog closes because
     * AlertDialog buttons dismiss it after their listener runs.
     */
    public void showAlertDialog(Context context, String title, String message, Boolean status) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);

        // Setting alert dialog icon
        alertDialog.setIcon((status) ? R.drawable.ic_action_sucess : R.drawable.ic_action_fail);

        // Setting OK Button
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        // Showing Alert Message
        alertDialog.show();
    }

}
