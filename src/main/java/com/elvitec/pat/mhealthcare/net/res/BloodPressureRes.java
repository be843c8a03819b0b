/*
 * Response model for blood pressure data: a status wrapper with code, msg and succ, plus an obj
 * payload holding two parallel sets, A and B. Each set has a full list, a chart list and summary
 * statistics. A single reading is a BloodPressure with dbp, sbp and pul values, time fields and
 * per-measure ConslutionFlag objects. State groups average, lastest, max and min readings with
 * pulse bounds, and every nested type's toString prints its fields for logging.
 */
package com.elvitec.pat.mhealthcare.net.res;

import java.util.ArrayList;

public class BloodPressureRes {
    /**
     * If a reply leaves these out, code stays 0 and succ false, the Java defaults.
     */
    private int code;
    private String msg;
    private boolean succ;
    /**
     * Stays null when the reply has no payload, and reading its lists then throws
     * NullPointerException.
     */
    public BloodPressureResDetails obj;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isSucc() {
        return succ;
    }

    public void setSucc(boolean succ) {
        this.succ = succ;
    }

    public BloodPressureResDetails getObj() {
        return obj;
    }

    public void setObj(BloodPressureResDetails obj) {
        this.obj = obj;
    }

    @Override
    public String toString() {
        return "BloodPressureRes{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", succ=" + succ +
                ", obj=" + obj +
                '}';
    }

    public static class BloodPressureResDetails {
        /**
         * allDatasA, chartDatasA and statA form the A set, and the B fields below mirror them one
         * for one.
         */
        public ArrayList<BloodPressure> allDatasA;
        public ArrayList<BloodPressure> chartDatasA;
        public State statA;
        public ArrayList<BloodPressure> allDatasB;
        public ArrayList<BloodPressure> chartDatasB;
        public State statB;

        @Override
        public String toString() {
            return "BloodPressureResDetails{" +
                    "allDatasA=" + allDatasA +
                    ", chartDatasA=" + chartDatasA +
                    ", statA=" + statA +
                    ", allDatasB=" + allDatasB +
                    ", chartDatasB=" + chartDatasB +
                    ", statB=" + statB +
                    '}';
        }
    }

    public static class BloodPressure {
        public String conclusion;
        public String conclusionFlag;
        public String formatTime;
        public String time;
        /**
         * These are doubles, so a reading of 120 prints as 120.0 in toString, while pul is an int
         * and prints without a decimal.
         */
        public double dbp;
        public double sbp;
        public int pul;
        public String id;
        /**
         * Each of these three pairs a conclusion text and flag with one measure, apart from the
         * reading-wide conclusion and conclusionFlag above.
         */
        public ConslutionFlag dbpConslution;
        public ConslutionFlag pulConslution;
        public ConslutionFlag sbpConslution;

        @Override
        public String toString() {
            return "BloodPressure{" +
                    "conclusion='" + conclusion + '\'' +
                    ", conclusionFlag='" + conclusionFlag + '\'' +
                    ", formatTime='" + formatTime + '\'' +
                    ", time='" + time + '\'' +
                    ", dbp=" + dbp +
                    ", sbp=" + sbp +
                    ", pul=" + pul +
                    ", id='" + id + '\'' +
                    ", dbpConslution=" + dbpConslution +
                    ", pulConslution=" + pulConslution +
                    ", sbpConslution=" + sbpConslution +
                    '}';
        }
    }

    /**
     * Summary for one set; average, lastest, max and min reuse BloodPressure, so each carries the
     * same fields as a single reading.
     */
    public static class State {
        public BloodPressure average;
        public BloodPressure lastest;
        public BloodPressure max;
        public BloodPressure min;
        /**
         * Pulse bounds are plain ints kept beside max and min, which hold whole readings.
         */
        public int minPul;
        public int maxPul;

        @Override
        public String toString() {
            return "State{" +
                    "average=" + average +
                    ", lastest=" + lastest +
                    ", max=" + max +
                    ", min=" + min +
                    ", minPul=" + minPul +
                    ", maxPul=" + maxPul +
                    '}';
        }
    }

    /**
     * Holds the same two fields as the top of BloodPressure and serves as the per-measure
     * conclusion for dbp, sbp and pul.
     */
    public static class ConslutionFlag {
        public String conclusion;
        public String conclusionFlag;

        @Override
        public String toString() {
            return "ConslutionFlag{" +
                    "conclusion='" + conclusion + '\'' +
                    ", conclusionFlag='" + conclusionFlag + '\'' +
                    '}';
        }

        public String getConclusion() {
            return conclusion;
        }

        public void setConclusion(String conclusion) {
            this.conclusion = conclusion;
        }

        public String getConclusionFlag() {
            return conclusionFlag;
        }

        public void setConclusionFlag(String conclusionFlag) {
            this.conclusionFlag = conclusionFlag;
        }
    }
}
