/*
 * Hosts one WebView that runs an HTML room game and bridges it with native code in both
 * directions. The constructor inflates the layout, places a new WebView in its root and configures
 * it, registering the inner AppInterface with the page under the name "appInterface". Native
 * callers push data into the page through the public wrappers, which route through AppInterface to
 * evaluate javascript: URLs. The page calls the same object to close itself, read user data, start
 * payment or ask the listener to open native screens. loadGame reloads only when the game id
 * changes, and close, also run on lifecycle ON_DESTROY, destroys the WebView, after which the
 * wrappers do nothing because they test webView for null.
 */
package com.quararen.living.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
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

import com.alibaba.android.arouter.launcher.ARouter;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.quararen.living.R;
import com.quararen.logger.LogUtil;
import com.quararen.switchenv.EnvType;
import com.quararen.switchenv.SwitchEnvHelper;
import com.quararen.ut.AppCache;
import com.quararen.ut.AppUtil;
import com.quararen.ut.Browser;
import com.quararen.ut.MainThreadHelper;
import com.galmeto.base.BaseApplication;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.env.WebUrlConfig;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.utils.JsonUtil;
import com.galmeto.base.widget.LoadingDialog;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * 房间HTML游戏view
 */
@NBSInstrumented
public class ChatHtmlGameView extends RelativeLayout implements LifecycleObserver {

    /**
     * Parent of the WebView inside the inflated layout; close empties it so the destroyed WebView
     * leaves the hierarchy.
     */
    private LinearLayout webViewRoot;
    /**
     * Null after close; every public wrapper checks it, so calls made after closing are ignored.
     */
    private WebView webView;
    private AppInterface appInterface;

