package com.elvitec.pat.mhealthcare.ui.bean;

/**
 * The visit type chosen in VisitTypePopup, by its index in the visit type list.
 */
public class VisitTypeBean {
    /**
     * Index into the list given to VisitTypePopup.setVisitTypes, in that list's order.
     */
    public int choosePosition;
}
