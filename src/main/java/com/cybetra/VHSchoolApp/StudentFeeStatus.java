/*
 * Shows a list of student rows fetched from a server for the student id, session and school code
 * saved in shared preferences. onCreate reads those three values into fields and calls getData,
 * which runs a background task that sends an HTTP GET and reads the whole reply. The task's
 * onPostExecute runs on the main thread, keeps the reply in myJSON and passes it to showList.
 * showList either shows a toast for the server's not-in-session reply or turns the "result" array
 * into maps that a SimpleAdapter binds to the list. Tapping a row or the menu button opens
 * UserProfile.
 */
package com.cybetra.VHSchoolApp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudentFeeStatus extends AppCompatActivity implements View.OnClickListener{

    private Button buttonMenu;
    String nStudentid="";
    String cSession="",cSchoolCode="";

    public static final String MyPREFERENCES = "MyPrefs";
    public static final String SStudentId = "SStudentId";
    public static final String SSession = "SSession";
    public static final String SCHOOLCODE = "SchoolCode";
    String ccMobileno="9000000000";

    /**
     * Raw body of the last reply, set in onPostExecute; showList parses this field rather than its
     * argument, so it must be set first.
     */
    String myJSON;

    /**
     * These JSON field names double as the HashMap keys that the SimpleAdapter reads.
     */
    private static final String TAG_RESULTS="result";
    private static final String TAG_NAME = "cName";
    private static final String TAG_MOBILE = "cMobile1";
    private static final String TAG_ScholarNo = "cScholarNo";

    JSONArray peoples = null;
    /**
     * Rows are appended to this list and never removed, so a second load would add duplicates
     * under the old ones.
     */
    ArrayList<HashMap<String, String>> personList;
    ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_fee_status);

        buttonMenu = (Button) findViewById(R.id.btnbacktomenuFS);
        buttonMenu.setOnClickListener(this);

        personList = new ArrayList<HashMap<String, String>>();
        list = (ListView) findViewById(R.id.listView);

        SharedPreferences shared = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // The id is stored as an int, so a missing preference becomes the text "0".
        nStudentid = String.valueOf(shared.getInt(SStudentId, 0));
        cSession = (shared.getString(SSession, ""));
        cSchoolCode = (shared.getString(SCHOOLCODE, ""));

        getData();

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
                // Getting values from selected ListItem
                String scholarno = ((TextView) view.findViewById(R.id.SLScholarNo)).getText().toString();
                String studentname = ((TextView) view.findViewById(R.id.SLStudentName)).getText().toString();
                String studentid = ((TextView) view.findViewById(R.id.SLStudentId)).getText().toString();

                // The intent carries no extras, so the tapped row's values do not reach
                // UserProfile.
                Intent intent = new Intent(StudentFeeStatus.this, UserProfile.class);
                startActivity(intent);

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Compared by reference, because buttonMenu is the only view this listener is registered
        // on.
        if(v==buttonMenu) {
            startActivity(new Intent(this,UserProfile.class));
        }
    }

    protected void showList(String res){
        try {
            // reply sent by the server when the student has no record in the session
            String NotInSession="Student Not in Selected Session\n\n\n\n\n\n\n\n";
            if(NotInSession.equals(res)) {
                Toast.makeText(getApplicationContext(), "Student Not in Selected Session", Toast.LENGTH_LONG).show();
            }else{
                // Any other reply reaches this parse, including "" from a failed request; an empty
                // or non-JSON body throws JSONException, which is caught below and leaves the list
                // unchanged.
                JSONObject jsonObj = new JSONObject(myJSON);
                peoples = jsonObj.getJSONArray(TAG_RESULTS);

                for(int i=0;i<peoples.length();i++){
                    JSONObject c = peoples.getJSONObject(i);
                    // getString throws if a key is missing, which stops the loop; rows added
                    // before that stay in personList, but no adapter is set.
                    String ScholarNo = c.getString(TAG_ScholarNo);
                    String name = c.getString(TAG_NAME);
                    String mobile1 = c.getString(TAG_MOBILE);

                    HashMap<String,String> persons = new HashMap<String,String>();

                    persons.put(TAG_ScholarNo,ScholarNo);
                    persons.put(TAG_NAME,name);
                    persons.put(TAG_MOBILE,mobile1);

                    personList.add(persons);
                }

                // The mobile number is shown in the SLStudentId view, because the keys and view
                // ids are paired by position.
                ListAdapter adapter = new SimpleAdapter(
                        StudentFeeStatus.this, personList, R.layout.listview_studentlist,
                        new String[]{TAG_ScholarNo,TAG_NAME,TAG_MOBILE},
                        new int[]{R.id.SLScholarNo, R.id.SLStudentName, R.id.SLStudentId}
                );

                list.setAdapter(adapter);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void getData(){
        // This local class reads the outer activity's fields directly, so onCreate must fill them
        // before execute is called.
        class GetDataJSON extends AsyncTask<String, Void, String> {

            @Override
            protected String doInBackground(String... params) {
                DefaultHttpClient httpclient = new DefaultHttpClient(new BasicHttpParams());
                HttpGet httppost = new HttpGet("https://school-app.example/Android/StudentFeeStatus.php?nStudentId="+nStudentid+"&cSession="+cSession+"&nCampusID="+cSchoolCode);

                httppost.setHeader("Content-type", "application/json");

                InputStream inputStream = null;
                String result = "";
                try {
                    HttpResponse response = httpclient.execute(httppost);
                    HttpEntity entity = response.getEntity();

                    inputStream = entity.getContent();
                    // The second argument is the reader's buffer size in characters.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"), 8);
                    StringBuilder sb = new StringBuilder();

                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        // A newline is appended after each line, so a non-empty result always ends
                        // with "\n".
                        sb.append(line + "\n");
                    }
                    result = sb.toString();
                } catch (Exception e) {
                } finally {
                    try{if(inputStream != null)inputStream.close();}catch(Exception squish){}
                }
                // result is assigned only after the whole body has been read, so any exception
                // leaves it as "".
                return result;
            }

            @Override
            protected void onPostExecute(String result){
                // myJSON is set before showList is called, because showList parses myJSON.
                myJSON = result;
                showList(result);
            }
        }
        GetDataJSON g = new GetDataJSON();
        g.execute();
    }

}
