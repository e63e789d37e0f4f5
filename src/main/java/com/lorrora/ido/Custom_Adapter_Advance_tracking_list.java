/*
 * Backs a searchable list of tracking entries. The constructor keeps the caller's list as the live
 * list that the view shows, and copies its elements into a second list that serves as the
 * unfiltered snapshot. getView, getCount and the position getters all read the live list, while
 * filter rebuilds the live list from the snapshot. Because the live list is the caller's own
 * object, filtering also changes that list's contents for any other code holding it.
 */
package com.lorrora.ido;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Custom_Adapter_Advance_tracking_list extends BaseAdapter {

    Context context;
    String filterdata;
    /**
     * Live list that the view shows; it is the very object passed to the constructor, not a copy
     * of it.
     */
    private List<item_obj_for_advance_tracking_list> listStorage;
    /**
     * Snapshot of every element present at construction; filter rebuilds only from here, so
     * elements added to the caller's list afterwards are dropped by the next filter call.
     */
    private ArrayList<item_obj_for_advance_tracking_list> arraylist;

    public Custom_Adapter_Advance_tracking_list(
            Context context,
            List<item_obj_for_advance_tracking_list> customizedListView) {
        this.context = context;
        try {
            listStorage = customizedListView;
            // The snapshot has to be taken here, before any filter call, because filter clears the
            // live list and would otherwise lose the full set.
            this.arraylist = new ArrayList<item_obj_for_advance_tracking_list>();
            this.arraylist.addAll(listStorage);
        } catch (Exception e) {

        }
    }

    @Override
    public int getCount() {
        return listStorage.size();
    }

    @Override
    public Object getItem(int position) {
        return listStorage.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * These position getters read the live list, so after filter a position refers to the filtered
     * rows, the same rows the view is showing.
     */
    public String get_clientId_or_vehicle_no(int pos){
    	return listStorage.get(pos).get_cleint_id();
    	
    }
    public String get_name(int pos){
    	return listStorage.get(pos).get_name();
    	
    }
    public String get_designation_or_deviceId(int pos) {
    	return listStorage.get(pos).get_designation();
    }
    public String get_dob(int pos){
    	return listStorage.get(pos).get_dob();
    	
    }
    public String get_company(int pos) {
    	return listStorage.get(pos).get_company();
    }
    public String get_address(int pos){
    	return listStorage.get(pos).get_address();
    	
    }
    public String get_mobile(int pos){
    	return listStorage.get(pos).get_mobile();
    	
    }
    public String get_email(int pos){
    	return listStorage.get(pos).get_email();
    	
    }
    public String get_vehicle_count(int pos){
    	return listStorage.get(pos).get_vehicle_count();
    	
    }
    public String get_gst(int pos){
    	return listStorage.get(pos).get_gst();
    	
    }

    /**
     * Child views of one row, kept in the row's tag so a recycled row can skip findViewById.
     */
    static class ViewHolder {
        ImageView screenShot;
        TextView client_id,company_name;
        TextView name;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A null convertView means no recycled row was offered, so a row is inflated and its
        // holder is built; otherwise the holder already in the tag is reused and only the bound
        // values change.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(
                    R.layout.custom_adapter_advance_tracking_list, parent,
                    false);

            viewHolder.screenShot = (ImageView) convertView
                    .findViewById(R.id.viecle_screen);

            viewHolder.client_id = (TextView) convertView
                    .findViewById(R.id.client_id);
            viewHolder.name=(TextView) convertView.findViewById(R.id.name);

            viewHolder.company_name = (TextView) convertView
                    .findViewById(R.id.company_name);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Image and all three texts are set on every call, because a recycled row still shows
        // whatever position it displayed before.
        viewHolder.screenShot.setImageResource(listStorage.get(position)
                .getScreenShot());
        viewHolder.client_id.setText(listStorage.get(position).get_cleint_id());
        viewHolder.name.setText(listStorage.get(position).get_name());
        viewHolder.company_name.setText(listStorage.get(position).get_company());
        return convertView;
    }

    /**
     * Case-insensitive substring match on client id, company and name, using the default locale;
     * for example, the query "Ab" becomes "ab" and keeps an entry whose company is "Xabc Ltd",
     * lowercased to "xabc ltd". An empty query restores the whole snapshot. Null fields are
     * skipped rather than matched, and a null charText throws at the first line.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        // Each call starts from an empty live list and refills it from the snapshot, so results
        // never stack up duplicates from an earlier filter.
        listStorage.clear();
        if (charText.length() == 0) {
            listStorage.addAll(arraylist);
        } else {
            for (item_obj_for_advance_tracking_list item : arraylist) {
                try {
                    if ((item.get_cleint_id() != null && item
                            .get_cleint_id().toLowerCase(Locale.getDefault())
                            .contains(charText))
                            || (item.get_company() != null && item
                            .get_company()
                            .toLowerCase(Locale.getDefault())
                            .contains(charText))
                            || (item.get_name() != null && item
                            .get_name()
                            .toLowerCase(Locale.getDefault())
                            .contains(charText))) {
                        listStorage.add(item);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Makes the attached view query getCount and getView again against the rebuilt live list.
        notifyDataSetChanged();
    }
}
