/*
 * Reply for one order in detail: obj holds the sub-order with its patient, service and pricing,
 * the parent order in homeOrderVo, and lists of consumables, files and signed PDFs. Every field is
 * read through a getter, and none has a setter. Flags and money arrive as strings, so flags must
 * be compared as text and amounts parsed before any arithmetic.
 */
package com.example.mnurse.net.res.nurse;

import modulebase.net.res.PneumoniaRes;

import java.util.ArrayList;

/**
 * 订单详情
 */
public class GetOrderDetailsRes {
    private int code;
    private String msg;
    private GetOrderDetails obj;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Null when the reply carries no obj, so check it before reading any detail.
     */
    public GetOrderDetails getObj() {
        return obj;
    }

    /**
     * 子订单详情
     */
    public static class GetOrderDetails {
        private String id;
        private String status;
        private String statusText;
        private String orderNumber;
        private String serviceName;
        /**
         * amount is text such as "120.50"; new BigDecimal(getAmount()) keeps the cents exact where
         * Double.parseDouble may not, and a null amount throws in both.
         */
        private String amount;
        //1有接送服务
        private String isTransportService;
        private String transportServiceName;
        private String transportPrice;
        private String phone;
        private String serviceAddress;
        /**
         * doorDate and doorDateStr both hold the visit date as strings, and nothing here converts
         * one into the other.
         */
        private String doorDate;
        private String doorDateStr;
        private String createTimeStr;
        private String patientName;
        private String patientSex;
        private String age;
        private String dicValue;
        private String diseaseName;
        private String description;
        //0患者有工具
        private String isMedicalTool;
        private String consumablePriceChange;
        private String packagePriceChange;
        //1有评估单
        private String signSwitch;
        private String realNameAuth;
        private String nurseServiceContent;
        private String name;
        private String deptName;
        private HomeOrder homeOrderVo;
        /**
         * Both consumable lists use the same element type, so an item can move from one list to
         * the other without conversion.
         */
        private ArrayList<ToolDetailsRes.Details> homeOrderConsumablesList;
        private ArrayList<ToolDetailsRes.Details> availableConsumablesList;
        private ArrayList<ImageDetails> orderFileList;
        private ArrayList<ValuationPdfListRes.ValuationPdfList> homeSignPdfVoList;
        /**
         * Uses the shared PneumoniaRes type and is null when the reply has no such block.
         */
        private PneumoniaRes.PneumoniaObj pneumoniaInfo;

        public String getId() {
            return id;
        }

        public String getStatus() {
            return status;
        }

        public String getStatusText() {
            return statusText;
        }

        public String getOrderNumber() {
            return orderNumber;
        }

        public String getServiceName() {
            return serviceName;
        }

        public String getAmount() {
            return amount;
        }

        /**
         * Compare with "1".equals(...); any other value, null included, fails that test.
         */
        public String getIsTransportService() {
            return isTransportService;
        }

        public String getTransportServiceName() {
            return transportServiceName;
        }

        public String getTransportPrice() {
            return transportPrice;
        }

        public String getPhone() {
            return phone;
        }

        public String getServiceAddress() {
            return serviceAddress;
        }

        public String getDoorDate() {
            return doorDate;
        }

        public String getDoorDateStr() {
            return doorDateStr;
        }

        public String getCreateTimeStr() {
            return createTimeStr;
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

        public String getDiseaseName() {
            return diseaseName;
        }

        public String getDescription() {
            return description;
        }

        /**
         * Compare as text with "0".equals(...); a null value matches neither "0" nor any other
         * value.
         */
        public String getIsMedicalTool() {
            return isMedicalTool;
        }

        public String getConsumablePriceChange() {
            return consumablePriceChange;
        }

        public String getPackagePriceChange() {
            return packagePriceChange;
        }

        /**
         * Compare as text; a null signSwitch fails "1".equals(...).
         */
        public String getSignSwitch() {
            return signSwitch;
        }

        public String getRealNameAuth() {
            return realNameAuth;
        }

        public String getNurseServiceContent() {
            return nurseServiceContent;
        }

        public String getName() {
            return name;
        }

        public String getDeptName() {
            return deptName;
        }

        /**
         * Returns the field itself, not a copy, and null when the reply has no parent order.
         */
        public HomeOrder getHomeOrderVo() {
            return homeOrderVo;
        }

        /**
         * Each list getter hands back the stored list, so changes made through it change this
         * object; a list the reply leaves out is null, not empty.
         */
        public ArrayList<ToolDetailsRes.Details> getHomeOrderConsumablesList() {
            return homeOrderConsumablesList;
        }

        public ArrayList<ToolDetailsRes.Details> getAvailableConsumablesList() {
            return availableConsumablesList;
        }

        public ArrayList<ImageDetails> getOrderFileList() {
            return orderFileList;
        }

        public ArrayList<ValuationPdfListRes.ValuationPdfList> getHomeSignPdfVoList() {
            return homeSignPdfVoList;
        }

        public PneumoniaRes.PneumoniaObj getPneumoniaInfo() {
            return pneumoniaInfo;
        }

        /**
         * One attached file, known only by its URL string.
         */
        public static class ImageDetails {
            private String attaFileUrl;

            public String getAttaFileUrl() {
                return attaFileUrl;
            }
        }
    }

    /**
     * 父订单
     */
    public static class HomeOrder {
        //1全部免费 0部分免费
        private String freeFlag;
        /**
         * The patient's identity number is on the parent order, not the sub-order, so read it
         * through getHomeOrderVo() after checking that for null.
         */
        private String patientIdNumber;

        /**
         * freeFlag is text, so compare it with "1" or "0"; a null flag matches neither value and
         * needs its own case.
         */
        public String getFreeFlag() {
            return freeFlag;
        }

        public String getPatientIdNumber() {
            return patientIdNumber;
        }
    }
}
