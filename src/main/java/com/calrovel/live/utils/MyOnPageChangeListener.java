package com.calrovel.live.utils;

/**
 * Page change callbacks of the pager screens: onPageScrolled gets the page now shown.
 */
public class MyOnPageChangeListener {

    public interface onPageChangeListener {
        void onPageScrolled(int position);
    }
}
