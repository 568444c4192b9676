/*
 * Shows a school's fee collection, income, expenditure and balance for one day, fetched from a web
 * service. The school code comes from shared preferences and the date from either today's calendar
 * or a picker dialog. Both are written into the cSchoolCode and QueryDate fields, which getData's
 * background task reads when it builds the request URL. The task stores the response text in
 * myJSON and, on the UI thread, either warns, shows zeros, or hands off to showList to fill the
 * value views. Opening the screen fetches today's figures; picking a date only changes QueryDate
 * until the submit button is pressed.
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
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdminAccountGetTodayBal extends Fragment implements
		View.OnClickListener
{
	public static final String MyPREFERENCES = "MyPrefs";
	public static final String SCHOOLCODE = "SchoolCode";
	Button Back;
	Button btnSubmit;
	EditText EditDate;
	private ImageButton BtnCalendar;
	TextView txtFeeCollec, TFeeCollec;
	TextView txtIncome, TIncome;
	TextView txtExpenditure, TExpenditure;
	TextView txtBalance, TBalance;
	/**
	 * Hidden text view that holds the year-month-day form of the chosen date; QueryDate is copied
	 * from its text.
	 */
	TextView Thidden;
	LinearLayout Progressbar;
	ArrayList<HashMap<String, String>> personList;
	String cSchoolCode, QueryDate;
	private static final String TAG_RESULTS = "result";
	JSONArray peoples = null;
	String myJSON;
	private Calendar calendar;
	private int year, month, day;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{

		getActivity().setTitle("Get Today Balance");

		SharedPreferences settings = getActivity().getSharedPreferences(
				MyPREFERENCES, Context.MODE_PRIVATE);
		// An empty string is used when no school code has been stored, and that empty value is
		// still sent in the request.
		cSchoolCode = settings.getString(SCHOOLCODE, "");

		// Inflate the layout container
		View rootView = inflater.inflate(
				R.layout.fragment_admin_account_get_today_bal, container, false);

		calendar = Calendar.getInstance();
		day = calendar.get(Calendar.DAY_OF_MONTH);
		// Calendar months run from 0, so callers add 1 before display.
		month = calendar.get(Calendar.MONTH);
		year = calendar.get(Calendar.YEAR);

		EditDate = (EditText) rootView.findViewById(R.id.EditAGTBDate);
		txtFeeCollec = (TextView) rootView.findViewById(R.id.txtAGTBFeeCollec);
		TFeeCollec = (TextView) rootView.findViewById(R.id.AGTBFeeCollec);
		txtIncome = (TextView) rootView.findViewById(R.id.txtAGTBTotalIncome);
		TIncome = (TextView) rootView.findViewById(R.id.AGTBTotalIncome);
		txtExpenditure = (TextView) rootView.findViewById(R.id.txtAGTBTotalExp);
		TExpenditure = (TextView) rootView.findViewById(R.id.AGTBTotalExp);
		txtBalance = (TextView) rootView
				.findViewById(R.id.txtAGTBTotalBalance);
		TBalance = (TextView) rootView.findViewById(R.id.AGTBTotalBalance);
		Thidden = (TextView) rootView.findViewById(R.id.AGTBhiddentext);
		BtnCalendar = (ImageButton) rootView
				.findViewById(R.id.imageButtonCalendar);
		Progressbar = (LinearLayout) rootView
				.findViewById(R.id.AAGTBlinlaHeaderProgress);

		BtnCalendar.setOnClickListener(this);

		btnSubmit = (Button) rootView.findViewById(R.id.btnAGTBSubmit);
		btnSubmit.setOnClickListener(this);

		// Seeds both date fields with today's date and, through showDate, starts the first fetch.
		showDate(day, month + 1, year);

		return rootView;
	}

	@Override
	public void onClick(View v)
	{

		if (v == btnSubmit)
		{
			getData();
		}

		if (v == BtnCalendar)
		{
			showDatePicker();
		}
		if (v == Back)
		{
			AdminAccountMenu nextFrag = new AdminAccountMenu();
			this.getFragmentManager().beginTransaction()
					.replace(R.id.admincontent_frame, nextFrag, null)
					.addToBackStack(null).commit();

		}
	}

	private void showDate(int day, int month, int year)
	{
		// Neither format pads with zeros: day 5 of month 3 is shown as 5/3/ followed by the year,
		// and sent as the year followed by -3-5.
		EditDate.setText(new StringBuilder().append(day).append("/")
				.append(month).append("/").append(year));
		Thidden.setText(new StringBuilder().append(year).append("-")
				.append(month).append("-").append(day));
		QueryDate = Thidden.getText().toString();
		getData();

	}

	DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener()
	{
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth)
		{

			// monthOfYear arrives zero-based, so 0 becomes 1 for the first month.
			int Month = monthOfYear + 1;
			EditDate.setText(dayOfMonth + "/" + Month + "/" + year);
			Thidden.setText(year + "-" + Month + "-" + dayOfMonth);
			Toast.makeText(
					getActivity(),
					String.valueOf(dayOfMonth) + "-"
							+ String.valueOf(monthOfYear + 1) + "-"
							+ String.valueOf(year), Toast.LENGTH_LONG).show();
			// Only QueryDate is updated here; no fetch starts until the submit button calls
			// getData.
			QueryDate = Thidden.getText().toString();

		}
	};

	private void showDatePicker()
	{
		DatePickerDialogFragment date = new DatePickerDialogFragment();

		/**
		 * Set Up Current Date Into dialog
		 */
		Calendar calender = Calendar.getInstance();
		Bundle args = new Bundle();
		// The dialog always opens on today's date, not on the date last chosen.
		args.putInt("year", calender.get(Calendar.YEAR));
		args.putInt("month", calender.get(Calendar.MONTH));
		args.putInt("day", calender.get(Calendar.DAY_OF_MONTH));
		date.setArguments(args);
		/**
		 * Set Call back to capture selected date
		 */
		date.setCallBack(ondate);
		date.show(getActivity().getSupportFragmentManager(), "Date Picker");
	}

	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getActivity().getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	protected void showList(String res)
	{
		try
		{
			// Parses the myJSON field, which onPostExecute sets to the same text before calling,
			// rather than the res parameter.
			JSONObject jsonObj = new JSONObject(myJSON);
			peoples = jsonObj.getJSONArray(TAG_RESULTS);
			// Each element overwrites the same views, so with several rows only the last one stays
			// visible; an empty array leaves the previous values in place.
			for (int i = 0; i < peoples.length(); i++)
			{
				JSONObject c = peoples.getJSONObject(i);
				final String feecollec = c.getString("nFeeCollection");
				String income = c.getString("nIncome");
				final String expenditure = c.getString("nExpenditure");
				final String balance = c.getString("nBalance");

				// assigning values
				txtFeeCollec.setText("Total Fee Collection :- ");
				txtIncome.setText("Total Income :- ");
				txtExpenditure.setText("Total Expenditure :- ");
				txtBalance.setText("Total Balance :- ");
				TFeeCollec.setText(feecollec);
				TIncome.setText(income);
				TExpenditure.setText(expenditure);
				TBalance.setText(balance);

			}
		}
		catch (JSONException e)
		{
			// A malformed response or a missing key stops parsing with only a stack trace, leaving
			// whatever was already shown.
			e.printStackTrace();
		}

	}

	public void getData()
	{
		// Each call creates and starts a new task, so repeated presses can run several requests at
		// once and the last one to finish decides what is shown.
		class GetDataJSON extends AsyncTask<String, Void, String>
		{

			@Override
			protected String doInBackground(String... params)
			{

				DefaultHttpClient httpclient = new DefaultHttpClient(
						new BasicHttpParams());
				// The date and school code are appended to the query string as they are, without
				// URL encoding, and are read when the task runs rather than when getData was
				// called.
				HttpGet httppost = new HttpGet(
						"https://schoolapp.example/AndroidMSSQL/GetTodayBalance.php?"
								+ "dDate=" + QueryDate + "&cSchoolCode="
								+ cSchoolCode);
				httppost.setHeader("Content-type", "application/json");

				InputStream inputStream = null;
				// an empty result means the request failed
				String result = "";
				try
				{
					HttpResponse response = httpclient.execute(httppost);
					HttpEntity entity = response.getEntity();

					StatusLine statusLine = response.getStatusLine();
					int statusCode = statusLine.getStatusCode();

					// Any status other than 200 leaves result empty, so the user sees the same
					// connectivity message as for a network error.
					if (statusCode == 200)
					{
						inputStream = entity.getContent();
						// json is UTF-8 by default
						BufferedReader reader = new BufferedReader(
								new InputStreamReader(inputStream, "UTF-8"), 8);
						StringBuilder sb = new StringBuilder();

						String line = null;
						while ((line = reader.readLine()) != null)
						{
							// Lines are joined without separators, which keeps JSON valid but
							// drops the line breaks from the text.
							sb.append(line + "");
						}
						result = sb.toString();

					}
				}
				catch (Exception e)
				{
					result = "";
				}
				finally
				{
					if (inputStream != null)
					{
						try
						{
							inputStream.close();
						}
						catch (Exception e)
						{
						}
					}
				}
				return result;
			}

			@Override
			protected void onPreExecute()
			{
				super.onPreExecute();
				Progressbar.setVisibility(View.VISIBLE);
			}

			@Override
			protected void onPostExecute(String result)
			{
				// Skips all view work if the fragment was detached while the request ran, since
				// getActivity would then be null for the toasts.
				if (getActivity() == null) return;
				myJSON = result;
				Progressbar.setVisibility(View.GONE);
				if (result.equals(""))
				{
					Toast.makeText(getActivity(),
							"Please Check Your Internet Connection",
							Toast.LENGTH_LONG).show();
				}
				else if (result.equals("No Record Found"))
				{
					// The server's literal no-record reply is shown as 0.0 in all four values.
					String Count = Double.toString(0.0);
					TFeeCollec.setText(Count);
					TIncome.setText(Count);
					TExpenditure.setText(Count);
					TBalance.setText(Count);
					Toast.makeText(getActivity(),
							"Nothing found Select another date",
							Toast.LENGTH_LONG).show();
				}
				else
				{
					showList(result);
				}

			}
		}
		GetDataJSON g = new GetDataJSON();
		g.execute();
	}
}
