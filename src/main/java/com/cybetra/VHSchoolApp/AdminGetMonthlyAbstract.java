/*
 * Lets an admin pick a month and shows that school's monthly accounts summary. onCreateView reads
 * the school code, fills the date fields with the current month and fetches at once; choosing a
 * month in the dialog only updates the query date, and Go fetches again. getData runs an AsyncTask
 * that GETs the summary for QueryDate and cSchoolCode, and onPostExecute stores the body in myJSON
 * and then warns, clears the list or calls showList. showList parses the "result" array into maps
 * shown through a SimpleAdapter. The date text, QueryDate, myJSON and personList are fields shared
 * between these steps.
 */
package com.cybetra.VHSchoolApp;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdminGetMonthlyAbstract extends Fragment implements View.OnClickListener {
	
	Button btnSubmit,Back;
	String myJSON;
	ListView MAbstrsctList;
	/**
	 * JSON keys read from each element of the response; the same strings key the row maps.
	 */
	private static final String TAG_RESULTS="result";
	private static final String TAG_DDEPOSITEDATE="dDepositdate";
	private static final String TAG_FEECOLLECTION="nFeeCollection";
	private static final String TAG_INCOME="nIncome";
	private static final String TAG_EXPENDITURE="nExpenditure";
	private static final String TAG_BALANCE="nBalance";
	/**
	 * These label keys only name map entries; the label text that actually appears comes from the
	 * literals in showList.
	 */
	private static final String TAG_TXTDDEPOSITEDATE="Date";
	private static final String TAG_TXTFEECOLLECTION="Total Fee Collection";
	private static final String TAG_TXTINCOME="Total Income";
	private static final String TAG_TXTEXPENDITURE="Total Expenditure";
	private static final String TAG_TXTBALANCE="Total Balance";
	JSONArray peoples = null;
	LinearLayout Progressbar;
	ArrayList<HashMap<String, String>> personList;
	public static final String MyPREFERENCES = "MyPrefs" ;
	public static final String SCHOOLCODE = "SchoolCode";
	public static final String GMONTH = "dMonth";
	public static final String GYEAR = "dYear";
	String cSchoolCode;
	SharedPreferences sharedpreferences;
	int ddmonth,ddyear;
	private ImageButton BtnCalendar;
	private Calendar calendar;
	private int year, month, day;
	EditText EditDate;
	TextView Thidden;
	/**
	 * Year-month-day text without zero padding, for example "<year>-3-9"; it is appended to the
	 * request as is.
	 */
	String QueryDate;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		getActivity().setTitle("Get Monthly Record");
		
        // This local variable hides the field of the same name, so the field stays unset here.
        SharedPreferences sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
		
		cSchoolCode = sharedpreferences.getString(SCHOOLCODE, "");
		ddmonth = sharedpreferences.getInt(GMONTH,0);
		ddyear = sharedpreferences.getInt(GYEAR,0);
		
		View rootView =  inflater.inflate(R.layout.fragment_admin_get_monthly_abstract, container, false);
		
		// Calendar.MONTH is zero-based, which is why showDate below receives month+1.
		calendar = Calendar.getInstance();
        day = calendar.get(Calendar.DAY_OF_MONTH);
        month = calendar.get(Calendar.MONTH);
        year = calendar.get(Calendar.YEAR);
		
		EditDate=(EditText)rootView.findViewById(R.id.EditAGMADate);
		Thidden=(TextView)rootView.findViewById(R.id.AGTBhiddentext);
		
		BtnCalendar=(ImageButton)rootView.findViewById(R.id.AGMAimageButtonCalendar);
		Progressbar=(LinearLayout)rootView.findViewById(R.id.AGMAlinlaHeaderProgress);
		// Created once per view and reused by every query; showList clears it before refilling.
		personList = new ArrayList<HashMap<String, String>>();
		MAbstrsctList=(ListView)rootView.findViewById(R.id.listViewAGMAF);
		BtnCalendar.setOnClickListener(this);
		
		btnSubmit=(Button)rootView.findViewById(R.id.btnAGMAGo);
		btnSubmit.setOnClickListener(this);
		
		// Starts a fetch right away, so the current month loads without pressing Go; all views
		// must be looked up before this call because showDate writes to them.
		showDate(day,month+1, year);
		return rootView;
	}
	@Override
	public void onClick(View v) {
		if(v== btnSubmit)
		{

			getData();

		}
		if(v == BtnCalendar)
		{
			showDatePicker();
		}
		if(v == Back){
			AdminAccountMenu _aMenu = new AdminAccountMenu();
			 getFragmentManager()
			                 .beginTransaction()
			                 .replace(R.id.admincontent_frame, _aMenu, null)
			                 .addToBackStack(null)
			                 .commit();
		}
	}
	/**
	 * Fills both date views: the visible one with month name and year, the hidden one with
	 * year-month-day, which is read back as QueryDate. For day 9 and month 3 the box reads
	 * "Mar-<year>" and QueryDate becomes "<year>-3-9". Unlike the picker callback, this also
	 * starts a fetch.
	 */
	private void showDate(int day, int month, int year) {
		String Monthname=Monthname(month);
		EditDate.setText(new StringBuilder().append(Monthname).append("-")
				.append(year));
		// the hidden text view keeps the full date used for the query
		Thidden.setText(new StringBuilder().append(year).append("-")
				.append(month).append("-").append(day));	
		QueryDate=Thidden.getText().toString();
	
		getData();
	
	}
	/**
	 * Shows the month picker on the activity's fragment manager and hands it ondate as the
	 * callback.
	 */
	private void showDatePicker() {
		MonthPickerDialogFragment date = new MonthPickerDialogFragment();		
        Calendar calender = Calendar.getInstance();
        Bundle args = new Bundle();
        date.setCallBack(ondate);
        date.show(getActivity().getSupportFragmentManager(), "");
    }
	
	DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                int dayOfMonth) {
        	// monthOfYear is treated as zero-based, as with DatePickerDialog, so one is added
        	// before naming the month and building the query date. This callback does not fetch;
        	// the new month loads only when Go is pressed.
        	int Month=monthOfYear+1;
        	String Monthname=Monthname(Month);
        	EditDate.setText(Monthname+"-"+year);
			Thidden.setText(new StringBuilder().append(year).append("-")
					.append(Month).append("-").append(dayOfMonth));
			QueryDate=Thidden.getText().toString();
        }
    };

	public boolean onCreateOptionsMenu(Menu menu) {
		getActivity().getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}
	/**
	 * Parses myJSON, which onPostExecute sets to the same body just before calling this. A missing
	 * key or malformed body throws JSONException, so no new adapter is bound and a toast is shown
	 * instead.
	 */
	protected void showList(String res) {
        try {
            JSONObject jsonObj = new JSONObject(myJSON);
            peoples = jsonObj.getJSONArray(TAG_RESULTS);
            personList.clear();
            
            for(int i=0;i<peoples.length();i++){
                JSONObject c = peoples.getJSONObject(i);
                // getString returns numeric JSON values as their text, so amounts reach the rows
                // as strings unchanged.
                String Depositedate = c.getString(TAG_DDEPOSITEDATE);              
                String feecollec = c.getString(TAG_FEECOLLECTION);
                String income = c.getString(TAG_INCOME);
                String expenditure = c.getString(TAG_EXPENDITURE);
                String balance = c.getString(TAG_BALANCE);
                // These literals are the label text the row layout displays next to each value.
                String txtdate = "Date :-";
                String txtfeecollec = "Total Fee Collection :- ";
                String txtincome ="Total Income :- ";
                String txtexpenditure = "Total Expenditure :- ";
                String txtbalance ="Total Balance :- ";
                
                
                
                
                
                HashMap<String,String> persons = new HashMap<String,String>();
                
                
                
                persons.put(TAG_DDEPOSITEDATE,Depositedate);
                persons.put(TAG_TXTDDEPOSITEDATE,txtdate);
                persons.put(TAG_FEECOLLECTION,feecollec);
                persons.put(TAG_INCOME,income);
                persons.put(TAG_EXPENDITURE,expenditure);
                persons.put(TAG_BALANCE,balance);
                persons.put(TAG_TXTFEECOLLECTION,txtfeecollec);
                persons.put(TAG_TXTINCOME,txtincome);
                persons.put(TAG_TXTEXPENDITURE,txtexpenditure);
                persons.put(TAG_TXTBALANCE,txtbalance);
                
                personList.add(persons);
            }
            
            // The key and id arrays pair by index, each key's value going into the view at the
            // same position, so both arrays must change together when a column is added.
            ListAdapter adapter = new SimpleAdapter(getActivity(), personList, R.layout.listview_monthly_abstract,
                    new String[]{TAG_TXTDDEPOSITEDATE,TAG_DDEPOSITEDATE,TAG_TXTFEECOLLECTION,TAG_FEECOLLECTION,TAG_INCOME,TAG_TXTINCOME,TAG_EXPENDITURE,TAG_TXTEXPENDITURE,TAG_BALANCE,TAG_TXTBALANCE},
                    new int[]{R.id.txtMAdDepositedate,
                    			R.id.MAdDepositedate,
            					R.id.txtMAFeeCollec,
            					R.id.MAFeeCollec,
            					R.id.MATotalIncome,
            					R.id.txtMATotalIncome,
            					R.id.MATotalExp,
            					R.id.txtMATotalExp,
            					R.id.MATotalBalance,
            					R.id.txtMATotalBalance}
            );
            // Every successful load sets a new adapter, replacing the previous one.
            MAbstrsctList.setAdapter(adapter);
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "Something is wrong with the information", Toast.LENGTH_LONG).show();
        }
    }
	public void getData(){
        class GetDataJSON extends AsyncTask<String, Void, String> {
            
            @Override
            protected String doInBackground(String... params) {
                InputStream inputStream = null;
                String result = "";
                try {
                    HttpParams httpParameters = new BasicHttpParams();                                                                 
                    DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);        
                    // Only the school code is URL-encoded; QueryDate holds just digits and dashes.
                    HttpGet httppost = new HttpGet("https://school-portal.example/AndroidMSSQL/GetMonthlyAbstract.php?dDate="+QueryDate+"&cSchoolCode="+URLEncoder.encode(cSchoolCode, "UTF-8"));
                    httppost.setHeader("Content-type", "application/json");
                    // make GET request to the given URL
                    HttpResponse httpResponse = httpclient.execute(httppost);
                    HttpEntity entity = httpResponse.getEntity();
                    // Any status other than 200 leaves result empty, which onPostExecute reports
                    // as a connection problem, the same as any exception.
                    int status = httpResponse.getStatusLine().getStatusCode();
                    if (status == 200) {
                        // receive response as inputStream
                        inputStream = entity.getContent();
                        // convert inputstream to string
                        if(inputStream != null)
                        {
                            BufferedReader reader = new BufferedReader(
                                    new InputStreamReader(inputStream,"UTF-8"), 8);
                            StringBuilder sb = new StringBuilder();                                  
                            String line = null;
                            // readLine drops line breaks, so the body is joined onto one line;
                            // JSON parsing does not depend on them.
                            while ((line = reader.readLine()) != null) {
                                sb.append(line + "");
                            }
                            result = sb.toString();                                            
                        }
                        else
                            result = "";
                    }
                } catch (Exception e) {
                    result = "";
                } finally {
                    // A failure while closing is ignored so the body already read is still
                    // returned.
                    try{if(inputStream != null)inputStream.close();}catch(Exception squish){}
                }
                return result;
            }
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Runs on the UI thread before the background work starts, so the progress bar
                // shows for the whole request.
                Progressbar.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onPostExecute(String result){
                // If the fragment was detached while the request ran, getActivity() is null;
                // returning here avoids building toasts and adapters without a context.
                if (getActivity() == null) return;
                myJSON=result;
                Progressbar.setVisibility(View.GONE);
                // The server's "No Record Found" text is matched exactly; any other non-empty body
                // is handed to showList as JSON.
                if(result.equals(""))
                {
                	Toast.makeText(getActivity(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
                }
                else if(result.equals("No Record Found"))
                {
                	personList.clear();  	            	
                	// The current adapter wraps the same personList, so clearing the list and
                	// notifying empties the shown rows; if no adapter has been set yet there is
                	// nothing to refresh.
                	if (MAbstrsctList.getAdapter() != null) ((SimpleAdapter) MAbstrsctList.getAdapter()).notifyDataSetChanged();
                	Toast.makeText(getActivity(), "Nothing found Select another month", Toast.LENGTH_LONG).show();
                }
                else
                {
                 showList(result);
                }
            }
        }
        // Each call starts a new task, so pressing Go several times runs several requests, each
        // updating myJSON and the list when it finishes.
        GetDataJSON g = new GetDataJSON();
        g.execute();
    }
	
	/**
	 * Maps 1 to 12 to three-letter month names; any other value, such as 0 or 13, yields an empty
	 * string, leaving the date box as just "-<year>".
	 */
	private String Monthname(int Month)
	{
		String Monthname="";
		switch (Month) {
	    case 1:  Monthname="Jan";
	             break;
	    case 2: Monthname="Feb";
	             break;
	    case 3: Monthname="Mar";
	             break;
	    case 4: Monthname="Apr";
	            break;
	    case 5: Monthname="May";
	            break;
	    case 6: Monthname="Jun";
	            break;
	    case 7: Monthname="Jul";
	            break;
	    case 8: Monthname="Aug";
	            break;
	    case 9: Monthname="Sep";
	            break;
	    case 10: Monthname="Oct";
	             break;
	    case 11: Monthname="Nov";
	             break;
	    case 12: Monthname="Dec";
	             break;
	}
		return Monthname;
	}
}