    private OnHtmlGameListener listener;
    /**
     * Sent to the page as anchorID by userInfo and refreshUserCoin; stays empty until setAgentId
     * is called.
     */
    private String agentId = "";
    /**
     * Id of the game currently loaded, 0 when none; close resets it so the next loadGame with a
     * nonzero id loads the page again.
     */
    private int gameId=0;
    // The host of the game loaded now: only its pages stay in the view
    private String gameHost;
    public ChatHtmlGameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated without a parent and attached by addView at the end of the constructor.
        View root = LayoutInflater.from(context).inflate(R.layout.view_chat_eggy_game, null);
        webViewRoot = root.findViewById(R.id.llWebViewRoot);
        webView = new WebView(getContext());
        ViewGroup parent = (ViewGroup) webView.getParent();
        if (parent != null) {
            parent.removeAllViews();
        }
        webViewRoot.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Must exist before setupWebView, which registers this object with the page.
        appInterface = new AppInterface();
        setupWebView();
        addView(root);

    }

    /**
     * Asks the page to reload its pollen balance by calling its global refreshPollen function.
     */
    public void refreshPollen2() {
        if (appInterface != null && webView != null) {
            appInterface.refreshPollen();
        }
    }

    /**
     * msg is placed unquoted inside the JavaScript call, so it must already be a valid JavaScript
     * expression such as a JSON object.
     */
    public void refreshLuckValue2(String msg) {
        if (appInterface != null && webView != null) {
            appInterface.refreshLuckValue(msg);
        }
    }

    /**
     * Forwards to AppInterface.refreshUserCoin, which sends the page the current agentId.
     */
    public void refreshUserCoin2(String msg) {
        if (appInterface != null && webView != null) {
            appInterface.refreshUserCoin(msg);
        }
    }

    /**
     * While a finger is down the parent may not intercept touches, so a scrolling container cannot
     * take drags meant for the game; UP or CANCEL hands interception back.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        return super.dispatchTouchEvent(ev);
    }


    /**
     * Runs only if this view was added as an observer of a Lifecycle; destruction then tears the
     * WebView down through close.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy() {
        close();
    }

    /**
     * Read when the page calls userInfo or refreshUserCoin, so it should be set before the game
     * asks for it.
     */
    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public void setOnHtmlGameListener(OnHtmlGameListener listener) {
        this.listener = listener;
    }

    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    private void setupWebView() {
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.getSettings().setJavaScriptEnabled(true);
        // Each @JavascriptInterface method of AppInterface becomes callable from the page as
        // appInterface.methodName(...).
        webView.addJavascriptInterface(appInterface, "appInterface");

        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowFileAccessFromFileURLs(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setAppCacheEnabled(true);

        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //enable webview's web debugging
            WebView.setWebContentsDebuggingEnabled((getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            webView.getSettings().setLoadsImagesAutomatically(false);
        }
        //        去除水平滚动条
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        //        屏幕自适应
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);

        // 0 is fully transparent, so the room shows through wherever the game draws nothing.
        webView.setBackgroundColor(0);

        webView.getSettings().setDomStorageEnabled(true);
        String userAgent = webView.getSettings().getUserAgentString();
        // The marker is appended with no separator, so the page finds it by searching the user
        // agent string for it.
        webView.getSettings().setUserAgentString(userAgent + "livemeng_android");

        NBSWebViewClient webViewClient = new NBSWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A link to another site opens in the browser, so that only the game's own site
                // reaches appInterface and the user's token
                if (url != null && url.startsWith("http") && !TextUtils.equals(Uri.parse(url).getHost(), gameHost)) {
                    // The result of Browser.open becomes the override result, so the WebView
                    // itself does not load the foreign page.
                    return Browser.open(getContext(), url);
                }
                // false lets the WebView load the URL itself: same-host pages, null URLs and
                // schemes not starting with "http".
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hides the loading dialog shown by loadGame and reveals the view; skipped once
                // close has cleared webView.
                if (webView != null) {
                    LoadingDialog.getInstance().cancelLoadingDialog();
                    setVisibility(VISIBLE);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }


        };
        if (!(webView instanceof WebView)) {
            webView.setWebViewClient(webViewClient);
        } else {
            NBSWebLoadInstrument.setWebViewClient(webView, webViewClient);
        }
        webView.setWebChromeClient(new WebChromeClient() {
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

    /**
     * msg is passed unquoted to the page's global onMessage function, so it must be a valid
     * JavaScript expression.
     */
    public void sendMessage(String msg) {
        if (appInterface != null && webView != null) {
            appInterface.onMessage(msg);
        }
    }

    public void loadGame(String gamePath,int gameId) {
        if (webView != null) {
            if (gameId!=this.gameId){
                LoadingDialog.getInstance().showLoadingDialog((Activity) getContext());
                // Set before loading so shouldOverrideUrlLoading compares every later navigation
                // against this game's host.
                gameHost = Uri.parse(gamePath).getHost();
                webView.loadUrl(gamePath + "?app=1");
            }else {
                setVisibility(View.VISIBLE);
            }
            // Recorded in both branches; close resets it to 0.
            this.gameId=gameId;
        }
    }

    public void placeBets(String data) {
        if (appInterface != null && webView != null) {
            appInterface.bets(data);
        }
    }

    /**
     * 关闭游戏--销毁webView
     */
    public void close() {
        // The null check makes close run once: repeat calls, or ON_DESTROY after a manual close,
        // find webView null and return.
        if (webView != null) {
            gameId=0;
            LogUtil.log("closeGame------------------------");
            webView.clearCache(true);
            // Detaches the WebView from the layout before destroy is called on it.
            webViewRoot.removeAllViews();
            webView.destroy();
            webView = null;
            setVisibility(View.GONE);
        }
    }

    /**
     * True only while VISIBLE; INVISIBLE and GONE both count as not showing.
     */
    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    /**
     * Called both by the view's public wrappers on the caller's thread and by the page's
     * JavaScript, whose calls arrive on a WebView thread; the close methods post their work
     * through MainThreadHelper for that reason.
     */
    class AppInterface {
        /**
         * 下注
         */
        @JavascriptInterface
        public void bets(String data) {
            // Calls the page's global bets function with data inserted as raw script text.
            webView.loadUrl("javascript:bets(" + data + ")");
            LogUtil.log("bets==" + data);
        }

        /**
         * 消息
         */
        @JavascriptInterface
        public void onMessage(String data) {
            webView.loadUrl("javascript:onMessage(" + data + ")");
        }

        /**
         * 关闭蛋蛋
         */
        @JavascriptInterface
        public void closeEggyGame() {
            // Only hides the view and clears the cache; the WebView and gameId survive, so
            // loadGame with the same id shows the game again without reloading. closeGame below
            // does the same.
            MainThreadHelper.post(new Runnable() {
                @Override
                public void run() {
                    setVisibility(View.GONE);
                    if (webView != null) {
                        webView.clearCache(true);
                    }
                    if (listener != null) {
                        listener.onGameClosed();
                    }
                }
            });
        }
        /**
         * 关闭游戏
         */
        @JavascriptInterface
        public void closeGame() {
            MainThreadHelper.post(new Runnable() {
                @Override
                public void run() {
                    setVisibility(View.GONE);
                    if (webView != null) {
                        webView.clearCache(true);
                    }
                    if (listener != null) {
                        listener.onGameClosed();
                    }
                }
            });
        }

        /**
         * 认证
         */
        @JavascriptInterface
        public void certification() {
        }

        /**
         * 打开充值
         */
        @JavascriptInterface
        public void purchase() {
            // Nothing happens when no payment URL is configured.
            String pay_PAL = WebUrlConfig.INSTANCE.getPAY_PAL();
            if (TextUtils.isEmpty(pay_PAL)) {
                return;
            }
            // Opens the router path "/zs/web" with the title and payment URL as extras.
            ARouter.getInstance().build("/zs/web")
                    .withString("web_title", "充值")
                    .withString("web_url", pay_PAL)
                    .navigation();
        }

        /**
         * 打开兑换花粉
         */
        @JavascriptInterface
        public void exchange() {
            // Like collector and openBackPack, only forwards to the listener and does nothing when
            // none is set.
            if (listener != null) {
                listener.pollenExchange();
            }
        }

        /**
         * 打开我的彩蛋
         */
        @JavascriptInterface
        public void collector() {
            if (listener != null) {
                listener.eggyCollection();
            }
        }

        /**
         * 打开我的背包
         */
        @JavascriptInterface
        public void openBackPack() {
            if (listener != null) {
                listener.openBackPack();
            }
        }

        /**
         * 用户信息
         */
        @JavascriptInterface
        public String userInfo() {
            // The page receives one JSON object string with uid, avatar, nickname, token,
            // anchorID, tune, v (the version code as a string) and zsapi.
            Map<String, Object> map = new HashMap<>();
            map.put("uid", UserInfoManager.INSTANCE.getUserIdtoString());
            map.put("avatar", UserInfoManager.INSTANCE.getUserInfo().getAvatar());
            map.put("nickname", UserInfoManager.INSTANCE.getUserInfo().getNickname());
            map.put("token", UserInfoManager.INSTANCE.getToken());
            map.put("anchorID", agentId);
            map.put("tune", BaseApplication.Companion.getChanic());
            map.put("v", String.valueOf(AppUtil.getVersionCode(AppCache.getContext())));
            map.put("zsapi", EnvironmentConfig.HOST_URL);
            return JsonUtil.getInstance().toJson(map);
        }


        /**
         * 刷新花粉
         */
        @JavascriptInterface
        public void refreshPollen() {
            webView.loadUrl("javascript:refreshPollen()");
        }

        /**
         * 刷新抽奖幸运值
         */
        @JavascriptInterface
        public void refreshLuckValue(String data) {
            webView.loadUrl("javascript:refreshLuckValue(" + data + ")");
            LogUtil.log("eggyLuckValue33333==" + data);
        }

        @JavascriptInterface
        public void refreshUserCoin(String data) {
            // The page receives a JSON object with only anchorID, for example {"anchorID":"123"}
            // when agentId is "123".
            Map<String, String> map = new HashMap<>();
            map.put("anchorID",agentId);
            webView.loadUrl("javascript:refreshUserCoin(" + JsonUtil.getInstance().toJson(map) + ")");
        }


        /**
         * 打开小程序调起微信支付
         */
        @JavascriptInterface
        public void openNewWechatPay(String data,String userName) {
            // A new API object is created on every call.
            IWXAPI api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID");
            WXLaunchMiniProgram.Req req =new WXLaunchMiniProgram.Req();
            req.userName = userName;
            Log.e("userName", "===" + userName);
            req.path = data;//拉起小程序页面的可带参路径，不填默认拉起小程序首页,对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"
            // The Release environment opens mini program type 0, the released version; every other
            // environment uses type 2, the SDK's preview version.
            if (SwitchEnvHelper.getInstance().getEnvType() == EnvType.Release) {
                req.miniprogramType = 0;// 可选打开开发版，体验版和正式版
            } else {
                req.miniprogramType = 2;// 可选打开开发版，体验版和正式版
            }


            // Hands the launch request to WeChat through the open SDK.
            api.sendReq(req);
        }
    }


    /**
     * Set through setOnHtmlGameListener and called by AppInterface on page requests: onGameClosed
     * on the main thread after the view is hidden, the other three on the thread the page call
     * arrives on.
     */
    public interface OnHtmlGameListener {
        /**
         * 游戏关闭
         */
        void onGameClosed();

        /**
         * 打开花粉兑换
         */
        void pollenExchange();

        /**
         * 打开彩蛋收集
         */
        void eggyCollection();

        /**
         * 打开背包
         */
        void openBackPack();
    }
}
