package com.github.barteksc.pdfviewer.listener;

/** Stand-in for AndroidPdfViewer's OnPageChangeListener: told the page shown and the page count. */
public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
