/*
 * Shows a list in which each row holds a single image, taken from the image resource id of the
 * element at that row's position. The constructor fetches the inflater once and keeps the caller's
 * list. getView inflates a row and caches its ImageView in a holder on the row's tag only when no
 * recycled row is offered, then sets the image on every call.
 */
package com.lorrora.ido;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

public class Custom_Adapter_Diagnostics_map_image_list_info extends
		BaseAdapter {
	
	private LayoutInflater layoutinflater;
	private List<item_obj_for_Diagnostics_map_info_image> listStorage;
	private Context context;

	public Custom_Adapter_Diagnostics_map_image_list_info(
			Context context,
			List<item_obj_for_Diagnostics_map_info_image> customizedListView) {
		this.context = context;
        layoutinflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The caller's list is used directly, so the row count always follows that list's current
        // size.
        listStorage = customizedListView;
 
    }
 
    @Override
    public int getCount() {
        return listStorage.size();
    }
 
    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the element at it.
        return position;
    }
 
    @Override
    public long getItemId(int position) {
        return position;
    }
 
    static class ViewHolder {
        ImageView screenShot;
     
    }
 
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	 ViewHolder listViewHolder;
         if (convertView == null) {
        	 listViewHolder = new ViewHolder();
             //inflate the layout
        	 convertView = layoutinflater.inflate(
                     R.layout.custom_adapter_diagnastics_map_image_status, parent,
                     false);
             //get the reference of ImageView
        	 listViewHolder.screenShot = (ImageView) convertView.findViewById(R.id.screen_shot);
        	
      
        	 // Storing the holder here is what lets the else branch recover the ImageView of a
        	 // recycled row without another lookup.
        	 convertView.setTag(listViewHolder);
         } else {
        	 listViewHolder = (ViewHolder) convertView.getTag();
         }
         //set the image
        
         listViewHolder.screenShot.setImageResource(listStorage.get(position).getScreenShot());
        
 
         // The image was set above for both new and recycled rows, so a reused row never keeps the
         // picture of the position it showed before.
         return convertView;
    }
}
