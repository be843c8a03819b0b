package com.elvitec.pat.mhealthcare.ui.bean;

/**
 * Event: an authorization changed, the authorization lists reload.
 */
public class MyRefreshBean {
}
