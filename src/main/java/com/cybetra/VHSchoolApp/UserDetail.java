/*
 * Shows one student's profile inside a fragment, first from a copy cached in the "MyPrefs"
 * preferences and, when getData runs, from a server request. onCreateView reads the student id,
 * school code and session from those preferences, binds the caption and value views, and fills
 * them from the cache through showListfromshare. getData fetches on a background thread and hands
 * a non-empty body, through the myJSON field, to showList. showList rewrites the cache with the
 * new array plus the student id and session it was fetched for, then fills the same views. Both
 * display paths read the same record keys and need the views bound first.
 */
package com.cybetra.VHSchoolApp;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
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

public class UserDetail extends Fragment{

    /**
     * Preferences file name; UserDetailsB and UserProfile open the same name, so the keys below
     * are shared with those screens, e.g. UserProfile writes SSession whenever a session is
     * picked.
     */
    public static final String MyPREFERENCES = "MyPrefs" ;
    public static final String SStudentId = "SStudentId";
    public static final String SCHOOLCODE = "SchoolCode";
    public static final String SSession = "SSession";
    public static final String SStudentName = "SStudentName";
    public static final String Campusid = "Campusid";

    /**
     * Key under which showList stores the fetched result array as JSON text; showListfromshare
     * reads it back.
     */
    public static final String USEDETAILS_UD = "UserDetails_Ud" ;

    /**
     * These two keys record which student id and session the cached profile belongs to, written by
     * showList in the same commit as the array.
     */
    public static final String TEMPSTUDENTID_UD = "TempStudentId_Ud" ;
    public static final String TEMPSESSION_UD = "TempSession_Ud" ;
    /**
     * Loaded from the TEMP keys in onCreateView; they stay 0 and an empty string until showList
     * has cached a profile.
     */
    int TempStudentid = 0;
    String TempSession="";

    /**
     * Identity of the requested profile, loaded from the shared preferences in onCreateView, then
     * put into the request query by getData and into the cache by showList.
     */
    int nStudentid=0;
    String cSession="",cSName="";
    private ProgressBar progress;
    int position = 1;
    /**
     * Txt* views hold the fixed captions and T* views the matching values; both display paths set
     * them in pairs.
     */
    TextView TxtSession,TxtScholarNo,TxtName,TxtFatherName,TxtGender,TxtClass,TxtMobile1,TxtAddress;
    TextView TSession,TScholarNo,TName,TFatherName,TGender,TClass,TMobile1,TAddress,TSessionName;
    LinearLayout linlaHeaderProgress;

    JSONArray peoples = null;
    ArrayList<HashMap<String, String>> personList;

    String cSchoolCode;

    ListView list;
    ImageView image;

    private static final String TAG_RESULTS="result";

    /**
     * Raw response body, set by onPostExecute just before showList parses it.
     */
    String myJSON;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        getActivity().setTitle("Student Profile");

        // The preferences are read each time the view is created, so a session chosen in
        // UserProfile takes effect the next time this fragment's view is built.
        SharedPreferences preferences = getActivity().getSharedPreferences(MyPREFERENCES, getActivity().MODE_PRIVATE);
        SharedPreferences.Editor editory = preferences.edit();
        editory.putInt(TEMPSTUDENTID_UD, TempStudentid);
        editory.putString(TEMPSESSION_UD, TempSession);


        // Missing keys fall back to 0 or an empty string, and getData would send those values as
        // they are.
        nStudentid = preferences.getInt(SStudentId, 0);
        cSchoolCode = preferences.getString(SCHOOLCODE, "");
        cSession = preferences.getString(SSession, "");
        cSName = preferences.getString(SStudentName, "");

        nStudentid = preferences.getInt(SStudentId, 0);
        cSchoolCode = preferences.getString(SCHOOLCODE, "");
        cSession = preferences.getString(SSession, "");
        cSName = preferences.getString(SStudentName, "");

        TempStudentid = preferences.getInt(TEMPSTUDENTID_UD, 0);
        TempSession = preferences.getString(TEMPSESSION_UD, "");


        View rootView = inflater.inflate(R.layout.fragment_user_details, container, false);

