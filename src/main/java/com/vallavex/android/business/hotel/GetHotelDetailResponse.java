package com.vallavex.android.business.hotel;

public class GetHotelDetailResponse {
    /** Null when the server has no detail for the hotel. */
    public HotelDetail data;

    public static class HotelDetail {
        public String openingDate;
        public String decoDate;
        public String intro;
        public String additionalService;
        public String service;
        public String facility;
        public String tocateringken;
        public String recreation;
        public String creditCard;
    }
}
