package com.github.barteksc.pdfviewer.listener;

import android.graphics.Canvas;

/** Stand-in for AndroidPdfViewer's OnDrawListener: lets the app draw over the page shown. */
public interface OnDrawListener {
    void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage);
}
