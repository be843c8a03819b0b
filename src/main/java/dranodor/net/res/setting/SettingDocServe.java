/*
 * Holds a doctor's per-service settings, the quiet-hours window and a free-question count. Getters
 * flatten the service flags into a fixed-order array, parse price strings, and normalise the
 * quiet-hour strings in place. The count should be set through its setter before isOpenConsultNum
 * is called, because that check reads the status flag the setter maintains.
 */
package dranodor.net.res.setting;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.library.baseui.util.number.IntParser;

import java.io.Serializable;

/**
 * @des 医生配置服务
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class SettingDocServe implements Serializable {

    /**
     * 免费提问次数（当picConsultServe开启时才有）
     */
    private int consultPatCanReplyNumber;
    /** 免费提问次数（当picConsultServe开启时才有）状态
     * {@link #consultPatCanReplyNumber}*/
    public boolean consultReplyNumberStatus;

    /**
     * picConsultServe  图文适用
     * */
    public SettingServeState picConsultServe;

    /**
     * phoneConsultServe  电话适用
     * */
    public SettingServeState phoneConsultServe;

    /**
     * videoConsultServe  视频
     * */
    public SettingServeState videoConsultServe;
    /**
     * 延期随访
     * */
    public SettingServeState docPri;
    /**
     * 门诊配置
     * */
    public SettingServeState appointmentOutpatientConsultServe;
    /**
     * 药品配置
     * */
    public SettingServeState pharConsultServe;
    /**
     * 合作远程会诊-service
     * */
    public SettingServeState telemedicineServe;

    /**
     * 静音开启时间
     */
    public String silentStarttime;
    /**
     * 静音关闭时间
     */
    public String silentEndtime;


    /**
     * Slot order is fixed: 0 picture, 1 phone, 2 video, 3 docPri, 4 outpatient appointment, 5
     * pharmacy, 6 telemedicine. The first three services must be non-null, while the other four
     * read as false when absent. Slot 3 takes docPri's isSilentUsed rather than isUsed.
     */
    public boolean [] getOpenState(){
        boolean item[]=new boolean[7];
        item[0]=picConsultServe.isUsed;
        item[1]=phoneConsultServe.isUsed;
        item[2]=videoConsultServe.isUsed;

        if(docPri!=null){
            item[3]=docPri.isSilentUsed;
        }else {
            item[3]=false;
        }

        if(appointmentOutpatientConsultServe!=null){
            item[4]=appointmentOutpatientConsultServe.isUsed;
        }else{
            item[4]=false;
        }

        if(pharConsultServe!=null){
            item[5]=pharConsultServe.isUsed;
        }else {
            item[5]=false;
        }

        if(telemedicineServe!=null){
            item[6]=telemedicineServe.isUsed;
        }else {
            item[6]=false;
        }
        return item;
    }

    /**
     * Like the four getters below, this passes the service's price string to IntParser.parseDouble
     * with -1.0 as the fallback, and reads the service without a null check.
     */
    public double getPicPrice(){
        return IntParser.parseDouble(picConsultServe.servePrice,-1.0);
    }

    public double getPhonePrice(){
        return IntParser.parseDouble(phoneConsultServe.servePrice,-1.0);
    }

    public double getFarPrice(){
        return IntParser.parseDouble(telemedicineServe.servePrice,-1.0);
    }

    public double getVideoPicPrice(){
        return IntParser.parseDouble(videoConsultServe.servePrice,-1.0);
    }

    public double getPharPicPrice(){
        return IntParser.parseDouble(pharConsultServe.servePrice,-1.0);
    }

    /**
     * A null or empty value becomes "22:00", and a longer value is cut to five characters, so
     * "22:30:00" gives "22:30". The result is written back into silentStarttime. getEndTime does
     * the same with "08:00".
     */
    public String getStartTime(){
        if (TextUtils.isEmpty(silentStarttime))
           silentStarttime = "22:00";
        if (silentStarttime.length() > 5)
            silentStarttime = silentStarttime.substring(0,5);
        return silentStarttime;
    }
    public String getEndTime(){
        if (TextUtils.isEmpty(silentEndtime))
            silentEndtime = "08:00";
        if (silentEndtime.length() > 5)
            silentEndtime = silentEndtime.substring(0,5);
        return silentEndtime;
    }

    public int getConsultPatCanReplyNumber() {
        return consultPatCanReplyNumber;
    }

    public void setConsultPatCanReplyNumber(int consultPatCanReplyNumber) {
        if(consultPatCanReplyNumber>0){
            consultReplyNumberStatus=true;
        }else {
            consultReplyNumberStatus=false;
        }
        this.consultPatCanReplyNumber = consultPatCanReplyNumber;
    }

    /**
     * The count must exceed -1 when the picture service is on. If consultReplyNumberStatus is
     * false, the count is first overwritten with -1, and that change persists. Example: a count of
     * 3 set through the setter gives true, while 0 clears the status, forces -1 and gives false.
     */
    public boolean isOpenConsultNum(){
        boolean num=picConsultServe.isUsed;
        if(!consultReplyNumberStatus){
            consultPatCanReplyNumber=-1;
        }

        if(num){
            if(consultPatCanReplyNumber>-1){
                num=true;
            }else {
                num=false;
            }
        }

        return num;
    }

}
