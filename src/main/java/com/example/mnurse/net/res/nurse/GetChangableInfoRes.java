/*
 * Holds a response with code, succ and msg and one ChangableDetails object in obj. That object
 * groups four independent lists: posts, departments, hospitals and titles. Each list element is a
 * small static class with private fields, get/set pairs and a toString. All four element types
 * mark selection with a String field isChoose rather than a boolean. Getters return the stored
 * objects and lists, so edits through them change this response, and a field that was never set
 * reads as null.
 */
package com.example.mnurse.net.res.nurse;

import java.util.ArrayList;

public class GetChangableInfoRes {
    /**
     * Prints obj by calling ChangableDetails.toString, which in turn prints all four lists element
     * by element.
     */
    @Override
    public String toString() {
        return "GetChangableInfoRes{" +
                "code=" + code +
                ", succ=" + succ +
                ", msg='" + msg + '\'' +
                ", obj=" + obj +
                '}';
    }

    private int code;
    private boolean succ;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public boolean isSucc() {
        return succ;
    }

    public void setSucc(boolean succ) {
        this.succ = succ;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ChangableDetails getObj() {
        return obj;
    }

    public void setObj(ChangableDetails obj) {
        this.obj = obj;
    }

    /**
     * Declared after its accessors; null until setObj is called, so getObj().getPostList() needs a
     * null check on obj first.
     */
    private ChangableDetails obj;

    /**
     * Groups the four lists side by side; nothing here keeps their lengths or orders in step.
     */
    public static class ChangableDetails {
        @Override
        public String toString() {
            return "ChangableDetails{" +
                    "postList=" + postList +
                    ", sysDeptList=" + sysDeptList +
                    ", sysHosList=" + sysHosList +
                    ", titleList=" + titleList +
                    '}';
        }

        /**
         * Each of these four lists is null until its setter runs, and each setter keeps the
         * caller's list itself.
         */
        private ArrayList<PostDetails> postList;
        private ArrayList<SysDepartDetails> sysDeptList;
        private ArrayList<SysHospital> sysHosList;
        private ArrayList<TitleDetails> titleList;

        public ArrayList<PostDetails> getPostList() {
            return postList;
        }

        public void setPostList(ArrayList<PostDetails> postList) {
            this.postList = postList;
        }

        public ArrayList<SysDepartDetails> getSysDeptList() {
            return sysDeptList;
        }

        public void setSysDeptList(ArrayList<SysDepartDetails> sysDeptList) {
            this.sysDeptList = sysDeptList;
        }

        public ArrayList<SysHospital> getSysHosList() {
            return sysHosList;
        }

        public void setSysHosList(ArrayList<SysHospital> sysHosList) {
            this.sysHosList = sysHosList;
        }

        public ArrayList<TitleDetails> getTitleList() {
            return titleList;
        }

        public void setTitleList(ArrayList<TitleDetails> titleList) {
            this.titleList = titleList;
        }

        /**
         * Smallest entry type: a title string plus the isChoose marker.
         */
        public static class TitleDetails {
            @Override
            public String toString() {
                return "TitleDetails{" +
                        "isChoose='" + isChoose + '\'' +
                        ", title='" + title + '\'' +
                        '}';
            }

            /**
             * A String marker, null when unset; how its values mean "chosen" is not decided in
             * this class.
             */
            private String isChoose;
            private String title;

            public String getIsChoose() {
                return isChoose;
            }

            public void setIsChoose(String isChoose) {
                this.isChoose = isChoose;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }

        /**
         * The largest entry type: seven string fields, each printed by toString in the order shown
         * there.
         */
        public static class SysHospital {
            @Override
            public String toString() {
                return "SysHospital{" +
                        "characteristicDept='" + characteristicDept + '\'' +
                        ", hosContent='" + hosContent + '\'' +
                        ", hosAddress='" + hosAddress + '\'' +
                        ", hosName='" + hosName + '\'' +
                        ", hosPhone='" + hosPhone + '\'' +
                        ", id='" + id + '\'' +
                        ", isChoose='" + isChoose + '\'' +
                        '}';
            }

            public String getCharacteristicDept() {
                return characteristicDept;
            }

            public void setCharacteristicDept(String characteristicDept) {
                this.characteristicDept = characteristicDept;
            }

            /**
             * The id here is a plain string; nothing in this class relates it to
             * SysDepartDetails.hosId.
             */
            private String characteristicDept;
            private String hosContent;
            private String hosAddress;
            private String hosName;
            private String hosPhone;
            private String id;
            private String isChoose;

            public String getIsChoose() {
                return isChoose;
            }

            public void setIsChoose(String isChoose) {
                this.isChoose = isChoose;
            }

            public String getHosContent() {
                return hosContent;
            }

            public void setHosContent(String hosContent) {
                this.hosContent = hosContent;
            }

            public String getHosAddress() {
                return hosAddress;
            }

            public void setHosAddress(String hosAddress) {
                this.hosAddress = hosAddress;
            }

            public String getHosName() {
                return hosName;
            }

            public void setHosName(String hosName) {
                this.hosName = hosName;
            }

            public String getHosPhone() {
                return hosPhone;
            }

            public void setHosPhone(String hosPhone) {
                this.hosPhone = hosPhone;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }
        }

        /**
         * Holds a department name and content, its own id, a hosId string and the isChoose marker.
         */
        public static class SysDepartDetails {
            @Override
            public String toString() {
                return "SysDepartDetails{" +
                        "deptContent='" + deptContent + '\'' +
                        ", deptName='" + deptName + '\'' +
                        ", hosId='" + hosId + '\'' +
                        ", isChoose='" + isChoose + '\'' +
                        ", id='" + id + '\'' +
                        '}';
            }

            private String deptContent;
            private String deptName;
            /**
             * Stored as given; no code in this class checks it against any entry of sysHosList.
             */
            private String hosId;
            private String isChoose;
            private String id;

            public String getDeptContent() {
                return deptContent;
            }

            public void setDeptContent(String deptContent) {
                this.deptContent = deptContent;
            }

            /**
             * Returns the raw marker string, or null if it was never set.
             */
            public String getIsChoose() {
                return isChoose;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setIsChoose(String isChoose) {
                this.isChoose = isChoose;
            }

            public String getDeptName() {
                return deptName;
            }

            public void setDeptName(String deptName) {
                this.deptName = deptName;
            }

            public String getHosId() {
                return hosId;
            }

            public void setHosId(String hosId) {
                this.hosId = hosId;
            }
        }

        /**
         * Holds two strings: the isChoose marker and port.
         */
        public static class PostDetails {
            @Override
            public String toString() {
                return "PostDetails{" +
                        "isChoose='" + isChoose + '\'' +
                        ", port='" + port + '\'' +
                        '}';
            }

            private String isChoose;
            private String port;

            public String getIsChoose() {
                return isChoose;
            }

            public void setIsChoose(String isChoose) {
                this.isChoose = isChoose;
            }

            /**
             * Returns the port string exactly as it was set, or null.
             */
            public String getPort() {
                return port;
            }

            public void setPort(String port) {
                this.port = port;
            }
        }
    }
}
