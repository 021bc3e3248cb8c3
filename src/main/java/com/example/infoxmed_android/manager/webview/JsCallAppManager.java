/*
 * Bridges messages from a WebView page to native actions: each JSON message carries a functionId,
 * and handleMessage dispatches it to a reply, navigation, image preview, external browser, share,
 * save, clipboard or event-bus action. Calls from a non-main thread are re-posted through mHandler
 * before anything else runs. Replies for ids 1000, 1001 and 1003 are queued on mHandler and later
 * written back to the page with callJsFunction, which uses the WebView and callback name stored by
 * the latest message. File sharing decodes or downloads into app-private directories, checks the
 * path with isInsideDir, and then either shares through the socialize ShareAction or opens a
 * system chooser through a FileProvider URI.
 */
package com.example.infoxmed_android.manager.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.activity.NavigationActivity;
import com.example.infoxmed_android.activity.home.chat.AiChatRecycleViewActivity;
import com.example.infoxmed_android.activity.my.login.LoginActivity;
import com.example.infoxmed_android.bean.WebCallBean;
import com.example.infoxmed_android.net.OkHttpUtils;
import com.example.infoxmed_android.util.FileUtils;
import com.example.infoxmed_android.util.IntentUtils;
import com.example.infoxmed_android.util.JumpUtil;
import com.example.infoxmed_android.util.LogUtil;
import com.example.infoxmed_android.util.SystemUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.toast.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lxj.xpopup.interfaces.OnImageViewerLongPressListener;
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.lxj.xpopup.util.SmartGlideImageLoader;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.yf.module_base.util.sp.SpzUtils;
import com.yf.module_data.event.EventMessageBean;
import com.yf.module_data.webview.JsCallAppDataBean;
import com.yf.module_data.webview.ShareH5PageToWeChatBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @name: JsCallAppManager
 * @desc: js用户发起的适配处理
 */
public class JsCallAppManager {
    private final String TAG = "JsCallAppManager";
    /**
     * Replaced on every message handled on the main thread, and then read by the queued handler
     * cases, the share helpers and the download callbacks.
     */
    private Context mContext;
    /**
     * The page that receives replies. It is reassigned on each message, so a queued reply goes to
     * the WebView of the most recent message.
     */
    private WebView mWebView;
    /**
     * Taken from each incoming message. Queued replies for 1001 and 1003 read the value the field
     * holds when the handler runs, not when the message was queued.
     */
    private String callbackName;

    //消息处理
    private final Handler mHandler = new Handler(msg -> {
        // Until a message has bound a WebView, queued messages are dropped, because every case
        // needs the page or the context stored with it.
        if(mWebView==null){
            return false;
        }

        try {
            switch (msg.what) {
                case 1000://发送 系统信息给web

                    sendSystemInfoToWeb();
                    break;
                case 1001://发送APP版本号给web
                    sendAppVersionToWeb();
                    break;
                case 1003:
                    sendTokenOrLogin();
                    break;
                case 1009:  //路径跳转
                    handlePathJump((String) msg.obj);
                    break;
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "handleMessage error: ", e);
        }

        // Returning false passes the message on to the Handler's own handleMessage, which this
        // Handler leaves as the default no-op.
        return false;
    });


