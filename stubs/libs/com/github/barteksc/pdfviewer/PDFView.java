// Stand-in for AndroidPdfViewer's PDFView (a PDF renderer is not rebuilt here): opens the file, counts its
// "/Type /Page" objects and shows each page as a plain numbered placeholder in a scrolling column, reporting the page
// in view and any error through the listeners.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.github.barteksc.pdfviewer.listener.OnDrawListener;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends RelativeLayout {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
    private final ScrollView mScrollView;
    private final LinearLayout mPages;
    private int mPageCount;
    private int mCurrentPage = -1;

    public PDFView(Context context, AttributeSet set) {
        super(context, set);
        setBackgroundColor(Color.LTGRAY);
        mScrollView = new ScrollView(context);
        mPages = new LinearLayout(context);
        mPages.setOrientation(LinearLayout.VERTICAL);
        mScrollView.addView(mPages);
        addView(mScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public int getPageCount() {
        return mPageCount;
    }

    /** 数出文件中的页对象；不是PDF或没有页时抛出IOException */
    private static int countPages(File file) throws IOException {
        String content = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
        if (!content.startsWith("%PDF-")) {
            throw new IOException("Not a PDF file: " + file);
        }
        int count = 0;
        Matcher matcher = PAGE.matcher(content);
        while (matcher.find()) {
            count++;
        }
        if (count == 0) {
            throw new IOException("No pages in " + file);
        }
        return count;
    }

    public class Configurator {
        private final File mFile;
        private boolean mEnableSwipe = true;
        private int mDefaultPage;
        private int mSpacing;
        private boolean mAntialiasing = true;
        private OnDrawListener mOnDrawListener;
        private OnDrawListener mOnDrawAllListener;
        private OnPageChangeListener mOnPageChangeListener;
        private OnErrorListener mOnErrorListener;

        private Configurator(File file) {
            mFile = file;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            mEnableSwipe = enableSwipe;
            return this;
        }

        /** 页面总是竖向排列 */
        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            return this;
        }

        /** 占位页不缩放 */
        public Configurator enableDoubletap(boolean enableDoubletap) {
            return this;
        }

        public Configurator defaultPage(int defaultPage) {
            mDefaultPage = defaultPage;
            return this;
        }

        public Configurator onDraw(OnDrawListener onDrawListener) {
            mOnDrawListener = onDrawListener;
            return this;
        }

        public Configurator onDrawAll(OnDrawListener onDrawAllListener) {
            mOnDrawAllListener = onDrawAllListener;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener onPageChangeListener) {
            mOnPageChangeListener = onPageChangeListener;
            return this;
        }

        public Configurator onError(OnErrorListener onErrorListener) {
            mOnErrorListener = onErrorListener;
            return this;
        }

        /** 占位页没有批注 */
        public Configurator enableAnnotationRendering(boolean annotationRendering) {
            return this;
        }

        /** 不显示滚动把手 */
        public Configurator scrollHandle(View scrollHandle) {
            return this;
        }

        public Configurator enableAntialiasing(boolean antialiasing) {
            mAntialiasing = antialiasing;
            return this;
        }

        /** 页间距，单位dp */
        public Configurator spacing(int spacing) {
            mSpacing = spacing;
            return this;
        }

        /**
         * Unlike AndroidPdfViewer, which decodes the document in a background task and reports
         * back later, this stub reads the file and builds every page on the calling thread, so
         * onError or the first onPageChanged fires before load returns.
         */
        public void load() {
            mPages.removeAllViews();
            mCurrentPage = -1;
            try {
                mPageCount = countPages(mFile);
            } catch (IOException e) {
                mPageCount = 0;
                if (mOnErrorListener != null) {
                    mOnErrorListener.onError(e);
                }
                return;
            }
            int spacing = (int) (mSpacing * getResources().getDisplayMetrics().density);
            for (int i = 0; i < mPageCount; i++) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.topMargin = i == 0 ? 0 : spacing;
                mPages.addView(new PageView(getContext(), i), lp);
            }
            mScrollView.setOnTouchListener((v, event) -> !mEnableSwipe);
            mScrollView.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> updateCurrentPage());
            int defaultPage = Math.max(0, Math.min(mDefaultPage, mPageCount - 1));
            setCurrentPage(defaultPage);
            post(() -> mScrollView.scrollTo(0, mPages.getChildAt(defaultPage).getTop()));
        }

        /** 视图中线所在的页为当前页 */
        private void updateCurrentPage() {
            int middle = mScrollView.getScrollY() + mScrollView.getHeight() / 2;
            for (int i = 0; i < mPages.getChildCount(); i++) {
                if (middle < mPages.getChildAt(i).getBottom() || i == mPages.getChildCount() - 1) {
                    setCurrentPage(i);
                    return;
                }
            }
        }

        private void setCurrentPage(int page) {
            if (page != mCurrentPage) {
                mCurrentPage = page;
                if (mOnPageChangeListener != null) {
                    mOnPageChangeListener.onPageChanged(page, mPageCount);
                }
                for (int i = 0; i < mPages.getChildCount(); i++) {
                    mPages.getChildAt(i).invalidate();
                }
            }
        }

        /** 一页的占位：A4比例的白纸，中间写页码 */
        private class PageView extends View {
            private final int mPage;
            private final Paint mPaint = new Paint();

            PageView(Context context, int page) {
                super(context);
                mPage = page;
                setBackgroundColor(Color.WHITE);
                mPaint.setAntiAlias(mAntialiasing);
                mPaint.setColor(Color.GRAY);
                mPaint.setTextAlign(Paint.Align.CENTER);
                mPaint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
            }

            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                int width = MeasureSpec.getSize(widthMeasureSpec);
                // Every placeholder gets this one fixed ratio, whereas the library sizes each page
                // from that page's own dimensions in the file.
                setMeasuredDimension(width, (int) (width * 1.414f));
            }

            @Override
            protected void onDraw(Canvas canvas) {
                super.onDraw(canvas);
                canvas.drawText(String.valueOf(mPage + 1), getWidth() / 2f, getHeight() / 2f, mPaint);
                if (mOnDrawAllListener != null) {
                    mOnDrawAllListener.onLayerDrawn(canvas, getWidth(), getHeight(), mPage);
                }
                if (mPage == mCurrentPage && mOnDrawListener != null) {
                    mOnDrawListener.onLayerDrawn(canvas, getWidth(), getHeight(), mPage);
                }
            }
        }
    }
}
