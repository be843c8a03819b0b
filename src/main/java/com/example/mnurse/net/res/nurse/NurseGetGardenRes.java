/*
 * Reply with one garden, reusing the GardenDetails type from the all-gardens reply; obj is a
 * single item, not a list.
 */
package com.example.mnurse.net.res.nurse;

/**
 * 护士所属的花园
 */
public class NurseGetGardenRes {
    private int code;
    private String msg;
    private NurseGetAllGardensRes.GardenDetails obj;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public NurseGetAllGardensRes.GardenDetails getObj() {
        return obj;
    }
}
