// Stand-in for io.vov.vitamio.Vitamio: the real one unpacks native FFmpeg libraries; this player
// stand-in needs none, so it is always initialised.
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {
    public static boolean isInitialized(Context context) {
        return true;
    }
}
