/*
 * Jackson-mapped, serializable record of one schedule slot, with unknown JSON fields ignored. Most
 * fields are public, while docid, schstate and time sit behind accessors. Several getters rewrite
 * their own field on first read: getDocid turns "0" into an empty string, getBookFee turns a null
 * regfee into "0", and getTime builds a display string from schdate, weekNum and ampm and caches
 * it.
 */
package mhos.net.res.doc;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class WsScheme implements Serializable {

    public Integer bookSchemeId;

    public String docname;

    private String schstate;

    public Long platSchemeId;

    public String schid;

    public String schdate;

    public String ampm;

    public String regfee;

    public String deptid;

    public String deptname;

    public String docsex;

    public String platDeptId;

    public String platDocId;

    public String orgid;


    public Integer numUnlock;

    public Integer numWait;

    public String title;

    public String numcount;
    public String numremain;

    public Integer weekNo;


    public String categor;

    public String bookAddress;

    public String fee;

    private String docid;


    public void setDocid(String docid) {
        this.docid = docid;
    }

    public String getDocid() {
        if ("0".equals(docid)) {
            docid = "";
        }
        return docid;
    }

    public String weekNum;


    public Boolean onlineScheme;


    private void setSchstate(String schstate){
        this.schstate=schstate;
    }
    /**
     * 预约状态："0" 可预约，"1" 停诊
     * @return
     */
    public String getSchstate(){
        return schstate;
    }

    /**
     * Cache for getTime. Once it is non-empty it is returned as is, so later changes to schdate,
     * ampm or weekNum do not show up.
     */
    private String time;

    public String getTime(){
        if(TextUtils.isEmpty(schdate)){
            return "未知";
        }
        if(TextUtils.isEmpty(time)) {
            // schdate needs at least six characters, or insert throws
            // StringIndexOutOfBoundsException. For eight digits, the dash at index 4 shifts the
            // rest right, so index 7 lands two digits later and gives the dddd-dd-dd pattern.
            StringBuffer sb = new StringBuffer(schdate);
            sb.insert(4, "-");
            sb.insert(7, "-");
            String date = sb.toString();
            String halfDay="";
            // A null ampm, like any value other than "1", "2" or "3", leaves halfDay empty, so the text
            // ends with two trailing spaces.
            switch (ampm == null ? "" : ampm) {
                case "1":
                    halfDay="上午";
                    break;
                case "2":
                    halfDay="下午";
                    break;
                case "3":
                    halfDay="全天";
                    break;
            }
            time = date;
            if(weekNo==null){
                weekNo = 0;
            }
            if(!TextUtils.isEmpty(weekNum)){
                time+="  "+weekNum;
            }
            time+= "  " + halfDay;
        }
        return time;
    }

    /**
     * 剩余号数
     *
     * @return
     */
    public int getNumUnlock() {
        // Reads numremain, not numUnlock. Integer.parseInt throws NumberFormatException if
        // numremain is null or is not a plain integer.
        return Integer.parseInt(numremain);
    }

    /**
     * 挂号费
     *
     * @return
     */
    public String getBookFee() {
        if (regfee == null) {
            regfee = "0";
        }
        return regfee;
    }
}
