/*
 * Holds one appointment together with its list position and the status text shown for it.
 */
package mplus.ui.model;

import modulebase.ui.bean.BaseBean;

import mplus.net.res.plus.AppointmentOutpatientDTO;

public class AppointmentItem extends BaseBean {
    public int position;
    //状态显示
    public String status;
    public AppointmentOutpatientDTO appointment;
}
