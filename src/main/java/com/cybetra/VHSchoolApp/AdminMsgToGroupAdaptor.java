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

public class AdminMsgToGroupAdaptor extends BaseAdapter {

	Context mContext;
	LayoutInflater inflater;
	int Resource;
	private ArrayList<ClsMSGGroups> mainDataList;

	public AdminMsgToGroupAdaptor(Context context, int resource,
			ArrayList<ClsMSGGroups> mainDataList) {
		mContext = context;
		Resource = resource;
		this.mainDataList = mainDataList;
		inflater = LayoutInflater.from(mContext);
	}

	static class ViewHolder {
		protected TextView tvGroupId;
		protected TextView tvGroupName;
		protected CheckBox check;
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

	public ArrayList<ClsMSGGroups> getSelectStudentList() {
		ArrayList<ClsMSGGroups> selectList = new ArrayList<ClsMSGGroups>();
		for (int i = 0; i < mainDataList.size(); i++) {
			if (mainDataList.get(i).isSelected()) {
				selectList.add(mainDataList.get(i));
			}
		}
		return selectList;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		final ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(Resource, parent, false);
			holder.tvGroupId = (TextView) view.findViewById(R.id.AMGroupID);
			holder.tvGroupName = (TextView) view.findViewById(R.id.AMGroupName);
			holder.check = (CheckBox) view.findViewById(R.id.checkBox1);
			view.setTag(holder);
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
		holder.check.setTag(position);
		holder.tvGroupId.setText(mainDataList.get(position).getGroupId());
		holder.tvGroupName.setText(mainDataList.get(position).getGroupName());
		holder.check.setChecked(mainDataList.get(position).isSelected());
		return view;
	}
}
