/*
 * Takes a picked image, file or camera photo, copies it into the app cache, shows it as the
 * pending attachment and uploads it. The shared attachments map holds the current "path". The
 * upload callback compares against that path, so a result reaches the listener only while the same
 * file is still attached. A read failure shows a toast and records nothing. An upload failure
 * switches the bottom view to its parsing state.
 */
package com.example.infoxmed_android.weight.chat;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import androidx.activity.result.ActivityResult;

import com.blankj.utilcode.util.ToastUtils;
import com.example.infoxmed_android.manager.qiniu.UploadFileHelper;
import com.example.infoxmed_android.weight.edittext.NewAgentChatEditTextBottomView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;

/**
 * 选好的图片或文件：复制到缓存目录，在输入栏显示附件，记下 "path"，再上传；
 * 上传成功后把 {path, filetype, url} 交给 OnFileUploadSuccessListener。
 */
public class FileSelectorHelper {

    private final Context mContext;
    private final NewAgentChatEditTextBottomView mChatBottomView;
    private final UploadFileHelper mUploadFileHelper;
    /**
     * Owned by the caller and shared with it; only the "path" key is written here, and it marks
     * which attachment is current.
     */
    private final Map<String, Object> mAttachments;
    /**
     * Optional; when it is null a successful upload still sets the progress but reports to no one.
     */
    private OnFileUploadSuccessListener mListener;

    public FileSelectorHelper(Context context, NewAgentChatEditTextBottomView chatBottomView, UploadFileHelper uploadFileHelper, Map<String, Object> attachments) {
        this.mContext = context;
        this.mChatBottomView = chatBottomView;
        this.mUploadFileHelper = uploadFileHelper;
        this.mAttachments = attachments;
    }

    public void setUploadSuccess(OnFileUploadSuccessListener listener) {
        this.mListener = listener;
    }

    /**
     * 相册或文件选择的结果
     */
    public void handleFileSelectionResult(ActivityResult result) {
        // Cancelled picks, and results without a content Uri, are ignored.
        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null && result.getData().getData() != null) {
            handleUri(result.getData().getData());
        }
    }

    /**
     * 拍照的结果，照片已写入 imageUri
     */
    public void handleCameraResult(Boolean success, Uri imageUri) {
        // success is boxed and may be null; null or false is treated as no photo.
        if (Boolean.TRUE.equals(success) && imageUri != null) {
            handleUri(imageUri);
        }
    }

    private void handleUri(Uri uri) {
        File file;
        // The content is copied out of the provider so the upload works on a plain File. An open
        // failure, a null stream or a bad name all end in the catch below.
        try (InputStream in = mContext.getContentResolver().openInputStream(uri)) {
            file = new File(mContext.getCacheDir(), getDisplayName(uri));
            // A later pick with the same display name overwrites the earlier cached copy.
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException | RuntimeException e) {
            ToastUtils.showShort("读取文件失败");
            return;
        }
        String path = file.getAbsolutePath();
        String name = file.getName();
        // The type is the lowercased text after the last dot, so "Scan.v2.PDF" gives "pdf"; a name
        // with no dot is taken as "jpg".
        String fileType = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase() : "jpg";
        // Recorded before the upload starts so the callback's comparison has a value to match.
        mAttachments.put("path", path);
        mChatBottomView.setAttachments(path);
        mUploadFileHelper.uploadFile(file, new UploadFileHelper.OnUploadListener() {
            @Override
            public void onUploadSuccess(String url) {
                // 上传完成前附件已删除（或换了一个）：不再交出它的地址
                if (!path.equals(mAttachments.get("path"))) {
                    return;
                }
                mChatBottomView.setAnimationViewProgress(1);
                Map<String, Object> params = new HashMap<>();
                params.put("path", path);
                params.put("filetype", fileType);
                params.put("url", url);
                if (mListener != null) {
                    // urlKey receives the uploaded url itself; params repeats it alongside the
                    // local path and the file type.
                    mListener.onFileUploadSuccess(url, params);
                }
            }

            @Override
            public void onUploadFailed() {
                mChatBottomView.setParsingState();
                ToastUtils.showShort("上传失败");
            }
        });
    }

    /**
     * Uses the provider's display name when it has one; otherwise it uses the last segment of the
     * Uri path.
     */
    private String getDisplayName(Uri uri) {
        try (Cursor cursor = mContext.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                return cursor.getString(0);
            }
        }
        return uri.getLastPathSegment();
    }

    public interface OnFileUploadSuccessListener {
        void onFileUploadSuccess(String urlKey, Map<String, Object> params);
    }
}
