package com.github.barteksc.pdfviewer.listener;

/** Stand-in for AndroidPdfViewer's OnPageErrorListener: told of a page (or, here, a document) that could not be read. */
public interface OnPageErrorListener {
    void onPageError(int page, Throwable t);
}