        // Each view must be bound here before showListfromshare or showList touches it; if the
        // layout lacks an id, findViewById yields null and the first setText on it throws.
        linlaHeaderProgress = (LinearLayout) rootView.findViewById(R.id.linlaHeaderProgress);
        TxtSession = (TextView)rootView.findViewById(R.id.txtSDSession);
        TxtScholarNo = (TextView)rootView.findViewById(R.id.txtSDScholarNo);
        TxtName = (TextView)rootView.findViewById(R.id.txtSDName);
        TxtFatherName = (TextView)rootView.findViewById(R.id.txtSDFatherName);
        TxtGender = (TextView)rootView.findViewById(R.id.txtSDGender);
        TxtClass = (TextView)rootView.findViewById(R.id.txtSDClass);
        TxtMobile1 = (TextView)rootView.findViewById(R.id.txtSDMobile);
        TxtAddress = (TextView)rootView.findViewById(R.id.txtSDAddress);
        progress = (ProgressBar)rootView.findViewById(R.id.UDFprogressBar);
        TSession = (TextView)rootView.findViewById(R.id.UDFSession);
        TScholarNo = (TextView)rootView.findViewById(R.id.UDFScholarNo);
        TName = (TextView)rootView.findViewById(R.id.UDFName);
        TFatherName = (TextView)rootView.findViewById(R.id.UDFFatherName);
        TGender = (TextView)rootView.findViewById(R.id.UDFGender);
        TClass = (TextView)rootView.findViewById(R.id.UDFClass);
        TMobile1 = (TextView)rootView.findViewById(R.id.UDFMobile1);
        TAddress = (TextView)rootView.findViewById(R.id.UDFAddress);
        image = (ImageView)rootView.findViewById(R.id.UDFimageView);


        personList = new ArrayList<HashMap<String, String>>();

        // The cached profile is shown at once, with no network call; when nothing is cached the
        // views keep their layout text.
        showListfromshare();

