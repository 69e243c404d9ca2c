/*
 * Names the hotel whose detail the bus or normal hotel detail call returns.
 */
package com.vallavex.android.business.hotel;

public class GetHotelDetailRequest {
    public int hotelId;
}
