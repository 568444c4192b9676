/*
 * Shows a student's fee deposit receipts as a list, one row per receipt with deposit month, fee
 * name, receipt number, receipt date and amount paid. On creation it reads the student, session,
 * school code and admin flag from the private preferences file, then fills the list from a JSON
 * array cached there earlier. getData fetches receipts on a background thread, and showList parses
 * the reply, caches the array with the student id and session it was fetched for, and builds rows.
 * Both list builders append to the same personList and bind it through a SimpleAdapter with the
 * same key-to-view mapping.
 */
package com.cybetra.VHSchoolApp;

import android.content.Context;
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
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener; onClick reacts only when the clicked view is the Back field.
 */
public class FeeDepositStatements extends android.support.v4.app.Fragment implements View.OnClickListener {

    /**
     * Name of the preferences file read here; the _Fds keys belong to this screen and hold the
     * cached receipt array plus the student id and session it was saved for.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    public static final String SStudentInSessionId = "SStudentInSessionId";
    public static final String SStudentId = "SStudentId";
    public static final String SSession = "SSession";
    public static final String SCHOOLCODE = "SchoolCode";
    public static final String FEEDEPODETAILSSHARE_FDS = "FeeDepoDetailsShare_Fds";
    public static final String TEMPSTUDENTID_FDS = "TempStudentId_Fds";
    public static final String TEMPSESSION_FDS = "TempSession_Fds";
    public static final String ISADMIN = "IsAdmin";
    public static final String SStudentName = "SStudentName";
    /**
     * TempStudentid and TempSession are loaded from the _Fds keys; IsAdmin picks the container
     * used when going back, 0 or 1.
     */
    int TempStudentid = 0, IsAdmin;
    String TempSession = "";
    /**
     * Field names inside each receipt object, reused as the map keys the SimpleAdapter reads.
     */
    private static final String TAG_DEPOSITMONTH = "cDepositInMonth", TAG_FEENAME = "cFeeName", TAG_RECEIPTNO = "cReceiptNo", TAG_RECEIPTDATE = "dReceiptDate", TAG_FEEPAID = "nFeePaid";
    /**
     * Map keys for the label texts; only their distinctness from the data keys matters, since the
     * adapter looks rows up by key.
     */
    private static final String TAG_TXTDEPOSITMONTH = "Deposit Month", TAG_TXTFEENAME = "Fee Name", TAG_TXTRECEIPTNO = "Receipt No", TAG_TXTRECEIPTDATE = "Receipt Date", TAG_TXTFEEPAID = "Fee Paid";
    private static final String TAG_RESULTS = "result";
    /**
     * Row maps for the adapter; both list builders add to it and neither clears it.
     */
    ArrayList<HashMap<String, String>> personList;
    /**
     * Raw response body, set in onPostExecute just before showList parses it.
     */
    String myJSON;
    private Button Back;
    LinearLayout Progressbar;
    ListView list;
    TextView StudentnameSession;
    SharedPreferences sharedpreferences;
    JSONArray peoples = null;
    /**
     * Filled from preferences in onCreateView; nStudentInSessionID and cSchoolCode form the
     * request query, nStudentid and cSession are stored with the cache.
     */
    int nStudentid = 0, nStudentInSessionID = 0;
    String cSession = "", cSchoolCode = "", cSName = "";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        getActivity().setTitle("Fee Statement");
        SharedPreferences shared = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editory = shared.edit();

        editory.putInt(TEMPSTUDENTID_FDS, TempStudentid);
        editory.putString(TEMPSESSION_FDS, TempSession);

        // Each read falls back to 0 or an empty string when the key was never stored.
        nStudentid = shared.getInt(SStudentId, 0);

        nStudentInSessionID = shared.getInt(SStudentInSessionId, 0);
        IsAdmin = shared.getInt(ISADMIN, 0);
        cSession = shared.getString(SSession, "");
        cSchoolCode = shared.getString(SCHOOLCODE, "");
        cSName = shared.getString(SStudentName, "");


        // Reads go to the stored file, not to the editor opened above, so these return what
        // showList last committed.
        TempStudentid = shared.getInt(TEMPSTUDENTID_FDS, 0);
        TempSession = shared.getString(TEMPSESSION_FDS, "");

        // Views must be inflated and looked up before showListfromshare, which sets the adapter on
        // list.
        View rootView = inflater.inflate(R.layout.fragment_fee_deposit_statements, container, false);
        Progressbar = (LinearLayout) rootView.findViewById(R.id.FDSFlinlaHeaderProgress);
        personList = new ArrayList<HashMap<String, String>>();
        list = (ListView) rootView.findViewById(R.id.listViewFDS);
        StudentnameSession = (TextView) rootView.findViewById(R.id.FDSNameSession);
        // Shows cached receipts at once, with no network request.
        showListfromshare();
        // Header joins name and session, e.g. name A and session B gives "A - B".
        StudentnameSession.setText(cSName + " - " + cSession);


