package com.igexin.sdk.message;

/** Stand-in for Getui's GTTransmitMessage: a pass-through message and its payload. */
public class GTTransmitMessage {
    private byte[] payload;

    public byte[] getPayload() {
        return payload;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }
}
