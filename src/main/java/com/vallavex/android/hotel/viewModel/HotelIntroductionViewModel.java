/*
 * Helps the hotel introduction page. It picks the server path for a hotel's detail and turns
 * detail strings into display text: either one intro block, or one TextView row per listed item
 * added to a given layout.
 */
package com.vallavex.android.hotel.viewModel;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallavex.android.R;
import com.vallavex.android.business.hotel.GetHotelDetailRequest;
import com.vallavex.android.business.hotel.GetHotelDetailResponse;
import com.vallavex.android.rx.ServerClient;
import com.vallavex.android.utils.StringUtils;

import rx.Observable;

public class HotelIntroductionViewModel {
    private Context context;

    public HotelIntroductionViewModel(Context context) {
        this.context = context;
    }

    /**
     * Bus hotels and normal hotels are looked up by separate server calls.
     */
    public Observable<GetHotelDetailResponse> getHotelDetail(GetHotelDetailRequest request, boolean isBusHotel) {
        String path = isBusHotel ? "hotel/GetBusHotelDetail" : "hotel/GetHotelDetail";
        return ServerClient.post(path, request, GetHotelDetailResponse.class);
    }

    /**
     * The opening and decoration dates, each on its own line when known, then the intro.
     */
    public String getHotelIntro(String openingDate, String decoDate, String intro) {
        // Example: an opening date, no decoration date and an intro give the opening-date line, a
        // newline, then the intro; with all three empty the result is "".
        StringBuilder builder = new StringBuilder();
        if (!StringUtils.isEmpty(openingDate)) {
            builder.append(context.getString(R.string.hotel_opening_date, openingDate)).append('\n');
        }
        if (!StringUtils.isEmpty(decoDate)) {
            builder.append(context.getString(R.string.hotel_deco_date, decoDate)).append('\n');
        }
        if (!StringUtils.isEmpty(intro)) {
            builder.append(intro);
        }
        return builder.toString();
    }

    /**
     * Adds one row to the layout for each item of the text.
     */
    public void pushStringToList(String text, LinearLayout layout) {
        // Splits on Chinese and Western commas, the enumeration comma and both kinds of semicolon;
        // the text must not be null.
        for (String item : text.split("[、,，;；]")) {
            item = item.trim();
            // Empty pieces, such as those from "a,,b" or a trailing comma, add no row.
            if (item.length() > 0) {
                TextView row = new TextView(context);
                row.setText(item);
                row.setTextColor(ContextCompat.getColor(context, R.color.gray_6));
                // The padding is in pixels, not dp.
                row.setPadding(0, 8, 0, 8);
                layout.addView(row);
            }
        }
    }
}
