/*
 * Shows one group member per row with name, group and mobile; the row's checkbox is stored in the
 * member's selected flag, so the ClsAdminMsgGroupMember objects keep their ticks after scrolling,
 * and getSelectStudentList returns the ticked members in list order.
 */
package com.cybetra.VHSchoolApp;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

public class AdminMsgToGroupMemberAdaptor extends CheckListAdapter<ClsAdminMsgGroupMember> {

	public AdminMsgToGroupMemberAdaptor(Context context, int resource, ArrayList<ClsAdminMsgGroupMember> mainDataList) {
		super(context, resource, mainDataList);
	}

	@Override
	void bind(View row, ClsAdminMsgGroupMember item) {
		((TextView) row.findViewById(R.id.AMName)).setText(item.getPersonName());
		((TextView) row.findViewById(R.id.AMGroupName)).setText(item.getGroupName());
		((TextView) row.findViewById(R.id.AMMobile)).setText(item.getMobileNo());
	}

	@Override
	boolean isSelected(ClsAdminMsgGroupMember item) {
		return item.isSelected();
	}

	@Override
	void setSelected(ClsAdminMsgGroupMember item, boolean selected) {
		item.setSelected(selected);
	}
}