    /**
     * JS 回调方法功能匹配
     * @param jsonMsg JS 传来的消息
     */
    public void handleMessage(Context context, String jsonMsg, WebView jsWebView) {
        LogUtils.d(TAG, "接收消息的回调: " + jsonMsg);
        if(StringUtils.isEmpty(jsonMsg)){
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {// JS 桥线程上的调用切到主线程处理（弹窗、跳转、分享、Toast）
            // Re-enters with the same arguments. The fields below are only assigned on the
            // re-entered call, never on the bridge thread.
            mHandler.post(() -> handleMessage(context, jsonMsg, jsWebView));
            return;
        }
        mContext = context;
        mWebView = jsWebView;
        Gson gson = new Gson();

        // A malformed message makes Gson throw here, before any field is touched. Only
        // callbackName and functionId are needed for every case.
        WebCallBean webCallBean = gson.fromJson(jsonMsg, WebCallBean.class);
        this.callbackName = webCallBean.getCallbackName();

        // Ids not listed fall to default and are ignored without a reply.
        switch (webCallBean.getFunctionId()) {
            case 1000://发送 系统信息 给web
            case 1001://发送APP版本号给web
            case 1003:
                // The functionId doubles as the Message.what, so these ids must stay in step with
                // the cases in mHandler.
                mHandler.sendEmptyMessage(webCallBean.getFunctionId());
                break;
            case 1009:  //路径跳转
                try {
                    // The raw JSON is parsed again to reach data.adrPath. A missing "data" object
                    // throws and is logged below. A missing adrPath becomes an empty string, which
                    // handlePathJump only logs.
                    JSONObject jsonObject = new JSONObject(jsonMsg);
                    JSONObject data = jsonObject.getJSONObject("data");
                    String adrPath = data.optString("adrPath");
                    Message message = Message.obtain();
                    message.what = 1009;
                    message.obj = adrPath;
                    mHandler.sendMessage(message);
                } catch (JSONException e) {
                    LogUtils.e(TAG, "JSON解析失败: ", e);
                }
                break;
            case 1012://大图预览
                handleBigImagePreview(webCallBean);
                break;
            case 1013://外链浏览器跳转打开
                // Only a message whose data is present is re-parsed for data.url. The URL goes to
                // a chooser, so the user picks which app opens it.
                if(webCallBean.getData()!=null){
                    try {
                        JSONObject jsonObject = new JSONObject(jsonMsg);
                        String url = jsonObject.getJSONObject("data").getString("url");
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        ActivityUtils.startActivity(Intent.createChooser(intent, "请选择浏览器"));

                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                }
                break;
            case 1011:
                // shareType picks the target and dataType picks the payload. For example,
                // shareType 1 with dataType 3 sends an H5 card to the WEIXIN session, and
                // shareType 2 with dataType 2 is only logged as unsupported.
                int shareType = webCallBean.getShareType();
                int dataType = webCallBean.getDataType();
                switch (shareType) {
                    case 1: // 分享给微信好友
                        if (dataType == 1) {
                            // The round trip through JSON turns the generic data value into a
                            // typed bean. decodeBase64ToFile may return null, and
                            // shareFileToWeChat then does nothing.
                            JsCallAppDataBean jsCallAppDataBean = gson.fromJson(gson.toJson(webCallBean.getData()), new TypeToken<JsCallAppDataBean>() {}.getType());
                            if(jsCallAppDataBean!=null){
                                shareFileToWeChat(decodeBase64ToFile(jsCallAppDataBean.getFileData(),jsCallAppDataBean.getFileName()), true);
                            }
                        } else if (dataType == 2) {

                            JsCallAppDataBean jsCallAppDataBean = gson.fromJson(gson.toJson(webCallBean.getData()), new TypeToken<JsCallAppDataBean>() {}.getType());
                            // Link files are downloaded into the files directory first. On
                            // success, onFileLink opens the system share chooser instead of
                            // ShareAction.
                            downloadFile(jsCallAppDataBean.getFileLink(),jsCallAppDataBean.getFileName());


                        } else if (dataType == 3) {//h5

                            ShareH5PageToWeChatBean shareH5PageToWeChatBean = gson.fromJson(gson.toJson(webCallBean.getData()), new TypeToken<ShareH5PageToWeChatBean>() {}.getType());
                            shareH5PageToWeChat(shareH5PageToWeChatBean,true);

                        } else {
                            LogUtils.w(TAG, "微信会话不支持 dataType: " + dataType);
                        }
                        break;
                    case 2: // 分享到微信朋友圈
                        if (dataType == 1) {
                            JsCallAppDataBean jsCallAppDataBean = gson.fromJson(gson.toJson(webCallBean.getData()), new TypeToken<JsCallAppDataBean>() {}.getType());
                            if(jsCallAppDataBean!=null){
                                shareFileToWeChat(decodeBase64ToFile(jsCallAppDataBean.getFileData(),jsCallAppDataBean.getFileName()), false);
                            }
                        } else if (dataType == 3) {//h5

                            ShareH5PageToWeChatBean shareH5PageToWeChatBean = gson.fromJson(gson.toJson(webCallBean.getData()), new TypeToken<ShareH5PageToWeChatBean>() {}.getType());
                            shareH5PageToWeChat(shareH5PageToWeChatBean,false);

                        } else {
                            LogUtils.w(TAG, "朋友圈不支持 dataType: " + dataType);
                        }
                        break;
                    case 3: // 保存到手机
                        // For saving, data is read as a base64 image string, optionally with a
                        // data:image prefix.
                        Bitmap bitmap = decodeBase64ToBitmap(String.valueOf(webCallBean.getData()));
                        FileUtils.saveToSystemGallery(context, bitmap);

                        break;
                    case 4: // 复制链接
                        String data = String.valueOf(webCallBean.getData());
                        if (!TextUtils.isEmpty(data)) {
                            ClipboardUtils.copyText(data);
                            ToastUtils.show("已复制链接");

                        } else {
                            LogUtils.w(TAG, "复制链接失败：data 为空");
                        }
                        break;
                    default:
                        LogUtils.e(TAG, "未知分享类型: " + shareType);
                }
                break;
            case 9001:
                // 合法 fId 集合
                Set<Integer> validTypes = new HashSet<>(Arrays.asList(0, 1, 2, 3));

                Object rawData = webCallBean.getData();
                if (rawData instanceof Map) {
                    @SuppressWarnings("unchecked")
                    Map<String, Object> dataObj = (Map<String, Object>) rawData;

                    Object fIdObj = dataObj.get("fId");
                    // A JSON number may arrive as a floating type such as Double, so it is read
                    // through Number. For example, 2.0 gives 2, and the string "2" gives 0.
                    int fId = (fIdObj instanceof Number) ? ((Number) fIdObj).intValue() : 0;

                    // sId must be a string or absent. Any other JSON type makes this cast throw.
                    String sId = (String) dataObj.get("sId");

                    // The bundle is only used by the branch for an fId outside the set.
                    Bundle bundle = new Bundle();
                    bundle.putInt("functionId", fId);
                    bundle.putString("sId", sId);

                    if (validTypes.contains(fId)) {//当 fId 合法时的处理逻辑
                        EventMessageBean messageBean;
                        // The events are posted before navigation: first code 1064 carrying fId
                        // with sId as its object, then code 1056 with no payload.
                        messageBean = new EventMessageBean(fId, 1064);
                        messageBean.setObject(sId);
                        EventBus.getDefault().post(messageBean);
                        messageBean = new EventMessageBean(null, 1056);

                        EventBus.getDefault().post(messageBean);
                        IntentUtils.getIntents().Intent(mContext, NavigationActivity.class, null);

                    } else {//当 fId 不合法时的处理逻辑
                        // For example, fId 5 opens the chat screen with functionId 5 and the given
                        // sId in its extras.
                        IntentUtils.getIntents().Intent(mContext, AiChatRecycleViewActivity.class, bundle);
                    }
                }

                break;

            default:
                break;
        }
    }

    /**
     * Unlike the other replies, this one always calls the page function $pushSystemInfo and
     * ignores callbackName.
     */
    private void sendSystemInfoToWeb() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("channel", "");
        jsonObject.put("deviceId", SystemUtil.getUUID(mContext));
        jsonObject.put("deviceName", SystemUtil.getDeviceBrand() + " " + SystemUtil.getSystemModel());
        jsonObject.put("systemName", "Android");
        jsonObject.put("systemVersion", SystemUtil.getSystemVersion());
        callJsFunction("$pushSystemInfo", jsonObject);
    }


    private void sendAppVersionToWeb() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("version", SystemUtil.getVersionName(mContext));
        callJsFunction(callbackName, jsonObject);
    }

