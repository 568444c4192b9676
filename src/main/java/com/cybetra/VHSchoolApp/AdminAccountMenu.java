/*
 * Shows the saved school name and sends the user to either the daily balance screen or the monthly
 * abstract screen. Each choice replaces the fragment in admincontent_frame and adds the
 * transaction to the back stack, so the system back button returns to this menu.
 */
package com.cybetra.VHSchoolApp;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

public class AdminAccountMenu extends Fragment implements View.OnClickListener
{
	public static final String MyPREFERENCES = "MyPrefs";
	public static final String SchoolName = "Schoolname";
	TextView txtSchoolName;
	Button Back;
	Button GetTodaybal;
	Button GetMonthState;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{

		// Setting the title here means it is set again whenever this view is recreated, including
		// on return from the back stack.
		getActivity().setTitle("Account Menu");

		SharedPreferences settings = getActivity().getSharedPreferences(
				MyPREFERENCES, Context.MODE_PRIVATE);
		// Falls back to an empty name when none has been stored, leaving the header blank.
		String cSchoolName = settings.getString(SchoolName, "");

		// Inflate the layout container
		View rootView = inflater.inflate(R.layout.fragment_admin_account_menu,
				container, false);

		txtSchoolName = (TextView) rootView.findViewById(R.id.txtAAMSchoolName);
		GetTodaybal = (Button) rootView.findViewById(R.id.AAMbtnGetTodayBal);
		GetMonthState = (Button) rootView
				.findViewById(R.id.AAMbtnGetMonthStat);

		GetTodaybal.setOnClickListener(this);
		GetMonthState.setOnClickListener(this);

		txtSchoolName.setText(cSchoolName);

		return rootView;
	}

	@Override
	public void onClick(View v)
	{

		// Buttons are compared by reference to the fields set in onCreateView, and a new target
		// fragment is created on every press.
		if (v == GetTodaybal)
		{
			AdminAccountGetTodayBal nextFrag = new AdminAccountGetTodayBal();
			this.getFragmentManager().beginTransaction()
					.replace(R.id.admincontent_frame, nextFrag, null)
					.addToBackStack(null).commit();
		}

		if (v == GetMonthState)
		{
			AdminGetMonthlyAbstract nextFrag = new AdminGetMonthlyAbstract();
			this.getFragmentManager().beginTransaction()
					.replace(R.id.admincontent_frame, nextFrag, null)
					.addToBackStack(null).commit();
		}
		if (v == Back)
		{
			AdminFragmentMenu nextFrag = new AdminFragmentMenu();
			this.getFragmentManager().beginTransaction()
					.replace(R.id.admincontent_frame, nextFrag, null)
					.addToBackStack(null).commit();

		}
	}
}
