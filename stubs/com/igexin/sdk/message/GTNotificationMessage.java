package com.igexin.sdk.message;

/** Stand-in for Getui's GTNotificationMessage: a notification that arrived or was tapped (the app reads nothing from it). */
public class GTNotificationMessage {
}
