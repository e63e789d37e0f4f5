/*
 * Binds a list of vehicle-type items to RecyclerView rows, putting each item's name in the row's
 * vehicle_type_name view. The adapter keeps one list reference, and filterlist replaces it.
 * getItemCount and onBindViewHolder then read that newer list, so both the row count and each
 * row's click target follow the last list given.
 */
package com.lorrora.ido;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of vehicle types for VehicleTypeList_Activity. A tap opens VehiclePdfList_Activity for that
 * type, which reads it from the String extra "name".
 */
public class AdaptorVehicleListContainer extends RecyclerView.Adapter<AdaptorVehicleListContainer.ViewHolder> {

    Context context;
    /**
     * The constructor assigns this reference and filterlist replaces it, without copying either
     * list, so later changes to the caller's list show at the next rebind.
     */
    private List<Vehicle_listType_getset> list;

    public AdaptorVehicleListContainer(Context context, List<Vehicle_listType_getset> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; passing the
        // parent still gives the row its layout parameters.
        View view = LayoutInflater.from(context).inflate(R.layout.adaptor_vehicle_list_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The item is final so the click listener can capture it. A recycled holder gets a new
        // listener on each bind, so a tap opens the item last bound to that holder.
        final Vehicle_listType_getset item = list.get(position);
        holder.vehicle_type_name.setText(item.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, VehiclePdfList_Activity.class);
                // Only the name is passed; the next screen has nothing else to tell which type was
                // chosen.
                intent.putExtra("name", item.getName());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Shows only the given items; the caller builds them from its full list on each search.
     */
    public void filterlist(ArrayList<Vehicle_listType_getset> filteredlist) {
        list = filteredlist;
        // The new list may differ in length or order, so every row is rebound instead of notifying
        // single changes.
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView vehicle_type_name;

        public ViewHolder(View itemView) {
            super(itemView);
            vehicle_type_name = (TextView) itemView.findViewById(R.id.vehicle_type_name);
        }
    }
}
