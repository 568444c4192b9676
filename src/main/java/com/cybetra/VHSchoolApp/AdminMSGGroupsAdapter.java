/*
 * Binds a list of ClsMSGGroups to recycled rows, each showing a group id, a group name and a
 * checkbox. Tapping a checkbox records that row's position and sends the group's numeric id, name
 * and position to the registered AdapterCallback. It then redraws every row. A row's checked state
 * comes from the item's own isSelected flag, which the tap does not change.
 */
package com.cybetra.VHSchoolApp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class AdminMSGGroupsAdapter extends BaseAdapter {

	LayoutInflater vi;
	int selectedPosition = -1;// no selection by default

	private AdapterCallback callback;

	int Resource;
	private List<ClsMSGGroups> mainDataList = null;

	Context mContext;
	LayoutInflater inflater;
	private ArrayList<ClsMSGGroups> arraylist;
	private ArrayList<Integer> checkedpositions;

	public AdminMSGGroupsAdapter(Context context, int resource,
			List<ClsMSGGroups> objects) {
		mContext = context;
		Resource = resource;
		this.mainDataList = objects;
		inflater = LayoutInflater.from(mContext);
		arraylist = new ArrayList<ClsMSGGroups>();
		// mainDataList is the caller's own list, so getCount and getView follow later changes to
		// it. arraylist is a separate copy of the elements as they stood here, and isSelected()
		// returns that copy.
		this.arraylist.addAll(mainDataList);

		checkedpositions = new ArrayList<Integer>();

	}

	@Override
	public int getCount() {
		return mainDataList.size();
	}

	@Override
	public ClsMSGGroups getItem(int position) {
		return mainDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Walks mainDataList in order and returns a new list of the items whose isSelected is true.
	 * The list is empty when none are.
	 */
	public ArrayList<ClsMSGGroups> getSelectStudentList() {
		// when needed only checked items
		ArrayList<ClsMSGGroups> selectedPersonList = new ArrayList<ClsMSGGroups>();

		for (int i = 0; i < mainDataList.size(); i++) {
			if (mainDataList.get(i).isSelected()) {
				selectedPersonList.add(mainDataList.get(i));
			}
		}
		return selectedPersonList;
	}

	public ArrayList<ClsMSGGroups> isSelected() {

		return this.arraylist;
	}

	/**
	 * This method and getcheckeditemcount return the same list instance made in the constructor,
	 * so a change made through one shows through the other.
	 */
	public ArrayList<Integer> getCountItem() {
		return this.checkedpositions;
	}

	public ArrayList<Integer> getcheckeditemcount() {
		return this.checkedpositions;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_msg_group_with_checkbox,
					null);
			holder.tvGroupId = (TextView) convertView
					.findViewById(R.id.AMGroupID);
			holder.tvGroupName = (TextView) convertView
					.findViewById(R.id.AMGroupName);
			holder.check = (CheckBox) convertView.findViewById(R.id.checkBox1);
			convertView.setTag(holder);

			convertView.setTag(R.id.AMGroupID, holder.tvGroupId);
			convertView.setTag(R.id.AMGroupName, holder.tvGroupName);
			convertView.setTag(R.id.checkBox1, holder.check);

			holder.check.setChecked(position == selectedPosition);
			holder.check.setTag(position);
			holder.check.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// The position is read from the tag rather than the captured final position.
					// The listener is attached only when a row is first inflated, and that row may
					// later be reused for another position.
					selectedPosition = (Integer) v.getTag();
					if (callback != null) {
						int getPosition = (Integer) v.getTag();
						String gid = mainDataList.get(getPosition).getGroupId();
						// Group ids are stored as strings. "12" gives 12, while a value that is
						// not a plain decimal integer, such as "12a", makes parseInt throw
						// NumberFormatException.
						int groupid = Integer.parseInt(gid);
						String gname = mainDataList.get(getPosition).getGroupName();
						callback.UpdateName(groupid, gname,getPosition);
					}
					AdminMSGGroupsAdapter.this.notifyDataSetInvalidated();
					AdminMSGGroupsAdapter.this.notifyDataSetChanged();
				}
			});
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The tag is reset on every bind because a recycled row keeps its original listener, which
		// reads the position from here.
		holder.check.setTag(position);

		holder.tvGroupId.setText(mainDataList.get(position).getGroupId());
		holder.tvGroupName.setText(mainDataList.get(position).getGroupName());
		// This replaces the selectedPosition-based state set at inflation, so the redraw after a
		// tap shows the model's flag.
		holder.check.setChecked(mainDataList.get(position).isSelected());

		return convertView;
	}

	public void setCallback(AdapterCallback callback) {
		this.callback = callback;
	}

	public interface AdapterCallback {

		void UpdateName(int groupid, String gname, int getPosition);
	}

	static class ViewHolder {
		protected TextView tvGroupId;
		protected TextView tvGroupName;
		protected CheckBox check;

	}
}
