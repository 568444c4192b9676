/*
 * Binds employee entries to list rows, each with a checkbox, so an admin can tick recipients. The
 * ticked state lives in each item's selected flag on mainDataList: the checkbox listener writes
 * it, getView reads it back on every bind, and getSelectStudentList collects the ticked items.
 * Rows are recycled through a ViewHolder stored in the view's tag, and each checkbox's tag is
 * reset to the row position it currently shows.
 */
package com.cybetra.VHSchoolApp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class AdminGetEmpMSGListAdapter extends BaseAdapter {
	Context mContext;
	LayoutInflater inflater;
	/**
	 * Kept by reference, so selection flags are set on the caller's own item objects and later
	 * changes to that list show on the next getCount.
	 */
	private List<ClsAdmEmpBirthday> mainDataList = null;
	/**
	 * A separate list holding the items present at construction; later additions to mainDataList
	 * don't reach it, and isSelected() returns this whole list rather than a filtered one.
	 */
	private ArrayList<ClsAdmEmpBirthday> arraylist;
	/**
	 * Created empty; getCountItem and getcheckeditemcount both return this same list object.
	 */
	private ArrayList<Integer> checkedpositions;
	int Resource;
	LayoutInflater vi;
	
	public AdminGetEmpMSGListAdapter(Context context, int resource,
			List<ClsAdmEmpBirthday> mainDataList) {
		mContext = context;
		Resource = resource;
		this.mainDataList = mainDataList;
		inflater = LayoutInflater.from(mContext);
		arraylist = new ArrayList<ClsAdmEmpBirthday>();
		this.arraylist.addAll(mainDataList);
		this.checkedpositions = new ArrayList<Integer>();
	}
	@Override
	public int getCount() {
		return mainDataList.size();
	}

	@Override
	public ClsAdmEmpBirthday getItem(int position) {
		return mainDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when items are inserted or removed.
		return position;
	}
	/**
	 * Walks mainDataList in order and keeps items whose flag is set; with nothing ticked it
	 * returns an empty list, never null. For items A, B, C with only C ticked it returns [C].
	 */
	public ArrayList<ClsAdmEmpBirthday> getSelectStudentList()
	{
		ArrayList<ClsAdmEmpBirthday> list= new ArrayList<ClsAdmEmpBirthday>();
		for(int i=0;i<mainDataList.size();i++){
			if(mainDataList.get(i).isSelected()){
				list.add(mainDataList.get(i));
			}
		}
		return list;	
	}
	public  ArrayList<ClsAdmEmpBirthday> isSelected(){
		return arraylist;
	}
	public ArrayList<Integer> getCountItem()
	{
		return checkedpositions;
	}
	public ArrayList<Integer> getcheckeditemcount()
	{
		return this.checkedpositions;
	}

	static class ViewHolder {
		protected CheckBox check;
		protected TextView tvName;		
		protected TextView tvEmployeeCode;
		protected TextView tvDesignation;
		protected TextView tvDepartment;
		protected TextView tvEmployeeID;
	}
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		// The checkbox listener is attached only once per inflated row; because it reads the
		// position from the checkbox tag, a recycled row writes to whichever item it is bound to
		// now.
		if (view == null) {
			viewHolder = new ViewHolder();
			view = inflater.inflate(R.layout.listview_admin_employee_list_msg, null);			
			viewHolder.tvName = (TextView) view.findViewById(R.id.AELMEmpName);				
			viewHolder.tvEmployeeCode = (TextView) view.findViewById(R.id.AELMEmpCode);
			viewHolder.tvDesignation = (TextView) view.findViewById(R.id.AELMDesignation);
			viewHolder.tvDepartment = (TextView) view.findViewById(R.id.AELMDepartment);
			viewHolder.tvEmployeeID = (TextView) view.findViewById(R.id.AELEmployeeId);
			viewHolder.check =	(CheckBox) view.findViewById(R.id.AELMcheckBox);
			view.setTag(viewHolder);
			view.setTag(R.id.AELMEmpName, viewHolder.tvName);
			view.setTag(R.id.AELMEmpCode, viewHolder.tvEmployeeCode);
			view.setTag(R.id.AELMDesignation, viewHolder.tvDesignation);
			view.setTag(R.id.AELMDepartment, viewHolder.tvDepartment);
			view.setTag(R.id.AELEmployeeId, viewHolder.tvEmployeeID);
			view.setTag(R.id.checkBox1, viewHolder.check);
			
	          viewHolder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
	       	   @Override
	       	   public void onCheckedChanged(CompoundButton vw, boolean isChecked) {
	       	     // the checkbox tag holds the row position it is currently bound to
	       	     int getPosition = (Integer) vw.getTag();
	       	     mainDataList.get(getPosition).setSelected(vw.isChecked());
	       	   }
	       	  });		
			
		} else {
			viewHolder = (ViewHolder) view.getTag();		
		}
		  // The tag must be set before setChecked: setChecked fires the listener when the state
		  // changes, and a stale position would copy this row's state into the previously shown
		  // item. With the tag current, the listener writes the item's own flag back, leaving it
		  // unchanged.
		  viewHolder.check.setTag(position);
		viewHolder.tvName.setText(mainDataList.get(position).getName());
		viewHolder.tvEmployeeCode.setText(mainDataList.get(position).getEmployeeCode());
		viewHolder.tvDesignation.setText(mainDataList.get(position).getDesignation());
		viewHolder.tvDepartment.setText(mainDataList.get(position).getDepartment());
		viewHolder.tvEmployeeID.setText(mainDataList.get(position).getEmployeeId());
		viewHolder.check.setChecked(mainDataList.get(position).isSelected());
		return view;
	}
}
