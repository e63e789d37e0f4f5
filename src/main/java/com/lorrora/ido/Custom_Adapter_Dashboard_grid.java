/*
 * Feeds a grid of dashboard cells, each showing the image resource and the label of the element at
 * that position in the list given to the constructor. The inflater is fetched once in the
 * constructor and reused by getView, which inflates a cell only when no recycled one is offered.
 * Otherwise it reuses the child views cached in that cell's tag.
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

public class Custom_Adapter_Dashboard_grid extends BaseAdapter {

	private LayoutInflater layoutinflater;
	/**
	 * Held by reference, so the grid follows the caller's list; changes show up only after
	 * notifyDataSetChanged is called on this adapter.
	 */
	private List<ItemObj_for_Dashbord_list> listStorage;
	private Context context;

	public Custom_Adapter_Dashboard_grid(Context context,
			List<ItemObj_for_Dashbord_list> customizedListView) {
		this.context = context;
		try {
			layoutinflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			listStorage = customizedListView;
		} catch (Exception e) {

		}

	}

	@Override
	public int getCount() {
		return listStorage.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position as an Integer, not the list element.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class ViewHolder {
		ImageView iconImage;
		TextView iconName;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder listViewHolder;
		if (convertView == null) {
			listViewHolder = new ViewHolder();
			// inflate the layout

			convertView = layoutinflater.inflate(
					R.layout.custom_adapter_dashbord_grid_list, parent, false);
			// get the reference of ImageView
			listViewHolder.iconImage = (ImageView) convertView
					.findViewById(R.id.icon_image);
			// get the reference of TextView
			listViewHolder.iconName = (TextView) convertView
					.findViewById(R.id.icon_name);

			// The holder stored in the tag is what lets a recycled cell skip the lookups in the
			// else branch below.
			convertView.setTag(listViewHolder);
		} else {
			listViewHolder = (ViewHolder) convertView.getTag();
		}
		// set the image
		listViewHolder.iconImage.setImageResource(listStorage.get(position)
				.getimage());
		// set the icon name
		listViewHolder.iconName.setText(listStorage.get(position)
				.geticonName());
		return convertView;
	}
}