        return rootView;
    }

    @Override
    public void onClick(View v) {

        // Reference comparison against the Back field, not an id check.
        if (v == Back) {
            // IsAdmin 0 swaps into content_frame, 1 into admincontent_frame; any other value does
            // nothing. addToBackStack lets the back key return here.
            if (IsAdmin == 0) {
                FeeStatus nextFrag = new FeeStatus();
                getFragmentManager().beginTransaction()
                        .replace(R.id.content_frame, nextFrag, null)
                        .addToBackStack(null)
                        .commit();
            }
            if (IsAdmin == 1) {
                FeeStatus nextFrag = new FeeStatus();
                getFragmentManager().beginTransaction()
                        .replace(R.id.admincontent_frame, nextFrag, null)
                        .addToBackStack(null)
                        .commit();
            }
        }

    }

    /**
     * Parses myJSON, caches its result array in preferences, then turns each receipt into a row
     * map.
     */
    protected void showList() {
        try {
            // Local variable shadows the sharedpreferences field.
            SharedPreferences sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            // myJSON must be an object with a "result" array; otherwise JSONException is thrown
            // and caught below, so nothing is cached or shown.
            JSONObject jsonObj = new JSONObject(myJSON);
            peoples = jsonObj.getJSONArray(TAG_RESULTS);

            // The cache is written before rows are built, so it holds the whole array even if a
            // later receipt fails to parse; commit writes synchronously on the UI thread.
            SharedPreferences.Editor editory = sharedpreferences.edit();
            editory.putString(FEEDEPODETAILSSHARE_FDS, (peoples).toString());
            editory.putInt(TEMPSTUDENTID_FDS, nStudentid);
            editory.putString(TEMPSESSION_FDS, cSession);
            editory.commit();

            // A receipt missing any of the five fields throws JSONException, which skips the
            // adapter step, so this call shows no rows.
            for (int i = 0; i < peoples.length(); i++) {
                JSONObject c = peoples.getJSONObject(i);
                String depositmonth = c.getString(TAG_DEPOSITMONTH);
                String feename = c.getString(TAG_FEENAME);
                String receiptno = c.getString(TAG_RECEIPTNO);
                String receiptdate = c.getString(TAG_RECEIPTDATE);
                String feepaid = c.getString(TAG_FEEPAID);

                // Labels are fixed strings, put in every map so the adapter also fills the label
                // views.
                String txtdepositmonth = "Deposit Month :-";
                String txtfeename = "Fee Name :-";
                String txtreceiptno = "Receipt No. :-";
                String txtreceiptdate = "Receipt Date :-";
                String txtfeepaid = "Fee Paid :-";

                HashMap<String, String> persons = new HashMap<String, String>();
                persons.put(TAG_DEPOSITMONTH, depositmonth);
                persons.put(TAG_FEENAME, feename);
                persons.put(TAG_RECEIPTNO, receiptno);
                persons.put(TAG_FEEPAID, feepaid);
                persons.put(TAG_RECEIPTDATE, receiptdate);


                persons.put(TAG_TXTDEPOSITMONTH, txtdepositmonth);
                persons.put(TAG_TXTFEENAME, txtfeename);
                persons.put(TAG_TXTRECEIPTNO, txtreceiptno);
                persons.put(TAG_TXTRECEIPTDATE, txtreceiptdate);
                persons.put(TAG_TXTFEEPAID, txtfeepaid);

                personList.add(persons);
            }
            // Keys and view ids pair by position: key i fills view i, e.g. TAG_FEEPAID goes to
            // FDSAmountPaid and TAG_TXTFEEPAID to txtFDSAmountPaid.
            ListAdapter adapter = new SimpleAdapter(
                    getActivity(), personList, R.layout.listview_feedepositstatement,
                    new String[]{TAG_DEPOSITMONTH, TAG_FEENAME, TAG_RECEIPTNO, TAG_RECEIPTDATE, TAG_FEEPAID, TAG_TXTDEPOSITMONTH, TAG_TXTFEENAME, TAG_TXTRECEIPTNO, TAG_TXTRECEIPTDATE, TAG_TXTFEEPAID},
                    new int[]{R.id.FDSDepositeMonth, R.id.FDSFeeName, R.id.FDSReceiptNo, R.id.FDSReceiptDate, R.id.FDSAmountPaid, R.id.txtFDSMonth, R.id.txtFDSFeeName, R.id.txtFDSReceiptNo, R.id.txtFDSReceiptDate, R.id.txtFDSAmountPaid}
            );
            list.setAdapter(adapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a one-shot background request; the result reaches showList through myJSON on the UI
     * thread.
     */
    public void getData() {
        class GetDataJSON extends AsyncTask<String, Void, String> {


            @Override
            protected String doInBackground(String... params) {

                HttpParams myParams = new BasicHttpParams();
                DefaultHttpClient httpclient = new DefaultHttpClient(
                        myParams);


                // The student-in-session id and school code are sent as query parameters.
                HttpGet httppost = new HttpGet("https://school-fees.example/AndroidMSSQL/StudentFeeDepositStatement.php?nStudentInSessionId=" + nStudentInSessionID + "&cSchoolCode=" + cSchoolCode);

                // Depends on your web service
                httppost.setHeader("Content-type", "application/json");

                InputStream inputStream = null;
                String result = null;
                try {
                    HttpResponse response = httpclient.execute(httppost);
                    HttpEntity entity = response.getEntity();

                    // Only status 200 reads the body; any other status yields an empty string.
                    int responseCode = response.getStatusLine().getStatusCode();
                    if (responseCode == 200) {
                        inputStream = entity.getContent();
                        // Lines are joined with no separator, which leaves JSON content unchanged.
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
                        // Closes the stream on every path; a close failure is ignored so the
                        // result still returns.
                        if (inputStream != null) inputStream.close();
                    } catch (Exception squish) {
                    }
                }
                return result;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Runs on the UI thread before the request, so the progress view can be shown
                // here.
                Progressbar.setVisibility(View.VISIBLE);

            }


            @Override
            protected void onPostExecute(String result) {
                // If the fragment is detached there is no context for toasts or the adapter, so
                // the result is dropped.
                if (getActivity() == null) return;
                myJSON = result;

                Progressbar.setVisibility(View.GONE);

                // Exact server text for no receipts is checked first; only results other than it
                // and the empty string are parsed as JSON.
                if (result.equals("No Fee deposite receipt found")) {
                    Toast.makeText(getActivity(), "No Fee deposit receipt found", Toast.LENGTH_LONG).show();
                } else if (result.equals("")) {
                    Toast.makeText(getActivity().getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
                } else {
                    showList();
                }
            }
        }

        // An AsyncTask instance can run once, so each getData call creates a new one.
        GetDataJSON g = new GetDataJSON();
        g.execute();

    }

    /**
     * Rebuilds rows from the array showList cached, using the same per-receipt steps.
     */
    protected void showListfromshare() {
        try {
            SharedPreferences shared = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            String FeeData = shared.getString(FEEDEPODETAILSSHARE_FDS, "");
            // When nothing is cached the default empty string makes JSONArray throw; it is caught
            // below and the list gets no adapter.
            JSONArray jarray = new JSONArray(FeeData);


            for (int i = 0; i < jarray.length(); i++) {
                JSONObject c = jarray.getJSONObject(i);

                String depositmonth = c.getString(TAG_DEPOSITMONTH);
                String feename = c.getString(TAG_FEENAME);
                String receiptno = c.getString(TAG_RECEIPTNO);
                String receiptdate = c.getString(TAG_RECEIPTDATE);
                String feepaid = c.getString(TAG_FEEPAID);

                String txtdepositmonth = "Deposit Month :-";
                String txtfeename = "Fee Name :-";
                String txtreceiptno = "Receipt No. :-";
                String txtreceiptdate = "Receipt Date :-";
                String txtfeepaid = "Fee Paid :-";

                HashMap<String, String> persons = new HashMap<String, String>();
                persons.put(TAG_DEPOSITMONTH, depositmonth);
                persons.put(TAG_FEENAME, feename);
                persons.put(TAG_RECEIPTNO, receiptno);
                persons.put(TAG_FEEPAID, feepaid);
                persons.put(TAG_RECEIPTDATE, receiptdate);


                persons.put(TAG_TXTDEPOSITMONTH, txtdepositmonth);
                persons.put(TAG_TXTFEENAME, txtfeename);
                persons.put(TAG_TXTRECEIPTNO, txtreceiptno);
                persons.put(TAG_TXTRECEIPTDATE, txtreceiptdate);
                persons.put(TAG_TXTFEEPAID, txtfeepaid);

                personList.add(persons);
            }
            // Same key-to-view pairing as in showList, so cached and fetched rows look alike.
            ListAdapter adapter = new SimpleAdapter(
                    getActivity(), personList, R.layout.listview_feedepositstatement,
                    new String[]{TAG_DEPOSITMONTH, TAG_FEENAME, TAG_RECEIPTNO, TAG_RECEIPTDATE, TAG_FEEPAID, TAG_TXTDEPOSITMONTH, TAG_TXTFEENAME, TAG_TXTRECEIPTNO, TAG_TXTRECEIPTDATE, TAG_TXTFEEPAID},
                    new int[]{R.id.FDSDepositeMonth, R.id.FDSFeeName, R.id.FDSReceiptNo, R.id.FDSReceiptDate, R.id.FDSAmountPaid, R.id.txtFDSMonth, R.id.txtFDSFeeName, R.id.txtFDSReceiptNo, R.id.txtFDSReceiptDate, R.id.txtFDSAmountPaid}
            );
            list.setAdapter(adapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
