/*
 * Picks a wheel background drawable by skin. Common and Holo drawables also get the wheel size and
 * item height, while any other skin falls back to WheelDrawable built from dimensions and style
 * alone. A null skin throws on equals.
 */
package com.daldalio.android.z_tea.view.wheelview.graphics;

import android.graphics.drawable.Drawable;

import com.daldalio.android.z_tea.view.wheelview.widget.WheelView;

public class DrawableFactory {
    
    public static Drawable createDrawable(WheelView.Skin skin, int width, int height, WheelView.WheelViewStyle style, int wheelSize, int itemH){
        if (skin.equals(WheelView.Skin.Common)){
            return new CommonDrawable(width, height, style, wheelSize, itemH);
        }else if (skin.equals(WheelView.Skin.Holo)){
            return new HoloDrawable(width, height, style, wheelSize, itemH);
        }else {
            return new WheelDrawable(width, height, style);
        }
    }
}