    private void sendTokenOrLogin() {
        // Only a logged-in user gets the stored token sent back. Otherwise the login screen opens
        // and the page gets no reply.
        if (SystemUtil.isLogin()) {
            String token = SpzUtils.getString("token");
            callJsFunction(callbackName, token);
        } else {
            IntentUtils.getIntents().Intent(mContext, LoginActivity.class, null);
        }
    }

    private void handlePathJump(String adrPath) {
        if (!StringUtils.isEmpty(adrPath)) {
            JumpUtil.mNewJump(mContext, adrPath);
        } else {
            LogUtils.w(TAG, "跳转路径为空");
        }
    }

    //大图预览，会话截图预览，
    private void handleBigImagePreview(WebCallBean webCallBean) {
        // Gson decides the shape of data: a JSON string gives a single image, and a JSON object
        // gives a Map with an index and a list of URLs.
        Object data = webCallBean.getData();
        boolean isDownload = webCallBean.isDownload();
        boolean isLoop = webCallBean.isLoop();


        if (data instanceof String) {//当data为String时，只预览  单图
            String singleImageUrl = (String) data;
            // A null source view means the viewer opens without a transition from an on-page view.
            // The popup is destroyed on dismiss because it is built for one use.
            new XPopup.Builder(mContext)
                    .isDestroyOnDismiss(true) //对于只使用一次的弹窗，推荐设置这个
                    .asImageViewer(null, singleImageUrl, isLoop, Color.parseColor("#f1f1f1"), Color.WHITE, 0, isDownload, Color.BLACK, new SmartGlideImageLoader(R.mipmap.ic_launcher), new OnImageViewerLongPressListener() {
                        @Override
                        public void onLongPressed(BasePopupView popupView, int position) {
                        }
                    }).show();

        } else if (data instanceof Map) {//当data为Map时，可根据 下标，图片链接集合处理
            Map<String, Object> mapData = (Map<String, Object>) data;
            Object indexValue = mapData.get("activateIndex");
            // A missing or non-numeric activateIndex starts at the first image.
            int activateIndex = (indexValue instanceof Number) ? ((Number) indexValue).intValue() : 0;

            List<Object> urlsRaw = new ArrayList<>();
            Object imgUrlsObj = mapData.get("imgUrls");
            // Only string entries are kept. For example, imgUrls ["a","b","c"] with activateIndex
            // 1 opens on "b".
            if (imgUrlsObj instanceof List) {
                List<?> rawList = (List<?>) imgUrlsObj;
                for (Object item : rawList) {
                    if (item instanceof String) {
                        urlsRaw.add(item);
                    }
                }
            }

            // An empty or missing list shows nothing and sends no reply.
            if (!urlsRaw.isEmpty()) {
                new XPopup.Builder(mContext)
                        .asImageViewer(null, activateIndex, urlsRaw, isLoop, false, -1, -1, -1, isDownload, Color.BLACK, new OnSrcViewUpdateListener() {
                            @Override
                            public void onSrcViewUpdate(ImageViewerPopupView popupView, int position) {
                            }
                        }, new SmartGlideImageLoader(), null).show();
            }

        } else { //当 大图预览 类型不识别时
            // Any other data type, including null, only shows a short toast.
            com.blankj.utilcode.util.ToastUtils.showShort("error");
        }
    }

