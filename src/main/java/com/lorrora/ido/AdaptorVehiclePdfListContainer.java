/*
 * Binds installation-document items to RecyclerView rows, showing each document's name. A tap
 * starts an ACTION_VIEW intent on the document's URL, so another installed app opens the document.
 * If no app can handle the intent, the tap shows a toast instead. filterlist replaces the backing
 * list and rebinds every row, so the row count, the names and the URLs opened all come from the
 * last list given.
 */
package com.lorrora.ido;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of installation documents for VehiclePdfList_Activity. A tap hands the document's URL to
 * whatever app views it (ACTION_VIEW).
 */
public class AdaptorVehiclePdfListContainer extends RecyclerView.Adapter<AdaptorVehiclePdfListContainer.ViewHolder> {

    Context context;
    /**
     * The constructor assigns this reference and filterlist replaces it, without copying either
     * list; getItemCount and onBindViewHolder read whichever list was set last.
     */
    private List<Vehicle_PdfList_getset> list;

    public AdaptorVehiclePdfListContainer(Context context, List<Vehicle_PdfList_getset> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adaptor_vehicle_pdf_list_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The item is final so the click listener can capture it; each bind sets a fresh listener,
        // so a recycled holder opens the document last bound to it.
        final Vehicle_PdfList_getset item = list.get(position);
        holder.pdf_name.setText(item.getPdfName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // String.valueOf turns whatever getPdfUrl returns into text for Uri.parse. The app
                // itself downloads nothing; the viewing app is handed the URL.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.valueOf(item.getPdfUrl())));
                try {
                    // startActivity throws ActivityNotFoundException when no installed app handles
                    // ACTION_VIEW for this URI.
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // The catch turns that case into a long toast instead of an uncaught
                    // exception, and the list stays open.
                    Toast.makeText(context, "No application found to open this document", Toast.LENGTH_LONG).show();
                }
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
    public void filterlist(ArrayList<Vehicle_PdfList_getset> filteredlist) {
        list = filteredlist;
        // The filtered list can be shorter than the old one, so every row is rebound rather than
        // only changed positions.
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView pdf_name;

        public ViewHolder(View itemView) {
            super(itemView);
            pdf_name = (TextView) itemView.findViewById(R.id.pdf_name);
        }
    }
}
