/*
 * Shows a school's profile in label and value text views, filled from a JSON array cached in the
 * "MyPrefs" preferences or fetched from the server. onCreateView reads the student's school code
 * and session from preferences, binds the views and at once renders the cached copy through
 * showListfromshare. getData fetches SchoolProfileDetail for cSchoolCode on a background thread.
 * Its onPostExecute stores the body in myJSON, and showList parses it, caches the array with the
 * code and session it belongs to, then renders it the same way.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SchoolProfile extends Fragment {

    /**
     * Raw body of the last successful fetch; onPostExecute sets it before calling showList, which
     * parses this field rather than its argument.
     */
    String myJSON;

    /**
     * Key of the array inside the fetched JSON object, as in {"result": [...]}.
     */
    private static final String TAG_RESULTS="result";

    /**
     * Name of the preferences file shared with the other screens, followed by its keys.
     * SCHOOLPROFILE holds the cached result array as text, and the two Temp keys hold the school
     * code and session that showList stored with it.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    public static final String SCHOOLPROFILE ="SchoolProfile_Sp";
    public static final String TEMPSSCHOOLCODE_SP = "TempSchoolCode_Sp";
    public static final String TEMPSESSION_SP = "TempSession_Sp";
    public static final String SCHOOLCODE = "SchoolCode";
    public static final String SStudentId = "SStudentId";
    public static final String SSession = "SSession";
    public static final String SStudentName = "SStudentName";
    public static final String Campusid = "Campusid";

    /**
     * Loaded from preferences in onCreateView; cSchoolCode is the value getData appends to the
     * request URL, and cSession is stored next to the cached profile.
     */
    String cSchoolCode;
    String TempSchoolCode = "";
    String TempSession = "";
    int nStudentid = 0;
    String cSession = "";
    String cSName = "";
    int position = 1;
    LinearLayout Progressbar;

    /**
     * Result array from the last parse in showList.
     */
    JSONArray peoples = null;

    ArrayList<HashMap<String, String>> personList;
    /**
     * Views named T... show the values, and views named Txt... show their labels.
     */
    TextView TSchoolCode, TRegistrationNo, TSchoolName,TSchoolPhoneNo1,TSchoolPhoneNo2,TSchoolEmailAddress,TSchoolWebAddress,TYearofEstablishment,TSchoolAddress,TxtSchoolCode, TxtRegistrationNo,TxtSchoolName,TxtSchoolPhoneNo1,TxtSchoolPhoneNo2,TxtSchoolEmailAddress,TxtSchoolWebAddress,TxtYearofEstablishment,TxtSchoolAddress;

    ImageView image;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        getActivity().setTitle("School Profile");
        SharedPreferences shpreSPf = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editSPf = shpreSPf.edit();
        editSPf.putString(TEMPSSCHOOLCODE_SP, TempSchoolCode);
        editSPf.putString(TEMPSESSION_SP, TempSession);
        // Missing keys fall back to 0 or ""; with no school code stored, getData would request the
        // URL with an empty cSchoolCode.
        nStudentid = shpreSPf.getInt(SStudentId, 0);
        cSchoolCode = shpreSPf.getString(SCHOOLCODE, "");
        cSession = shpreSPf.getString(SSession, "");
        cSName = shpreSPf.getString(SStudentName, "");
        // Reads back the school code and session that showList saved alongside the cached profile.
        TempSchoolCode = shpreSPf.getString(TEMPSSCHOOLCODE_SP, "");
        TempSession = shpreSPf.getString(TEMPSESSION_SP, "");

        View rootView = inflater.inflate(R.layout.fragment_school_profile, container, false);

        Progressbar = (LinearLayout) rootView.findViewById(R.id.SPFlinlaHeaderProgress);

        TSchoolCode = (TextView)rootView.findViewById(R.id.SPFSchoolCode);
        TRegistrationNo = (TextView)rootView.findViewById(R.id.SPFRegistrationNo);
        TSchoolName = (TextView)rootView.findViewById(R.id.SPFSchoolName);
        TSchoolPhoneNo1 = (TextView)rootView.findViewById(R.id.SPFSchoolPhoneNo1);
        TSchoolPhoneNo2= (TextView)rootView.findViewById(R.id.SPFSchoolPhoneNo2);
        TSchoolEmailAddress = (TextView)rootView.findViewById(R.id.SPFSchoolEmailAddress);
        TSchoolWebAddress = (TextView)rootView.findViewById(R.id.SPFSchoolWebAddress);
        TYearofEstablishment = (TextView)rootView.findViewById(R.id.SPFYearofEstablishment);
        TSchoolAddress = (TextView)rootView.findViewById(R.id.SPFSchoolAddress);
        personList = new ArrayList<HashMap<String, String>>();

        TxtSchoolCode = (TextView)rootView.findViewById(R.id.txtSPSchoolCode);
        TxtRegistrationNo = (TextView)rootView.findViewById(R.id.txtSPRegistrationNo);
        TxtSchoolName = (TextView)rootView.findViewById(R.id.txtSPSchoolName);
        TxtSchoolPhoneNo1 = (TextView)rootView.findViewById(R.id.txtSPSchoolPhoneNo1);
        TxtSchoolPhoneNo2= (TextView)rootView.findViewById(R.id.txtSDSchoolPhoneNo2);
        TxtSchoolEmailAddress = (TextView)rootView.findViewById(R.id.txtSPSchoolEmailAddress);
        TxtSchoolWebAddress = (TextView)rootView.findViewById(R.id.txtSPSchoolWebAddress);
        TxtYearofEstablishment = (TextView)rootView.findViewById(R.id.txtSPYearofEstablishment);
        TxtSchoolAddress = (TextView)rootView.findViewById(R.id.txtSPSchoolAddress);
        image = (ImageView)rootView.findViewById(R.id.SPFimageView);

        // Renders the cached profile at once, without any network call; when nothing is cached
        // yet, the parse fails inside showListfromshare and the views keep their layout contents.
        showListfromshare();
        return rootView;

    }

    protected void showList(String res) {
        try {


            SharedPreferences sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, getActivity().MODE_PRIVATE);

            // A body without a "result" array throws JSONException here, caught below, so nothing
            // is cached or shown.
            JSONObject jsonObj = new JSONObject(myJSON);
            peoples = jsonObj.getJSONArray(TAG_RESULTS);


            SharedPreferences.Editor editory = sharedpreferences.edit();
            editory.putString(SCHOOLPROFILE, peoples.toString());
            editory.putString(TEMPSSCHOOLCODE_SP, cSchoolCode);
            editory.putString(TEMPSESSION_SP, cSession);

            // commit writes synchronously, so the new cache is stored before any view is touched,
            // and it stays stored even if a later missing key stops the rendering.
            editory.commit();

            // Every element writes to the same views, so with two entries the second one's values
            // remain; an empty array leaves the views as they were.
            for (int i = 0; i < peoples.length(); i++) {
                JSONObject c = peoples.getJSONObject(i);

                String schoolcode= c.getString("cSchoolCode");
                String registrationno = c.getString("cRegistrationNo");
                String schoolname = c.getString("cSchoolName");
                String schoolphoneNo1= c.getString("cSchoolPhoneNo1");
                String schoolphoneNo2= c.getString("cSchoolPhoneNo2");
                // These values are not shown, yet getString still throws when a key is absent, so
                // each element must carry both mobile number keys.
                c.getString("cMobileNo1");
                c.getString("cMobileNo2");
                String schoolemailaddress= c.getString("cSchoolEmailAddress");
                String schoolwebaddress= c.getString("cSchoolWebAddress");
                // getString also converts a JSON number, so 1998 is shown as "1998".
                String yearofestablishment= c.getString("nYearofEstablishment");
                String schooladdress= c.getString("cSchoolAddress");

                // Here iLogo1 is an image address, as in the cached profile that showListfromshare shows.
                String image1 = c.getString("iLogo1");

                //Following sets School info labels :-
                TxtSchoolCode.setText("School Code :- ");
                TxtRegistrationNo.setText("Reg. No. :- ");
                TxtSchoolName.setText("School Name :- ");
                TxtSchoolPhoneNo1.setText("Phone No1. :- ");
                TxtSchoolPhoneNo2.setText("Phone No2. :- ");
                TxtSchoolEmailAddress.setText("EmailID :- ");
                TxtSchoolWebAddress.setText("Web Address :- ");
                TxtYearofEstablishment.setText("Year of Establ.:- ");
                TxtSchoolWebAddress.setText("Web Add. :- ");
                TxtSchoolAddress.setText("Address :- ");

                TSchoolCode.setText(schoolcode);
                TRegistrationNo.setText(registrationno);
                TSchoolName.setText(schoolname);
                TSchoolPhoneNo1.setText(schoolphoneNo1);
                TSchoolPhoneNo2.setText(schoolphoneNo2);
                TSchoolEmailAddress.setText(schoolemailaddress);
                TSchoolWebAddress.setText(schoolwebaddress);
                TYearofEstablishment.setText(yearofestablishment);
                TSchoolAddress.setText(schooladdress);

                int stub_id = R.drawable.no_image;
                // ImageLoaderFromUrl shows no_image until the logo is loaded, and keeps it when it
                // cannot be loaded.
                ImageLoaderFromUrl imgLoader = new ImageLoaderFromUrl(getActivity().getApplicationContext());
                imgLoader.DisplayImage(image1, stub_id, image);
            }

        } catch (JSONException e) {
            // A parse error stops the loop; views keep whatever was set before the failing key.
            e.printStackTrace();
        }
    }

    /**
     * Runs GetDataJSON; like any AsyncTask execute, it must be called on the main thread, where
     * onPreExecute then shows the progress layout.
     */
    public void getData() {
        class GetDataJSON extends AsyncTask<String, Void, String> {

            @Override
            protected String doInBackground(String... params) {

                // cSchoolCode is read when the task runs, so it must already be loaded, as
                // onCreateView does.
                String uri =  "https://schoolportal.example/AndroidMSSQL/SchoolProfileDetail.php?cSchoolCode=" + cSchoolCode;

                HttpGet httppost;
                StringBuilder stringBuilder = null;
                InputStream inputStream = null;

                BasicHttpParams httpParameters = new BasicHttpParams();

                HttpClient httpclient = new DefaultHttpClient(httpParameters);
                httppost = new HttpGet(uri);
                httppost.setHeader("Content-type", "application/json");

                try {
                    HttpResponse response = httpclient.execute(httppost);
                    HttpEntity entity = response.getEntity();
                    // Only status 200 reads the body. Any other status leaves stringBuilder null,
                    // so the task returns "" and the user sees the same connection message as for
                    // a failed request.
                    switch (response.getStatusLine().getStatusCode()) {
                        case 200:
                            inputStream = entity.getContent();
                            // readLine drops line endings, so a newline is appended after each
                            // line to keep the text's line breaks.
                            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"), 8);
                            stringBuilder = new StringBuilder();
                            String line = null;
                            while ((line = reader.readLine()) != null) {
                                stringBuilder.append(line + "\n");
                            }
                            break;
                    }
                } catch (Exception e) {
                    // Any failure, such as no network or an unreadable reply, becomes the empty
                    // string that onPostExecute treats as an error.
                    return "";
                } finally {
                    // The finally block runs even after the return above, so the stream is closed
                    // and the client's connections released on every path.
                    try {
                        if (inputStream != null) inputStream.close();
                    } catch (Exception e) {
                    }
                    httpclient.getConnectionManager().shutdown();
                }

                if (stringBuilder != null) {
                    return stringBuilder.toString();
                } else {
                    return "";
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                Progressbar.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onPostExecute(String result) {
                // The fragment may have been detached while the request ran; without an activity
                // there is no context for the toast or the views.
                if (getActivity() == null) return;

                // The empty string covers every failure case of doInBackground.
                if (result.equals("")) {
                    Toast.makeText(getActivity().getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
                    Progressbar.setVisibility(View.GONE);
                } else {
                    // Must be set before showList runs, since showList parses this field.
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
     * Rebuilds the views from the cached array with the same keys and steps as showList. With no
     * cache, the default "" reaches the JSONArray constructor, which throws. The exception is
     * caught and printed, so nothing changes on screen.
     */
    protected void showListfromshare() {
        try {

            SharedPreferences shared = getActivity().getSharedPreferences(MyPREFERENCES, getActivity().MODE_PRIVATE);
            JSONArray jarray = new JSONArray(shared.getString(SCHOOLPROFILE,""));

            for (int i = 0; i < jarray.length(); i++) {
                JSONObject c = jarray.getJSONObject(i);

                String schoolcode= c.getString("cSchoolCode");
                String registrationno = c.getString("cRegistrationNo");
                String schoolname = c.getString("cSchoolName");
                String schoolphoneNo1= c.getString("cSchoolPhoneNo1");
                String schoolphoneNo2= c.getString("cSchoolPhoneNo2");
                c.getString("cMobileNo1");
                c.getString("cMobileNo2");
                String schoolemailaddress= c.getString("cSchoolEmailAddress");
                String schoolwebaddress= c.getString("cSchoolWebAddress");
                String yearofestablishment= c.getString("nYearofEstablishment");
                String schooladdress= c.getString("cSchoolAddress");

                String image1 = c.getString("iLogo1");

                //Following sets School info labels :-
                TxtSchoolCode.setText("School Code :- ");
                TxtRegistrationNo.setText("Reg. No. :- ");
                TxtSchoolName.setText("School Name :- ");
                TxtSchoolPhoneNo1.setText("Phone No1. :- ");
                TxtSchoolPhoneNo2.setText("Phone No2. :- ");
                TxtSchoolEmailAddress.setText("EmailID :- ");
                TxtSchoolWebAddress.setText("Web Address :- ");
                TxtYearofEstablishment.setText("Year of Establ.:- ");
                TxtSchoolWebAddress.setText("Web Add. :- ");
                TxtSchoolAddress.setText("Address :- ");

                TSchoolCode.setText(schoolcode);
                TRegistrationNo.setText(registrationno);
                TSchoolName.setText(schoolname);
                TSchoolPhoneNo1.setText(schoolphoneNo1);
                TSchoolPhoneNo2.setText(schoolphoneNo2);
                TSchoolEmailAddress.setText(schoolemailaddress);
                TSchoolWebAddress.setText(schoolwebaddress);
                TYearofEstablishment.setText(yearofestablishment);
                TSchoolAddress.setText(schooladdress);

                int stub_id = R.drawable.no_image;
                String image_url = image1;


                ImageLoaderFromUrl imgLoader = new ImageLoaderFromUrl(getActivity().getApplicationContext());
                imgLoader.DisplayImage(image_url, stub_id, image);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
