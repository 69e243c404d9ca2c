/*
 * Body of the comm/GetBusinessAndDistinctList call: the city whose areas are wanted.
 */
package com.vallavex.android.business.comm;

public class GetBusinessAndDistinctListRequest {
    public int cityId;
}
