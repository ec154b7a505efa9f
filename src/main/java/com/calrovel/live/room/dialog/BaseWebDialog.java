/*
 * Hosts a web page in a dialog fragment and connects the page's scripts to native code through the
 * inner AppInterface bridge, which is registered as window.appInterface. init creates the WebView,
 * loads the model URL, reads the refresh list from config and then calls setView to install
 * settings and clients. After each page finishes loading, if a user id is known, native code calls
 * global page functions with user, VIP and recharge data and defines invite, shareBtn and
 * userLogout wrappers. Page file inputs are answered through the shared uploadMessageAboveL
 * callback, either from an in-app image picker or a system video picker. setWebModel must run
 * before the dialog starts, because init, loadUrl and onResume read mWebTransportModel.
 */
package com.calrovel.live.room.dialog;

import android.annotation.SuppressLint;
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
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebChromeClient;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.quararen.lib_multi_share.IcedShare;
import com.quararen.lib_multi_share.IcedShareEntity;
import com.quararen.lib_multi_share.PlatformType;
import com.quararen.lib_multi_share.ShareListener;
import com.quararen.lib_multi_share.platform.wx.AuthUserInfo;
import com.quararen.matisse.KdMatisse;
import com.quararen.ut.AppCache;
import com.quararen.ut.AppUtil;
import com.quararen.ut.Browser;
import com.quararen.ut.MainThreadHelper;
import com.quararen.ut.SpUtil;
import com.calrovel.live.R;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.utils.DebugLogs;
import com.calrovel.live.utils.ToastUtils;
import com.calrovel.live.view.ThirdShareDialog;
import com.galmeto.base.BaseApplication;
import com.galmeto.base.bean.ShareInvite;
import com.galmeto.base.bean.WebTransportModel;
import com.galmeto.base.dialog.CommDialog;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.utils.JsonUtil;
import com.galmeto.base.widget.addiction.PreventAddictionView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

/**
 * The class annotation goes with the onClickEventEnter and onClickEventExit calls that wrap each
 * click handler below.
 */
@NBSInstrumented
public class BaseWebDialog extends BaseDialogFragment {

    /**
     * Created in init and null until then, which is why the bridge callbacks check it before
     * running script.
     */
    public WebView mWebView;

    /**
     * Supplied by setWebModel. onResume changes its url in place by appending isRefresh=1, so the
     * change lasts for later reloads.
     */
    public WebTransportModel mWebTransportModel;

    private String agent_id;
    private String vip_level = "";
    /**
     * Built in init before setView, because setView registers this object with
     * addJavascriptInterface.
     */
    private AppInterface appInterface;

    private String inviteID;

    /**
     * Limits a URL containing "adorable" to a single load in loadUrl. Once it is cleared, later
     * calls do not reload that URL.
     */
    private boolean isfisrt = true;

    public OnWebDisMissListener listener;

    /**
     * Pending answer for the page's file input, stored by onShowFileChooser. Each path answers it:
     * the picker callback, the cancel button or onActivityResult.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;

    private static final int FILE_CHOOSER_RESULT_CODE = 10000;
    private static final int FILE_CHOOSER_RESULT_CODE_CAPTURE = 10001;
    /**
     * Substrings read from config in init. If the current page URL contains any of them, leaving
     * for an external app sets isRefresh.
     */
    List<String> urlsList = new ArrayList<>();
    /**
     * Set in shouldOverrideUrlLoading and cleared in onResume after the reload.
     */
    private boolean isRefresh = false;

    /**
     * Request code for the video picker; onActivityResult ignores results that carry any other
     * code.
     */
    private final int REQUEST_FILE_PICKER = 30001;


