/*
 * Turns a ChangeModel's wished time, wished class and flight into display text. It reads resources
 * through a Context that setContext must supply before use.
 */
package com.vallavex.android.user.viewModel;

import android.content.Context;

import com.vallavex.android.R;
import com.vallavex.android.business.flight.ChangeModel;
import com.vallavex.android.utils.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Formatting helpers for the flight-change screen.
 */
public class ChangeFlightViewModel {
    /**
     * Needed by every method except getAirLine; fixHopeTime and fixHopeClass use it only when
     * their field is empty.
     */
    private Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    public String fixHopeTime(ChangeModel model) {
        if (StringUtils.isEmpty(model.expTime)) {
            return context.getString(R.string.no_limit);
        }
        return model.expTime;
    }

    /**
     * The wished class code as its name; an unknown code is shown as it is.
     */
    public String fixHopeClass(ChangeModel model) {
        if (StringUtils.isEmpty(model.expClass)) {
            return context.getString(R.string.no_limit);
        }
        // Only non-empty codes reach this switch: the empty check above also keeps a null string
        // out of it, and switching on a null string would throw.
        switch (model.expClass) {
            case "Y":
                return "经济舱";
            case "C":
                return "公务舱";
            case "F":
                return "头等舱";
            default:
                return model.expClass;
        }
    }

    /**
     * "2016-05-01" becomes "05月01日 周日".
     */
    public String makeDate(String date) throws ParseException {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date));
        String[] weekDays = context.getResources().getStringArray(R.array.week_days);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so minus one indexes week_days from Sunday.
        // 2016-05-01 is a Sunday, so it gives index 0.
        return new SimpleDateFormat("MM月dd日", Locale.CHINA).format(calendar.getTime())
                + " " + weekDays[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    public String getAirLine(ChangeModel model) {
        // Name and number are joined with no separator; a null field appears as the text null.
        return model.changeAirlineName + model.changeFlightNo;
    }
}
