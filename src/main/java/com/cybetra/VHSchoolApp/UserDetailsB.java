/*
 * Loads a short profile (scholar number, name, mobile number and photo) for the student id and
 * campus id stored in the "MyPrefs" preferences, and offers a button back to UserProfile. onCreate
 * binds the views, reads both ids and starts getData. Its background task fetches the body, and
 * onPostExecute stores it in myJSON and, when it is not null, calls showList to parse it and fill
 * the views. The photo comes as Base64 text inside the JSON and is decoded to a bitmap on the main
 * thread.
 */
package com.cybetra.VHSchoolApp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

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

public class UserDetailsB extends AppCompatActivity implements View.OnClickListener{

    /**
     * Same preferences file as UserProfile and UserDetail; SStudentId is stored as an int there
     * and is turned into text here for the query.
     */
    public static final String MyPREFERENCES = "MyPrefs" ;
    public static final String SStudentId = "SStudentId";
    public static final String SSession = "SSession";
    public static final String Campusid = "Campusid";

    String CCampusid,ScholarNo;
    TextView TScholarNo,TName,TMobile1;
    private Button buttonMenu;
    String nStudentid="",cSession="";
    int position = 1;
    JSONArray peoples = null;
    ArrayList<HashMap<String, String>> personList;

    ListView list;
    ImageView image;

    private static final String TAG_RESULTS="result";
    private static final String TAG_ScholarNo = "ScholarNo ";
    private static final String TAG_NAME = "name";
    private static final String TAG_MOBILE = "mobile1";

    String myJSON;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_details_b);

        TScholarNo = (TextView)findViewById(R.id.UDBLScholarNo);
        TName = (TextView)findViewById(R.id.UDBLName);
        TMobile1 = (TextView)findViewById(R.id.UDBLMobile1);
        buttonMenu = (Button)findViewById(R.id.btnbacktomenuUP);
        image = (ImageView)findViewById(R.id.imageView);


        buttonMenu.setOnClickListener(this);

        personList = new ArrayList<HashMap<String, String>>();


        SharedPreferences shared=getSharedPreferences(MyPREFERENCES,MODE_PRIVATE);
        // A missing id becomes "0", so the request then asks for student 0.
        nStudentid=String.valueOf(shared.getInt(SStudentId,0));
        CCampusid = shared.getString(Campusid,"");

        // The request starts as soon as the activity is created; the views are already bound
        // above, so showList can fill them when the result arrives.
        getData();

    }

    @Override
    public void onClick(View v) {
        // Compares view identity, so only the back button reacts.
        if(v==buttonMenu) {
            // Starts UserProfile as a new activity on top of this one; this activity is not
            // finished.
            Intent intnt = new Intent(UserDetailsB.this,UserProfile.class);
            startActivity(intnt);
        }
    }

    /**
     * Parses the myJSON field set by onPostExecute. A body that is not an object with a "result"
     * array throws JSONException, which is printed and leaves the views as they are.
     */
    protected void showList() {
        try {
            JSONObject jsonObj = new JSONObject(myJSON);
            peoples = jsonObj.getJSONArray(TAG_RESULTS);

            // Each record overwrites the same three texts and the image, so the last record is the
            // one shown.
            for(int i = 0; i < peoples.length() ; i++){

                JSONObject c = peoples.getJSONObject(i);

                String scholar = c.getString("cScholarNo");
                String name = c.getString("cName");
                // This response names the mobile key cMobile1 and the photo key image, unlike the
                // cMobileNo and iPhoto keys UserDetail reads.
                String mobile = c.getString("cMobile1");
                String image1 = c.getString("image");

                TScholarNo.setText("Scholar No. : "+scholar);
                TName.setText("Name : "+name);
                TMobile1.setText("Mobile No. : "+mobile);

                // Base64.DEFAULT accepts line breaks in the text; decodeByteArray returns null for
                // bytes it cannot turn into an image, and setImageBitmap(null) then clears the
                // view.
                byte[] encodeByte = Base64.decode(image1, Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
                image.setImageBitmap(bitmap);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void getData() {
        class GetDataJSON extends AsyncTask<String, Void, String> {

            @Override
            protected String doInBackground(String... params) {

                // Here null marks failure. No status code is checked, so any body the server
                // returns, even with an error status, is passed on; only an exception leaves null.
                String result = null   ;
                InputStream isr = null;

                DefaultHttpClient httpclient = new DefaultHttpClient(new BasicHttpParams());
                HttpGet httppost = new HttpGet("https://school-portal.example/Android/GetUserProfilePost.php?nStudentId="+nStudentid+"&nCampusId="+CCampusid);
                httppost.setHeader("Content-type", "application/json");

                try {
                    HttpResponse response = httpclient.execute(httppost);
                    HttpEntity entity = response.getEntity();
                    isr = entity.getContent();

                    BufferedReader reader =new BufferedReader(new InputStreamReader(isr,"UTF-8"),8);
                    StringBuilder sb = new StringBuilder();
                    String line=null;
                    while ((line = reader.readLine()) != null)
                    {
                        sb.append(line + "\n");
                    }
                    result=sb.toString();
                    return result;

                } catch (Exception e) {
                }
                finally {
                    // The stream is closed on every path, and errors while closing are ignored.
                    try{if(isr!=null){isr.close();}}catch(Exception squish){}
                }
                return result;

            }

            @Override
            protected void onPostExecute(String result){
                // myJSON is overwritten even with null, before the null check.
                myJSON = result;
                // The request failed, there is nothing to show
                if (result == null) {
                    return;
                }
                showList();
            }
        }
        GetDataJSON g = new GetDataJSON();
        g.execute();
    }
}
