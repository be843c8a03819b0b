/*
 * Models the server's reply for a nurse's orders: a result code and message, then parent orders
 * that each carry a creation-time text and their child orders. Every field is private, with a
 * getter and no setter or constructor, so values can only come from code that writes fields
 * directly, such as a reflective JSON mapper. Callers check code and msg first, then walk obj and
 * each parent's child list.
 */
package com.example.mnurse.net.res.nurse;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 护士订单列表:父订单及其子订单;修改密码、发送验证码也用它只看结果
 */
public class GetOrderListRes {
    /**
     * Result code of the call; read it before obj, which no code here initialises.
     */
    private int code;
    private String msg;
    /**
     * Parent orders in the order sent; null rather than empty if the reply has no list, so guard
     * before iterating.
     */
    private ArrayList<OrderList> obj;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<OrderList> getObj() {
        return obj;
    }

    /**
     * 父订单
     */
    public static class OrderList {
        private String createTimeStr;
        /**
         * Child orders of this parent; each child is Serializable, so it can go into an Intent or
         * Bundle extra on its own, but the parent class is not Serializable.
         */
        private ArrayList<SunOrderList> homeOrderDetailVoList;

        public String getCreateTimeStr() {
            return createTimeStr;
        }

        public ArrayList<SunOrderList> getHomeOrderDetailVoList() {
            return homeOrderDetailVoList;
        }

        /**
         * 子订单
         */
        public static class SunOrderList implements Serializable {
            private String id;
            private String isParentOrder;
            //2待出发 10服务中 11已到达 13待接派单
            private int status;
            private String statusText;
            private String serviceName;
            private String doorDateStr;
            private String serviceAddress;
            private String patientName;
            private String patientSex;
            private String age;
            private String dicValue;
            private String patientIdNumber;
            private String diseaseName;
            private String description;
            //0患者有工具
            private String isMedicalTool;
            /**
             * Money values stay as the text sent; IntParser.parseDouble(value, default) turns a
             * null or malformed value into the default instead of throwing.
             */
            private String amount;
            private String actualPayable;
            private String actualPayableChange;

            public String getId() {
                return id;
            }

            public String getIsParentOrder() {
                return isParentOrder;
            }

            public int getStatus() {
                return status;
            }

            public String getStatusText() {
                return statusText;
            }

            public String getServiceName() {
                return serviceName;
            }

            public String getDoorDateStr() {
                return doorDateStr;
            }

            public String getServiceAddress() {
                return serviceAddress;
            }

            public String getPatientName() {
                return patientName;
            }

            public String getPatientSex() {
                return patientSex;
            }

            public String getAge() {
                return age;
            }

            public String getDicValue() {
                return dicValue;
            }

            public String getPatientIdNumber() {
                return patientIdNumber;
            }

            public String getDiseaseName() {
                return diseaseName;
            }

            public String getDescription() {
                return description;
            }

            public String getIsMedicalTool() {
                return isMedicalTool;
            }

            public String getAmount() {
                return amount;
            }

            public String getActualPayable() {
                return actualPayable;
            }

            public String getActualPayableChange() {
                return actualPayableChange;
            }
        }
    }
}