    /**
     * 发送消息给JS
     *
     * @param jsMethod 函数名
     * @param object   参数
     */
    private void callJsFunction(String jsMethod, Object object) {
        // With no WebView or no function name, the reply is silently skipped.
        if (mWebView == null || StringUtils.isEmpty(jsMethod)) {
            return;
        }

        // The value is always passed as one single-quoted JS string. For example, method cb with
        // text a'b becomes javascript:cb('a\'b'). A JSONObject arrives as its JSON text, which the
        // page must parse itself.
        String javaScript = String.format("javascript:%s(%s)", jsMethod, "'" + object.toString().replace("'", "\\'") + "'");
        LogUtils.e("js",javaScript);
        mWebView.loadUrl(javaScript);
    }

    /**
     * 分享文件到微信：图片类型走友盟图片分享，其余走系统分享
     */
    private void shareFileToWeChat(File file, boolean isWeixinSession) {
        // A null or missing file, as returned by a failed decode, is skipped.
        if (file != null && file.exists()) {
            String fileName = file.getName().toLowerCase(); // 统一小写判断
            // 支持常见图片格式
            if (fileName.endsWith(".png") ||
                    fileName.endsWith(".jpg") ||
                    fileName.endsWith(".jpeg") ||
                    fileName.endsWith(".webp") ||
                    fileName.endsWith(".bmp") ||
                    fileName.endsWith(".gif")) {

                // 图片类型分享
                UMImage image = new UMImage(mContext, file);
                // mContext must be an Activity here. The boolean picks WEIXIN for the session and
                // WEIXIN_CIRCLE for the other target. Non-image files ignore it and go to the
                // system chooser.
                new ShareAction((Activity) mContext)
                        .setPlatform(isWeixinSession ? SHARE_MEDIA.WEIXIN : SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withMedia(image)
                        .share();
            } else {
                // 非图片文件，通过 FileProvider 获取 URI
                shareFile(mContext,file);

            }
        }
    }
    /**
     * The authority string must match the FileProvider declared for the app, and the file must lie
     * under a path that provider exposes, or getUriForFile throws.
     */
    private static void shareFile(Context context, File file) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType(getMimeTypeBySuffix(file.getName()));
        shareIntent.putExtra(
                Intent.EXTRA_STREAM,
                FileProvider.getUriForFile(context, "com.example.infoxmed_android.fileprovider", file)
        );
        // The read grant lets the app chosen in the chooser open the content URI without file
        // permissions of its own.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(shareIntent, "分享文件"));
    }

