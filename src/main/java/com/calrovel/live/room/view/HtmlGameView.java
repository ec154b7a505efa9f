/*
 * Hosts an HTML5 game page inside a WebView that it builds in code, and links that page to native
 * code in both directions. setGameUrl loads a page only when the game id changes and records that
 * page's origin. The web client tracks the origin of the page actually shown, and userInfo hands
 * out the login token only while the two match. Page script calls the AppInterface methods, which
 * forward to OnHtmlGameListener, open dialogs or screens, or launch a mini program. The public
 * refresh methods run page functions through javascript: URLs. logoutLiveRoom destroys the
 * WebView, after which every call that checks mWebView does nothing.
 */
package com.calrovel.live.room.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.quararen.logger.LogUtil;
import com.quararen.switchenv.EnvType;
import com.quararen.switchenv.SwitchEnvHelper;
import com.quararen.ut.AppCache;
import com.quararen.ut.AppUtil;
import com.quararen.ut.Browser;
import com.quararen.ut.MainThreadHelper;
import com.calrovel.live.R;
import com.calrovel.live.activity.WebActivity;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.utils.DebugLogs;
import com.galmeto.base.BaseActivity;
import com.galmeto.base.BaseApplication;
import com.galmeto.base.bean.GiftModel;
import com.galmeto.base.bean.WebTransportModel;
import com.galmeto.base.dialog.NoSingleDogRankDialog;
import com.galmeto.base.dialog.WinningStreakRankDialog;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.utils.JsonUtil;
import com.galmeto.base.widget.LoadingDialog;
import com.galmeto.base.widget.addiction.PreventAddictionView;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

@NBSInstrumented
public class HtmlGameView extends RelativeLayout implements LifecycleObserver {
    /**
     * Created in the constructor and set to null only by logoutLiveRoom; the public methods test
     * it for null, so they all become no-ops after logout.
     */
    private WebView mWebView;

    private LinearLayout llWebViewRoot;

    /**
     * Sent to the page as anchorID by userInfo, refreshUserCoin and refreshAnchorID; set through
     * setAgentId.
     */
    private String agent_id = "";

    /**
     * Id of the game last passed to setGameUrl, 0 before any call and after logoutLiveRoom; a
     * different id triggers a reload, and beeBets acts only when it is 1.
     */
    private int mGameID = 0; // 记录当前打开的是什么游戏

    /**
     * Origin of the URL last loaded by setGameUrl; volatile because userInfo reads it on the
     * thread that runs JavaScript bridge calls, not on the UI thread.
     */
    private volatile String mGameOrigin = null;

    /**
     * Origin of the page the WebView is on, refreshed at each page start and finish; it is also
     * read from the bridge thread.
     */
    private volatile String mPageOrigin = null;

    private OnHtmlGameListener onHtmlGameListener;

    private AppInterface appInterface;

    /**
     * Callbacks from the page to the host screen; each one is skipped while no listener is set.
     */
    public interface OnHtmlGameListener {
        void gameSendGift(GiftModel giftModel);
        void htmlGameDismiss(int gameID);
        void openBackPack();
        void pollenExchange();
        void eggyCollection();
    }

