package com.dalvivex.hidephotovideo.ads;

import java.util.List;

/**
 * The list is filled from the "adkey_data" entry and stays null when that entry is absent.
 */
public class AdKeyConfig {
    @d.g.c.v.a_2
    @d.g.c.v.c_2("adkey_data")
    public List<AdKeyEntry> adKeys = null;

    /**
     * This is a non-static inner class, so each instance is bound to an enclosing AdKeyConfig.
     * Each field takes its key from the string in its annotation.
     */
    public class AdKeyEntry {
        @d.g.c.v.a_2
        @d.g.c.v.c_2("name")
        public String appName;

        @d.g.c.v.a_2
        @d.g.c.v.c_2("sname")
        public String shortName;

        @d.g.c.v.a_2
        @d.g.c.v.c_2("key_data")
        public String keyData;

        @d.g.c.v.a_2
        @d.g.c.v.c_2("rev_status")
        public String revStatus;
    }

}
