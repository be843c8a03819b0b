/*
 * Message bean that adds message text, time, source type and a nurse-side flag to BannerParams.
 */
package com.example.mnurse.event;

import modulebase.ui.bean.BannerParams;

/**
 * 消息bean
 */
public class EventInfo extends BannerParams{
    public String message;
    public String time;
    public String source;//来源类型
    public boolean nurseSide;//护士端打开
}
