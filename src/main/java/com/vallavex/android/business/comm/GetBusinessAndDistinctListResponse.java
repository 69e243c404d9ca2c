/*
 * A city's business areas and districts, which the two location list fragments show.
 */
package com.vallavex.android.business.comm;

import java.util.ArrayList;

public class GetBusinessAndDistinctListResponse {
    public ArrayList<GetBusinessAndDistinctList> businessList;
    public ArrayList<GetBusinessAndDistinctList> districtList;
}
