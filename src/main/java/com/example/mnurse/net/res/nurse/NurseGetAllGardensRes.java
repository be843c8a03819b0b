/*
 * Reply with every nurse garden, each carrying a module id, a type, a title and an icon URL, all
 * as strings. GardenDetails is Serializable and is reused as the payload of NurseGetGardenRes, so
 * changing its fields changes both replies.
 */
package com.example.mnurse.net.res.nurse;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 全部护士花园(首页功能入口)
 */
public class NurseGetAllGardensRes {
    private int code;
    private String msg;
    private ArrayList<GardenDetails> obj;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<GardenDetails> getObj() {
        return obj;
    }

    /**
     * 一个花园:模块id、类型、标题和图标
     */
    public static class GardenDetails implements Serializable {
        private String moduleId;
        private String type;
        private String title;
        private String iconUrl;

        public String getModuleId() {
            return moduleId;
        }

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getIconUrl() {
            return iconUrl;
        }
    }
}
