/*
 * Hosts one web page in a WebView and bridges its script to native features such as sharing,
 * payment launch, user data, file picking and logout. setViewData reads the page description from
 * the intent, adds app and time query parameters, and loads it with a Referer header. After each
 * page load, onPageFinished pushes user data into page functions and defines script wrappers that
 * call back into AppInterface. A file chooser request is held in uploadMessageAboveL until the
 * camera/album dialog, the picker callback or onActivityResult answers it. Opening an external app
 * from a listed page sets isRefresh, and onResume then reloads the page.
 */
package com.calrovel.live.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;
import com.bumptech.glide.Glide;
import com.fenrinor.mediapicker.PickCallback;
import com.fenrinor.mediapicker.Size;
import com.fenrinor.player.utils.LogUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.networkbench.agent.impl.instrumentation.NBSWebChromeClient;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.quararen.lib_multi_share.IcedShare;
import com.quararen.lib_multi_share.IcedShareEntity;
import com.quararen.lib_multi_share.PlatformType;
import com.quararen.lib_multi_share.ShareListener;
import com.quararen.lib_multi_share.platform.wx.AuthUserInfo;
import com.quararen.matisse.KdMatisse;
import com.quararen.switchenv.EnvType;
import com.quararen.switchenv.SwitchEnvHelper;
import com.quararen.toast.ToastUtil;
import com.quararen.ut.AppCache;
import com.quararen.ut.AppUtil;
import com.quararen.ut.Browser;
import com.quararen.ut.MainThreadHelper;
import com.quararen.ut.SpUtil;
import com.calrovel.live.R;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.outroom.viewmodel.WebViewModel;
import com.calrovel.live.utils.DebugLogs;
import com.calrovel.live.utils.ToastUtils;
import com.calrovel.live.view.LollipopFixedWebView;
import com.calrovel.live.view.ThirdShareDialog;
import com.galmeto.base.BaseApplication;
import com.galmeto.base.bean.ShareInvite;
import com.galmeto.base.bean.WebTransportModel;
import com.galmeto.base.dialog.TouristBindingDialog;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.utils.JsonUtil;
import com.galmeto.base.widget.addiction.PreventAddictionView;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

/**
 * Router target for the path below; the Autowired fields use the same extra keys that setViewData
 * also reads straight from the intent, so both ways of opening agree.
 */
@Route(path = "/zs/web")
@NBSInstrumented
public class WebActivity extends com.galmeto.base.BaseActivity<WebViewModel> {

    private static final int FILE_CHOOSER_RESULT_CODE = 10000;
    private static final int FILE_CHOOSER_RESULT_CODE_CAPTURE = 10001;

    public NBSTraceUnit _nbs_trace;
    private ProgressBar mProgressBar;
    private WebView mWebView;
    private LinearLayout layout;
    private AppInterface appInterface;
    private Toolbar toolbar;
    /**
     * A value of 1 hides the toolbar in setupBackAsUp (through mWebTransportModel.hideTitle); the
     * intent default is 0, which shows it.
     */
    @Autowired(name = "web_hideTitle")
    int hideTitle;
    /**
     * Page description whose url is the base for same-host checks, back handling, refresh matching
     * and POST targets; setViewData leaves it non-null, so code that runs after it may dereference
     * it.
     */
    WebTransportModel mWebTransportModel;
    @Autowired(name = "web_title")
    String title;
    /**
     * The url that is actually loaded: setViewData replaces it with the model url plus app and
     * time parameters, and onResume may add isRefresh=1 to it.
     */
    @Autowired(name = "web_url")
    String url = "";
    /**
     * Extra request headers for loadUrl; setViewData fills it with a Referer only.
     */
    private Map<String, String> map;
    /**
     * Copied from the model's vipLevel and passed as the third argument of the page's appbuyvip
     * call.
     */
    private String vip_level = "";

    /** Opens url under title (the voice-room modules' way in). */
    public static void start(Context context, String url, String title) {
        // Only web_url and web_title are set, so hideTitle falls back to 0 and, because the title
        // is non-empty, setViewData builds the page model from these two extras.
        context.startActivity(new Intent(context, WebActivity.class).putExtra("web_url", url).putExtra("web_title", title));
    }
    /**
     * Copied from the model's agentId; sent as the agent argument to the page's uinfo, appbuyvip
     * and rechargegold functions.
     */
    private String agent_id = "";

    /**
     * Pending chooser callback stored by onShowFileChooser; each way a request ends (picker
     * result, dialog cancel, cancel button, onActivityResult) calls onReceiveValue on it, with
     * null meaning nothing was chosen.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;

    /**
     * Lets loadUrl load an url containing "adorable" only the first time it is asked to.
     */
    private boolean isfisrt = true;

