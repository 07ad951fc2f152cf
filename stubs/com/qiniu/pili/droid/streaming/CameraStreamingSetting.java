// Stand-in for com.qiniu.pili.droid.streaming.CameraStreamingSetting (Qiniu PLDroidMediaStreaming):
// camera choice and face-beauty levels for a stream. There is no camera: only the face-beauty
// levels are kept.
package com.qiniu.pili.droid.streaming;

public class CameraStreamingSetting {

    public static class FaceBeautySetting {
        public float beautyLevel;
        public float whiten;
        public float redden;

        public FaceBeautySetting(float beautyLevel, float whiten, float redden) {
            this.beautyLevel = beautyLevel;
            this.whiten = whiten;
            this.redden = redden;
        }
    }

    private FaceBeautySetting faceBeautySetting = new FaceBeautySetting(0f, 0f, 0f);

    /** Camera.CameraInfo.CAMERA_FACING_BACK or CAMERA_FACING_FRONT */
    public CameraStreamingSetting setCameraId(int cameraId) {
        return this;
    }

    public CameraStreamingSetting setBuiltInFaceBeautyEnabled(boolean enabled) {
        return this;
    }

    public CameraStreamingSetting setFaceBeautySetting(FaceBeautySetting setting) {
        this.faceBeautySetting = setting;
        return this;
    }

    public FaceBeautySetting getFaceBeautySetting() {
        return faceBeautySetting;
    }
}
