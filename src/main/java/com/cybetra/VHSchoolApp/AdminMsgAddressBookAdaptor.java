/*
 * Lists message group members with name, group and mobile, each row carrying a Delete button. A
 * click parses the row's person id and hands it to whichever of the two listeners is set, so the
 * owning screen decides what deleting means; the adapter itself never changes the list.
 */
package com.cybetra.VHSchoolApp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

public class AdminMsgAddressBookAdaptor extends BaseAdapter {

    Context mContext;
    LayoutInflater inflater;
    /**
     * The caller's list, kept by reference: getCount, getView and the click handler all read it
     * live, so changes show after notifyDataSetChanged.
     */
    private ArrayList<ClsAdminMsgGroupMember> mainDataList;
    int Resource;
    customButtonListener customListner;
    EditPlayerAdapterCallback callback;

    public interface customButtonListener {
        void onButtonClickListner(int personid);
    }

    public interface EditPlayerAdapterCallback {
        void deletePressed(int personid);
    }

    public AdminMsgAddressBookAdaptor(Context context, int resource, ArrayList<ClsAdminMsgGroupMember> mainDataList) {
        mContext = context;
        Resource = resource;
        this.mainDataList = mainDataList;
        inflater = LayoutInflater.from(mContext);
    }

    public void setCustomButtonListner(customButtonListener listener) {
        this.customListner = listener;
    }

    public void setCallback(EditPlayerAdapterCallback callback) {
        this.callback = callback;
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

    /**
     * A new row gets its views looked up once into a ViewHolder kept in the view's tag; every call
     * rebinds all three texts and a fresh click listener, so a reused row never keeps the previous
     * member's data or id.
     */
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(Resource, parent, false);
            holder.tvName = (TextView) view.findViewById(R.id.AMMName);
            holder.tvGroupName = (TextView) view.findViewById(R.id.AMMGroupName);
            holder.tvMobileNo = (TextView) view.findViewById(R.id.AMMMobile);
            holder.btnDelete = (Button) view.findViewById(R.id.AMMDelete);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        ClsAdminMsgGroupMember member = mainDataList.get(position);
        holder.tvName.setText(member.getPersonName());
        holder.tvGroupName.setText(member.getGroupName());
        holder.tvMobileNo.setText(member.getMobileNo());
        holder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is read from the list at click time, not at bind time; getPersonId must
                // hold a decimal integer, e.g. "42" gives 42, or parseInt throws
                // NumberFormatException.
                int personid = Integer.parseInt(mainDataList.get(position).getPersonId());
                // the listener asks before deleting; the callback deletes at once
                if (customListner != null) {
                    // If both are set only the listener is called; if neither is set the click
                    // does nothing.
                    customListner.onButtonClickListner(personid);
                } else if (callback != null) {
                    callback.deletePressed(personid);
                }
            }
        });
        return view;
    }

    static class ViewHolder {
        protected TextView tvName;
        protected TextView tvGroupName;
        protected TextView tvMobileNo;
        protected Button btnDelete;
    }
}
