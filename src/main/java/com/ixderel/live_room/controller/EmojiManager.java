/*
 * Replaces each emoji code in a line with an inline image drawn from its matching character, so
 * the text keeps the code while the view shows a picture; codes supplies the order the emoji board
 * uses.
 */
package com.ixderel.live_room.controller;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

/**
 * 表情：文字中的表情代码（如 "[微笑]"）换成表情图片。
 */
public class EmojiManager {

    /** 表情代码与显示的表情字符 */
    static final String[][] EMOJI = {
            {"[微笑]", "\uD83D\uDE0A"}, {"[大笑]", "\uD83D\uDE04"}, {"[流泪]", "\uD83D\uDE22"},
            {"[惊讶]", "\uD83D\uDE2E"}, {"[生气]", "\uD83D\uDE20"}, {"[害羞]", "\uD83D\uDE33"},
            {"[赞]", "\uD83D\uDC4D"}, {"[鼓掌]", "\uD83D\uDC4F"}, {"[OK]", "\uD83D\uDC4C"},
            {"[爱心]", "\u2764"}, {"[玫瑰]", "\uD83C\uDF39"}, {"[礼物]", "\uD83C\uDF81"},
            {"[再见]", "\uD83D\uDC4B"}, {"[加油]", "\uD83D\uDCAA"}};

    /** 全部表情代码 */
    public static String[] codes() {
        String[] codes = new String[EMOJI.length];
        for (int i = 0; i < EMOJI.length; i++) {
            codes[i] = EMOJI[i][0];
        }
        return codes;
    }

    /**
     * Returns "" for null; otherwise every occurrence of each code gets its own span and drawable,
     * and text outside the codes is left as it is.
     */
    public static CharSequence parse(String text, float textSize) {
        if (text == null) {
            return "";
        }
        SpannableString spannable = new SpannableString(text);
        for (String[] emoji : EMOJI) {
            // Each search resumes after the previous match: in "[赞][赞]" the code is found at 0 and
            // then at 3, since "[赞]" is three characters long.
            for (int i = text.indexOf(emoji[0]); i >= 0; i = text.indexOf(emoji[0], i + emoji[0].length())) {
                spannable.setSpan(new ImageSpan(new EmojiDrawable(emoji[1], textSize)), i, i + emoji[0].length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }

    /** 画一个表情字符的图片 */
    static class EmojiDrawable extends Drawable {
        private final String glyph;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        EmojiDrawable(String glyph, float size) {
            this.glyph = glyph;
            paint.setTextSize(size);
            // Square bounds of 1.2 times the text size leave room around the glyph; a size of 40
            // px gives 48 by 48.
            setBounds(0, 0, (int) (size * 1.2f), (int) (size * 1.2f));
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            // The baseline sits one descent above the bottom, so the glyph's descenders stay
            // inside the bounds.
            canvas.drawText(glyph, b.left, b.bottom - paint.descent(), paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Translucent, because only the glyph's pixels are drawn.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
