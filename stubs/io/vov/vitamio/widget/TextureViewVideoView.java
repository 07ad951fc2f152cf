// Stand-in for io.vov.vitamio.widget.TextureViewVideoView (a customised Vitamio view drawing into a
// TextureView): the VideoView stand-in, plus a size the caller sets.
package io.vov.vitamio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class TextureViewVideoView extends VideoView {

    public TextureViewVideoView(Context context) {
        this(context, null);
    }

    public TextureViewVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void changeWidthAndHeight(int width, int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            lp.width = width;
            lp.height = height;
            requestLayout();
        }
    }
}
