// Stand-in for com.qiniu.pili.droid.streaming.StreamingProfile (Qiniu PLDroidMediaStreaming): where
// to publish (an rtmp:// URL) and at what encoding size.
package com.qiniu.pili.droid.streaming;

import java.net.URI;
import java.net.URISyntaxException;

public class StreamingProfile {

    /** bitrates and frame rates of a running stream */
    public static class StreamStatus {
        public int totalAVBitrate;
        public int audioBitrate;
        public int videoBitrate;
        public int audioFps;
        public int videoFps;
    }

    private String publishUrl;

    public StreamingProfile setPublishUrl(String url) throws URISyntaxException {
        new URI(url);
        this.publishUrl = url;
        return this;
    }

    String getPublishUrl() {
        return publishUrl;
    }

    /** size of the encoded picture; nothing is encoded here */
    public StreamingProfile setEncodingSizeLevel(int level) {
        return this;
    }
}