        return rootView;
    }


    /**
     * Reads myJSON rather than its argument, so the caller must set myJSON first, as onPostExecute
     * does. A body that is not an object with a "result" array throws JSONException, which is
     * printed and leaves both the cache and the views unchanged.
     */
    protected void showList(String res) {
        try {
            SharedPreferences sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, getActivity().MODE_PRIVATE);

            JSONObject jsonObj = new JSONObject(myJSON);
            peoples = jsonObj.getJSONArray(TAG_RESULTS);

            // Cache the profile so it can be shown later without a request
            SharedPreferences.Editor editory=sharedpreferences.edit();
            // The cache is committed before the views are filled, so the next showListfromshare
            // gets this array even if a record below lacks a key and stops the loop.
            editory.putString(USEDETAILS_UD,peoples.toString());
            editory.putInt(TEMPSTUDENTID_UD,nStudentid);
            editory.putString(TEMPSESSION_UD,cSession);
            // commit writes synchronously, blocking the main thread until the file is saved.
            editory.commit();



            // Each record overwrites the same views, so with several records the last one stays
            // visible; an empty array leaves the views untouched.
            for(int i = 0; i < peoples.length() ; i++){

                JSONObject c = peoples.getJSONObject(i);

                // getString throws JSONException when a key is missing, which skips the rest of
                // this record and every later one.
                String session = c.getString("cSession");
                String scholar = c.getString("cScholarNo");
                String name = c.getString("cName");
                String fathername = c.getString("cFatherName");
                String gender = c.getString("cGender");
                String cclass = c.getString("nClassid");
                String mobile = c.getString("cMobileNo");
                String address = c.getString("cAddress");
                String image1 = c.getString("iPhoto");

                TxtSession.setText("Session :- ");
                TxtScholarNo.setText("Scholar No. :- ");
                TxtName.setText("Name :- ");
                TxtFatherName.setText("Father Name :- ");
                TxtGender.setText("Gender :- ");
                TxtClass.setText("Class :- ");
                TxtMobile1.setText("Mobile No. :- ");
                TxtAddress.setText("Address :- ");

                TSession.setText(session);
                TScholarNo.setText(scholar);
                TName.setText(name);
                TFatherName.setText(fathername);
                TGender.setText(gender);
                TClass.setText(cclass);
                TMobile1.setText(mobile);
                TAddress.setText(address);
                // iPhoto is an image address, as in the cached profile that showListfromshare shows
                ImageLoaderFromUrl imgLoader = new ImageLoaderFromUrl(getActivity().getApplicationContext());
                imgLoader.DisplayImage(image1, R.drawable.no_image, image);
                String sess="Not Available";
                // A session value equal to "Not Available" raises the toast after that record has
                // already been put on screen.
                if(sess.equals(session)){
                    Toast.makeText(getActivity(), "Student Not in Selected Session", Toast.LENGTH_LONG).show();
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();

        }
    }

    /**
     * Each call starts a new background request. The task reads nStudentid, cSchoolCode and
     * cSession when doInBackground builds the URL, not when getData is called.
     */
    public void getData() {
        class GetDataJSON extends AsyncTask<String, Void, String> {

            @Override
            protected String doInBackground(String... params) {

                // An empty string is the failure signal: a status other than 200, any exception
                // and a failed read all end in the final return of "".
                String result = "";
                InputStream isr = null;

                DefaultHttpClient httpclient = new DefaultHttpClient(new BasicHttpParams());
                // Query values are joined in as they are, e.g. student 42, school code "AB" and
                // session "S1" give ?nStudentId=42&cSchoolCode=AB&cSession=S1.
                HttpGet httppost = new HttpGet("https://school-portal.example/AndroidMSSQL/StudentProfileDetail.php?nStudentId="+nStudentid+"&cSchoolCode="+cSchoolCode+"&cSession="+cSession);
                httppost.setHeader("Content-type", "application/json");

                try {
                    HttpResponse response = httpclient.execute(httppost);
                    HttpEntity entity = response.getEntity();
                    if (response.getStatusLine().getStatusCode() == 200) {

                        isr = entity.getContent();

                        BufferedReader reader =new BufferedReader(new InputStreamReader(isr,"UTF-8"),8);
                        StringBuilder sb = new StringBuilder();
                        String line=null;
                        while ((line = reader.readLine()) != null)
                        {
                            // readLine drops the line breaks and "\n" is added after each line, so
                            // a non-empty body always ends with a newline; the buffer size of 8
                            // only affects how the text is read in chunks.
                            sb.append(line + "\n");
                        }
                        result=sb.toString();
                        return result;
                    }

                } catch (Exception e) {
                }
                finally {
                    // Runs on every path, including the return inside the try, and any error while
                    // closing is ignored.
                    try{if(isr!=null){isr.close();}}catch(Exception squish){}
                }
                return "";

            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                // Runs on the main thread before the request and shows the progress header, which
                // onPostExecute hides on both outcomes.
                linlaHeaderProgress.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onPostExecute(String result){
                // The fragment may be detached by the time the request finishes; without this
                // check getActivity() below would be null and the toast or showList would throw.
                if (getActivity() == null) return;
                if(result.equals("")){
                    Toast.makeText(getActivity().getApplicationContext(),"Please Check Your Internet Connection",Toast.LENGTH_LONG).show();
                    linlaHeaderProgress.setVisibility(View.GONE);
                } else {

                    // Has to be set before showList, which parses this field and not its argument.
                    myJSON = result;
                    linlaHeaderProgress.setVisibility(View.GONE);
                    showList(result);
                }
            }
        }
        GetDataJSON g = new GetDataJSON();
        g.execute();
    }


    // Shows the profile cached in the preferences by showList
    protected void showListfromshare() {
        try {
            SharedPreferences shared = getActivity().getSharedPreferences(MyPREFERENCES, getActivity().MODE_PRIVATE);
            String str = shared.getString(USEDETAILS_UD, "");
            // With nothing cached, the default empty text is not a JSON array, so this constructor
            // throws JSONException; it is caught below and the views keep their layout text.
            JSONArray jarray = new JSONArray(str);

            // Same key reading and view filling as showList, without the cache write or the
            // session toast; a change to the record keys must be made in both.
            for(int i = 0; i < jarray.length() ; i++){

                JSONObject c = jarray.getJSONObject(i);

                String session = c.getString("cSession");
                String scholar = c.getString("cScholarNo");
                String name = c.getString("cName");
                String fathername = c.getString("cFatherName");
                String gender = c.getString("cGender");
                String cclass = c.getString("nClassid");
                String mobile = c.getString("cMobileNo");
                String address = c.getString("cAddress");
                String image1 = c.getString("iPhoto");

                TxtSession.setText("Session :- ");
                TxtScholarNo.setText("Scholar No. :- ");
                TxtName.setText("Name :- ");
                TxtFatherName.setText("Father Name :- ");
                TxtGender.setText("Gender :- ");
                TxtClass.setText("Class :- ");
                TxtMobile1.setText("Mobile No. :- ");
                TxtAddress.setText("Address :- ");

                TSession.setText(session);
                TScholarNo.setText(scholar);
                TName.setText(name);
                TFatherName.setText(fathername);
                TGender.setText(gender);
                TClass.setText(cclass);
                TMobile1.setText(mobile);
                TAddress.setText(address);

                final int stub_id = R.drawable.no_image;
                String image_url = image1;
                ImageLoaderFromUrl imgLoader = new ImageLoaderFromUrl(getActivity().getApplicationContext());
                imgLoader.DisplayImage(image_url, stub_id, image);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
