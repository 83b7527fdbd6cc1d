package com.dalvivex.hidephotovideo.ads;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One ad unit id row: network name, ad format name, the id and the rev status. Gson fills the
 * fields from the keys in their annotations.
 */
public class AdKeyEntry {
    @Expose
    @SerializedName("name")
    public String networkName;

    @Expose
    @SerializedName("sname")
    public String shortName;

    @Expose
    @SerializedName("key_data")
    public String keyData;

    @Expose
    @SerializedName("rev_status")
    public String revStatus;

    /**
     * Gson uses this no-argument constructor before filling the fields.
     */
    public AdKeyEntry() {
    }

    public AdKeyEntry(String networkName, String shortName, String keyData, String revStatus) {
        this.networkName = networkName;
        this.shortName = shortName;
        this.keyData = keyData;
        this.revStatus = revStatus;
    }

    public String getNetworkName() {
        return networkName;
    }

    public String getShortName() {
        return shortName;
    }

    public String getKeyData() {
        return keyData;
    }

    public String getRevStatus() {
        return revStatus;
    }
}
