package com.lorleren.doc.ui.getui;

import com.igexin.sdk.PushService;

//继承 PushService
public class MyPushService extends PushService {

}
