/*
 * Maps each question type to an MCTestStatisticInfo with its count and score; fromJson builds the
 * map, and writeMap and readMap carry it across a Parcel.
 */
package com.zaldevo.imooc.logic.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Per question type ("DANXUAN", "PANDUAN", "DUOXUAN") the count and score of a test's questions.
 */
public class MCTestInfo implements Parcelable {

    public Map statistics = new HashMap();

    public MCTestInfo() {
    }

    public MCTestInfo(Parcel parcel) {
        // readMap adds to the map created with the object, and the statistic class's loader lets
        // the values be rebuilt.
        parcel.readMap(statistics, MCTestStatisticInfo.class.getClassLoader());
    }

    /**
     * Reads {"statistics": {"DANXUAN": {"count": 10, "score": 2}, ...}}.
     */
    static MCTestInfo fromJson(JSONObject json) {
        MCTestInfo info = new MCTestInfo();
        JSONObject statistics = json.optJSONObject("statistics");
        // Without a statistics object, the result has an empty map rather than null.
        if (statistics != null) {
            for (Iterator keys = statistics.keys(); keys.hasNext();) {
                String type = (String) keys.next();
                JSONObject item = statistics.optJSONObject(type);
                // A type whose value is not a JSON object is left out, and a missing count or
                // score reads as 0.
                if (item != null) {
                    MCTestStatisticInfo statistic = new MCTestStatisticInfo();
                    statistic.count = item.optInt("count");
                    statistic.score = item.optInt("score");
                    info.statistics.put(type, statistic);
                }
            }
        }
        return info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeMap(statistics);
    }

    public static final Parcelable.Creator CREATOR = new MCTestInfoCreator();
}
