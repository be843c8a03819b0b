/*
 * Models a dictionary response in which list holds GetVisitType entries with key, name, value,
 * level and sort order, all Strings, so sorting by dicSort compares text unless it is parsed
 * first.
 */
package com.elvitec.pat.mhealthcare.net.res.health_control;

import java.util.ArrayList;

public class GetVisitTypeRes {
    public int code;
    public ArrayList<GetVisitType> list;
    public String msg;

    public static class GetVisitType {
        public String dicKey;
        public String dicLevel;
        public String dicName;
        public String dicSort;
        public String dicValue;
        public String hosId;
        public String id;
    }
}
