package com.example.mmapgaode.net.res;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.authorize.SearchPersonRes;

/**
 * The latest readings of a hand ring: its wearer, where it is, and each reading with a flag saying
 * whether it was measured. Times are epoch milliseconds as text.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HandRingDataRes extends MBaseResultObject<HandRingDataRes.HandRingData> {

    /**
     * Field names must match the reply's keys; unknown keys are ignored here and in each nested
     * class, so added server fields do not break parsing.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class HandRingData {
        public SearchPersonRes.PersonRes userInfo;
        public HandLocation location;
        /**
         * Read a reading only when its flag is true; an absent object is null and absent ints are
         * 0.
         */
        public boolean bloodpressureFlag;
        public HandBloodPressure bloodpressure;
        public boolean heartrateFlag;
        public HandHeartrate heartrate;
        public boolean sleepFlag;
        public HandSleep sleep;
        public boolean paceFlag;
        public HandPace pace;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class HandLocation {
        public String imei;
        public String address;
        /**
         * Milliseconds since the epoch exceed int range, so parse timeBegin as a long.
         */
        public String timeBegin;
    }

    /** dbpL: lower limit of the diastolic pressure, sbpH: upper limit of the systolic pressure */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class HandBloodPressure {
        public int dbp;
        public int dbpL;
        public int sbp;
        public int sbpH;
        public String timeBegin;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class HandHeartrate {
        public int heartrate;
        public int thesholdHeartrateH;
        public int thesholdHeartrateL;
        public String timeBegin;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class HandSleep {
        public String sleepResult;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class HandPace {
        public int value;
    }
}
