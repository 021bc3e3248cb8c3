// Stand-in for AndroidPdfViewer's OnErrorListener (renderer not rebuilt here): the file could not be opened.
package com.github.barteksc.pdfviewer.listener;

public interface OnErrorListener {
    void onError(Throwable t);
}
