package com.github.barteksc.pdfviewer.listener;

/** Stand-in for AndroidPdfViewer's OnLoadCompleteListener: told the page count once a document is loaded. */
public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
