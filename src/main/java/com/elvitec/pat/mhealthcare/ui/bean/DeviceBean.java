package com.elvitec.pat.mhealthcare.ui.bean;

/**
 * Event: a device was bound or unbound, device lists reload.
 */
public class DeviceBean {
}
