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

public class AdminMsgToGroupMemberAdaptor extends BaseAdapter {

	Context mContext;
	LayoutInflater inflater;
	int Resource;
	private ArrayList<ClsAdminMsgGroupMember> mainDataList;

	public AdminMsgToGroupMemberAdaptor(Context context, int resource,
			ArrayList<ClsAdminMsgGroupMember> mainDataList) {
		mContext = context;
		Resource = resource;
		this.mainDataList = mainDataList;
		inflater = LayoutInflater.from(mContext);
	}

	static class ViewHolder {
		protected TextView tvName;
		protected TextView tvGroupName;
		protected TextView tvMobileNo;
		protected CheckBox check;
	}

	@Override
	public int getCount() {
		return mainDataList.size();
	}

	@Override
	public ClsAdminMsgGroupMember getItem(int position) {
		return mainDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public ArrayList<ClsAdminMsgGroupMember> getSelectStudentList() {
		ArrayList<ClsAdminMsgGroupMember> selectList = new ArrayList<ClsAdminMsgGroupMember>();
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
			holder.tvName = (TextView) view.findViewById(R.id.AMName);
			holder.tvGroupName = (TextView) view.findViewById(R.id.AMGroupName);
			holder.tvMobileNo = (TextView) view.findViewById(R.id.AMMobile);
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
		holder.tvName.setText(mainDataList.get(position).getPersonName());
		holder.tvGroupName.setText(mainDataList.get(position).getGroupName());
		holder.tvMobileNo.setText(mainDataList.get(position).getMobileNo());
		holder.check.setChecked(mainDataList.get(position).isSelected());
		return view;
	}
}
