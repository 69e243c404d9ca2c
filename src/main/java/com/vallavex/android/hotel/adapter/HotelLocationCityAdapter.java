/*
 * Binds a list of HotelCityModel to rows. The list is held by reference, not copied, so its
 * owner's changes show after a notify. Header and selection flags come from the models themselves.
 * A tap first stores the city in history through RealmHelper and then calls back into the activity
 * to select it.
 */
package com.vallavex.android.hotel.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallavex.android.R;
import com.vallavex.android.helper.RealmHelper;
import com.vallavex.android.hotel.activity.HotelLocationActivity;
import com.vallavex.android.hotel.model.HotelCityModel;

import java.util.ArrayList;

/**
 * The city list: a row shows its section title when it starts a section, and the selected city
 * in blue. A tap keeps the city as history and makes it the activity's selection.
 */
public class HotelLocationCityAdapter extends RecyclerView.Adapter<HotelLocationCityAdapter.ViewHolder> {
    private final HotelLocationActivity activity;
    private final ArrayList<HotelCityModel> data;

    public HotelLocationCityAdapter(HotelLocationActivity activity, ArrayList<HotelCityModel> data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.hotel_location_city_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final HotelCityModel model = data.get(position);
        // A row with isTitle shows its title above the name; every view is set on each bind
        // because rows are recycled.
        holder.titleView.setVisibility(model.isTitle ? View.VISIBLE : View.GONE);
        holder.titleView.setText(model.title);
        holder.nameView.setText(model.name);
        holder.nameView.setTextColor(ContextCompat.getColor(activity, model.isSelected ? R.color.blue : R.color.gray_6));
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // History is saved before selection, through a new helper on each tap; it stores a
                // copy without the picker flags.
                new RealmHelper(activity).saveHotelCityHistory(model);
                activity.setSelectedCity(model);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView nameView;

        ViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.city_title);
            nameView = (TextView) itemView.findViewById(R.id.city_name);
        }
    }
}
