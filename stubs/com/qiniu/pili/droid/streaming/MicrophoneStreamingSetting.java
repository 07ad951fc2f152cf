// Stand-in for com.qiniu.pili.droid.streaming.MicrophoneStreamingSetting (Qiniu
// PLDroidMediaStreaming): microphone options for a stream; nothing is recorded, so they are dropped.
package com.qiniu.pili.droid.streaming;

public class MicrophoneStreamingSetting {
    public MicrophoneStreamingSetting setBluetoothSCOEnabled(boolean enabled) {
        return this;
    }
}
