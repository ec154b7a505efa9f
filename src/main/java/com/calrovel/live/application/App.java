/*
 * Sets up process-wide state for the app. onCreate registers a local receiver for the "EXIT_APP"
 * action, and initSDKOnMainProcess creates storage directories, initializes Fresco and other
 * helpers, and sets the default time zone. An EXIT_APP broadcast shows a dialog on the current
 * activity: its answer either restores the IM login or logs the user out. Logging out clears the
 * user, IM, gift, search and beauty-preference state before finishing activities. Many static
 * fields hold gift lists, menu labels, room flags and screen metrics that other code reads and
 * writes.
 */
package com.calrovel.live.application;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.DisplayMetrics;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.multidex.MultiDex;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.quararen.beautify.StickSendManager;
import com.quararen.ut.helper.ActivityManager;
import com.calrovel.live.R;
import com.galmeto.base.utils.ChannelUtil;
import com.galmeto.base.utils.ScreenUtils;
import com.calrovel.live.utils.SearchUtils;
import com.calrovel.live.utils.SharedPreferencesTool;
import com.galmeto.base.BaseApplication;
import com.galmeto.base.bean.GiftAnimationModel;
import com.galmeto.base.bean.GiftModel;
import com.galmeto.base.dialog.CommDialog;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.im.UserinfoProvider;
import com.galmeto.im.call.ImLoginListener;
import com.galmeto.im.call.ImLogoutListener;
import com.galmeto.im.manager.IMInitialize;
import com.galmeto.imengine.ImEngine;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

import org.jetbrains.annotations.NotNull;

@NBSInstrumented
public class App extends BaseApplication {



