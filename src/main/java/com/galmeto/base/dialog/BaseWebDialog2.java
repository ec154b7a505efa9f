/*
 * Shows a web page in a dialog fragment and links it with the app in both directions. init builds
 * a WebView inside the layout's web_container, loads the model URL with app=1, and calls setView.
 * setView sets up the WebView, a client that pushes the user's data into each finished page and
 * sends app schemes and other hosts outside, and a chrome client that sends file inputs to a video
 * picker or to a camera/album chooser. The page calls back through AppInterface, which is
 * registered as window.appInterface. setWebModel must run before init, because init, loadUrl and
 * the bridge all read the model and the fields copied from it.
 */
package com.galmeto.base.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.fenrinor.mediapicker.PickCallback;
import com.fenrinor.mediapicker.Size;
import com.fenrinor.player.utils.LogUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.galmeto.base.bean.WebTransportModel;
import com.galmeto.base.utils.ChannelUtil;
import com.quararen.lib_multi_share.IcedShare;
import com.quararen.lib_multi_share.IcedShareEntity;
import com.quararen.lib_multi_share.PlatformType;
import com.quararen.lib_multi_share.ShareListener;
import com.quararen.lib_multi_share.platform.wx.AuthUserInfo;
import com.quararen.matisse.KdMatisse;
import com.quararen.ut.AppCache;
import com.quararen.ut.AppUtil;
import com.quararen.ut.Browser;
import com.quararen.ut.SpUtil;
import com.galmeto.base.BaseApplication;
import com.galmeto.base.R;
import com.galmeto.base.bean.ShareInvite;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.utils.JsonUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings({"FieldCanBeLocal", "FieldMayBeFinal"})
@NBSInstrumented
public class BaseWebDialog2 extends BaseDialogFragment {

    // Set by setWebModel and read by init, loadUrl, the URL filter, userInfo and onResume;
    // onResume may add an isRefresh parameter to its url.
    public WebTransportModel mWebTransportModel;
    public WebView mWebView;
    private AppInterface appInterface;
    private GoddessRewardDialog goddessRewardDialog;
    private GoddessRuleDialog goddessRuleDialog;
    // Starts empty and is replaced by setWebModel; it is passed as the third argument to the
    // page's appbuyvip.
    private String vip_level = "";
    // Copied from the model's agentId and passed to appbuyvip, uinfo and rechargegold; string
    // concatenation turns a null value into the text "null".
    private String agent_id;
    private String inviteID;//由 WebTransportModel 传入的 inviteID
    // Pending answer for the page's file input, stored in onShowFileChooser. Each exit path of
    // both pickers and of the chooser dialog answers it with URIs or null, so the page can request
    // a file again.
    private ValueCallback<Uri[]> uploadMessageAboveL;
    private static final int FILE_CHOOSER_RESULT_CODE = 10000;
    // 打开照相机的RequestCode
    private static final int FILE_CHOOSER_RESULT_CODE_CAPTURE = 10001;
    // Only the "adorable" branch of loadUrl reads this flag, so that page loads on the first call
    // and later calls skip it.
    private boolean isfisrt = true;
    // URL fragments taken from the server config; an external-scheme launch from a dialog whose
    // URL contains one of them schedules a reload in onResume.
    List<String> urlsList = new ArrayList<>();
    // Set in shouldOverrideUrlLoading; read and cleared in onResume.
    boolean isRefresh = false;
    // Stored by setOnWebFragmentDisMissListener.
    public OnWebDisMissListener listener;
    // Request code for the video picker; onActivityResult handles only this code.
    private final int REQUEST_FILE_PICKER = 30001;

    // Built once on the first file request and then reused, so its button listeners are created
    // only once.
    private AlertDialog dialog = null;

