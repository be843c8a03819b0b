package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for TPNS (XG push)'s XGPushBaseReceiver: the app's push receiver. Each push event
 * arrives as an intent (ACTION_* with the EXTRA_* values) and is handed to the callback of its
 * kind; XGPushManager sends the registration results this way, and a run hands in a message or a
 * shown notification the same way.
 */
public abstract class XGPushBaseReceiver extends BroadcastReceiver {
    public static final String ACTION_REGISTER_RESULT = "com.tencent.android.xg.vip.action.REGISTER_RESULT";
    public static final String ACTION_UNREGISTER_RESULT = "com.tencent.android.xg.vip.action.UNREGISTER_RESULT";
    public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.xg.vip.action.PUSH_MESSAGE";
    public static final String ACTION_NOTIFICATION_SHOWED = "com.tencent.android.xg.vip.action.SHOW_RESULT";
    public static final String ACTION_NOTIFICATION_CLICKED = "com.tencent.android.xg.vip.action.CLICKED_RESULT";

    public static final String EXTRA_ERROR_CODE = "errorCode";
    public static final String EXTRA_TOKEN = "token";
    public static final String EXTRA_NOTIFICATION_ID = "notifactionId";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_CUSTOM_CONTENT = "custom_content";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        // A missing error code reads as 0, the value XGPushManager sends for success.
        int errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, 0);
        switch (action) {
            case ACTION_REGISTER_RESULT:
                onRegisterResult(context, errorCode, new XGPushRegisterResult(intent.getStringExtra(EXTRA_TOKEN)));
                break;
            case ACTION_UNREGISTER_RESULT:
                onUnregisterResult(context, errorCode);
                break;
            case ACTION_PUSH_MESSAGE:
                XGPushTextMessage message = new XGPushTextMessage();
                message.title = intent.getStringExtra(EXTRA_TITLE);
                message.content = intent.getStringExtra(EXTRA_CONTENT);
                message.customContent = intent.getStringExtra(EXTRA_CUSTOM_CONTENT);
                onTextMessage(context, message);
                break;
            case ACTION_NOTIFICATION_SHOWED:
                XGPushShowedResult showed = new XGPushShowedResult();
                showed.notifactionId = intent.getIntExtra(EXTRA_NOTIFICATION_ID, 0);
                showed.title = intent.getStringExtra(EXTRA_TITLE);
                showed.content = intent.getStringExtra(EXTRA_CONTENT);
                showed.customContent = intent.getStringExtra(EXTRA_CUSTOM_CONTENT);
                onNotificationShowedResult(context, showed);
                break;
            case ACTION_NOTIFICATION_CLICKED:
                XGPushClickedResult clicked = new XGPushClickedResult();
                clicked.title = intent.getStringExtra(EXTRA_TITLE);
                clicked.content = intent.getStringExtra(EXTRA_CONTENT);
                clicked.customContent = intent.getStringExtra(EXTRA_CUSTOM_CONTENT);
                onNotificationClickedResult(context, clicked);
                break;
            // Tag, attribute, account and query results have no action here, so onSetTagResult,
            // onQueryTagsResult and the other such callbacks are never called by this receiver.
            // TPNS reports those operations through it.
            default:
                break;
        }
    }

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onSetAttributeResult(Context context, int errorCode, String attributeName);

    public abstract void onDeleteAttributeResult(Context context, int errorCode, String attributeName);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotificationClickedResult(Context context, XGPushClickedResult message);

    public abstract void onNotificationShowedResult(Context context, XGPushShowedResult message);

    public abstract void onSetAccountResult(Context context, int errorCode, String account);

    public abstract void onDeleteAccountResult(Context context, int errorCode, String account);

    public abstract void onQueryTagsResult(Context context, int errorCode, String data, String operateName);
}
