/*
 * Reply listing an order's assessment and consent PDFs, carried in list rather than obj. Each
 * Serializable item gives its type and signing state as strings and two file paths, one for the
 * document before signing and one after, so the status decides which path applies.
 */
package com.example.mnurse.net.res.nurse;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 订单的评估单/知情同意书PDF
 */
public class ValuationPdfListRes {
    private int code;
    private String msg;
    private ArrayList<ValuationPdfList> list;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<ValuationPdfList> getList() {
        return list;
    }

    public static class ValuationPdfList implements Serializable {
        private String id;
        private String name;
        //1评估单 2知情同意书
        private String type;
        //1已签名
        private String status;
        private String signBeforePath;
        private String signAfterPath;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public String getStatus() {
            return status;
        }

        public String getSignBeforePath() {
            return signBeforePath;
        }

        public String getSignAfterPath() {
            return signAfterPath;
        }
    }
}
