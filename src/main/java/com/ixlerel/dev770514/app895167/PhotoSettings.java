package com.ixlerel.dev770514.app895167;

import android.content.Context;

import java.io.Serializable;

/**
 * The viewer settings, read once by a gallery and handed to every page.
 */
public class PhotoSettings implements Serializable {
    // How long the captions take to fade in or out.
    final int captionFadeMillis;

    private PhotoSettings(Context context) {
        captionFadeMillis = context.getResources().getInteger(android.R.integer.config_shortAnimTime);
    }

    public static PhotoSettings getInstance(Context context) {
        return new PhotoSettings(context);
    }
}