    /**
     * Only logs the name and URL, and no branch of handleMessage calls it.
     */
    private void shareFileLinkToWeChat(String url, String fileName, boolean isWeixinSession) {
        LogUtils.i(TAG, "分享链接文件: " + fileName + "，下载地址: " + url);
    }




    // 分享H5页面链接到微信
    private void shareH5PageToWeChat(ShareH5PageToWeChatBean h5Obj, boolean isWeixinSession) {
        // Every field comes from the page as is. path is the page URL the card opens, and icon is
        // loaded as the thumbnail.
        String title = h5Obj.getTitle(); // 卡片标题
        String subTitle = h5Obj.getSubTitle(); // 卡片摘要
        String icon = h5Obj.getIcon(); // 缩略图
        String path = h5Obj.getPath(); // H5页面url

        // 1. 封装缩略图
        UMImage image = new UMImage(mContext, icon);

        // 2. 封装网页卡片
        UMWeb umWeb = new UMWeb(path);
        umWeb.setTitle(title); // 卡片标题
        umWeb.setThumb(image); // 缩略图
        // A null or empty summary is replaced by a run of spaces, so the description is never
        // empty.
        subTitle = StringUtils.isEmpty(subTitle) ? "       " : subTitle;
        umWeb.setDescription(subTitle); // 卡片摘要

        // As with image sharing, mContext must be an Activity for ShareAction.
        new ShareAction((Activity) mContext)
                .setPlatform(isWeixinSession ? SHARE_MEDIA.WEIXIN : SHARE_MEDIA.WEIXIN_CIRCLE)
                .withMedia(umWeb)
                .share();
    }
    /**
     * The file is written to the cache directory under the name the page supplies, overwriting any
     * file with that name. Any failure, from a null input to bad base64 or an I/O error, is logged
     * and returns null.
     */
    private File decodeBase64ToFile(String base64, String fileName) {
        try {
            //从前端传递的Base64数据中提取实际数据部分
            String base64Data = base64.replaceFirst("^data:[^;]+;base64,", "");
            //将Base64数据转换为字节数组
            byte[] fileBytes = Base64.decode(base64Data, Base64.DEFAULT);
            //创建文件保存路径
            File outputFile = new File(mContext.getCacheDir(), fileName);
            // A name such as "../x" resolves outside the cache directory and is rejected before
            // anything is written.
            if (!isInsideDir(mContext.getCacheDir(), outputFile)) {
                Log.e("Base64File", "文件保存失败: 无效文件名");
                return null;
            }
            // try-with-resources closes the stream even when the write throws, and the outer catch
            // then turns that failure into a null result.
            try (FileOutputStream fos = new FileOutputStream(outputFile)) {
                //写入文件字节数组
                fos.write(fileBytes);
                fos.flush();
            }
            return outputFile;
        } catch (Exception e) {
            Log.e("Base64File", "文件保存失败: " + e.getMessage());
            return null;
        }
    }


