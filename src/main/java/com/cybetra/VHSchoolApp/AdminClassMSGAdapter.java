/*
 * Lists classes with one checkbox each and keeps every tick in the class objects themselves, so
 * getSelectStudentList can collect the ticked ones by scanning mainDataList. Each checkbox carries
 * its row position as a tag, which its listener reads to know which item to update.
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

public class AdminClassMSGAdapter extends BaseAdapter {

	// Declare Variables
	Context mContext;
	LayoutInflater vi;
	int Resource;
	LayoutInflater inflater;
	private List<ClsAdminClassMSG> mainDataList = null;
	private ArrayList<ClsAdminClassMSG> arraylist;
	private ArrayList<Integer> checkedpositions;

	public AdminClassMSGAdapter(Context context, int resource,
			List<ClsAdminClassMSG> mainDataList) {
		mContext = context;
		Resource = resource;
		this.mainDataList = mainDataList;
		inflater = LayoutInflater.from(mContext);
		arraylist = new ArrayList<ClsAdminClassMSG>();

		// arraylist is filled from the list as it was at construction, so items added to or
		// removed from mainDataList later do not show up in what isSelected returns.
		this.arraylist.addAll(mainDataList);
		checkedpositions = new ArrayList<Integer>();
	}

	static class ViewHolder {
		protected TextView tvClassName;
		protected TextView tvClassID;
		protected CheckBox check;
	}

	@Override
	public int getCount() {
		return mainDataList.size();

	}

	@Override
	public ClsAdminClassMSG getItem(int position) {
		return mainDataList.get(position);
		
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public ArrayList<ClsAdminClassMSG> getSelectStudentList() {
		ArrayList<ClsAdminClassMSG> selectStudentList = new ArrayList<ClsAdminClassMSG>();

		// Returns the selected items in list order, or an empty list when nothing is ticked.
		for (int i = 0; i < mainDataList.size(); i++) {
			if (mainDataList.get(i).isSelected()) {
				selectStudentList.add(mainDataList.get(i));
			}
		}
		return selectStudentList;
	}

	public ArrayList<ClsAdminClassMSG> isSelected() {

		return arraylist;
	}

	public ArrayList<Integer> getcheckeditemcount() {
		return checkedpositions;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		final ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();

			view = inflater.inflate(R.layout.listview_msg_admin_classlist, null);
			holder.tvClassName = (TextView) view
					.findViewById(R.id.LMACClassName);
			holder.tvClassID = (TextView) view
					.findViewById(R.id.LMACClassId);		

			holder.check = (CheckBox) view.findViewById(R.id.LMACcheckBox);

			view.setTag(holder);

			view.setTag(R.id.LMACClassName, holder.tvClassName);
			view.setTag(R.id.LMACClassId, holder.tvClassID);
			
			view.setTag(R.id.LMACcheckBox, holder.check);

			// The listener is attached once per inflated row and looks up the position from the
			// tag on each change, so a recycled row updates whichever item it currently shows.
			holder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton vw,
						boolean isChecked) {
					int getPosition = (Integer) vw.getTag();
					mainDataList.get(getPosition).setSelected(
							vw.isChecked());

				}
			});
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// The tag must be set before setChecked below, because setChecked can fire the listener,
		// which would otherwise write this item's state into the row's previous item.
		holder.check.setTag(position);
		holder.tvClassName.setText(mainDataList.get(position).getClassName());
		holder.tvClassID.setText(mainDataList.get(position).getClassId());		

		holder.check.setChecked(mainDataList.get(position).isSelected());

		return view;
	}

}
