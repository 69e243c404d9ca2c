/*
 * The hotel city list that the comm/GetNewCityList call returns.
 */
package com.vallavex.android.business.account;

import com.vallavex.android.hotel.model.HotelCityModel;

import java.util.ArrayList;

public class GetNewHotelCityListResponse {
    public ArrayList<HotelCityModel> list;
}
