package com.ixlerel.dev770514.app895167;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The pager of a gallery's photos; the galleries clear currentView when a page is selected.
 */
public class PhotoViewPager extends ViewPager {
    public View currentView;

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
