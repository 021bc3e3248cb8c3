// Stand-in for AndroidPdfViewer's OnPageChangeListener (renderer not rebuilt here): the page in view changed.
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
