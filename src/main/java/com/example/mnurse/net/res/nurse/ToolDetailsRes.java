/*
 * Reply with consumables (tools) and their details, carried in a field named list rather than obj
 * as in most sibling replies. Each Details item is Serializable and gives the quantity as an int
 * and the money as a double, not as strings, so both read as 0 when absent.
 */
package com.example.mnurse.net.res.nurse;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 耗材(工具)及其明细;评估单提交也用它只看结果
 */
public class ToolDetailsRes {
    private int code;
    private String msg;
    private ArrayList<Details> list;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<Details> getList() {
        return list;
    }

    public static class Details implements Serializable {
        private String consumablesId;
        private String name;
        private int amount;
        private double money;
        private String detailName;
        private String specificationName;

        public String getConsumablesId() {
            return consumablesId;
        }

        public String getName() {
            return name;
        }

        public int getAmount() {
            return amount;
        }

        public double getMoney() {
            return money;
        }

        public String getDetailName() {
            return detailName;
        }

        public String getSpecificationName() {
            return specificationName;
        }
    }
}
