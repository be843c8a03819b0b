/*
 * Holds a device reply as three nested levels: the top list holds types, each type holds brands in
 * detailList, and each brand holds specifications in its own list. Readers walk type, then brand,
 * then specification. A list the reply leaves out stays null, so each level needs a null check
 * before it is iterated.
 */
package com.elvitec.pat.mhealthcare.net.res;

import java.util.ArrayList;

/**
 * Device reply: device types, each with brands, each with specifications (devices).
 */
public class MyDeviceRes {
    public int code;
    public String msg;
    public ArrayList<MyDeviceDetails1> list;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<MyDeviceDetails1> getList() {
        return list;
    }

    /** 设备类型 */
    public static class MyDeviceDetails1 {
        public String typeName;
        public ArrayList<MyDeviceDetails2> detailList;

        public String getTypeName() {
            return typeName;
        }

        public ArrayList<MyDeviceDetails2> getDetailList() {
            return detailList;
        }
    }

    /** 品牌 */
    public static class MyDeviceDetails2 {
        public String brandName;
        public ArrayList<MyDeviceDetails3> list;

        public String getBrandName() {
            return brandName;
        }

        public ArrayList<MyDeviceDetails3> getList() {
            return list;
        }
    }

    /** 设备规格; bindFlag: bound to the user */
    public static class MyDeviceDetails3 {
        public String id;
        public String imei;
        public String specificationName;
        /**
         * A reply that leaves out bindFlag gets the boolean default of false, so that
         * specification reads as not bound.
         */
        public boolean bindFlag;

        public String getSpecificationName() {
            return specificationName;
        }
    }
}
