package com.vallavex.android.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vallavex.android.hotel.model.HotelCityModel;

import java.util.ArrayList;

/**
 * Keeps the hotel cities the user picked, latest first, in the app's shared preferences as JSON.
 */
public class RealmHelper {
    private static final String KEY = "hotelCityHistory";
    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    public RealmHelper(Context context) {
        preferences = context.getSharedPreferences("history", Context.MODE_PRIVATE);
    }

    public ArrayList<HotelCityModel> getHotelCityHistory() {
        ArrayList<HotelCityModel> history = gson.fromJson(preferences.getString(KEY, "[]"), new TypeToken<ArrayList<HotelCityModel>>() {
        }.getType());
        return history;
    }

    /**
     * Puts a clean copy of the city (no title or selection flag) first, dropping an older entry
     * with the same id.
     */
    public void saveHotelCityHistory(HotelCityModel city) {
        HotelCityModel copy = new HotelCityModel();
        copy.id = city.id;
        copy.name = city.name;
        copy.spelling = city.spelling;
        copy.firstLetter = city.firstLetter;
        copy.isHot = city.isHot;
        ArrayList<HotelCityModel> history = getHotelCityHistory();
        for (int i = history.size() - 1; i >= 0; i--) {
            if (history.get(i).id == city.id) {
                history.remove(i);
            }
        }
        history.add(0, copy);
        preferences.edit().putString(KEY, gson.toJson(history)).apply();
    }
}
