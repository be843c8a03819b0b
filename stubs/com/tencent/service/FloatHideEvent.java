package com.tencent.service;

/** Stand-in for the TRTC call event FloatHideEvent: the floating call window is to be closed. */
public class FloatHideEvent {
}
