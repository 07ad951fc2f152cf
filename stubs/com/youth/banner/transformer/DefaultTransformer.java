// Stand-in for com.youth.banner.transformer.DefaultTransformer (Banner 1.x): the plain slide,
// leaving each page where the ViewPager puts it.
package com.youth.banner.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

public class DefaultTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
    }
}
