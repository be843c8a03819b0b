package com.tencent.qcloud.tim.uikit.config;

/** Stand-in for TUIKit's CustomFaceConfig: the custom emoji groups (the app adds none). */
public class CustomFaceConfig {
}
