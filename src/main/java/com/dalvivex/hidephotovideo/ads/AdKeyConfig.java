/*
 * Gson mapping for the "adkey_data" JSON array; the list stays null when that field is absent.
 */
package com.dalvivex.hidephotovideo.ads;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdKeyConfig {
    @Expose
    @SerializedName("adkey_data")
    public List<AdKeyEntry> adKeys = null;
}
