// Stand-in for com.qiniu.pili.droid.streaming.StreamingProfile (Qiniu PLDroidMediaStreaming): where
// to publish (an rtmp:// URL) and at what encoding size.
package com.qiniu.pili.droid.streaming;

import java.net.URI;
import java.net.URISyntaxException;

public class StreamingProfile {

    /** the state of a running stream, as StreamStatusCallback reports it */
    public static class StreamStatus {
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