    public HtmlGameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated with no parent, so it joins this view only when addView runs at the end of the
        // constructor.
        View view = LayoutInflater.from(context).inflate(R.layout.view_eggy_game, null);
        llWebViewRoot = view.findViewById(R.id.llWebViewRoot);
        mWebView = new WebView(context);
        llWebViewRoot.addView(mWebView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Must exist before setView, which registers it with the WebView.
        appInterface = new AppInterface();
        setView();
        addView(view);
    }

    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    private void setView() {
        WebSettings webSettings;
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webSettings = mWebView.getSettings();
        // 支持JavaScript
        webSettings.setJavaScriptEnabled(true);
        // Page script reaches the AppInterface methods marked @JavascriptInterface under the
        // global name appInterface.
        mWebView.addJavascriptInterface(appInterface, "appInterface");
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setSupportZoom(true);
        webSettings.setAppCacheEnabled(true); //缓存

        // 在 webview 上播放视频需添加 代码
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        // 允许网页调试
        if (Build.VERSION.SDK_INT >= 19) {
            // Remote debugging of page content follows the app's debuggable flag, so it is on only
            // in debuggable builds.
            mWebView.setWebContentsDebuggingEnabled((getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        if (Build.VERSION.SDK_INT >= 19) {
            mWebView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            mWebView.getSettings().setLoadsImagesAutomatically(false);
        }
        mWebView.setHorizontalScrollBarEnabled(false); // 水平不显示滑动条
        mWebView.setVerticalScrollBarEnabled(false);    // 垂直不显示滑动条
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // 设置背景色
        mWebView.setBackgroundColor(0);
        mWebView.getSettings().setDomStorageEnabled(true);
        String userAgent = mWebView.getSettings().getUserAgentString();
        // The marker is appended with no separator, so pages that detect the app have to look for
        // it as a substring of the user agent.
        mWebView.getSettings().setUserAgentString(userAgent + "livemeng_android");
        // The client is installed through the instrumentation helper rather than by calling
        // setWebViewClient directly.
        NBSWebLoadInstrument.setWebViewClient(mWebView,new NBSWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A link to another site opens in the browser, so that only the game's own site
                // reaches appInterface
                if (url != null && url.startsWith("http") && !TextUtils.equals(originOf(url), mGameOrigin)) {
                    return Browser.open(getContext(), url);
                }
                // Same-origin pages and non-http schemes fall through to here and are loaded by
                // the WebView itself.
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Updating at the start as well as at the finish lets userInfo see the new origin
                // as soon as a navigation begins.
                mPageOrigin = originOf(url);
                super.onPageStarted(view, url, favicon);
            }

            //加载的最后
            @Override
            public void onPageFinished(WebView view, String url) {
                mPageOrigin = originOf(url);
                super.onPageFinished(view, url);
                // Ends the loading dialog opened by setGameUrl and shows the view, so every
                // finished load makes the game visible, even after closeGame hid it.
                LoadingDialog.getInstance().cancelLoadingDialog();
                setVisibility(VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onRequestFocus(WebView view) {
                super.onRequestFocus(view);

            }
        });
    }

    public void setAgentId(String agent_id){
        this.agent_id = agent_id;
    }

    /**
     * Only hides the view; the page, its sound and mGameID stay, so a later setGameUrl with the
     * same id just shows it again.
     */
    public void closeGame() {
        if (mWebView != null) {
            setVisibility(GONE);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Holding off the parent from ACTION_DOWN until ACTION_UP or ACTION_CANCEL stops parent
        // containers from taking over a gesture that began on the game. getParent is not checked,
        // so the view must be attached.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {//通知请求不要拦截
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {//放开拦截
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        return super.dispatchTouchEvent(ev);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy() {
        closeGame();
    }

    /**
     * 关闭游戏音乐
     */
    public void closeGameSound() {
        if (appInterface != null && mWebView != null) {
            appInterface.closeGameSound();
        }
    }

    /**
     * 刷新金币
     *
     * @param coinNum
     */
    public void refreshUserCoin(String coinNum) {
        if (appInterface != null && mWebView != null) {
            appInterface.refreshUserCoin(coinNum);
        }
    }

    /**
     * 刷新主播游戏实力
     *
     * @param power
     */
    public void refreshLuckValue(String power) {
        if (appInterface != null && mWebView != null) {
            appInterface.refreshLuckValue(power);
        }
    }

    /**
     * 刷新花粉
     */
    public void refreshPollen() {
        if (appInterface != null && mWebView != null) {
            appInterface.refreshPollen();
        }
    }
    /*
    变更主播
     */
    public void refreshAnchorID(String anchorID) {
        if (appInterface != null && mWebView != null) {
            appInterface.refreshAnchorID(anchorID);
        }
    }

    public void beeBets(String bets) {
        // Forwarded only while game id 1 is open; for any other game the call is dropped.
        if (appInterface != null && mWebView != null && mGameID == 1) {
            appInterface.bets(bets);
        }
    }

    public void h5GameMethod(String game) {
        if (appInterface != null && mWebView != null) {
            appInterface.onMessage(game);
        }
    }

    /**
     * Example: with mGameID 0, setGameUrl(url, 3) shows the loading dialog, records the origin and
     * loads url with ?app=31 appended as literal text; a second call with 3 only shows the view.
     * mGameID is updated in both branches. The dialog cast needs the context to be an Activity.
     */
    public void setGameUrl(String url, int gameId) {
        if (mWebView != null) {
            if (gameId != mGameID) {
                //显示进度条
                LoadingDialog.getInstance().showLoadingDialog((Activity) getContext());
                // Recorded before loadUrl, so redirects within this site during the first load
                // already pass the origin check in shouldOverrideUrlLoading.
                mGameOrigin = originOf(url);
                mWebView.loadUrl(url + "?app=31");
            } else {
                setVisibility(VISIBLE);
            }
            mGameID = gameId;
        }
    }

    public void logoutLiveRoom() {
        if (mWebView != null) {
            // Resetting to 0 means no game id counts as already open.
            mGameID = 0;
            mWebView.clearCache(true);
            llWebViewRoot.removeAllViews();
            // Runs before the field is nulled, since closeGameSound does nothing once mWebView is
            // null; the WebView is taken out of its parent before destroy, and nulling it last
            // makes every later call skip.
            closeGameSound();
            setVisibility(GONE);
            mWebView.destroy();
            mWebView = null;
        }
    }

    public void setOnHtmlGameListener(OnHtmlGameListener onHtmlGameListener) {
        this.onHtmlGameListener = onHtmlGameListener;
    }

    /**
     * Returns null for a null URL or one lacking a scheme or host, so such pages never match
     * mGameOrigin.
     */
    private static String originOf(String url) {
        if (url == null) {
            return null;
        }
        Uri uri = Uri.parse(url);
        if (uri.getScheme() == null || uri.getHost() == null) {
            return null;
        }
        return uri.getScheme().toLowerCase() + "://" + uri.getHost().toLowerCase() + ":" + uri.getPort();
    }

    /**
     * Its methods run both from page script, on the WebView's bridge thread, and from the public
     * methods above, on the caller's thread; the ones that change visibility post to the main
     * thread first.
     */
    class AppInterface {
        @JavascriptInterface
        public void sendGift(String data) {
            if (onHtmlGameListener != null) {
                // Parses the page's JSON into a GiftModel; the listener is checked first, so
                // nothing is parsed without one.
                GiftModel giftModel = JsonUtil.getInstance().fromJson(data, GiftModel.class);
                onHtmlGameListener.gameSendGift(giftModel);
            }
        }

        @JavascriptInterface
        public void exchange() {
            if (onHtmlGameListener != null) {
                onHtmlGameListener.pollenExchange();
            }
        }

        @JavascriptInterface
        public void closeEggyGame() {
            // Posted because bridge calls arrive off the UI thread; mGameID is read when the
            // runnable runs, not when the page calls.
            MainThreadHelper.post(new Runnable() {
                @Override
                public void run() {
                    setVisibility(GONE);
                    if (onHtmlGameListener != null) {
                        onHtmlGameListener.htmlGameDismiss(mGameID);
                    }
                }
            });

        }

        @JavascriptInterface
        public void openBackPack() {
            if (onHtmlGameListener != null) {
                onHtmlGameListener.openBackPack();
            }
        }

        @JavascriptInterface
        public void collector() {
            if (onHtmlGameListener != null) {
                onHtmlGameListener.eggyCollection();
            }
        }

        @JavascriptInterface
        public void sportsRank() {
            // Casts the context, so the host must be a BaseActivity; pairsRank needs the same.
            new WinningStreakRankDialog()
                    .show(((BaseActivity) getContext()).getSupportFM());
        }

        //单身狗排行榜
        @JavascriptInterface
        public void pairsRank() {
            new NoSingleDogRankDialog()
                    .show(((BaseActivity) getContext()).getSupportFM());
        }

        @JavascriptInterface
        public void certification() {
            // Starts the addiction check for the current user id; the callback returns without
            // using the result.
            PreventAddictionView.Companion.checkAddiction(
                    UserInfoManager.INSTANCE.getUserIdtoString(),
                    new Function1<Boolean, Unit>() {
                        @Override
                        public Unit invoke(Boolean isAddiction) {
                            return null;
                        }
                    });
        }

        //充值
        @JavascriptInterface
        public void purchase() {
            WebTransportModel transportModel = new WebTransportModel();
            transportModel.url = AppConfig.payPal;
            transportModel.title = "充值";
            // Opens the screen only when the configured URL is non-empty; a null AppConfig.payPal
            // would throw here.
            if (!transportModel.url.isEmpty()) {
                Intent intent = new Intent(getContext(), WebActivity.class);
                Bundle bundle = new Bundle();
                // WebActivity receives the model under the key msgBanner.
                bundle.putSerializable("msgBanner", transportModel);
                intent.putExtras(bundle);
                (getContext()).startActivity(intent);
            }
        }
        @JavascriptInterface
        public void openNewWechatPay(String path, String appId) {

            IWXAPI api = WXAPIFactory.createWXAPI(getContext(), "WECHAT_APP_ID");
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = appId; // 填小程序原始id
            Log.e("userName","==="+appId);
            req.path = path;////拉起小程序页面的可带参路径，不填默认拉起小程序首页
            // The Release environment launches the mini program's release build (type 0); every
            // other environment launches its preview build (type 2).
            if (SwitchEnvHelper.getInstance().getEnvType() == EnvType.Release) {
                req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
            }else{
                req.miniprogramType = 2;// 可选打开 开发版，体验版和正式版

            }
            api.sendReq(req);

        }

        //获取用户信息
        @JavascriptInterface
        public String userInfo() {
            HashMap<String, String> params = new HashMap<>();
            params.put("uid", UserInfoManager.INSTANCE.getUserIdtoString());
            params.put("avatar", UserInfoManager.INSTANCE.getUserInfo().getAvatar());
            params.put("nickname", UserInfoManager.INSTANCE.getUserInfo().getNickname());
            // Read once into a local, so the null test and the comparison use the same value even
            // if the other thread changes the field.
            String gameOrigin = mGameOrigin;
            // The token goes in only when the shown page has the same origin as the game from
            // setGameUrl. After navigating to another site, mPageOrigin differs and the token is
            // left out. With no game loaded, gameOrigin is null and the token is left out as well.
            if (gameOrigin != null && gameOrigin.equals(mPageOrigin)) {
                params.put("token", UserInfoManager.INSTANCE.getToken());
            }
            params.put("anchorID", agent_id);
            params.put("appnum", String.valueOf(AppConfig.AppChannel));
            params.put("appChanic", AppConfig.chanic);
            params.put("tune", BaseApplication.Companion.getChanic());
            params.put("v", String.valueOf(AppUtil.getVersionCode(AppCache.getContext())));
            params.put("zsapi", EnvironmentConfig.HOST_URL);

            // 日志中不输出token
            HashMap<String, String> logParams = new HashMap<>(params);
            logParams.remove("token");
            DebugLogs.d("------------>" + JsonUtil.getInstance().toJson(logParams));
            return JsonUtil.getInstance().toJson(params);
        }


        @JavascriptInterface
        public void closeGame() {
            MainThreadHelper.post(new Runnable() {
                @Override
                public void run() {
                    setVisibility(GONE);
                    if (onHtmlGameListener != null) {
                        onHtmlGameListener.htmlGameDismiss(mGameID);
                    }
                }
            });

        }

        @JavascriptInterface
        public void refreshUserCoin(String coinNum) {
            HashMap<String, String> params = new HashMap<>();
            params.put("anchorID", agent_id);
            // The page function receives a JSON object whose anchorID comes from agent_id.
            mWebView.loadUrl("javascript:refreshUserCoin(" + JsonUtil.getInstance().toJson(params) + ")");
        }

        @JavascriptInterface
        public void refreshLuckValue(String power) {
            // power is spliced into the script unquoted, so it must already be a valid JavaScript
            // expression such as a number or JSON; bets and onMessage follow the same rule.
            mWebView.loadUrl("javascript:refreshLuckValue(" + power + ")");
            LogUtil.log("eggyLuckValue33333==" + power);
        }

        @JavascriptInterface
        public void refreshPollen() {
            mWebView.loadUrl("javascript:refreshPollen()");
        }

        @JavascriptInterface
        public void refreshAnchorID(String anchorID) {
            HashMap<String, String> params = new HashMap<>();
            params.put("anchorID", agent_id);
            // Like refreshUserCoin, it sends agent_id as anchorID.
            mWebView.loadUrl("javascript:refreshAnchorID(" + JsonUtil.getInstance().toJson(params) + ")");
        }

        @JavascriptInterface
        public void closeGameSound() {
            // Reached from closeGameSound and logoutLiveRoom only while mWebView is non-null.
            mWebView.loadUrl("javascript:closeGameSound()");
        }

        @JavascriptInterface
        public void bets(String game) {
            mWebView.loadUrl("javascript:bets(" + game + ")");
            LogUtil.log("bets==" + game);
        }

        @JavascriptInterface
        public void onMessage(String game) {
            mWebView.loadUrl("javascript:onMessage(" + game + ")");
        }

    }
}
