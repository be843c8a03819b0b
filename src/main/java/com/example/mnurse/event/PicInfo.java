/*
 * Immutable pair of a Bitmap and an int index, both set only through the constructor.
 */
package com.example.mnurse.event;

import android.graphics.Bitmap;

public class PicInfo {
    private Bitmap mBitmap;
    private int index;

    public PicInfo(Bitmap bitmap, int index) {
        this.mBitmap = bitmap;
        this.index = index;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public int getIndex() {
        return index;
    }
}
