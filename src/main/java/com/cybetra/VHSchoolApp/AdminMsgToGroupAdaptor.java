/*
 * Shows one message group per row, its ID and name, with CheckListAdapter's checkbox read from and
 * written to the group's own selected flag, so ticks survive row recycling and
 * getSelectStudentList returns the ticked groups.
 */
package com.cybetra.VHSchoolApp;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

public class AdminMsgToGroupAdaptor extends CheckListAdapter<ClsMSGGroups> {

	public AdminMsgToGroupAdaptor(Context context, int resource, ArrayList<ClsMSGGroups> mainDataList) {
		super(context, resource, mainDataList);
	}

	@Override
	void bind(View row, ClsMSGGroups item) {
		((TextView) row.findViewById(R.id.AMGroupID)).setText(item.getGroupId());
		((TextView) row.findViewById(R.id.AMGroupName)).setText(item.getGroupName());
	}

	@Override
	boolean isSelected(ClsMSGGroups item) {
		return item.isSelected();
	}

	@Override
	void setSelected(ClsMSGGroups item, boolean selected) {
		item.setSelected(selected);
	}
}
