package com.vallavex.android.hotel.model;

/**
 * A hotel search's star and price condition. A new one selects all stars ("") and the whole
 * price range, indices 0 to 5.
 */
public class HotelConditionModel {
    public String starRated = "";
    public int leftPricIndex = 0;
    public int rightPricIndex = 5;
    public boolean isPrePay = false;
}