    // Shows a camera / album / cancel chooser for a non-video file input. Camera and album hand
    // the result to callback, and cancel or back answers with null.
    private void openImageChooserActivity() {

        if (dialog == null) {
            dialog = new AlertDialog.Builder(getActivity(), R.style.NormalDialog).create();
            // Window features must be requested before content is added, so this comes before show
            // and setContentView.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(false);
            // Back press cancels the dialog; answering null lets the page's file input work again.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    uploadMessageAboveL.onReceiveValue(null);
                }
            });
            // show builds the AlertDialog window first; setContentView below then replaces the
            // default alert layout with the custom one.
            dialog.show();
            Window window = dialog.getWindow();
            window.setAttributes(window.getAttributes());
            window.setGravity(Gravity.CENTER);
            // 设置content通过layout文件中
            window.setContentView(R.layout.dialog_show_camera);
            // dialog_show_camera must contain these three ids; a missing id gives null here and
            // the listener calls fail.
            LinearLayout btnCamera =  window.findViewById(R.id.btnCamera);
            LinearLayout btnAlbum =  window.findViewById(R.id.btnAlbum);
            LinearLayout btnCancel =  window.findViewById(R.id.btnCancel);

            btnCancel.setVisibility(View.VISIBLE);
            btnCamera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picked path comes back through callback. dismiss does not fire the
                    // cancel listener, so no null answer is sent here.
                    new KdMatisse(getActivity()).openCamera(new Size(0, 0), callback);
                    dialog.dismiss();
                }
            });

            btnAlbum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same flow as the camera button, but the image is taken from the album.
                    new KdMatisse(getActivity()).openAlbum(new Size(0, 0), callback);
                    dialog.dismiss();
                }
            });
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Explicit cancel: answer null first, then close.
                    uploadMessageAboveL.onReceiveValue(null);
                    dialog.dismiss();
                }
            });
        } else {
            // On later requests the dialog is only shown again. The listeners read the field
            // uploadMessageAboveL, so they answer the newest pending callback.
            dialog.show();
        }


    }


    // Starts the system picker for video. Its result arrives in onActivityResult with the given
    // request code, which must be REQUEST_FILE_PICKER to be handled.
    public void getLocalVideo(int resultType) {

        Intent intentFromReview;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            // KitKat and above use ACTION_PICK on the media store with a video type; older
            // versions use GET_CONTENT limited to openable items.
            intentFromReview = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intentFromReview.setType("video/*");
        } else {

            intentFromReview = new Intent(Intent.ACTION_GET_CONTENT);
            intentFromReview.addCategory(Intent.CATEGORY_OPENABLE);
            intentFromReview.setType("video/*");
        }
        startActivityForResult(intentFromReview, resultType);


    }

    // Shared by the camera and album paths of the chooser dialog. onSuccess reads list.get(0), so
    // it expects at least one path and answers with that file's Uri. Cancel and denied permission
    // answer null.
    private final PickCallback callback = new PickCallback() {
        @Override
        public void onSuccess(@NotNull List<String> list) {
            // 只回传第一张图片
            Uri[] uris = new Uri[]{Uri.fromFile(new File(list.get(0)))};
            uploadMessageAboveL.onReceiveValue(uris);
        }

        @Override
        public void onCancel() {
            uploadMessageAboveL.onReceiveValue(null);

        }

        @Override
        public void onPermissonNotGet(@NotNull String s) {
            uploadMessageAboveL.onReceiveValue(null);
        }

    };

    @Override
    public int getViewLayoutId() {
        return 0;
    }

    // Sets up the dialog's content. appInterface must exist before setView, because setView
    // registers it with the WebView.
    @Override
    public void init() {

        mWebView = new WebView(getActivity());
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mWebView.setLayoutParams(lp);
        ((ViewGroup) getView().findViewById(R.id.web_container)).addView(mWebView);
        String url = mWebTransportModel.url + (mWebTransportModel.url.contains("?") ? "&" : "?") + "app=1";
        mWebView.loadUrl(url);
        appInterface = new AppInterface(getActivity());

        // Expects a JSON array of strings such as ["pay","vip"]; an empty value leaves urlsList
        // empty.
        String needRefreshLists = SpUtil.get("config:server").getString("needRefreshLists", "");
        if (!TextUtils.isEmpty(needRefreshLists)) {
            urlsList.clear();
            urlsList = JSON.parseObject(needRefreshLists, new TypeReference<ArrayList<String>>() {
            });
        }

        setView();

    }

    // Reloads the model URL, for example from onResume. The branches are checked in order, so a
    // URL containing both "family" and "invitationenter" takes the first branch. An empty URL does
    // nothing.
    public void loadUrl() {
        if (TextUtils.isEmpty(mWebTransportModel.url)) return;
        LogUtil.log("loadUrl---> " + mWebTransportModel.url);
        if (mWebTransportModel.url.contains("family")) {
            mWebView.loadUrl(mWebTransportModel.url);
        } else if (mWebTransportModel.url.contains("invitationenter")) {
            //邀请有礼链接带参数
            String url = mWebTransportModel.url + (mWebTransportModel.url.contains("?") ? "&" : "?") + "uid=" + UserInfoManager.INSTANCE.getUserId();
            // POSTs to the URL, using the same URL string's bytes (platform default charset) as
            // the request body.
            mWebView.postUrl(url, url.getBytes());
        } else if (mWebTransportModel.url.contains("adorable")) {
            //该页面只在第一次时加载
            if (isfisrt) {
                mWebView.loadUrl(mWebTransportModel.url);
                isfisrt = false;
            }
        } else {
            mWebView.loadUrl(mWebTransportModel.url);
        }

    }

    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    private void setView() {

        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_INSET);

        mWebView.getSettings().setJavaScriptEnabled(true);
        // Exposes the bridge as window.appInterface. Only methods marked @JavascriptInterface are
        // callable from the page.
        mWebView.addJavascriptInterface(appInterface, "appInterface");


        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        mWebView.getSettings().setAllowFileAccess(false);
        mWebView.getSettings().setSavePassword(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging is turned on only when the app is built as debuggable.
            WebView.setWebContentsDebuggingEnabled((mWebView.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets the WebView decide which insecure subresources an HTTPS page
            // may load.
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebView.getSettings().setLoadsImagesAutomatically(true);//设置自动加载图片
        } else {
            mWebView.getSettings().setLoadsImagesAutomatically(false);
        }
        mWebView.setHorizontalScrollBarEnabled(false);//禁用水平滚动条
        mWebView.setVerticalScrollBarEnabled(false); //禁用垂直滚动条
        // Together with overview mode, the page's wide viewport is scaled down to fit the dialog's
        // width.
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);


        // Transparent background, so whatever lies behind the page shows through its transparent
        // areas.
        mWebView.setBackgroundColor(0);


        mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setDomStorageEnabled(true);

        //在 UA 后追加标识，供 H5 识别 App
        String userAgentString = mWebView.getSettings().getUserAgentString() + "livemeng_android";
        mWebView.getSettings().setUserAgentString(userAgentString);
        NBSWebViewClient client = new NBSWebViewClient() {

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            // After each page load, and only when a user id is present, pushes the page's buy,
            // uinfo, appbuyvip and rechargegold calls. It then defines global invite and shareBtn
            // functions that forward to window.appInterface methods of the same names.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                if (appInterface != null && !TextUtils.isEmpty(UserInfoManager.INSTANCE.getUserIdtoString())) {
                    // Only the empty case is checked, so the id string must be numeric for
                    // parseLong.
                    long userID = Long.parseLong(UserInfoManager.INSTANCE.getUserIdtoString());
                    appInterface.buy(userID);
                    appInterface.jsUserInfo();
                    appInterface.buyVip();
                    appInterface.rechargeGold();
                    if (mWebView != null) {
                        // A javascript: URL runs its script in the current page instead of
                        // navigating away.
                        String invite = "javascript:"
                                + "function invite(str) {window.appInterface.invite(str)}";

                        mWebView.loadUrl(invite);


                        String shareBtn = "javascript:" + "function shareBtn(str) {window.appInterface.shareBtn(str)}";
                        mWebView.loadUrl(shareBtn);


                    }

                }

            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                super.onPageStarted(webView, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

            }

            // Returning true means the app has handled the URL; returning false lets the WebView
            // load it itself.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url == null) return false;

                try {
                    if (url.startsWith("weixin://") //微信
                            || url.startsWith("alipays://") //支付宝
                            || url.startsWith("mailto:") //邮件
                            || url.startsWith("tel:")//电话
                    ) {
                        // Hands weixin, alipays, mailto and tel links to another app. If the
                        // dialog's URL matches a refresh fragment, the page is reloaded in
                        // onResume when the user comes back.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        for (String url2 : urlsList) {
                            if (mWebTransportModel.url.contains(url2)) {
                                isRefresh = true;
                            }
                        }
                        return true;
                    }
                } catch (Exception e) { //防止crash (如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash)
                    // If no app can handle the scheme, startActivity throws; returning false then
                    // leaves the URL to the WebView.
                    return false;
                }
                // A link to another site opens in the browser, so that only the page's own site
                // reaches appInterface and the user's token
                if (url.startsWith("http") && !TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(mWebTransportModel.url).getHost())) {
                    return Browser.open(requireActivity(), url);
                }


                return false;

            }

        };
        // Installs the client through the instrumentation helper for WebView instances; the plain
        // setter is the other branch.
        if (!(mWebView instanceof WebView)) {
            mWebView.setWebViewClient(client);
        } else {
            NBSWebLoadInstrument.setWebViewClient(mWebView, client);
        }

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onRequestFocus(WebView webView) {
                super.onRequestFocus(webView);
            }


            // Stores the WebView's callback and picks a picker. Returning true tells the WebView
            // the app now owns the callback and will answer it.
            @Override
            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                uploadMessageAboveL = filePathCallback;

                boolean isVideo = false;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    String[] acceptTypes = fileChooserParams.getAcceptTypes();
                    for (String acceptType : acceptTypes) {
                        if (acceptType.contains("video")) {
                            isVideo = true;
                            break;
                        }
                    }
                }


                if (isVideo) {
                    getLocalVideo(REQUEST_FILE_PICKER);
                } else {
                    openImageChooserActivity();
                }


                return true;
            }

        });


    }

    // Methods the page calls through window.appInterface. WebView calls them on a background
    // thread, so the methods that touch the WebView move that work to the UI thread.
    // onPageFinished also calls buy, jsUserInfo, buyVip and rechargeGold directly.
    class AppInterface {
        /**
         * Reports a share's success or error back to the page through shareStatus; cancel and
         * user-info events do not notify the page.
         */
        public ShareListener shareListener = new ShareListener() {
            @Override
            public void onSuccess() {
                super.onSuccess();
                if (appInterface != null) {
                    appInterface.shareStatus(true);
                }
            }

            @Override
            public void onError(@NonNull String msg) {
                super.onError(msg);
                if (appInterface != null) {
                    appInterface.shareStatus(false);
                }
            }

            @Override
            public void onCancel() {
                super.onCancel();
            }

            @Override
            public void onGetUserInfo(@NonNull AuthUserInfo msg) {
                super.onGetUserInfo(msg);
            }
        };

        private Context context;

        /**
         * 显示活动规则弹窗
         */
        @JavascriptInterface
        public void activityRule() {
            // Creates the rule dialog once and reuses it; the isAdded check stops it from being
            // shown twice.
            if (goddessRuleDialog == null) {
                goddessRuleDialog = new GoddessRuleDialog();
            }
            if (!goddessRuleDialog.isAdded()) {
                goddessRuleDialog.show(getActivity().getSupportFragmentManager(), "goddessRuleDialog");
            }
        }

        /**
         * 调用页面的 buy 方法，传入用户 id
         */
        @JavascriptInterface
        public void buy(final long uid) {
            // Returns early when the fragment is detached; later calls do the same check.
            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mWebView != null) {
                        // Example: uid 1001 runs "javascript:buy(1001)" in the page.
                        String call = "javascript:buy(" + uid + ")";
                        mWebView.loadUrl(call);

                    }
                }
            });
        }


        /**
         * 调用页面的 appbuyvip 方法，传入用户 id、agent_id 和 vip 等级
         */
        @JavascriptInterface
        public void buyVip() {
            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Builds three quoted arguments. Example: uid "7", agent "a1" and vip "3" run
                    // appbuyvip("7","a1","3"). The values are inserted as they are, with no
                    // escaping.
                    String dataStr = "\"" + UserInfoManager.INSTANCE.getUserIdtoString() + "\",\"" + agent_id + "\",\"" + vip_level + "\"";
                    if (mWebView != null) {
                        String call = "javascript:appbuyvip(" + dataStr + ")";
                        mWebView.loadUrl(call);

                    }
                }
            });

        }

        /**
         * 购买 VIP 成功后把 integral 作为结果返回给 Activity
         */
        @JavascriptInterface
        public void buyVipSucc(String str, String integral, String str2) {
            // Moves to the WebView's thread. When integral is non-empty it sets result code 2 with
            // an "integral" extra on the host activity; str and str2 are not read.
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(integral)) {
                        Intent intent = new Intent();
                        intent.putExtra("integral", integral);
                        getActivity().setResult(2, intent);
                    }
                }
            });
        }

        /**
         * 关闭页面，返回app
         */
        @JavascriptInterface
        public void closePay() {
            dismiss();

        }


        /**
         * 功能描述：返回传入的inviteID
         */
        @JavascriptInterface
        public String goddness_inviteID() {

            // Returned to the page's script at once, as the string set by setWebModel.
            return inviteID;

        }

        /**
         * 向H5发送用户登录信息
         */
        @JavascriptInterface
        public void jsUserInfo() {
            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Argument order for the page's uinfo: user id, avatar, nickname, agent_id,
                    // token.
                    String dataStr = "\"" + UserInfoManager.INSTANCE.getUserIdtoString() + "\",\""
                            + UserInfoManager.INSTANCE.getUserInfo().getAvatar() + "\",\"" + UserInfoManager.INSTANCE.getUserInfo().getNickname() + "\",\""
                            + agent_id + "\",\"" + UserInfoManager.INSTANCE.getToken() + "\"";
                    if (mWebView != null) {
                        String call = "javascript:uinfo(" + dataStr + ")";
                        mWebView.loadUrl(call);

                    }
                }
            });
        }

        /**
         * 调用页面的 rechargegold 方法，传入用户信息
         */
        @JavascriptInterface
        public void rechargeGold() {

            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Argument order for the page's rechargegold: user id, agent_id, token, user
                    // name.
                    String dataStr = "\"" + UserInfoManager.INSTANCE.getUserIdtoString() + "\",\""
                            + agent_id + "\",\"" + UserInfoManager.INSTANCE.getToken() + "\",\"" + UserInfoManager.INSTANCE.getUserName() + "\"";
                    if (mWebView != null) {
                        String call = "javascript:rechargegold(" + dataStr + ")";
                        mWebView.loadUrl(call);

                    }
                }
            });

        }

        @JavascriptInterface
        public void rewardList() {
            // Same reuse and isAdded check as activityRule, but for the reward dialog.
            if (goddessRewardDialog == null) {
                goddessRewardDialog = new GoddessRewardDialog();
            }
            if (!goddessRewardDialog.isAdded()) {
                goddessRewardDialog.show(getActivity().getSupportFragmentManager());
            }
        }

        //分享到微信，type：0 分享图片，其他分享链接
        @JavascriptInterface
        public void shareJsBtn(String share_json) {

            // Parses the page's JSON into ShareInvite. Type 0 shares an image loaded from picture;
            // any other type shares a link made from title, content, link and avatar.
            ShareInvite shareBean = JsonUtil.getInstance().fromJson(share_json, ShareInvite.class);
            if (shareBean.getType() == 0) {
                //分享的是图片，图片转成bitmap
                try {
                    // submit().get() blocks until the bitmap is ready. Glide allows that only off
                    // the main thread, which the bridge thread is. A load failure reports
                    // shareStatus(false).
                    final Bitmap bitmap = Glide
                            .with(getActivity())
                            .asBitmap()
                            .load(shareBean.getPicture())
                            .submit()
                            .get();
                    // The share itself starts on the UI thread once the bitmap is ready.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            IcedShareEntity shareEntity = new IcedShareEntity(
                                    PlatformType.WEIXIN
                            );

                            shareEntity.setBitmap(bitmap);
                            IcedShare.share(getActivity(), shareEntity, shareListener);

                        }
                    });

                } catch (Exception e) {
                    shareStatus(false);
                }

            } else {
                // Link shares run straight on the bridge thread, with no bitmap to wait for.
                IcedShareEntity shareEntity = new IcedShareEntity(
                        PlatformType.WEIXIN
                );
                shareEntity.setTitle(shareBean.getTitle());
                shareEntity.setContent(shareBean.getContent());
                shareEntity.setLink(shareBean.getLink());
                shareEntity.setImageUrl(shareBean.getAvatar());
                IcedShare.share(getActivity(), shareEntity, shareListener);

            }

        }

        //分享到微信朋友圈，type：0 分享图片，其他分享链接
        @JavascriptInterface
        public void shareToPyq(String share_json) {
            // Same flow as shareJsBtn, but shares to the Moments platform type.
            ShareInvite shareBean = JsonUtil.getInstance().fromJson(share_json, ShareInvite.class);
            if (shareBean.getType() == 0) {
                //分享的是图片，图片转成bitmap
                try {
                    final Bitmap bitmap = Glide
                            .with(getActivity())
                            .asBitmap()
                            .load(shareBean.getPicture())
                            .submit()
                            .get();
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            IcedShareEntity shareEntity =
                                    new IcedShareEntity(PlatformType.WEIXIN_MONMENT);
                            shareEntity.setBitmap(bitmap);
                            IcedShare.share(getActivity(), shareEntity, shareListener);

                        }
                    });

                } catch (Exception e) {
                    shareStatus(false);
                }

            } else {
                IcedShareEntity shareEntity =
                        new IcedShareEntity(PlatformType.WEIXIN_MONMENT);
                shareEntity.setTitle(shareBean.getTitle());
                shareEntity.setContent(shareBean.getContent());
                shareEntity.setLink(shareBean.getLink());
                shareEntity.setImageUrl(shareBean.getAvatar());
                IcedShare.share(getActivity(), shareEntity, shareListener);


            }

        }

        /**
         * 功能描述：分享成功/失败
         *
         * @param status true 分享成功 false 分享失败
         */
        @JavascriptInterface
        public void shareStatus(final boolean status) {
            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mWebView != null) {
                        // Example: a success runs "javascript:shareStatus(true)" in the page.
                        String call = "javascript:shareStatus(" + status + ")";
                        mWebView.loadUrl(call);
                    }
                }
            });
        }

        /**
         * Returns a JSON object to the page at once. It holds the user's id, avatar, nickname and
         * token, the anchorID and room_id from the model, appnum "1", the channel (with a fixed
         * default), the tune value and the version code as a string.
         */
        @JavascriptInterface
        public String userInfo() {
            Map<String, Object> data = new HashMap<>();
            data.put("uid", UserInfoManager.INSTANCE.getUserIdtoString());
            data.put("avatar", UserInfoManager.INSTANCE.getUserInfo().getAvatar());
            data.put("nickname", UserInfoManager.INSTANCE.getUserInfo().getNickname());
            data.put("token", UserInfoManager.INSTANCE.getToken());
            data.put("anchorID", mWebTransportModel.agentId);
            data.put("appnum", String.valueOf(1));
            data.put("appChanic", ChannelUtil.getChannel(getActivity().getApplicationContext(), "AAASO000"));

            data.put("tune", BaseApplication.Companion.getChanic());
            data.put("v", String.valueOf(AppUtil.getVersionCode(AppCache.getContext())));
            data.put("room_id", mWebTransportModel.room_id);

            return JsonUtil.getInstance().toJson(data);
        }


        /**
         * Built in init with the activity; as an inner class it reads the fragment's fields
         * directly.
         */
        private AppInterface(Context context) {
            this.context = context;
        }
    }

    // Handles only the video picker's result. Nothing happens when no file callback is pending.
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == REQUEST_FILE_PICKER) {
            if (uploadMessageAboveL == null) {
                return;
            }
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    String dataString = data.getDataString();
                    ClipData clipData = data.getClipData();
                    Uri[] results = null;
                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            results[i] = item.getUri();
                        }
                    }

                    if (dataString != null) {
                        Uri uri = Uri.parse(dataString);
                    }
                }
            }
            // parseResult turns the result code and intent into a Uri array, or null when the
            // result is not OK, so the page always gets an answer.
            uploadMessageAboveL.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
        }

    }

    /**
     * 功能描述：点击复制到剪切板
     *
     * @param content 复制到剪切板
     */
    public void onClickCopy(String content) {
        // Replaces the clipboard's current text with content; it needs an attached activity.
        ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setText(content);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after returning from an app opened by an external scheme. Example: "…/pay?id=5"
        // becomes "…/pay?id=5&isRefresh=1". The contains check keeps the parameter from being
        // added twice. loadUrl's own rules still apply, so an "adorable" page already loaded is
        // not reloaded.
        if (isRefresh) {
            if (!mWebTransportModel.url.contains("isRefresh")) {
                if (mWebTransportModel.url.contains("?")) {
                    mWebTransportModel.url = mWebTransportModel.url + "&isRefresh=" + 1;
                } else {
                    mWebTransportModel.url = mWebTransportModel.url + "?isRefresh=" + 1;
                }
            }

            loadUrl();
            isRefresh = false;
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // Set on every start, so the bottom animation is in place whenever the dialog window
        // appears.
        setAnimationStyle(R.style.BottomDialogAnimation);
    }

    public interface OnWebDisMissListener {
        void webDismiss();
    }

    // Only stores the listener.
    public void setOnWebFragmentDisMissListener(OnWebDisMissListener listener1) {
        listener = listener1;
    }

    // Must be called before the fragment initializes. It keeps the model and copies agentId,
    // vipLevel and inviteID for the bridge.
    public void setWebModel(WebTransportModel webTransportModel) {
        this.mWebTransportModel = webTransportModel;
        this.agent_id = webTransportModel.agentId;
        this.vip_level = webTransportModel.vipLevel;
        this.inviteID = webTransportModel.inviteID;
    }

}
