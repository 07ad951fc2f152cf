// Stand-in for RongCloud IMKit's io.rong.imkit.widget.provider.CameraInputProvider: the camera plug-in of the input bar.
package io.rong.imkit.widget.provider;

import io.rong.imkit.RongContext;

public class CameraInputProvider extends InputProvider.ExtendProvider {
    public CameraInputProvider(RongContext context) {
        super(context);
    }
}