    @Override
    public void onCreate() {

        // The begin and end instrumentation calls bracket the whole body, so the end call must
        // stay last.
        NBSAppInstrumentation.applicationCreateBeginIns();
        super.onCreate();
        // Set right after super.onCreate so that getInstance() returns this object for anything
        // that runs later in startup.
        instance = this;
        closeAndroidPDialog();
        mLocalBroadcatManager = LocalBroadcastManager.getInstance(this);
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
               // The filter already limits the action, but these checks keep a null intent or
               // action from throwing.
               if(intent!=null&&intent.getAction()!=null&&intent.getAction().equals("EXIT_APP")){
                   Activity activity = ActivityManager.getInstance().currentActivity();
                   onReceiveExitMsg(activity);
               }
            }
        };
        // Local broadcasts only reach receivers in this process. The matching unregister is in
        // onTerminate.
        mLocalBroadcatManager.registerReceiver(broadcastReceiver,new IntentFilter("EXIT_APP"));
        NBSAppInstrumentation.applicationCreateEndIns();
    }

    /**
     * Cancel logs out at once. OK tries an IM login with the stored user id and signature when a
     * login exists. If there is no login, or the IM login fails, the user is logged out.
     */
    public void onReceiveExitMsg(Activity activity){
            new CommDialog().CommDialog(activity, null, R.color.color_ff9600, new CommDialog.Callback() {
                @Override
                public void onCancel() {
                    onAPPLogOut(true);
                }

                @Override
                public void onOK() {
                    if(UserInfoManager.INSTANCE.hasLogin()){
                        ImEngine.getInstance().imLogin(UserInfoManager.INSTANCE.getUserIdtoString(), UserInfoManager.INSTANCE.getLoginInfo().getSig(), new ImLoginListener() {
                            // A successful login changes nothing on screen. A failed login logs
                            // the user out.
                            @Override
                            public void onImLoginSuccess() {
                            }

                            @Override
                            public void onImLoginError(int code, String errMsg) {
                                onAPPLogOut(true);
                            }
                        });
                    }else{
                        onAPPLogOut(true);
                    }
                }
            });
    }


    @Override
    protected void attachBaseContext(Context base) {
        NBSAppInstrumentation.attachBaseContextBeginIns(base);
        super.attachBaseContext(base);
        // MultiDex is installed in attachBaseContext, before classes from secondary dex files are
        // needed; the instrumentation calls bracket it.
        MultiDex.install(this);
        NBSAppInstrumentation.attachBaseContextEndIns();
    }

    @Override
    @NotNull
    public String getChanic() {
        // Reports to BaseApplication the channel that ChannelUtil derives from this context.
        return ChannelUtil.getChannel(this);
    }

    @Override
    public int getAppId() {
        return 31;
    }

    public static  String barrageCoin;
    public static  String cash;
    public static  String broadcastCoin;
    public static String transferCoin;//转账鉴定
    public static String secretPsd = "";//私密房间密码
    public static String medalImg;
    public static  String havesendgrab;//抢麦弹幕
    public static  int cryptCode = 0;//加密程度


    public static DisplayMetrics screenDpx;

    private static App instance;

    private BroadcastReceiver broadcastReceiver;

    private LocalBroadcastManager mLocalBroadcatManager;



    /**
     * Resolved once when the class loads, so every path below is fixed for the life of the
     * process. For a storage root R, FILEPATH_CAMERA is R/livestream/camera.
     */
    private static String SDCARD_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath();

    private static final String FILEPATH_ROOT = SDCARD_ROOT + File.separator + "livestream";
    public static final String FILEPATH_CAMERA = FILEPATH_ROOT + File.separator + "camera";
    public static final String FILEPATH_UPAPK = FILEPATH_ROOT + File.separator + "upapk";
    public static final String FILEPATHHTTP = FILEPATH_ROOT + File.separator + "http";

    //状态栏的高度
    public static int statusBarHeight;

    public static   List<String> repostItem = new ArrayList<>();
    public static   List<String> repostList = new ArrayList<>();
    /**
     * The five report-reason labels are copied into an ArrayList, so the list can be resized
     * later; Arrays.asList alone would be fixed-size.
     */
    public static   List<String> listReport = new ArrayList<>(java.util.Arrays.asList("色情低俗", "政治敏感", "违法犯罪", "广告骚扰", "其他"));
    /**
     * Ten moderation action labels, from reporting a user to closing the stream or making them
     * room admin, in the same resizable form.
     */
    public static   List<String> listMore = new ArrayList<>(java.util.Arrays.asList("举报", "不看TA发言(重置房间后无效)", "禁言", "全站禁言", "加入黑名单", "将该用户移出房间", "封号", "关闭直播", "关闭直播间10分钟", "设为房管"));
    public static  List<String> listShare = new ArrayList<>();
    public static List<String> listnospeaking = new ArrayList<>();
    public static List<String> listnoliving = new ArrayList<>();
    public static   List<String> listAnnounce = new ArrayList<>();


    public static HashMap<Integer,Bitmap> bitmapHashMap = new HashMap<>();
    public static ArrayList<GiftAnimationModel> giftList = new ArrayList<GiftAnimationModel>();
    public static LinkedList<GiftAnimationModel> giftList2 = new LinkedList<GiftAnimationModel>();



    /**
     * Shared by all code that reads gifts, and cleared in onTerminate.
     */
    public static ArrayList<GiftModel> giftModels = new ArrayList<GiftModel>();
    //奢华礼物列表
    public static ArrayList<GiftModel> luxuriouslist = new ArrayList<GiftModel>();
    //人气礼物列表
    public static ArrayList<GiftModel> pklist = new ArrayList<GiftModel>();
    //特色背包-特级
    public static ArrayList<GiftModel> speciallist = new ArrayList<GiftModel>();
    //特色背包-幸运礼物
    public static ArrayList<GiftModel> lucklist = new ArrayList<GiftModel>();
    //特色背包--贵族背包
    public static ArrayList<GiftModel> memberlist = new ArrayList<GiftModel>();//会员

    //背包
    public static ArrayList<GiftModel> packbacklists = new ArrayList<GiftModel>();
    public static ArrayList<String> multiLick = new ArrayList<>();
    //贵族 幸运 特级无限连击
    public static ArrayList<String> specialmultiLick = new ArrayList<>();
    public static ArrayList<String> nobGift = new ArrayList<>();


    //新购的金币个数
    public static int newshell = 0;

    //最近一次观看时间
    public static  long roomalrWatchTime = 0;

    public static int goodnum_type;

    public static boolean isPotential = false;
    //工会主播
    public static  boolean isUnionHost = false;
    //Pk动画距离顶部的距离
    public static int PK_TOP_MARGIN = 130;
    //是否开启新的PK
    public static int is_new_pk = 0;
    //是否开启屏蔽私信
    public static int is_open_wisper = 0;
    //是否开启新消息
    public static int is_new_message = 0;

    @Override
    public void initSDKOnMainProcess() {
        // Repeats the assignment made in onCreate, so getInstance() is valid whichever of the two
        // runs first.
        instance = this;
        statusBarHeight = ScreenUtils.getStatusHeight(this);
        // Only the camera and upapk directories go to initDir; FILEPATHHTTP is not in this list.
        List<String> list = new ArrayList<>();
        list.add(FILEPATH_CAMERA);
        list.add(FILEPATH_UPAPK);

        StickSendManager.INSTANCE.init(this);

        mAppInterface.initDir(list);
        mAppInterface.initThirdPlugin(getApplicationContext());

        // Fresco must be initialized before any drawee view is inflated.
        Fresco.initialize(this);
        screenDpx = getResources().getDisplayMetrics();
        AppConfig.chanic = ChannelUtil.getChannel(this.getApplicationContext(),"AAASO000");
        // Changes the default zone for the whole process, so later date formatting without an
        // explicit zone uses GMT+8. For example, 16:00 UTC formats as 00:00 of the next day.
        TimeZone tz = TimeZone.getTimeZone("GMT+8");
        TimeZone.setDefault(tz);
        // Hands the logout routine to EnvironmentConfig, so code that only sees that class can
        // start the full logout.
        EnvironmentConfig.setLogOut(this::onAPPLogOut);
    }
    /**
     * Clears user info, resets the IM user provider, logs out of IM with no callback, empties the
     * backpack gift list, and clears search history and the "beauty" preferences. Finishing the
     * activities comes last, after all shared state is cleared.
     */
    public void onAPPLogOut() {

        UserInfoManager.INSTANCE.onLogout();
        IMInitialize.getInstance().setUserinfoProvider(UserinfoProvider.DEFAULT);//注销im
        ImEngine.getInstance().imLogout((ImLogoutListener) null);//注销im
        packbacklists.clear();
        SearchUtils.clearHistory(this);//清除历史记录
        SharedPreferencesTool.clearPreferences(this,"beauty");
        ActivityManager.getInstance().finishAllActivity();
    }


    /**
     * Runs the same steps as the no-argument version; the boolean is not read.
     */
    public void onAPPLogOut(boolean it) {
        UserInfoManager.INSTANCE.onLogout();
        IMInitialize.getInstance().setUserinfoProvider(UserinfoProvider.DEFAULT);//注销im
        ImEngine.getInstance().imLogout((ImLogoutListener) null);//注销im
        packbacklists.clear();
        SearchUtils.clearHistory(this);//清除历史记录
        SharedPreferencesTool.clearPreferences(this,"beauty");
        ActivityManager.getInstance().finishAllActivity();
    }

    /**
     * 关闭 Android P 上的隐藏API警告弹窗
     * */
    private void closeAndroidPDialog() {
        // The two reflective steps use separate try blocks, so a failure in the first does not
        // skip the second. Each failure is only printed.
        try {
            Class aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            // currentActivityThread is static, hence the null receiver. Setting
            // mHiddenApiWarningShown to true on the returned object marks the warning as already
            // shown.
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns null until onCreate or initSDKOnMainProcess has run.
     */
    public static App getInstance() {
        return instance;
    }

    @Override
    public void onTerminate() {
        // Android calls onTerminate only in emulated process environments, not on production
        // devices, so nothing can depend on this cleanup running there.
        super.onTerminate();
        mAppInterface.destroy();
        App.giftModels.clear();
        mLocalBroadcatManager.unregisterReceiver(broadcastReceiver);
    }

    /**
     * The field initializer runs during construction, so mAppInterface exists before onCreate and
     * initSDKOnMainProcess use it.
     */
    private AppInterface mAppInterface = new AppInterfaceImpl();

}
