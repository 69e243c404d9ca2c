package com.vallavex.android.business.account;

public class GetNewGetCityListRequest {
    /** "H" for hotel cities. */
    public String siteType;
}
