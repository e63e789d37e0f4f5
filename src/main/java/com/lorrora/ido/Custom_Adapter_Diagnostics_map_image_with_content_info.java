/*
 * Shows a list in which each row holds an image with a main text and a sub text, all three taken
 * from the element at the row's position. The constructor fetches the inflater once and keeps the
 * caller's list by reference. getView inflates a row only when no recycled view is offered and
 * caches the three child views in a holder on the row's tag. It then binds the image and both
 * texts on every call.
 */
package com.lorrora.ido;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class Custom_Adapter_Diagnostics_map_image_with_content_info extends
		BaseAdapter {
	
	private LayoutInflater layoutinflater;
	private List<item_obj_Diagnostics_map_image_with_conent> listStorage;
	private Context context;

	public Custom_Adapter_Diagnostics_map_image_with_content_info(
			Context context,
			List<item_obj_Diagnostics_map_image_with_conent> customizedListView) {
		this.context = context;
        layoutinflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        listStorage = customizedListView;
 
    }
 
    @Override
    public int getCount() {
        return listStorage.size();
    }
 
    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the element.
        return position;
    }
 
    @Override
    public long getItemId(int position) {
        return position;
    }
 
    static class ViewHolder {
        ImageView screenShot;
        TextView main_content,
        sub_content;
    }
 
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	 ViewHolder listViewHolder;
         if (convertView == null) {
        	 listViewHolder = new ViewHolder();
             //inflate the layout
        	 convertView = layoutinflater.inflate(
                     R.layout.custom_adapter_diagnastics_image_with_content_info, parent,
                     false);
             //get the reference of ImageView
        	 listViewHolder.screenShot = (ImageView) convertView.findViewById(R.id.screen_shot);
        	 // The main text is bound to the view with id music_name1 and the sub text to
        	 // music_name, so swapping these ids in the layout swaps which text appears where.
        	 listViewHolder.main_content = (TextView) convertView.findViewById(R.id.music_name1);
          //get the reference of TextView
        	 listViewHolder.sub_content = (TextView) convertView.findViewById(R.id.music_name);
        
      
        	 // The holder kept in the tag is what the else branch reads back for recycled rows.
        	 convertView.setTag(listViewHolder);
         } else {
        	 listViewHolder = (ViewHolder) convertView.getTag();
         }
         //set the image
        
         listViewHolder.screenShot.setImageResource(listStorage.get(position).getScreenShot());
         //set the main and sub texts
         listViewHolder.main_content.setText(listStorage.get(position).getMainName());
         // Both texts and the image are set each time, so a reused row does not keep the values of
         // the position it showed earlier.
         listViewHolder.sub_content.setText(listStorage.get(position).getSub());
        
 
         return convertView;
    }
}
