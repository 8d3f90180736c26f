/*
 * Each call loads the image into the hidden child and then flips to it.
 */
package com.ralnetra.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageSwitcher;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * An ImageSwitcher that loads an image from the network into its next view and shows it.
 */
public class NetImageSwitcher extends ImageSwitcher {

    public NetImageSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageUrl(String url) {
        // The children must be ImageViews. Because the load can run asynchronously, the flip may
        // show the view before its image arrives.
        ImageLoader.getInstance().displayImage(url, (ImageView) getNextView());
        showNext();
    }
}
