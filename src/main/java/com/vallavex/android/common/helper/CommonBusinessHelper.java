/*
 * Wraps the server call that fetches hotel cities: it posts the request to comm/GetNewCityList and
 * returns an Observable of the parsed list for the caller to subscribe to.
 */
package com.vallavex.android.common.helper;

import com.vallavex.android.business.account.GetNewGetCityListRequest;
import com.vallavex.android.business.account.GetNewHotelCityListResponse;
import com.vallavex.android.rx.ServerClient;

import rx.Observable;

public class CommonBusinessHelper {

    public static Observable<GetNewHotelCityListResponse> getNewHotelCityList(GetNewGetCityListRequest request) {
        return ServerClient.post("comm/GetNewCityList", request, GetNewHotelCityListResponse.class);
    }
}
