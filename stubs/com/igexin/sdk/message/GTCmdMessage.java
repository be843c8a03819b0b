package com.igexin.sdk.message;

/** Stand-in for Getui's GTCmdMessage: the result of a command such as setting a tag (the app reads nothing from it). */
public class GTCmdMessage {
}