    /**
     * Builds the picker dialog on the first call and only shows it again on later calls, so the
     * listeners bound here stay in place. They read callback and uploadMessageAboveL when clicked,
     * so each click answers the latest file request. The dialog is shown before its window content
     * is set, and the buttons are looked up in that window afterwards.
     */
    private void openImageChooserActivity() {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(getActivity(),R.style.NormalDialog).create();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            Window window = dialog.getWindow();
            window.setAttributes(window.getAttributes());
            window.setGravity(Gravity.CENTER);
            window.setContentView(R.layout.dialog_show_camera);
            LinearLayout btn_take_photo = (LinearLayout) window.findViewById(R.id.btnCamera);
            LinearLayout btn_photo = (LinearLayout) window.findViewById(R.id.btnAlbum);
            LinearLayout btn_quxiao = (LinearLayout) window.findViewById(R.id.btnCancel);
            btn_quxiao.setVisibility(View.VISIBLE);
            btn_take_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    // Camera and album both report to the shared callback, which passes the result
                    // to the page. The picker dialog closes right after the request starts.
                    new KdMatisse(BaseWebDialog.this.getActivity()).openCamera(new Size(0, 0), callback);
                    dialog.dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            btn_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    new KdMatisse(BaseWebDialog.this.getActivity()).openAlbum(new Size(0, 0), callback);
                    dialog.dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            btn_quxiao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    // Answering with null ends the page's pending file request with no file
                    // selected.
                    uploadMessageAboveL.onReceiveValue(null);
                    dialog.dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }else {
            dialog.show();
        }

    }
    /**
     * Created on the first call to openImageChooserActivity and reused after that.
     */
    private AlertDialog dialog = null;

    private final PickCallback callback = new PickCallback() {
        @Override
        public void onSuccess(@NotNull List<String> paths) {

            Uri uri =  Uri.fromFile(new File(paths.get(0)));
            Uri[] results = {uri};
            uploadMessageAboveL.onReceiveValue(results);
        }

        @Override
        public void onCancel() {

            // Cancelling and a refused permission both answer null, so the page's input is always
            // closed out.
            uploadMessageAboveL.onReceiveValue(null);
        }

        @Override
        public void onPermissonNotGet(@NotNull String s) {
            uploadMessageAboveL.onReceiveValue(null);
        }
    };
    
    

    /**
     * Configures mWebView and installs both clients. Both mWebView and appInterface must already
     * be set, so init calls this method last.
     */
    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    private void setView() {
        this.mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        WebSettings webSettings = this.mWebView.getSettings();
        this.mWebView.getSettings().setJavaScriptEnabled(true);
        this.mWebView.addJavascriptInterface(appInterface, "appInterface");
        this.mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        this.mWebView.getSettings().setAllowFileAccess(true);
        this.mWebView.getSettings().setSupportZoom(true);
        this.mWebView.getSettings().setAppCacheEnabled(true);
        //视频自动播放
        this.mWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        //禁止 file 域的访问
        this.mWebView.getSettings().setAllowFileAccess(false);
        //不保存密码
        this.mWebView.getSettings().setSavePassword(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging is switched on only when the app is built with the debuggable flag.
            WebView.setWebContentsDebuggingEnabled((mWebView.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Images load automatically on KitKat and later; on older versions automatic loading is
        // turned off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.mWebView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            this.mWebView.getSettings().setLoadsImagesAutomatically(false);
        }
        this.mWebView.setHorizontalScrollBarEnabled(false);//滚动条水平不显示
        this.mWebView.setVerticalScrollBarEnabled(false);
        this.mWebView.getSettings().setUseWideViewPort(true);
        this.mWebView.getSettings().setLoadWithOverviewMode(true);
        // A transparent background lets the dialog's own background show around the page.
        this.mWebView.setBackgroundColor(0);
        this.mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webSettings.setDomStorageEnabled(true);
        // The suffix is appended with no separator, for example
        // "...Safari/537.36livemeng_android". Pages match on that text to detect the app.
        this.mWebView.getSettings().setUserAgentString(mWebView.getSettings().getUserAgentString() + "livemeng_android");
        WebView weview = this.mWebView;
        NBSWebViewClient webViewClient = new NBSWebViewClient() {
            public void onLoadResource(WebView webView, String webUrl) {
                super.onLoadResource(webView, webUrl);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (appInterface != null && !TextUtils.isEmpty(UserInfoManager.INSTANCE.getUserIdtoString())) {
                    appInterface.buy(Long.parseLong(UserInfoManager.INSTANCE.getUserIdtoString()));
                    appInterface.jsUserInfo();
                    appInterface.buyVip();
                    appInterface.rechargeGold();
                    if (mWebView != null) {
                        // Each wrapper forwards to the bridge method of the same name, so page
                        // code can call invite(str) without going through window.appInterface.
                        mWebView.loadUrl("javascript:" + "function invite(str) {window.appInterface.invite(str)}");
                        mWebView.loadUrl("javascript:" + "function shareBtn(str) {window.appInterface.shareBtn(str)}");
                        mWebView.loadUrl("javascript:" + "function userLogout() {window.appInterface.userLogout()}");
                    }

                }
            }


            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
            }


            public void onReceivedError(WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);
            }


            public boolean shouldOverrideUrlLoading(WebView webView, String paramAnonymousString) {
                if (paramAnonymousString == null) {
                    return false;
                }
                try {
                    if ((paramAnonymousString.startsWith("weixin://"))||(paramAnonymousString.startsWith("alipays://")) || (paramAnonymousString.startsWith("mailto:")) || paramAnonymousString.startsWith("tel:")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(paramAnonymousString));
                        startActivity(intent);
                        // Marks the page for a reload on return when the current model URL
                        // contains any configured substring.
                        for (String url : urlsList) {
                            if (mWebTransportModel.url.contains(url)) {
                                isRefresh = true;
                            }
                        }
                        return true;
                    }

                } catch (Exception e) {
                    // startActivity throws when no app handles the scheme. weixin gets its own
                    // message, and every other scheme, including mailto and tel, gets the
                    // alipay-install message. Returning false then leaves the URL to the WebView.
                    if (paramAnonymousString.startsWith("weixin://")) {
                        ToastUtils.showToast(getActivity(), "请安装微信客户端");
                    } else {
                        ToastUtils.showToast(getActivity(), getString(R.string.ailpay_install));
                    }
                    return false;
                }
                // A link to another site opens in the browser, so that only the page's own site
                // reaches appInterface and the user's token
                if (paramAnonymousString.startsWith("http") && !TextUtils.equals(Uri.parse(paramAnonymousString).getHost(), Uri.parse(mWebTransportModel.url).getHost())) {
                    return Browser.open(requireActivity(), paramAnonymousString);
                }
                return false;

            }
        };
        // weview is declared as WebView, so for any non-null view the else branch installs the
        // client through the instrumentation helper.
        if (!(weview instanceof WebView)) {
            weview.setWebViewClient(webViewClient);
        } else {
            NBSWebLoadInstrument.setWebViewClient(weview, webViewClient);
        }
        this.mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
                // Passes each progress update on to the script-monitor hook.
                NBSWebChromeClient.initJSMonitor(webView, i);
            }

            public void onRequestFocus(WebView webView) {
                super.onRequestFocus(webView);
            }

            //调用系统文件选择
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {

                uploadMessageAboveL = filePathCallback;
                boolean needCapture = false;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    String[] acceptTypes = fileChooserParams.getAcceptTypes();
                    for (String acceptType : acceptTypes) {
                        if (acceptType.contains("video")) {//是视频
                            needCapture = true;
                            break;
                        }
                    }
                }
                if (!needCapture) {
                    openImageChooserActivity();
                }else {
                    getLocalVideo(REQUEST_FILE_PICKER);
                }
                return true;
            }
        });
    }

    /**
     * Starts a system picker for video files. The result comes back to onActivityResult with the
     * given request code. KitKat and later use ACTION_PICK; older versions use ACTION_GET_CONTENT
     * limited to openable content.
     */
    public void getLocalVideo(int requseCode) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("video/*");
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("video/*");
        }

        startActivityForResult(intent, requseCode);
    }

    @Override
    public void init() {
        mWebView = new WebView(getActivity());
        ViewGroup.LayoutParams linearParams =
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mWebView.setLayoutParams(linearParams);
        ((ViewGroup) getView().findViewById(R.id.web_container)).addView(mWebView);

        mWebView.loadUrl(mWebTransportModel.url + "?app=31");
        appInterface = new AppInterface(getActivity());
        String configUrls = SpUtil.get("config:server").getString("needRefreshLists", "");
        if (!TextUtils.isEmpty(configUrls)) {
            urlsList.clear();
            urlsList = JSON.parseObject(configUrls, new TypeReference<ArrayList<String>>() {
            });
        }

        setView();
    }

    public void loadUrl() {
        if (TextUtils.isEmpty(mWebTransportModel.url))return;
        LogUtil.log("loadUrl---> " + mWebTransportModel.url);
        if(!mWebTransportModel.url.contains("family")){
            if (mWebTransportModel.url.contains("invitationenter")) {
                String url = mWebTransportModel.url + (mWebTransportModel.url.contains("?") ? "&" : "?") + "uid=" + UserInfoManager.INSTANCE.getUserId();
                mWebView.postUrl(url, url.getBytes());
            } else {
                if(!mWebTransportModel.url.contains("adorable")){
                    mWebView.loadUrl(mWebTransportModel.url);
                }else {
                    if(isfisrt){
                        mWebView.loadUrl(mWebTransportModel.url);
                        isfisrt = false;
                    }
                }

            }
        }else {
            mWebView.loadUrl(mWebTransportModel.url);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {

        if (requestCode == REQUEST_FILE_PICKER) {
            if (uploadMessageAboveL != null) {

                Uri[] results = null;
                if (resultCode == -1) {
                    if (intent != null) {
                        String dataString = intent.getDataString();
                        ClipData clipData = intent.getClipData();
                        if (clipData != null) {
                            results = new Uri[clipData.getItemCount()];
                            for (int i = 0; i < clipData.getItemCount(); i++) {
                                ClipData.Item item = clipData.getItemAt(i);
                                results[i] = item.getUri();
                            }
                        }
                        if (dataString != null)
                            results = new Uri[]{Uri.parse(dataString)};
                    }
                }

                // parseResult returns the picked data Uri when resultCode is RESULT_OK, and null
                // otherwise, so a cancelled picker still closes out the page's request.
                uploadMessageAboveL.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
            }
        }
    }


    /**
     * Lets the owner react when the dialog closes; onDismiss calls it.
     */
    public interface OnWebDisMissListener {
        void webDismiss();
    }

    @Override
    public int getViewLayoutId() {
        return 0;
    }

    class AppInterface {
        /**
         * Created on first use and reused, so repeated calls never stack more than one reward
         * dialog.
         */
        private TodayRewardTipDialog todayRewardTipDialog;
        /**
         * Passed to every share call. Each callback only defers to the superclass.
         */
        public ShareListener listener = new ShareListener() {
            /**
             * 分享成功
             */
            public void onSuccess() {
                super.onSuccess();
            }

            /**
             * 取消分享
             */
            public void onCancel() {
                super.onCancel();
            }

            /**
             * 分享错误
             *
             * @param errorMsg 分享错误信息
             */
            public void onError(@NonNull String errorMsg) {
                super.onError(errorMsg);
            }

            /**
             * 获取用户信息
             *
             * @param authUserInfo 用户信息
             */
            public void onGetUserInfo(@NonNull AuthUserInfo authUserInfo) {
                super.onGetUserInfo(authUserInfo);
            }
        };

        private AppInterface(Context context) {
            this.mCtx = context;
        }

        private Context mCtx;

        @JavascriptInterface
        public void gotoAttestation() {
            MainThreadHelper.post(new Runnable() {
                @Override
                public void run() {

                    PreventAddictionView.Companion.checkAddiction(UserInfoManager.INSTANCE.getUserIdtoString(), new Function1<Boolean, Unit>() {
                        @Override
                        public Unit invoke(Boolean aBoolean) {
                            return null ;
                        }
                    }) ;

                }
            });
        }

        @JavascriptInterface
        public void closePay() {
            dismiss();
        }


        @JavascriptInterface
        public String goddness_inviteID() {
            return inviteID;
        }

        @JavascriptInterface
        public void buy(long goodId) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mWebView != null) {
                            mWebView.loadUrl("javascript:" + "buy(" + goodId + ")");
                        }
                    }
                });
            }
        }


        @JavascriptInterface
        public void callVipModal(String anchorId) {
            if (todayRewardTipDialog == null) {
                todayRewardTipDialog = new TodayRewardTipDialog();
            }
            if (!todayRewardTipDialog.isAdded()) {
                todayRewardTipDialog.setAnchorId(anchorId, mWebTransportModel.agentId);
                todayRewardTipDialog.show(getFragmentManager(), "todayRewardTip");
            }
        }

        @JavascriptInterface
        public void buyVip() {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String buyVip = "\"" + UserInfoManager.INSTANCE.getUserIdtoString() + "\",\"" +
                                agent_id + "\",\"" +
                                vip_level + "\"";
                        if (mWebView != null) {
                            mWebView.loadUrl("javascript:" + "appbuyvip(" + buyVip + ")");
                        }
                    }
                });
            }
        }

        //vip购买成功
        @JavascriptInterface
        public void buyVipSucc(String uid, String integral, String agent_id) {
            //操作UI界面的线程
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    if (integral != null && !integral.isEmpty()) {
                        Intent intent = new Intent();
                        intent.putExtra("integral", integral);
                        getActivity().setResult(2, intent);
                    }
                }
            });
        }

        @JavascriptInterface
        public void jsUserInfo() {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (UserInfoManager.INSTANCE.getUserInfo() == null) return;
                        String useInfo = "\"" + UserInfoManager.INSTANCE.getUserIdtoString() + "\",\"" +
                                UserInfoManager.INSTANCE.getUserInfo().getAvatar() + "\",\"" +
                                UserInfoManager.INSTANCE.getUserInfo().getNickname() + "\",\"" +
                                agent_id + "\",\"" +
                                UserInfoManager.INSTANCE.getToken() + "\",\"" +
                                AppConfig.AppChannel + "\"";
                        if (mWebView != null) {
                            mWebView.loadUrl("javascript:" + "uinfo(" + useInfo + ")");
                        }
                    }
                });
            }
        }

        @JavascriptInterface
        public void rechargeGold() {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String rechargeGold = "\"" + UserInfoManager.INSTANCE.getUserIdtoString() + "\",\"" +
                                agent_id + "\",\"" +
                                UserInfoManager.INSTANCE.getToken() + "\",\"" +
                                UserInfoManager.INSTANCE.getUserName() + "\"";
                        if (mWebView != null) {
                            mWebView.loadUrl("javascript:" + "rechargegold(" + rechargeGold + ")");
                        }
                    }
                });
            }
        }

        @JavascriptInterface
        public void shareResult(String result) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        Map<String, String> map = new HashMap();
                        map.put("result", result);
                        map.put("uid", UserInfoManager.INSTANCE.getUserIdtoString());
                        if (mWebView != null) {
                            mWebView.loadUrl("javascript:" + "shareresult(" + JsonUtil.getInstance().toJson(map) + ")");
                        }
                    }
                });
            }
        }

        @JavascriptInterface
        public String userInfo() {
            Map<String, String> map = new HashMap();
            map.put("uid", UserInfoManager.INSTANCE.getUserIdtoString());
            map.put("avatar", UserInfoManager.INSTANCE.getUserInfo().getAvatar());
            map.put("nickname", UserInfoManager.INSTANCE.getUserInfo().getNickname());
            map.put("token", UserInfoManager.INSTANCE.getToken());
            map.put("anchorID", mWebTransportModel.agentId);
            map.put("appnum", String.valueOf(AppConfig.AppChannel));
            map.put("appChanic", AppConfig.chanic);
            map.put("tune", BaseApplication.Companion.getChanic());
            map.put("v", String.valueOf(AppUtil.getVersionCode(AppCache.getContext())));
            DebugLogs.d("------------>" + JsonUtil.getInstance().toJson(map));
            return JsonUtil.getInstance().toJson(map);
        }

        @JavascriptInterface
        public void shareJsBtn(String shareJsonStr) {
            final ShareInvite beans = JsonUtil.getInstance().fromJson(shareJsonStr,ShareInvite.class);
            if (beans.getType() == 0) {
                try {
                    Bitmap b = Glide.with(getActivity()).asBitmap()
                            .load(beans.getPicture()).submit().get();
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            IcedShareEntity entity1 = new IcedShareEntity(PlatformType.WEIXIN);
                            entity1.setBitmap(b) ;
                            IcedShare.share(getActivity(),entity1, listener);
                        }
                    });
                } catch (Exception e) {

                }
            }else {

                IcedShareEntity entity = new IcedShareEntity(PlatformType.WEIXIN);
                entity.setTitle(beans.getTitle());
                entity.setContent(beans.getContent());
                entity.setLink(beans.getLink());
                entity.setImageUrl(beans.getAvatar());
                IcedShare.share(getActivity(),entity, listener);
            }
        }
        @JavascriptInterface
        public void shareToPyq(String shareJsonStr) {
            final ShareInvite beans = JsonUtil.getInstance().fromJson(shareJsonStr,ShareInvite.class);
            if (beans.getType() == 0) {
                try {
                    Bitmap b = Glide.with(getActivity()).asBitmap()
                            .load(beans.getPicture()).submit().get();
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            IcedShareEntity entity1 = new IcedShareEntity(PlatformType.WEIXIN_MONMENT);
                            entity1.setBitmap(b) ;
                            IcedShare.share(getActivity(),entity1, listener);

                        }
                    });
                } catch (Exception e) {

                }
            }else {
                IcedShareEntity entity = new IcedShareEntity(PlatformType.WEIXIN_MONMENT);
                entity.setTitle(beans.getTitle());
                entity.setContent(beans.getContent());
                entity.setLink(beans.getLink());
                entity.setImageUrl(beans.getAvatar());
                IcedShare.share(getActivity(),entity, listener);
            }
        }

        @JavascriptInterface
        public void onClickShowToast() {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    new CommDialog().CommDialog(getActivity(), "活动介绍", getString(R.string.wechat_recharge_info), true, R.color.color_ff9600, "复制公众号并打开微信", "", new CommDialog.Callback() {
                        @Override
                        public void onOK() {

                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
            });
        }

        @JavascriptInterface
        public void invite(String data) {
            ShareInvite beans = JsonUtil.getInstance().fromJson(data,ShareInvite.class);
            if (beans.isFinish() == false) {
                if (beans.getPerson() >= 50) {
                } else {
                    new ThirdShareDialog(getActivity(), beans, UserInfoManager.INSTANCE.getUserIdtoString(), false).showShare();
                }
            }
        }
    }

    /**
     * Copies the text to the clipboard through the older text ClipboardManager API.
     */
    public void onClickCopy(String str) {
        ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(str);
    }


    @Override
    public void onResume() {
        super.onResume();
        if (isRefresh) {
            if (!mWebTransportModel.url.contains("isRefresh")) {
                if (mWebTransportModel.url.contains("?")) {
                    mWebTransportModel.url += "&isRefresh=1";
                } else {
                    mWebTransportModel.url += "?isRefresh=1";
                }
            }
            loadUrl();
            isRefresh = false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The animation style is applied again each time the dialog starts.
        setAnimationStyle(R.style.BottomDialogAnimation);
    }



    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) listener.webDismiss();
    }

    public void setOnWebFragmentDisMissListener(OnWebDisMissListener listener) {
        this.listener = listener;
    }

    /**
     * Must run before init. It copies the agent id, VIP level and invite id from the model into
     * the fields read by the bridge methods.
     */
    public void setWebModel(WebTransportModel webModel) {
        this.mWebTransportModel = webModel;
        this.agent_id = webModel.agentId;
        this.vip_level = webModel.vipLevel;
        this.inviteID = webModel.inviteID;
    }
}
