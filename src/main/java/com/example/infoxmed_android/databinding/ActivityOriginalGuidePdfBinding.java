/*
 * Holds typed references to the views of the activity_original_guide_pdf layout: a LinearLayout
 * root with a title bar, a PDFView, a download ProgressBar, and several text and image views. Both
 * inflate overloads build the view tree and hand its root to bind. bind also accepts a tree
 * inflated elsewhere. It looks up every child by id and builds the instance through the private
 * constructor. If any expected child is absent, bind throws rather than returning a partial
 * binding, so each public field is non-null once an instance exists.
 */
package com.example.infoxmed_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.infoxmed_android.R;
import com.github.barteksc.pdfviewer.PDFView;

/**
 * @describe: 原创指南PDF
 */
public final class ActivityOriginalGuidePdfBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView iconSplitScreen;

    @NonNull
    public final ProgressBar pbMainDownload;

    @NonNull
    public final PDFView pdfView;

    @NonNull
    public final RelativeLayout titleBar;

    @NonNull
    public final ImageView titleLeftIco;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView tvDownloadGuide;

    @NonNull
    public final TextView tvPage;

    private ActivityOriginalGuidePdfBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView iconSplitScreen, @NonNull ProgressBar pbMainDownload,
            @NonNull PDFView pdfView, @NonNull RelativeLayout titleBar,
            @NonNull ImageView titleLeftIco, @NonNull TextView titleText,
            @NonNull TextView tvDownloadGuide, @NonNull TextView tvPage) {
        // Each field is assigned once here and never changes, so the references stay tied to this
        // one inflated tree.
        this.rootView = rootView;
        this.iconSplitScreen = iconSplitScreen;
        this.pbMainDownload = pbMainDownload;
        this.pdfView = pdfView;
        this.titleBar = titleBar;
        this.titleLeftIco = titleLeftIco;
        this.titleText = titleText;
        this.tvDownloadGuide = tvDownloadGuide;
        this.tvPage = tvPage;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityOriginalGuidePdfBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and is not
        // attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityOriginalGuidePdfBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so inflate returns the layout's own root rather than
        // the parent, while a given parent still shapes the root's layout params.
        View root = inflater.inflate(R.layout.activity_original_guide_pdf, parent, false);
        if (attachToParent) {
            // Attaching is done by hand after inflation. parent must be non-null whenever
            // attachToParent is true, because addView is called on it directly.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityOriginalGuidePdfBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // id is set before each lookup, so a break out of this block leaves it holding the id that
        // failed. Lookups run in field order and stop at the first miss: with pb_main_download
        // absent, icon_split_screen passes, id becomes R.id.pb_main_download, and the later ids
        // are never checked.
        missingId: {
            id = R.id.icon_split_screen;
            ImageView iconSplitScreen = ViewBindings.findChildViewById(rootView, id);
            if (iconSplitScreen == null) {
                break missingId;
            }

            id = R.id.pb_main_download;
            ProgressBar pbMainDownload = ViewBindings.findChildViewById(rootView, id);
            if (pbMainDownload == null) {
                break missingId;
            }

            id = R.id.pdfView;
            PDFView pdfView = ViewBindings.findChildViewById(rootView, id);
            if (pdfView == null) {
                break missingId;
            }

            id = R.id.title_bar;
            RelativeLayout titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.title_leftIco;
            ImageView titleLeftIco = ViewBindings.findChildViewById(rootView, id);
            if (titleLeftIco == null) {
                break missingId;
            }

            id = R.id.title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.tv_download_guide;
            TextView tvDownloadGuide = ViewBindings.findChildViewById(rootView, id);
            if (tvDownloadGuide == null) {
                break missingId;
            }

            id = R.id.tv_page;
            TextView tvPage = ViewBindings.findChildViewById(rootView, id);
            if (tvPage == null) {
                break missingId;
            }

            // The cast requires rootView to be the layout's LinearLayout root. Any other view type
            // throws ClassCastException here instead of the missing-view error.
            return new ActivityOriginalGuidePdfBinding((LinearLayout) rootView, iconSplitScreen,
                    pbMainDownload, pdfView, titleBar, titleLeftIco, titleText, tvDownloadGuide,
                    tvPage);
        }
        // The label and this local can both be named missingId because Java keeps labels and
        // variables in separate namespaces. getResourceName turns the failing int id into its full
        // resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