    /**
     * Url fragments from server config; if the model url contains any of them, leaving for an
     * external app marks the page for a reload on resume.
     */
    List<String> urlsList = new ArrayList<>();

    public interface shareResultListener {
        void shareSuccess();

        void shareFail();
    }

    /**
     * Nothing to observe; the page and native code talk through AppInterface instead.
     */
    @Override
    protected void observeLiveData() {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No items are inflated; returning true keeps the options menu enabled, so the only item
        // that reaches onOptionsItemSelected is the home button.
        return true;
    }

    /**
     * Must run before setView, which configures the mWebView created here; the WebView is built in
     * code and added to the layou container, which is why onDestroy removes views from that
     * container.
     */
    private void initView() {
        mProgressBar = findViewById(R.id.myProgressBar);
        appInterface = new AppInterface(this);
        layout = findViewById(R.id.layou);
        mWebView = new LollipopFixedWebView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mWebView.setLayoutParams(params);
        layout.addView(mWebView);
        // The value is a JSON string array, for example ["pay","vip"]; when it is empty, urlsList
        // stays empty and no external link ever sets isRefresh.
        String needRefreshLists = SpUtil.get("config:server").getString("needRefreshLists", "");
        if (!TextUtils.isEmpty(needRefreshLists)) {
            urlsList.clear();
            // Replaces the list object entirely, so the clear above only matters for the old
            // instance.
            urlsList = JSON.parseObject(needRefreshLists, new TypeReference<ArrayList<String>>() {
            }, new Feature[0]);
        }
    }

    /**
     * Built once on the first chooser request; later requests only show it again with the
     * listeners already attached.
     */
    private AlertDialog dialog = null;
    /**
     * Request code for the video picker; onActivityResult answers the pending chooser only for
     * this code.
     */
    private final int REQUEST_FILE_PICKER = 30001;

