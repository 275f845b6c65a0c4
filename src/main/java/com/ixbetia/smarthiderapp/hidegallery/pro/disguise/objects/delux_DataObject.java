/*
 * Holds one quote record read from a JSON object: an id, a rate, time and date strings, and ask
 * and bid prices, with the numeric fields parsed from strings into floats.
 */
package com.ixbetia.smarthiderapp.hidegallery.pro.disguise.objects;

import org.json.JSONException;
import org.json.JSONObject;

public class delux_DataObject {
    public String pairId;
    public float rate;
    public String time;
    public String date;
    public float ask;
    public float bid;

    /**
     * getString throws JSONException when a key is missing, and Float.parseFloat throws
     * NumberFormatException when a Rate, Ask or Bid value is not numeric.
     */
    public delux_DataObject(JSONObject json) throws JSONException {
        this.pairId = json.getString("id");
        this.rate = Float.parseFloat(json.getString("Rate"));
        this.time = json.getString("Time");
        this.date = json.getString("Date");
        this.ask = Float.parseFloat(json.getString("Ask"));
        this.bid = Float.parseFloat(json.getString("Bid"));
    }
}
