/*
 * Holds a paged list of DocNews items with a numeric code, a success flag and an MBasePage, and
 * has no message field. toString prints each DocNews through that class's own toString.
 */
package com.example.mnurse.net.res.nurse;

import java.util.List;

import modulebase.net.res.MBasePage;

public class GetNewsByTypeRes {


    @Override
    public String toString() {
        return "GetNewsByTypeRes{" +
                "code=" + code +
                ", succ=" + succ +
                ", page=" + page +
                ", list=" + list +
                '}';
    }

    private int code;
    private boolean succ;

    /**
     * Null until setPage is called; the getter returns the stored object itself.
     */
    private MBasePage page;
    private List<DocNews> list;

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

    public List<DocNews> getList() {
        return list;
    }

    public MBasePage getPage() {
        return page;
    }

    public void setPage(MBasePage page) {
        this.page = page;
    }

    public void setList(List<DocNews> list) {
        this.list = list;
    }
}
