// Stand-in for com.qiniu.pili.droid.streaming.SurfaceTextureCallback (Qiniu PLDroidMediaStreaming):
// the camera preview's GL surface and frames, for custom filters. This stand-in draws no preview,
// so none come.
package com.qiniu.pili.droid.streaming;

public interface SurfaceTextureCallback {
    void onSurfaceCreated();

    void onSurfaceChanged(int width, int height);

    void onSurfaceDestroyed();

    /** @return the texture to encode */
    int onDrawFrame(int texId, int texWidth, int texHeight, float[] transformMatrix);
}