    private Bitmap decodeBase64ToBitmap(String base64) {
        try {
            // Only an image data-URI header is stripped here. Any other header stays in the text,
            // and decoding then fails or yields no bitmap.
            String base64Data = base64.replaceFirst("^data:image/[^;]+;base64,", "");
            byte[] imageBytes = Base64.decode(base64Data, Base64.DEFAULT);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            // decodeByteArray returns null for bytes it cannot decode, so the caller may receive
            // null without an exception.
            return BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, options);
        } catch (Exception e) {
            Log.e("LongImageView", "Decode error: " + e.getMessage());
            return null;
        }
    }

    //----------------------------------文件下载处理-----------------------------------

    public void downloadFile(String pdfUrl,String fileName) {
        // The containment check only runs when a file name is given. A name that resolves outside
        // the files directory aborts before any network call.
        if (fileName != null && !isInsideDir(mContext.getFilesDir(), new File(mContext.getFilesDir(), fileName))) {
            LogUtil.d("下载失败----","onDownloadFailed");
            return;
        }
        // The callbacks run whenever the download finishes, and they use whatever mContext holds
        // at that time.
        OkHttpUtils.build().download(mContext, pdfUrl, fileName, new OkHttpUtils.OnDownloadListener() {
            @Override
            public void onDownloadSuccess() {
                // On success the downloaded file is shared straight away. Progress and failure are
                // only logged or ignored.
                onFileLink(fileName);
                LogUtil.d("下载成功----","onDownloadSuccess");
            }

            @Override
            public void onDownloading(int progress) {

            }

            @Override
            public void onDownloadFailed() {
                LogUtil.d("下载失败----","onDownloadFailed");
            }
        });
    }

    public void onFileLink(String fileName) {
        // The path is rebuilt the same way downloadFile checked it, so the name given here must be
        // the one used for the download.
        String filePath = mContext.getFilesDir().getPath() + "/" + fileName;
        File file = new File(filePath);
        // Both checks run again before sharing: the resolved path must stay inside the files
        // directory, and the file must exist.
        if (!isInsideDir(mContext.getFilesDir(), file) || !file.exists()) {
            Toast.makeText(mContext, "文件不存在", Toast.LENGTH_SHORT).show();
            return;
        }

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        Uri fileUri = FileProvider.getUriForFile(mContext, "com.example.infoxmed_android.fileprovider", file);
        // The read grant is what lets the target app open the provider URI.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.setType(getMimeTypeBySuffix(fileName));
        shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
        mContext.startActivity(Intent.createChooser(shareIntent, "分享文件"));
    }

    /**
     * Both paths are made canonical, which resolves ".." and symbolic links before comparing. Any
     * IOException counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            // The trailing separator stops a sibling such as /files2/x from matching /files. It
            // also means the directory itself does not count as inside.
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    private static String getMimeTypeBySuffix(String fileName) {
        // The suffix is everything after the last dot, lower-cased, so "Report.PDF" gives "pdf". A
        // name with no dot uses the whole name, so "README" gives "readme" and falls to the
        // default.
        String suffix = fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase();
        return switch (suffix) {
            case "pdf" -> "application/pdf";
            case "doc", "docx" -> "application/msword";
            case "ppt", "pptx" -> "application/vnd.ms-powerpoint";
            case "xls", "xlsx" -> "application/vnd.ms-excel";
            case "png" -> "image/png";
            case "jpg", "jpeg" -> "image/jpeg";
            case "txt" -> "text/plain";
            case "zip" -> "application/zip";
            // Unknown suffixes get a wildcard type, so the chooser offers every app that accepts
            // any file.
            default -> "*/*";
        };
    }


}
