package com.tencent.imsdk.v2;

/** Stand-in for the Tencent IM SDK's V2TIMSDKConfig: the SDK's start options (none are set by the app). */
public class V2TIMSDKConfig {
}