    /**
     * Lets the user take a photo or pick one from the album for the pending chooser request; every
     * path out of the dialog ends the request, either directly with null or later through
     * callback.
     */
    private void openImageChooserActivity() {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(this, R.style.NormalDialog).create();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(false);
            // Fires when the dialog is cancelled, for example by the back key, and ends the
            // request with no file.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    uploadMessageAboveL.onReceiveValue(null);
                }
            });
            // show() runs the dialog's own setup first, so the custom layout set on its window
            // below replaces the alert content instead of being overwritten by it.
            dialog.show();
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setAttributes(lp);
            window.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
            window.setContentView(R.layout.dialog_show_camera);
            LinearLayout btnCamera = (LinearLayout) window.findViewById(R.id.btnCamera);
            LinearLayout btnAlbum = (LinearLayout) window.findViewById(R.id.btnAlbum);
            LinearLayout btnCannel = (LinearLayout) window.findViewById(R.id.btnCancel);
            btnCannel.setVisibility(View.VISIBLE);
            btnCamera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // dismiss, unlike cancel, does not fire the cancel listener, so the request
                    // stays open until callback answers it.
                    new KdMatisse(WebActivity.this).openCamera(new Size(0, 0), callback);
                    dialog.dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            btnAlbum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    new KdMatisse(WebActivity.this).openAlbum(new Size(0, 0), callback);
                    dialog.dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            btnCannel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    // Ends the request with no file before closing; a plain dismiss would leave
                    // the page waiting.
                    uploadMessageAboveL.onReceiveValue(null);
                    dialog.dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            dialog.show();
        }
    }

    private final PickCallback callback = new PickCallback() {

        @Override
        public void onSuccess(@NotNull List<String> paths) {
            Uri[] result = new Uri[]{Uri.fromFile(new File(paths.get(0)))};
            uploadMessageAboveL.onReceiveValue(result);
        }

        @Override
        public void onCancel() {
            uploadMessageAboveL.onReceiveValue(null);
        }

        @Override
        public void onPermissonNotGet(@NotNull String permission) {
            uploadMessageAboveL.onReceiveValue(null);
        }
    };

    /**
     * Configures the WebView created in initView and installs its clients; it exposes appInterface
     * to every page loaded here as window.appInterface.
     */
    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    private void setView() {
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Each public @JavascriptInterface method of AppInterface becomes callable from script as
        // window.appInterface.methodName.
        mWebView.addJavascriptInterface(appInterface, "appInterface");
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        mWebView.getSettings().setAllowFileAccess(false);
        mWebView.getSettings().setSavePassword(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging of page content is on only when the app build is debuggable.
            WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets an https page load some http sub-resources instead of blocking all mixed
            // content.
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            mWebView.getSettings().setLoadsImagesAutomatically(false);
        }
        // Downloads are not saved here; the url is handed to whatever app handles ACTION_VIEW.
        mWebView.setDownloadListener(new MyWebViewDownLoadListener());
        mWebView.setHorizontalScrollBarEnabled(false);//水平不显示
        mWebView.setVerticalScrollBarEnabled(false); //垂直不显示
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        mWebView.getSettings().setDomStorageEnabled(true);
        String ua = mWebView.getSettings().getUserAgentString();
        // The marker is appended directly with no space; pages can look for it in the user agent
        // to tell they run inside this app.
        mWebView.getSettings().setUserAgentString(ua + "livemeng_android");
        NBSWebViewClient webViewClient = new NBSWebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            // Runs after every finished load, not only the first, and only for a signed-in user
            // with a non-empty id; it calls the page's buy, uinfo, appbuyvip and rechargegold
            // functions and then defines invite, shareBtn and userLogout wrappers in the page.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (null != appInterface) {
                    if (!TextUtils.isEmpty(UserInfoManager.INSTANCE.getUserIdtoString())) {
                        // The user id is passed as buy's goodId, so the page's buy() receives the
                        // uid: id "1024" runs javascript:buy(1024).
                        appInterface.buy(Long.parseLong(UserInfoManager.INSTANCE.getUserIdtoString()));
                        appInterface.jsUserInfo();
                        appInterface.buyVip();
                        appInterface.rechargeGold();
                        if (mWebView != null) {
                            // invite js调用App中的放法
                            String callEvent = "javascript:";
                            callEvent += "function invite(str) {";
                            callEvent += "window.appInterface.invite(str)";
                            callEvent += "}";
                            // A javascript: url runs its text in the current page, so this
                            // declares a global invite(str) that forwards to the bridge; a new
                            // page load discards it, which is why it is redefined on every finish.
                            mWebView.loadUrl(callEvent);
                            callEvent = "javascript:";
                            callEvent += "function shareBtn(str) {";
                            callEvent += "window.appInterface.shareBtn(str)";
                            callEvent += "}";
                            mWebView.loadUrl(callEvent);
                            callEvent = "javascript:";
                            callEvent += "function userLogout() {";
                            callEvent += "window.appInterface.userLogout()";
                            callEvent += "}";
                            mWebView.loadUrl(callEvent);
                        }
                    }
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            // Returning true stops the WebView from loading the url; false lets it load in place.
            // App schemes go to an external activity, http(s) links to another host go to the
            // browser, and all else stays here.
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, String url) {
                if (url == null) {
                    return false;
                }

                try {
                    if (url.startsWith("weixin://")
                            || url.startsWith("alipays://") || url.startsWith
                            ("mailto:") || url.startsWith("tel:")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        WebActivity.this.startActivity(intent);
                        for (String urlstring : urlsList) {
                            if (mWebTransportModel.url.contains(urlstring)) {
                                isRefresh = true;
                            }
                        }
                        return true;
                    }
                } catch (Exception e) {
                    //防止crash (如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash)
                    if (url.startsWith("weixin://")) {
                        ToastUtils.showToast(getApplicationContext(), "请安装微信客户端");
                    } else {
                        ToastUtils.showToast(getApplicationContext(),
                                getString(R.string.ailpay_install));
                    }
                    // Returning false after the failure lets the WebView try the url itself.
                    return false;
                }
                // A link to another site opens in the browser, so that only the page's own site
                // reaches appInterface and the user's token
                if (url.startsWith("http") && !TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(mWebTransportModel.url).getHost())) {
                    return Browser.open(WebActivity.this, url);
                }
                return false;
            }
        };
        if (mWebView instanceof WebView) {
            NBSWebLoadInstrument.setWebViewClient(mWebView, webViewClient);
        } else {
            mWebView.setWebViewClient(webViewClient);
        }
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                NBSWebChromeClient.initJSMonitor(view, newProgress);
                // Tracks load progress from 0 to 100, and the bar is hidden when a load reaches
                // 100.
                mProgressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onRequestFocus(WebView webView) {
                super.onRequestFocus(webView);
            }

            //5.0 获取文件
            @Override
            public boolean onShowFileChooser(
                    WebView webView, final ValueCallback<Uri[]> filePathCallback,
                    WebChromeClient.FileChooserParams fileChooserParams) {
                // The callback is stored before any picker opens; WebView waits until
                // onReceiveValue is called on it, and returning true tells it the app owns this
                // request.
                uploadMessageAboveL = filePathCallback;
                boolean videoFlag = false;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    String[] array = fileChooserParams.getAcceptTypes();

                    for (String type : array) {
                        if (type.contains("video")) {
                            videoFlag = true;
                            break;
                        }
                    }
                }
                if (videoFlag) {
                    getLocalVideo(REQUEST_FILE_PICKER);
                } else {
                    openImageChooserActivity();
                }
                return true;
            }

        });
    }

    public void getLocalVideo(int requestCode) {
        Intent i;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            i = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            i.setType("video/*");
        } else {
            i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("video/*");
        }
        startActivityForResult(i, requestCode);
    }

    /**
     * Only the url is used; the user agent, content disposition, mime type and length arguments
     * are ignored.
     */
    private class MyWebViewDownLoadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String s1, String s2, String s3, long l) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            WebActivity.this.startActivity(intent);
        }
    }


    class AppInterface {


        private Context mCtx;

        private AppInterface(Context ctx) {
            this.mCtx = ctx;
        }

        /**
         * Lets the page close the activity, for example after a payment flow.
         */
        @JavascriptInterface
        public void closePay() {
            WebActivity.this.finish();
        }

        /**
         * Shows the share dialog only when the invite is not finished and getPerson() is below 50:
         * 49 shows it, 50 does not.
         */
        @JavascriptInterface
        public void invite(String json) {
            ShareInvite shareInvite = JsonUtil.getInstance().
                    fromJson(json, ShareInvite.class);
            if (!shareInvite.isFinish() && shareInvite.getPerson() < 50) {
                ThirdShareDialog dialog = new ThirdShareDialog(WebActivity.this, shareInvite,
                        UserInfoManager.INSTANCE.getUserIdtoString(), false);
                dialog.showShare();
            }
        }

        /**
         * Calls the page's buy() on the UI thread with the long inlined as a number literal.
         */
        @JavascriptInterface
        public void buy(final long goodId) {
            WebActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mWebView != null) {
                        mWebView.loadUrl("javascript:buy(" + goodId + ")");
                    }
                }
            });
        }

        /**
         * The json argument is not read; a fixed title, text and avatar are shared instead.
         */
        @JavascriptInterface
        public void shareBtn(String json) {
            ShareInvite shareInvite = new ShareInvite();
            shareInvite.setContent("欢迎来到宝石直播!");
            shareInvite.setTitle("宝石语音");
            shareInvite.setAvatar("http://s.example/default/user-avatar.png");
            ThirdShareDialog dialog = new ThirdShareDialog(WebActivity.this, shareInvite, UserInfoManager.INSTANCE.getUserIdtoString(), false);
            dialog.showShare();
        }

        /**
         * Shares to the WEIXIN_MONMENT platform. Type 0 shares only an image: Glide's
         * submit().get() blocks the calling bridge thread until the picture is downloaded and
         * decoded, and the share then runs on the UI thread. Any other type shares a card built
         * from title, content, link and avatar.
         */
        @JavascriptInterface
        public void shareToPyq(String json) {
            ShareInvite shareInvite = JsonUtil.getInstance().fromJson(json, ShareInvite.class);
            if (shareInvite.getType() == 0) {
                try {
                    // A blocking get like this must not run on the UI thread; it works here
                    // because bridge calls arrive on a background thread, and any failure shows
                    // the share-failed toast.
                    Bitmap bitmap = Glide.with(WebActivity.this).asBitmap().load(shareInvite.getPicture()).submit().get();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            IcedShareEntity icedShareEntity = new IcedShareEntity(PlatformType.WEIXIN_MONMENT);
                            icedShareEntity.setBitmap(bitmap);
                            IcedShare.share(WebActivity.this, icedShareEntity, listener);
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(getApplicationContext(), "分享失败");
                        }
                    });
                }
            } else {
                IcedShareEntity icedShareEntity = new IcedShareEntity(PlatformType.WEIXIN_MONMENT);
                icedShareEntity.setTitle(shareInvite.getTitle());
                icedShareEntity.setContent(shareInvite.getContent());
                icedShareEntity.setLink(shareInvite.getLink());
                icedShareEntity.setImageUrl(shareInvite.getAvatar());
                IcedShare.share(WebActivity.this, icedShareEntity, listener);
            }

        }

        /**
         * Same flow as shareToPyq, but the target platform is WEIXIN instead of WEIXIN_MONMENT.
         */
        @JavascriptInterface
        public void shareJsBtn(String json) {
            ShareInvite shareInvite = JsonUtil.getInstance().fromJson(json, ShareInvite.class);
            if (shareInvite.getType() == 0) {
                try {
                    Bitmap bitmap = Glide.with(WebActivity.this).asBitmap().load(shareInvite.getPicture()).submit().get();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            IcedShareEntity icedShareEntity = new IcedShareEntity(PlatformType.WEIXIN);
                            icedShareEntity.setBitmap(bitmap);
                            IcedShare.share(WebActivity.this, icedShareEntity, listener);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(getApplicationContext(), "分享失败");
                        }
                    });
                }
            } else {
                IcedShareEntity icedShareEntity = new IcedShareEntity(PlatformType.WEIXIN);
                icedShareEntity.setTitle(shareInvite.getTitle());
                icedShareEntity.setContent(shareInvite.getContent());
                icedShareEntity.setLink(shareInvite.getLink());
                icedShareEntity.setImageUrl(shareInvite.getAvatar());
                IcedShare.share(WebActivity.this, icedShareEntity, listener);
            }

        }

        /**
         * Echoes the result back to the page together with the uid as one JSON object: result "ok"
         * for uid 7 runs shareresult({"result":"ok","uid":"7"}), and key order may vary because
         * the map is a HashMap.
         */
        @JavascriptInterface
        public void shareResult(final String result) {
            WebActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("result", result);
                    map.put("uid", UserInfoManager.INSTANCE.getUserIdtoString());
                    if (mWebView != null) {
                        String js = JsonUtil.getInstance().toJson(map);
                        mWebView.loadUrl("javascript:shareresult(" + js + ")");
                    }
                }
            });
        }

        //*****************调js*********************
        @JavascriptInterface
        public void jsUserInfo() {
            // Calls uinfo with six quoted positional arguments: uid, avatar, nickname, agent id,
            // token and channel, for example uinfo("7","a.png","nick","","tok","3").
            WebActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String str = "\"" + UserInfoManager.INSTANCE.getUserIdtoString() + "\"" + "," +
                            "\"" + UserInfoManager.INSTANCE.getUserInfo().getAvatar() + "\"," +
                            "\"" + UserInfoManager.INSTANCE.getUserInfo().getNickname() + "\"," +
                            "\"" + agent_id + "\"," +
                            "\"" + UserInfoManager.INSTANCE.getToken() + "\"" +
                            "," + "\"" + AppConfig.AppChannel + "\"";

                    if (mWebView != null) {
                        mWebView.loadUrl("javascript:uinfo(" + str + ")");
                    }
                }
            });
        }

        /**
         * Calls appbuyvip with three quoted arguments: uid, agent id and vip level.
         */
        @JavascriptInterface
        public void buyVip() {
            WebActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String str = "\"" + UserInfoManager.INSTANCE.getUserIdtoString() + "\"" + "," +
                            "\"" + agent_id + "\"" + "," +
                            "\"" + vip_level + "\"";
                    if (mWebView != null) {
                        mWebView.loadUrl("javascript:appbuyvip(" + str + ")");
                    }
                }
            });
        }



        /**
         * Launches a mini program through the WeChat open SDK: name is used as the program's user
         * name and id as the page path inside it. Every environment other than Release opens type
         * 2.
         */
        @JavascriptInterface
        public void openNewWechatPay(String id, String name) {
            //获取到IWXAPI实例
            IWXAPI api = WXAPIFactory.createWXAPI(WebActivity.this, "YOUR_WECHAT_APP_ID");

            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = name; //填小程序原始id
            Log.e("userName", "===" + name);
            req.path = id;

            /**
             * 可选打开 开发版，体验版和正式版
             * 0:正式版；1:开发版、2:体验版
             * 正式包用正式
             */
            if (SwitchEnvHelper.getInstance().getEnvType() == EnvType.Release) {
                req.miniprogramType = 0;// 正式版
            } else {
                req.miniprogramType = 2;
            }
            api.sendReq(req);
        }

        /**
         * Unlike the push methods, this one returns a JSON string straight to the calling script;
         * isTourist is "true" or "false", and anchorID comes from mWebTransportModel, which
         * setViewData leaves non-null.
         */
        @JavascriptInterface
        public String userInfo() {
            HashMap<String, String> userinfoMap = new HashMap<>();
            userinfoMap.put("uid", UserInfoManager.INSTANCE.getUserIdtoString());
            userinfoMap.put("avatar", UserInfoManager.INSTANCE.getUserInfo().getAvatar());
            userinfoMap.put("nickname", UserInfoManager.INSTANCE.getUserInfo().getNickname());
            userinfoMap.put("isTourist", String.valueOf(UserInfoManager.INSTANCE.getUserInfo().is_tourist()));
            userinfoMap.put("token", UserInfoManager.INSTANCE.getToken());
            userinfoMap.put("anchorID", mWebTransportModel.agentId);
            userinfoMap.put("appnum", String.valueOf(AppConfig.AppChannel));
            userinfoMap.put("appChanic", AppConfig.chanic);
            userinfoMap.put("tune", BaseApplication.Companion.getChanic());
            userinfoMap.put("v", String.valueOf(AppUtil.getVersionCode(AppCache.getContext())));
            // the token is kept out of the log
            HashMap<String, String> logMap = new HashMap<>(userinfoMap);
            logMap.remove("token");
            DebugLogs.d("------------>" + JsonUtil.getInstance().toJson(logMap));
            return JsonUtil.getInstance().toJson(userinfoMap);
        }


        /**
         * Calls rechargegold with four quoted arguments: uid, agent id, token and user name.
         */
        @JavascriptInterface
        public void rechargeGold() {
            WebActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String str = "\"" + UserInfoManager.INSTANCE.getUserIdtoString() + "\"" + "," +
                            "\"" + agent_id + "\"" + "," +
                            "\"" + UserInfoManager.INSTANCE.getToken() + "\"" + "," +
                            "\"" + UserInfoManager.INSTANCE.getUserName() + "\"";
                    if (mWebView != null) {
                        mWebView.loadUrl("javascript:rechargegold(" + str + ")");
                    }
                }
            });
        }

        /**
         * Posted to the UI thread. Only a non-empty success sets result code 2 with an integral
         * extra for the caller; skuId and result are not read, and the activity stays open.
         */
        @JavascriptInterface
        public void buyVipSucc(String skuId, String success, String result) {
            mWebView.post(new Runnable() {

                @Override
                public void run() {
                    if (success != null && !success.isEmpty()) {
                        Intent intent = new Intent();
                        intent.putExtra("integral", success);
                        WebActivity.this.setResult(2, intent);
                    }
                }
            });
        }

        /**
         * The page reaches this through the userLogout() wrapper defined in onPageFinished.
         */
        @JavascriptInterface
        public void userLogout() {
            App.getInstance().onAPPLogOut(true);
        }

        /**
         * Runs the addiction check on the main thread; its Boolean outcome is not used, and the
         * callback returns null as its Unit result.
         */
        @JavascriptInterface
        public void gotoAttestation() {
            MainThreadHelper.post(new Runnable() {
                @Override
                public void run() {
                    PreventAddictionView.Companion.checkAddiction(UserInfoManager.INSTANCE.getUserIdtoString(), new Function1<Boolean, Unit>() {
                        @Override
                        public Unit invoke(Boolean aBoolean) {
                            return null;
                        }
                    });
                }
            });
        }

        /**
         * Shows the tourist binding dialog; a successful bind reloads the current page.
         */
        @JavascriptInterface
        public void openVerificationDialog() {
            TouristBindingDialog dialog = TouristBindingDialog.newInstance();
            dialog.setOnBindSuccessListener(new TouristBindingDialog.OnBindSuccessListener() {
                @Override
                public void onBindSuccess() {
                    mWebView.reload();
                }
            });
            dialog.show(getSupportFragmentManager());
        }
    }

    /**
     * Uses the text ClipboardManager, which replaces the clipboard content with msg as plain text.
     */
    public void onClickCopy(String msg) {
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(msg);
    }

    /**
     * Clears the reflected window manager reference first, then destroys the WebView and removes
     * it from the container; mWebView is set to null so the null-guarded bridge calls do nothing
     * afterwards.
     */
    @Override
    protected void onDestroy() {
        setConfigCallback(null);
        super.onDestroy();
        if (mWebView != null) {
            mWebView.destroy();
        }
        try {
            if (mWebView != null) {
                mWebView.removeAllViews();
                mWebView = null;
            }
            if (layout != null) {
                layout.removeAllViews();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Back moves inside the WebView only when there is history and the current url does not
     * contain the model url; on the entry page, or with no history, the activity finishes. Every
     * back press is consumed by returning true, and other keys return false.
     */
    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        NBSActionInstrumentation.onKeyDownAction(i, WebActivity.class.getName());
        if (i == KeyEvent.KEYCODE_BACK) {
            if (mWebView.canGoBack() && !mWebView.getUrl().contains(mWebTransportModel.url)) {
                // On the payment home url named here, the history is cleared and url is reloaded,
                // so back returns to the entry page with its app and time parameters instead of
                // stepping through the payment pages.
                if (mWebView.getUrl().contains("https://mclient.alipay.com/home/")) {
                    mWebView.clearHistory();
                    mWebView.loadUrl(url);
                } else {
                    mWebView.goBack();
                }
            } else {
                WebActivity.this.finish();
            }
            return true;
        }
        return false;
    }


    /**
     * The home button finishes at once, unlike the toolbar navigation click set in setupBackAsUp,
     * which first walks back through web history.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        // 处理返回按钮
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        }
        boolean onOptionsItemSelected = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return onOptionsItemSelected;
    }

    /**
     * 第三方分享回调
     */
    public ShareListener listener = new ShareListener() {
        // Passed to every IcedShare.share call here; each override only defers to ShareListener's
        // own handling, so share outcomes are not reported to the page.
        @Override
        public void onSuccess() {
            super.onSuccess();
        }

        @Override
        public void onError(@NonNull String message) {
            super.onError(message);
        }

        @Override
        public void onGetUserInfo(@NonNull AuthUserInfo info) {
            super.onGetUserInfo(info);
        }

        @Override
        public void onCancel() {
            super.onCancel();
        }
    };

    /**
     * Handles only the video picker's request code and ends any pending request either way.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_FILE_PICKER) {
            if (uploadMessageAboveL != null) {
                if (resultCode == RESULT_OK && data != null) {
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
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }

                // parseResult turns a non-OK result into null, so a cancelled picker still answers
                // the page with no file.
                uploadMessageAboveL.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            }
        }
    }

    /**
     * Pauses the WebView's page processing while the activity is in the background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (null != mWebView)
            mWebView.onPause();
    }

    /**
     * Resumes the WebView first, then handles page-specific work and any pending refresh.
     */
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(WebActivity.class.getName());
        super.onResume();
        if (null != mWebView)
            mWebView.onResume();
        if (url.contains("shares")) {
            //分享
            String postUrl = mWebTransportModel.url + UserInfoManager.INSTANCE.getUserIdtoString();
            try {
                mWebView.postUrl(postUrl, postUrl.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else if (url.contains("updateIDcard")) {

        } else if (url.contains("anniversary") || url.contains("shareIndex") || url.contains("cashIncome")) {
            //周年庆   分享活动

        }
        if (isRefresh) {
            if (!url.contains("isRefresh")) {
                if (url.contains("?")) {
                    url = url + "&isRefresh=1";
                } else {
                    url = url + "?isRefresh=1";
                }
            }
            loadUrl();
            isRefresh = false;
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * Chooses how to load url: "family" urls load without headers, "invitationenter" POSTs to the
     * model url with a uid parameter, and all others load with the Referer map, except "adorable"
     * urls, which load only the first time. An empty url does nothing.
     */
    public void loadUrl() {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        LogUtil.log("loadUrl---> " + url);
        if (url.contains("family")) {
            mWebView.loadUrl(url);
        } else if (url.contains("invitationenter")) {
            String postUrl = mWebTransportModel.url + (mWebTransportModel.url.contains("?") ? "&" : "?") + "uid=" + UserInfoManager.INSTANCE.getUserId();
            mWebView.postUrl(postUrl, postUrl.getBytes());
        } else {
            if (!url.contains("adorable")) {
                mWebView.loadUrl(url, map);
            } else {
                if (isfisrt) {
                    mWebView.loadUrl(url, map);
                    isfisrt = false;
                }
            }
        }
    }

    /**
     * Set in shouldOverrideUrlLoading and consumed, then cleared, in onResume.
     */
    boolean isRefresh = false;

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(WebActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    /**
     * Walks the WebView fields mWebViewCore, then mBrowserFrame, then the static sConfigCallback
     * by reflection, and sets that object's mWindowManager. If any field is missing, the catch
     * only prints the stack trace; a null callback returns early.
     */
    public void setConfigCallback(WindowManager windowManager) {
        try {
            Field field = WebView.class.getDeclaredField("mWebViewCore");
            field = field.getType().getDeclaredField("mBrowserFrame");
            field = field.getType().getDeclaredField("sConfigCallback");
            field.setAccessible(true);
            Object configCallback = field.get(null);
            if (null == configCallback) {
                return;
            }
            field = field.getType().getDeclaredField("mWindowManager");
            field.setAccessible(true);
            field.set(configCallback, windowManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The order matters: initView creates the WebView and setView configures it before the extras
     * are read and the page is loaded. The model comes from the msgBanner extra, or is built from
     * web_url, web_title and web_hideTitle.
     */
    @Override
    protected void setViewData(Bundle bundle) {
        hideToolbar();
        initView();
        setView();

        Bundle extras = getIntent().getExtras();
        if (null != extras) {
            mWebTransportModel = (WebTransportModel) getIntent().getSerializableExtra("msgBanner");
            title = getIntent().getStringExtra("web_title");
            url = getIntent().getStringExtra("web_url");
            hideTitle = getIntent().getIntExtra("web_hideTitle", 0);
            // With a non-empty title the model is built here, so its vipLevel, agentId and message
            // stay unset and the checks below see them empty.
            if (null == mWebTransportModel && !TextUtils.isEmpty(title)) {
                mWebTransportModel = new WebTransportModel();
                mWebTransportModel.url = url;
                mWebTransportModel.title = title;
                mWebTransportModel.hideTitle = hideTitle;
            }
            if (null != mWebTransportModel) {
                vip_level = mWebTransportModel.vipLevel;
                agent_id = mWebTransportModel.agentId;
                // Shows a payment toast for "cancel", "fail" or "success"; any other message is
                // ignored.
                if (!TextUtils.isEmpty(mWebTransportModel.message)) {
                    if (mWebTransportModel.message.equals("cancel")) {
                        ToastUtil.showLong(this, "支付取消");
                    } else if (mWebTransportModel.message.equals("fail")) {
                        ToastUtil.showLong(this, "支付失败");
                    } else if (mWebTransportModel.message.equals("success")) {
                        ToastUtil.showLong(this, "支付成功");
                    }
                }
            }
        }
        // Fallback for intents with no extras or no title, so the model is non-null for everything
        // below and after.
        if (null == mWebTransportModel) {
            mWebTransportModel = new WebTransportModel();
            mWebTransportModel.url = url;
            mWebTransportModel.title = title;
            mWebTransportModel.hideTitle = hideTitle;
        }
        if (mWebTransportModel.url.contains("?")) {
            url = mWebTransportModel.url + "&app=31&time=" + System.currentTimeMillis();
        } else {
            url = mWebTransportModel.url + "?app=31&time=" + System.currentTimeMillis();
        }
        map = new HashMap<String, String>();
        // Each load that passes map sends this Referer header.
        map.put("Referer", AppConfig.HOST_URL);
        setupBackAsUp(mWebTransportModel.title);
        // Loads unless the url contains "anniversary" without "updateIDcard":
        // .../anniversary?app=31 is not loaded here, while any url without "anniversary" is.
        if (url.contains("updateIDcard") || !url.contains("anniversary")) {
            mWebView.loadUrl(url, map);
        }
    }


    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(WebActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(WebActivity.class.getName());
        super.onStop();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(WebActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * The layout must provide the toolbar, myProgressBar and layou views that are looked up by id
     * here.
     */
    @Override
    protected int requestLayoutId() {
        return R.layout.activity_web;
    }

    /**
     * With hideTitle 1 the toolbar is hidden and no action bar or navigation listener is set, so
     * back then depends on onKeyDown; otherwise the toolbar becomes the action bar with the title
     * and a tinted up icon.
     */
    public void setupBackAsUp(String title) {
        toolbar = findViewById(R.id.toolbar);
        if (mWebTransportModel.hideTitle == 1) {
            toolbar.setVisibility(View.GONE);
            return;
        } else {
            this.setSupportActionBar(toolbar);
        }
        ActionBar supportActionBar = this.getSupportActionBar();
        if (null != supportActionBar) {
            supportActionBar.setTitle(title);
            Drawable up_indicator = getResources().getDrawable(R.drawable
                    .pub_btn_black_n);
            // SRC_ATOP tints the drawable's visible pixels with font_b and keeps its transparency.
            up_indicator.setColorFilter(getResources().getColor(R.color.font_b), PorterDuff.Mode.SRC_ATOP);
            supportActionBar.setHomeAsUpIndicator(up_indicator);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setDisplayShowHomeEnabled(false);
            // Uses the same back rules as onKeyDown, so a change to one should be mirrored in the
            // other.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (mWebView.canGoBack() && !mWebView.getUrl().contains(mWebTransportModel.url)) {
                        if (mWebView.getUrl().contains("https://mclient.alipay.com/home/")) {
                            mWebView.clearHistory();
                            mWebView.loadUrl(url);
                        } else {
                            mWebView.goBack();
                        }
                    } else {
                        WebActivity.this.finish();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }
}
