/*
 * Request body for saving a nurse's real name check: name, identity number and the three card
 * pictures, front, back and held in hand. Each value is a string exactly as the caller sets it;
 * this class neither checks nor formats any of them, and an unset value stays null.
 */
package com.example.mnurse.net.req.nurse;

import modulebase.net.req.MBaseReq;

/*
 *保存实名认证信息请求
 */
public class NurseSaveCertificationReq extends MBaseReq {

    //护士id
    private String nurseId;
    //姓名
    private String name;
    //身份证号
    private String idNumber;
    //身份证正面
    private String cardFront;
    //身份证反面
    private String cardReverse;
    //手持身份证
    private String cardHead;

    public String getNurseId() {
        return nurseId;
    }

    public void setNurseId(String nurseId) {
        this.nurseId = nurseId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getCardFront() {
        return cardFront;
    }

    public void setCardFront(String cardFront) {
        this.cardFront = cardFront;
    }

    public String getCardReverse() {
        return cardReverse;
    }

    public void setCardReverse(String cardReverse) {
        this.cardReverse = cardReverse;
    }

    public String getCardHead() {
        return cardHead;
    }

    public void setCardHead(String cardHead) {
        this.cardHead = cardHead;
    }
}
