/*
 * Builds one ImageFragment per URL in the list, and each fragment shows its picture in a
 * ZoomLayout built in code. ZoomLayout gets every touch on the page. It feeds pinches to a
 * ScaleGestureDetector and taps and drags to a GestureDetector, and both end in setScale or
 * moveBy. Those two keep scale within 1 to 3 and translation within what the scale allows.
 * canScrollHorizontally reads the same translation bounds, which decides when the pager may take a
 * swipe to change pages.
 */
package com.daldalio.android.view.photoview;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.daldalio.android.z_tea.eventbus.MyEventBusForPhotoScroX;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 大图浏览（BigphotoActivity）的适配器：每个网址一页，可双击或双指缩放，放大后可拖动
 */
public class ImageViewPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Held by reference and read on each getItem and getCount call.
     */
    private final List<String> urls;

    public ImageViewPagerAdapter(FragmentManager fm, List<String> urls) {
        super(fm);
        this.urls = urls;
    }

    @Override
    public Fragment getItem(int position) {
        return ImageFragment.newInstance(urls.get(position));
    }

    @Override
    public int getCount() {
        // A null list counts as an empty pager rather than failing.
        return urls == null ? 0 : urls.size();
    }

    /** 单张大图 */
    public static class ImageFragment extends Fragment {

        /**
         * The URL travels in the arguments Bundle, so a fragment the framework recreates with the
         * no-argument constructor still knows its picture.
         */
        static ImageFragment newInstance(String url) {
            ImageFragment f = new ImageFragment();
            Bundle args = new Bundle();
            args.putString("url", url);
            f.setArguments(args);
            return f;
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            ZoomLayout layout = new ZoomLayout(getActivity());
            // Glide.with(this) ties the load to this fragment's lifecycle, and the picture goes
            // into the inner ImageView, which is what gets scaled and moved.
            Glide.with(this).load(getArguments().getString("url")).into(layout.image);
            return layout;
        }
    }

    /**
     * Holds the picture and zooms it (1x to 3x) by pinch or double tap; when zoomed, a drag moves
     * it. After each change it posts MyEventBusForPhotoScroX with how far the picture's left edge
     * lies left of the screen edge (0 when not zoomed or dragged fully right).
     */
    static class ZoomLayout extends FrameLayout {

        final ImageView image;
        private float scale = 1f;
        private final ScaleGestureDetector scaleDetector;
        private final GestureDetector gestureDetector;

        ZoomLayout(Context context) {
            super(context);
            image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    // The factor is relative to the last onScale callback, so multiplying
                    // compounds it over the pinch: 1.5 twice takes 1 to 2.25.
                    setScale(scale * detector.getScaleFactor());
                    return true;
                }
            });
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    return true;
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    // Toggles between 1 and 2, and from any zoom above 1, including 1.5 or 3, it
                    // returns to 1.
                    setScale(scale > 1f ? 1f : 2f);
                    return true;
                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                    if (scale > 1f) {
                        // distanceX and distanceY are the last position minus the new one, so they
                        // are negated to move the picture with the finger.
                        moveBy(-distanceX, -distanceY);
                    }
                    return true;
                }
            });
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Both detectors see every event, and returning true keeps the whole gesture coming to
            // this layout.
            scaleDetector.onTouchEvent(event);
            gestureDetector.onTouchEvent(event);
            return true;
        }

        /** Lets the pager take a sideways swipe only when the picture cannot move that way. */
        @Override
        public boolean canScrollHorizontally(int direction) {
            // Example: width 1080 at scale 2 gives max 540. With tx at -540 the picture's right
            // edge is on screen, so for direction > 0 this is false and the pager pages forward.
            // At scale 1 it is always false.
            float max = maxShift(getWidth());
            float tx = image.getTranslationX();
            return scale > 1f && (direction > 0 ? tx > -max : tx < max);
        }

        private float maxShift(int size) {
            // The image scales about its centre, so at scale s it overhangs each side by (s - 1) *
            // size / 2. For width 1080 at scale 3 that is 1080.
            return (scale - 1f) * size / 2f;
        }

        private void setScale(float s) {
            scale = Math.max(1f, Math.min(3f, s));
            image.setScaleX(scale);
            image.setScaleY(scale);
            // Re-clamps the current translation to the new scale's bounds. Zooming out to 1 makes
            // the bound 0, which snaps the picture back to centre, and the event is posted again.
            moveBy(0, 0);
        }

        private void moveBy(float dx, float dy) {
            float maxX = maxShift(getWidth()), maxY = maxShift(getHeight());
            // Clamping to plus or minus the overhang keeps the scaled picture's edges from coming
            // inside the frame.
            image.setTranslationX(Math.max(-maxX, Math.min(maxX, image.getTranslationX() + dx)));
            image.setTranslationY(Math.max(-maxY, Math.min(maxY, image.getTranslationY() + dy)));
            // Example: maxX 540 with tx 540 (dragged fully right) posts 0, tx 0 posts 540, and tx
            // -540 posts 1080.
            EventBus.getDefault().post(new MyEventBusForPhotoScroX(maxX - image.getTranslationX()));
        }
    }
}
