/*
 * Shows the admin's employee list from JSON already stored in the "MyPrefs" shared preferences,
 * with no network call here. onCreateView builds the ListView and its adapter over EmpList, then
 * calls showEmployeeList. That method checks the message key first and, unless it holds the
 * "Nothing Found" marker, parses the array key into ClsAdmEmpBirthday rows and asks the adapter to
 * redraw.
 */
package com.cybetra.VHSchoolApp;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Admin_Employee_list  extends Fragment {
    public Admin_Employee_list() {}
    public static final String MyPREFERENCES="MyPrefs";
    public static final String SJSONEMPLISTMSG_ADMIN="SjsonEmpListMsg_Admin";
    public static final String SJSONEMPLIST_ADMIN="SjsonEmpListday_Admin";
    ArrayList<ClsAdmEmpBirthday> EmpList;
    ListView listview;
    AdminGetEmpListAdapter adapter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
    {
        getActivity().setTitle("Employees");
        SharedPreferences sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES,Context.MODE_PRIVATE);

        View rootView = inflater.inflate(R.layout.fragment_admin__employee_list, container, false);
        EmpList = new ArrayList<ClsAdmEmpBirthday>();
        listview = (ListView) rootView.findViewById(R.id.listViewAEL);
        adapter = new AdminGetEmpListAdapter(getActivity().getApplicationContext(), R.layout.listview_admin_employee_list, EmpList);
        listview.setAdapter(adapter);
        // Must run after the adapter is created and attached, because showEmployeeList calls
        // methods on adapter.
        showEmployeeList();
        return rootView;
    }
    protected void showEmployeeList(){
        try {
            SharedPreferences shared = getActivity().getSharedPreferences(MyPREFERENCES,Context.MODE_PRIVATE);
            String result=shared.getString(SJSONEMPLISTMSG_ADMIN,"");
            // An absent key reads as "", which does not match the marker, so the code goes on to
            // parse the array key.
            if(result.equals("Nothing Found")){
                Toast.makeText(getActivity().getApplicationContext(),"There is no Employee Found",Toast.LENGTH_LONG).show();
            }
            else {
                // If the array key is missing or empty, the JSONArray constructor throws
                // JSONException, which is caught below and leaves the list empty.
                JSONArray jarray =new JSONArray(shared.getString(SJSONEMPLIST_ADMIN,""));
                // Cleared before refilling so that a repeat call does not duplicate rows.
                EmpList.clear();
                for(int i=0;i<jarray.length();i++){
                    // Each element must carry all seven fields read with getString; a missing one
                    // throws JSONException, which ends the loop and skips the cache clear and
                    // redraw below.
                    JSONObject object = jarray.getJSONObject(i);
                    ClsAdmEmpBirthday Birth=new ClsAdmEmpBirthday();
                    Birth.setName(object.getString("name"));
                    Birth.setEmployeeCode(object.getString("cEmpCode"));
                    Birth.setEmployeeId(object.getString("nEmployeeID"));
                    Birth.setDepartment(object.getString("cDepartment"));
                    Birth.setDesignation(object.getString("cDesignation"));
                    Birth.setImage(object.getString("iEmpPhoto"));
                    Birth.setMobileNo(object.getString("cMobileNo"));
                    EmpList.add(Birth);
                }
                adapter.imageLoader.clearCache();
                adapter.notifyDataSetChanged();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
