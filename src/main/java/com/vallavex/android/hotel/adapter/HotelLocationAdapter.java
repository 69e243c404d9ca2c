/*
 * Backs a RecyclerView of map search results. The owner empties and refills the list with
 * clearData and addAll, each row shows a point's title and snippet, and a tap passes that point to
 * the listener.
 */
package com.vallavex.android.hotel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.vallavex.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Points of interest found for a keyword; a tap hands the item to the OnEditDoneListener.
 */
public class HotelLocationAdapter extends RecyclerView.Adapter<HotelLocationAdapter.ViewHolder> {
    private final Context context;
    private final ArrayList<PoiItem> data = new ArrayList<>();
    /**
     * Set this before any row can be tapped, because the click handler calls it directly.
     */
    private OnEditDoneListener onEditDoneListener;

    public interface OnEditDoneListener {
        void onEditDone(PoiItem model);
    }

    public HotelLocationAdapter(Context context) {
        this.context = context;
    }

    public void setOnEditDoneListener(OnEditDoneListener listener) {
        onEditDoneListener = listener;
    }

    /**
     * Neither clearData nor addAll notifies the adapter, so the caller must call a notify method
     * afterwards or the list does not redraw.
     */
    public void clearData() {
        data.clear();
    }

    public void addAll(List<PoiItem> items) {
        data.addAll(items);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.hotel_location_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so that the click listener keeps the item bound now; a recycled row gets a new
        // listener on each bind.
        final PoiItem item = data.get(position);
        holder.titleView.setText(item.getTitle());
        holder.snippetView.setText(item.getSnippet());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEditDoneListener.onEditDone(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView snippetView;

        ViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.poi_title);
            snippetView = (TextView) itemView.findViewById(R.id.poi_snippet);
        }
    }
}
