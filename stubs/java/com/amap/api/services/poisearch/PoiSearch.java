/*
 * Stand-in for the AMap search SDK's PoiSearch (the SDK and its server are not to be had here).
 * searchPOIAsyn looks, off the main thread, through the POI data file amap/pois.json (on the
 * class path, POIs by city name) for titles containing the keyword within the query's city (an
 * empty city: the whole country), and answers one page on the main thread with code 1000.
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PoiItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PoiSearch {
    private final Query query;
    private OnPoiSearchListener listener;

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String keyword;
        private final String city;
        private int pageSize = 20;
        private int pageNum;

        public Query(String keyword, String ctgr, String city) {
            this.keyword = keyword;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, List<PoiItem>> pois = new Gson().fromJson(new InputStreamReader(PoiSearch.class.getResourceAsStream("/amap/pois.json"), StandardCharsets.UTF_8),
                        new TypeToken<Map<String, List<PoiItem>>>() {
                        }.getType());
                ArrayList<PoiItem> found = new ArrayList<>();
                for (Map.Entry<String, List<PoiItem>> city : pois.entrySet()) {
                    if (query.city.isEmpty() || city.getKey().equals(query.city)) {
                        for (PoiItem item : city.getValue()) {
                            if (item.getTitle().contains(query.keyword)) {
                                found.add(item);
                            }
                        }
                    }
                }
                int from = Math.min(query.pageNum * query.pageSize, found.size());
                final PoiResult result = new PoiResult(query, new ArrayList<>(found.subList(from, Math.min(from + query.pageSize, found.size()))));
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onPoiSearched(result, 1000);
                    }
                });
            }
        }).start();
    }
}
