package com.baidu.idl.face.platform;

/** Stand-in for the Baidu face SDK (FaceSDK liveness)'s FaceStatusEnum: how a liveness check ended. */
public enum FaceStatusEnum {
    OK, Error_DetectTimeout, Error_LivenessTimeout, Error_Timeout
}
