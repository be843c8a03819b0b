package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;
import android.widget.TextView;

/** Stand-in for AndroidPdfViewer's DefaultScrollHandle: the handle beside the pages that shows the page number. */
public class DefaultScrollHandle extends TextView {
    public DefaultScrollHandle(Context context) {
        super(context);
    }

    public void setPageNum(int pageNum) {
        setText(String.valueOf(pageNum));
    }
}
