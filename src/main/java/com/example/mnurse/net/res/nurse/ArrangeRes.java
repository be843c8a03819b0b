/*
 * Holds a nested schedule tree: a response with code, msg and succ carries one WeekList in obj.
 * That WeekList holds an address string and a list of dayList. Each dayList holds a list of
 * timeList, and each timeList holds a list of timeDetail slots. Every level keeps its data in
 * private fields with get/set pairs. Each getter hands back the stored reference itself, so
 * callers reach into and change one shared tree rather than copies. Each toString prints its own
 * fields and then the lists beneath it, so one call on the root prints the whole tree.
 */
package com.example.mnurse.net.res.nurse;

import java.util.ArrayList;

public class ArrangeRes {

    /**
     * Prints obj through WeekList.toString, which prints its list through ArrayList.toString,
     * which calls each element's toString in turn; a field or list that was never set prints as
     * "null".
     */
    @Override
    public String toString() {
        return "ArrangeRes{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", succ=" + succ +
                ", obj=" + obj +
                '}';
    }

    private int code;
    private String msg;
    private boolean succ;
    /**
     * A single WeekList, not a list; it stays null until setObj is called, so reads through getObj
     * need a null check.
     */
    private WeekList obj;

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

    /**
     * Returns the stored object itself, so changes made to the result, or to lists reached through
     * it, show up in this response.
     */
    public WeekList getObj() {
        return obj;
    }

    public void setObj(WeekList obj) {
        this.obj = obj;
    }

    /**
     * Static nested class, so instances can be created and filled without an ArrangeRes;
     * usualAddress sits beside the week's list of days.
     */
    public static class WeekList {
        @Override
        public String toString() {
            return "WeekList{" +
                    "usualAddress='" + usualAddress + '\'' +
                    ", weekList=" + weekList +
                    '}';
        }

        private String usualAddress;
        /**
         * Null until setWeekList; the list passed in is stored as given, so later changes by the
         * caller stay visible here.
         */
        private ArrayList<dayList> weekList;

        public String getUsualAddress() {
            return usualAddress;
        }

        public void setUsualAddress(String usualAddress) {
            this.usualAddress = usualAddress;
        }

        public ArrayList<dayList> getWeekList() {
            return weekList;
        }

        public void setWeekList(ArrayList<dayList> weekList) {
            this.weekList = weekList;
        }


        /**
         * One entry of weekList, pairing a scheduleName with its own list of timeList entries.
         */
        public static class dayList {
            @Override
            public String toString() {
                return "dayList{" +
                        "scheduleName='" + scheduleName + '\'' +
                        ", scheduleList=" + scheduleList +
                        '}';
            }

            private String scheduleName;
            private ArrayList<timeList> scheduleList;

            public String getScheduleName() {
                return scheduleName;
            }

            public void setScheduleName(String scheduleName) {
                this.scheduleName = scheduleName;
            }

            /**
             * Returns the stored list reference, not a copy; adding or removing entries changes
             * this dayList.
             */
            public ArrayList<timeList> getScheduleList() {
                return scheduleList;
            }

            public void setScheduleList(ArrayList<timeList> scheduleList) {
                this.scheduleList = scheduleList;
            }

            /**
             * Carries two name strings and the list of timeDetail slots beneath them; its fields
             * are declared after the accessors, which makes no difference to how they behave.
             */
            public static class timeList {
                @Override
                public String toString() {
                    return "timeList{" +
                            "dayName='" + dayName + '\'' +
                            ", weekName='" + weekName + '\'' +
                            ", list=" + list +
                            '}';
                }

                public String getDayName() {
                    return dayName;
                }

                public void setDayName(String dayName) {
                    this.dayName = dayName;
                }

                public String getWeekName() {
                    return weekName;
                }

                public void setWeekName(String weekName) {
                    this.weekName = weekName;
                }

                public ArrayList<timeDetail> getList() {
                    return list;
                }

                public void setList(ArrayList<timeDetail> list) {
                    this.list = list;
                }

                private String dayName;
                private String weekName;
                private ArrayList<timeDetail> list;

                /**
                 * Leaf of the tree: one slot with two flags and three strings; nothing below it.
                 */
                public static class timeDetail {
                    @Override
                    public String toString() {
                        return "timeDetail{" +
                                "avaliable=" + avaliable +
                                ", selected=" + selected +
                                ", hourName='" + hourName + '\'' +
                                ", hourTime='" + hourTime + '\'' +
                                ", strHourTime='" + strHourTime + '\'' +
                                '}';
                    }

                    /**
                     * Both flags start false, so a slot that was never set reads as not avaliable
                     * and not selected.
                     */
                    private boolean avaliable, selected;

                    public boolean isAvaliable() {
                        return avaliable;
                    }

                    public void setAvaliable(boolean avaliable) {
                        this.avaliable = avaliable;
                    }

                    public boolean isSelected() {
                        return selected;
                    }

                    /**
                     * Can be flipped after the tree is built; because every getter above returns
                     * shared references, a change made on an element from getList is seen by
                     * anyone holding the same tree.
                     */
                    public void setSelected(boolean selected) {
                        this.selected = selected;
                    }

                    /**
                     * Three separate strings with no shared conversion; setting one never updates
                     * the others, so code that changes one must set any it relies on itself.
                     */
                    private String hourName;
                    private String hourTime;
                    private String strHourTime;

                    public String getHourName() {
                        return hourName;
                    }

                    public void setHourName(String hourName) {
                        this.hourName = hourName;
                    }

                    public String getHourTime() {
                        return hourTime;
                    }

                    public void setHourTime(String hourTime) {
                        this.hourTime = hourTime;
                    }

                    public String getStrHourTime() {
                        return strHourTime;
                    }

                    public void setStrHourTime(String strHourTime) {
                        this.strHourTime = strHourTime;
                    }
                }

            }

        }
    }
}
