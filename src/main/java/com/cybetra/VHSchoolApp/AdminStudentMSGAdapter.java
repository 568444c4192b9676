/*
 * Adapter listing students with a checkbox each so an admin can pick message recipients. The
 * selected flag lives on each ClsAdminStudentMSG in the caller's list: the checkbox listener
 * writes it and getView reads it back, so checks survive scrolling and view recycling.
 * getSelectStudentList then walks that list and returns the checked students.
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

public class AdminStudentMSGAdapter extends BaseAdapter    {

	Context mContext;
	LayoutInflater inflater;
	private List<ClsAdminStudentMSG> mainDataList = null;
	private ArrayList<ClsAdminStudentMSG> arraylist;
	private ArrayList<Integer> checkedpositions;

	int Resource;
	LayoutInflater vi;

	public AdminStudentMSGAdapter(Context context, int resource, List<ClsAdminStudentMSG> mainDataList ) {

		mContext = context;
		Resource = resource;
		this.mainDataList = mainDataList;
		inflater = LayoutInflater.from(mContext);
		this.arraylist = new ArrayList<ClsAdminStudentMSG>();
		this.arraylist.addAll(mainDataList);
		checkedpositions = new ArrayList<Integer>();
	}

	@Override
	public int getCount() {
		return mainDataList.size();
	}

	@Override
	public ClsAdminStudentMSG getItem(int position) {
		return mainDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Builds a new list on each call, in mainDataList order; it is empty when nothing is checked.
	 */
	public ArrayList<ClsAdminStudentMSG> getSelectStudentList() {

		ArrayList<ClsAdminStudentMSG> AdminStudentMSG = new ArrayList<ClsAdminStudentMSG>();
		for(int i=0; i< mainDataList.size(); i++){
			if(mainDataList.get(i).isSelected()){
				AdminStudentMSG.add(mainDataList.get(i));
			}
		}
		return AdminStudentMSG;
	}

	/**
	 * Returns the constructor's snapshot of the list, not the currently checked students.
	 */
	public ArrayList<ClsAdminStudentMSG> isSelected() {
		return arraylist;
	}

	public ArrayList<Integer> getCountItem() {
		return checkedpositions;
	}
	public ArrayList<Integer> getcheckeditemcount() {
		return checkedpositions;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.listview_msg_adminstudentlist, null);
			holder.tvName = (TextView) view.findViewById(R.id.MsgASStudentName);
			holder.tvScholarNo = (TextView) view.findViewById(R.id.MsgASScholarNo);
			holder.tvClassName = (TextView) view.findViewById(R.id.MsgASSClass);
			holder.tvStudentID = (TextView) view.findViewById(R.id.MsgASStudentId);
			holder.tvStudentInSessionID = (TextView) view.findViewById(R.id.MsgASStudentInSessionId);
			holder.check = (CheckBox)view.findViewById(R.id.checkBox1);
			view.setTag(holder);
			// Also stores each child view under its own id as a keyed tag, next to the ViewHolder
			// in the default tag.
			view.setTag(R.id.MsgASStudentName, holder.tvName);
			view.setTag(R.id.MsgASScholarNo, holder.tvScholarNo);
			view.setTag(R.id.MsgASSClass, holder.tvClassName);
			view.setTag(R.id.MsgASStudentId, holder.tvStudentID);
			view.setTag(R.id.MsgASStudentInSessionId, holder.tvStudentInSessionID);
			view.setTag(R.id.checkBox1, holder.check);

			// Attached once per inflated view, so it reads the row index from the checkbox tag; a
			// captured position would go stale when the view is recycled for another row.
			holder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton vw, boolean isChecked) {
					int getPosition = (Integer) vw.getTag();
					mainDataList.get(getPosition).setSelected(vw.isChecked());
				}
			});
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Must come before setChecked, which fires the listener when the state changes; otherwise
		// a recycled row's old position would receive the new row's checked value.
		holder.check.setTag(position);
		holder.tvName.setText(mainDataList.get(position).getName());
		holder.tvScholarNo.setText(mainDataList.get(position).getScholarNo());
		holder.tvClassName.setText(mainDataList.get(position).getClassName());
		holder.tvStudentID.setText(mainDataList.get(position).getStudentId());
		holder.tvStudentInSessionID.setText(mainDataList.get(position).getStudentInSessionId());
		holder.check.setChecked(mainDataList.get(position).isSelected());
		return view;
	}

	static class ViewHolder {
		protected TextView tvName;
		protected TextView tvScholarNo;
		protected TextView tvClassName;
		protected TextView tvStudentID;
		protected TextView tvStudentInSessionID;
		protected CheckBox check;
	}
}
