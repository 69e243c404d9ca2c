package com.vallavex.android.business.comm;

import java.io.Serializable;

/**
 * A business area or a district of a city.
 */
public class GetBusinessAndDistinctList implements Serializable {
    public String id;
    public String name;

    /**
     * The list rows show the name.
     */
    @Override
    public String toString() {
        return name;
    }
}
