/*
 * Central singleton that holds the gift catalogue and drives gift effects through one shared
 * overlay view. Gift data comes from GiftServiceKt.loadAllGifts. It is copied into allGifts and
 * split by category into per-tab GiftListInfo holders, which the paging, selection and price
 * methods then read. The play and show methods build GiftMsgBean, SVGUrlBean or Mp4UrlBean objects
 * and hand them to the GiftAnimView; most of them first check the global enable flag in
 * DataConfig. Every effect method returns early while no view is attached, so setAnimView must be
 * called before anything appears, and releaseAnimView turns them all back into no-ops.
 */
package com.quararen.gift;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.net.http.HttpResponseCache;
import android.util.SparseArray;
import android.view.View;

import com.quararen.base.been.GiftItemBean;
import com.quararen.base.been.GiftListInfo;
import com.quararen.base.been.GiftLuckBean;
import com.quararen.base.been.GiftMsgBean;
import com.quararen.base.been.GiftPoint;
import com.quararen.base.been.Mp4UrlBean;
import com.quararen.base.been.SVGUrlBean;
import com.quararen.base.been.TopNotifyBean;
import com.quararen.base.been.im.MsgGiftMsg;
import com.quararen.base.config.DataConfig;
import com.quararen.gift.fragment.GiftFragment;
import com.quararen.gift.listener.OnGiftListener;
import com.quararen.gift.view.GiftAnimView;
import com.quararen.ut.ScreenUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GiftManager {
    /**
     * Number of gifts per page; getPageCount and getGiftPage both slice each tab's list by this
     * size.
     */
    private static final int PAGE_SIZE = 8;
    /**
     * Volatile so the double-checked locking in getInstance never hands a partly constructed
     * manager to another thread.
     */
    private static volatile GiftManager instance;
    /* Selection group for gift pages */
    public static final int TYPE_HOT = 1;
    public static final int TYPE_NOBLE = 2;
    public static final int TYPE_LUCKY = 3;
    public static final int TYPE_SPECIAL = 4;
    public static final int TYPE_SEASONAL = 7;
    /* Types for UI layer */
    public static final int TYPE_DEFAULT = 11;
    public static final int TYPE_BACKPACK = 12;
    /**
     * Shares the value 2 with TYPE_NOBLE; getGiftList has a branch for neither, so both resolve to
     * the default list.
     */
    public static final int TYPE_FAMILY = 2;
    public static final int TYPE_ROOM = 20;
    public static final int TYPE_ROOM_VIP = 21;
    /* Positions in point map */
    public static final int KEY_TOP = -1;
    public static final int KEY_BOTTOM = -2;

    /**
     * Full catalogue from the last fetch, replaced wholesale by cacheAllGifts; getGiftPrice
     * searches it only when cachedGifts yields no price.
     */
    private List<GiftItemBean> allGifts = new ArrayList<>();
    /**
     * Searched first by getGiftPrice, so a price found here takes precedence over allGifts.
     */
    private List<GiftItemBean> cachedGifts = new ArrayList<>();
    /**
     * Shared overlay that every effect method writes to; while null, each of those methods returns
     * without doing anything.
     */
    private GiftAnimView animView;
    /**
     * One holder per tab; getGiftList maps a type constant to one of these, and fetchGiftList
     * fills only defaultGiftList, hotGiftList and backpackGiftList.
     */
    private GiftListInfo defaultGiftList = new GiftListInfo();
    private GiftListInfo hotGiftList = new GiftListInfo();
    private GiftListInfo specialGiftList = new GiftListInfo();
    private GiftListInfo luckyGiftList = new GiftListInfo();
    private GiftListInfo seasonalGiftList = new GiftListInfo();
    private GiftListInfo backpackGiftList = new GiftListInfo();
    /**
     * Anchor points keyed by int: 0 for the default, KEY_TOP, KEY_BOTTOM, or any caller key via
     * setPointAt; a later put with the same key overwrites the earlier point.
     */
    private SparseArray<GiftPoint> pointMap = new SparseArray<>();

    /**
     * Screen centre captured once in the constructor and not recomputed afterwards.
     */
    private GiftPoint centerPoint;

    private GiftManager() {
        centerPoint = new GiftPoint();
        // Integer division, e.g. a 1080-wide screen gives x = 540.
        centerPoint.setX(ScreenUtil.getScreenWidth() / 2);
        centerPoint.setY(ScreenUtil.getScreenHeight() / 2);
    }

    /** Enable gift effects globally. */
    private void enableGiftDisplay() {
        DataConfig.instance.setGiftEnabled(true);
    }

    /** Disable gift effects globally. */
    private void disableGiftDisplay() {
        DataConfig.instance.setGiftEnabled(false);
    }

    /**
     * Set default animation source point
     */
    public void setDefaultPoint(int x, int y) {
        GiftPoint p = new GiftPoint();
        p.setX(x);
        p.setY(y);
        // Key 0 is the slot playMp4Gift reads; until this is called, that lookup yields null.
        pointMap.put(0, p);
    }

    /**
     * Set top notification coordinate
     */
    public void setTopPoint(int x, int y) {
        GiftPoint p = new GiftPoint();
        p.setX(x);
        p.setY(y);
        pointMap.put(KEY_TOP, p);
    }

    /**
     * Set generic gift anchor point
     */
    public void setPointAt(int key, int x, int y) {
        GiftPoint p = new GiftPoint();
        p.setX(x);
        p.setY(y);
        pointMap.put(key, p);
    }

    /**
     * Release animation view
     */
    public void releaseAnimView() {
        // After this, every effect method returns early until setAnimView attaches a view again.
        this.animView = null;
    }

    public interface OnGiftInitCallback {
        void onInit();
    }

    /** Singleton accessor. */
    public static GiftManager getInstance() {
        // The first check skips the lock once the instance exists; the second check inside the
        // lock stops two threads that both saw null from each creating a manager.
        if (instance == null) {
            synchronized (GiftManager.class) {
                if (instance == null) {
                    instance = new GiftManager();
                }
            }
        }
        return instance;
    }

    /** Create a gift fragment bound to the given listener. */
    public GiftFragment createGiftFragment(OnGiftListener listener) {
        GiftFragment fragment = new GiftFragment();
        fragment.setGiftListener(listener);
        return fragment;
    }

    /**
     * Set gift animation overlay view. Null is ignored.
     */
    public void setAnimView(GiftAnimView animView) {
        // Null is ignored, so this cannot detach the view; releaseAnimView does that.
        if (animView != null) {
            this.animView = animView;
        }
    }

    public void stopAnimation() {
        // Unlike the message and play methods, this, playLuck, playMsg and showTopNotify do not
        // check isGiftEnabled, so they act even while effects are switched off.
        if (animView == null)
            return;
        animView.clearAll();
    }

    public void playLuck(GiftLuckBean bean) {
        if (animView == null)
            return;
        animView.addLuckGift(bean);
    }

    public void playMsg(MsgGiftMsg msg) {
        if (animView == null)
            return;
        animView.addBigLuckMsg(msg);
    }

    /**
     * Show gift message
     */
    public void showGiftMessage(String avatar, String nickname,
                                String giftName, String toUserName,
                                String icon, int num,
                                int fromUid, int toUid, int giftId,
                                int luckType, int luckCount) {
        // The toggle suppresses messages, and the view check avoids dereferencing null before
        // setAnimView or after releaseAnimView.
        if (!isGiftEnabled()) return;
        if (animView == null) return;
        GiftMsgBean bean = new GiftMsgBean();
        bean.setAvter(avatar);
        bean.setNickname(nickname);
        bean.setGiftname(giftName);
        bean.setGiftNum(num);
        bean.setUserId(fromUid);
        bean.setToUserId(toUid);
        bean.setGiftId(giftId);
        bean.setGiftIcon(icon);
        bean.setToUserName(toUserName);
        bean.setLuck_reward_type(luckType);
        bean.setLuck_reward_count(luckCount);
        animView.addGiftMsg(bean);
    }

    /**
     * Display gift message and play svga asset.
     */
    public void showGiftMessageWithSvga(String avatar, String nickname,
                                        String giftName, String toUserName,
                                        String icon, int num, int fromUid,
                                        int toUid, int giftId, int luckType,
                                        int luckCount, String url) {
        if (!isGiftEnabled()) return;
        if (animView == null) return;
        GiftMsgBean bean = new GiftMsgBean();
        bean.setAvter(avatar);
        bean.setNickname(nickname);
        bean.setGiftname(giftName);
        bean.setGiftNum(num);
        bean.setUserId(fromUid);
        bean.setToUserId(toUid);
        bean.setGiftId(giftId);
        bean.setGiftIcon(icon);
        bean.setToUserName(toUserName);
        bean.setLuck_reward_type(luckType);
        bean.setLuck_reward_count(luckCount);
        animView.addGiftMsg(bean);
        // url must be non-null, since endsWith is called on it; only a .svga suffix queues an
        // effect, and any other url adds only the message.
        if (url.endsWith(".svga") && animView != null) {
            SVGUrlBean b = new SVGUrlBean(11, url, icon, null, null, null, 0);
            animView.enqueueSvga(b);
        }
    }

    /**
     * Show top notification
     */
    public void showTopNotify(TopNotifyBean msg) {
        if (animView == null) return;
        animView.addTopNotify(msg);
    }

    public void initHttpCache(Context context) {
        File httpCacheDir = new File(context.getCacheDir() + File.separator, "http");
        try {
            // 1024 * 1024 * 128 bytes is 128 MiB, computed as a long to match the maxSize
            // parameter of HttpResponseCache.install.
            HttpResponseCache.install(httpCacheDir, 1024L * 1024 * 128);
        } catch (IOException e) {
            // A failed install is only logged; the gift fetch below still runs, just without the
            // response cache.
            e.printStackTrace();
        }
        // No callback is passed, so the result only fills the tab lists; callers that need a
        // signal use loadGiftList.
        fetchGiftList(context, null);
    }

    /** Translate view location to gift point. */
    private GiftPoint getViewPoint(View view) {
        GiftPoint point = new GiftPoint();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Centre of the view shifted 50 left and 50 up; e.g. a 200x100 view at (100, 300) gives
        // (150, 300).
        int x = location[0] + view.getWidth() / 2 - 50;
        int y = location[1] + view.getHeight() / 2 - 50;
        point.setX(x);
        point.setY(y);
        return point;
    }

    /**
     * Animate gift flying from one view to another
     */
    public void playGiftAnimation(final int code, final String url, final String img,
                                  View from, View to) {
        if (!isGiftEnabled()) return;
        if (animView == null) return;
        // With a target, the gift flies from source to target and the full effect follows in
        // onAnimationEnd. Without one, only an .mp4 url plays, directly, and an .svga url plays
        // nothing.
        if (to != null) {
            // from must be non-null, since getViewPoint reads its location.
            animView.playGiftAt(code, url, img,
                    getViewPoint(from),
                    getViewPoint(to),
                    new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animator) {
                            // animView is rechecked because releaseAnimView may have cleared it
                            // while the flight was running.
                            if (url.endsWith(".svga") && animView != null) {
                                SVGUrlBean b = new SVGUrlBean(11, url, img, null, null, null, 0);
                                animView.enqueueSvga(b);
                            }
                            if (url.endsWith(".mp4") && animView != null) {
                                Mp4UrlBean b = new Mp4UrlBean(11, url, img, null, null, null, 0);
                                animView.addMp4(b);
                            }
                        }
                    });
        } else {
            if (url.endsWith(".mp4") && animView != null) {
                Mp4UrlBean b = new Mp4UrlBean(11, url, img, null, null, null, 0);
                animView.addMp4(b);
            }
        }
    }

    /**
     * Animate gift from one view to multiple targets.
     */
    public void playGiftAnimationList(final int code, final String url, final String img,
                                      View from, final ArrayList<View> to) {
        if (!isGiftEnabled()) return;
        if (animView == null) return;
        ArrayList<GiftPoint> list = new ArrayList<>();
        // Null targets get no point, so the flight animates only to the non-null views; the list
        // itself must not be null.
        for (View each : to) {
            if (each != null) {
                list.add(getViewPoint(each));
            }
        }
        animView.playGiftToPoints(code, url, img,
                getViewPoint(from),
                list,
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // One svga is queued per entry of to, null entries included; e.g. three
                        // targets queue the same effect three times. An .mp4 url queues nothing
                        // here.
                        for (View each : to) {
                            if (url.endsWith(".svga") && animView != null) {
                                SVGUrlBean b = new SVGUrlBean(11, url, img, null, null, null, 0);
                                animView.enqueueSvga(b);
                            }
                        }
                    }
                });
    }

    /**
     * Play an svga or mp4 animation asset.
     */
    public void playAnimation(String animUrl) {
        if (!isGiftEnabled()) return;
        if (animView == null) return;
        // The suffix decides the player; a url ending in neither .svga nor .mp4 plays nothing, and
        // a null animUrl throws.
        if (animUrl.endsWith(".svga")) {
            SVGUrlBean bean = new SVGUrlBean(11, animUrl, "", null, null, null, 0);
            animView.enqueueSvga(bean);
        }
        if (animUrl.endsWith(".mp4")) {
            Mp4UrlBean b = new Mp4UrlBean(11, animUrl, "", null, null, null, 0);
            animView.addMp4(b);
        }
    }

    /** Queue an svga animation with content. */
    public void enqueueSvg(String url, String content) {
        if (!isGiftEnabled()) return;
        if (animView == null) return;
        SVGUrlBean bean = new SVGUrlBean(11, url, "", null, null, null, 0);
        // The content rides along on the bean; this method hands it to enqueueSvga, while showSvg
        // below passes the same kind of bean to showSvga.
        bean.setContent(content);
        animView.enqueueSvga(bean);
    }

    public void showSvg(String url, String content) {
        if (!isGiftEnabled()) return;
        if (animView == null) return;
        SVGUrlBean bean = new SVGUrlBean(11, url, "", null, null, null, 0);
        bean.setContent(content);
        animView.showSvga(bean);
    }

    /**
     * Play mp4 gift animation
     */
    public void playMp4Gift(GiftItemBean item) {
        if (!isGiftEnabled()) return;
        if (animView == null) return;
        // Unlike the other builders, this one passes points: an empty GiftPoint, the screen centre
        // and the default point from key 0, which is null if setDefaultPoint was never called.
        Mp4UrlBean bean = new Mp4UrlBean(12, item.getAnimation(), item.getImg(),
                new GiftPoint(), centerPoint, pointMap.get(0), 0);
        if (animView != null) {
            animView.addMp4(bean);
        }
    }

    /**
     * Play the gift's effect animation
     */
    public void playGiftItem(GiftItemBean item, View from) {
        if (!isGiftEnabled()) return;
        if (animView == null) return;
        // item.getAnimation() must be non-null; its suffix picks svga or mp4, and any other value
        // plays nothing.
        if (item.getAnimation().endsWith(".svga") && animView != null) {
            SVGUrlBean bean = new SVGUrlBean(11, item.getAnimation(),
                    item.getImg(), null, null, null, 0);
            animView.enqueueSvga(bean);
        }
        if (item.getAnimation().endsWith(".mp4") && animView != null) {
            Mp4UrlBean bean = new Mp4UrlBean(11, item.getAnimation(),
                    item.getImg(), null, null, null, 0);
            if (animView != null) {
                animView.addMp4(bean);
            }
        }
    }

    /** Get total pages for given tab. */
    public int getPageCount(int tagType) {
        GiftListInfo info = getGiftList(tagType);
        int size = info.getList().size();
        // Rounds up: 16 gifts give 2 pages, 17 give 3, and 0 give 0.
        return size % PAGE_SIZE == 0 ? size / PAGE_SIZE : size / PAGE_SIZE + 1;
    }

    /** Get gift items for specific page of tab. */
    public List<GiftItemBean> getGiftPage(int tagType, int page) {
        GiftListInfo info = getGiftList(tagType);
        List<GiftItemBean> list = info.getList();
        // Every page before the last is a full slice; e.g. 19 gifts form 3 pages, so pages 0 and 1
        // return indices 0-8 and 8-16, and page 2 returns 16-19.
        if (page < getPageCount(tagType) - 1) {
            int from = page * PAGE_SIZE;
            int to = from + PAGE_SIZE;
            // subList returns a view backed by the tab list, so later changes to that list show
            // through the returned page.
            return list.subList(from, to);
        } else {
            // On an empty tab, page 0 lands here and yields an empty list; a page past the last
            // throws IndexOutOfBoundsException from subList.
            return list.subList(page * PAGE_SIZE, list.size());
        }
    }

    /**
     * Loads every gift from the server, stores those of the local tabs (common, luck, chest) by
     * their category and keeps all of them for prices, then calls back.
     */
    private void fetchGiftList(Context context, OnGiftInitCallback callback) {
        // The callback is a Kotlin lambda, so it must return kotlin.Unit.
        GiftServiceKt.loadAllGifts(list -> {
            cacheAllGifts(list);
            // Category is compared as text, so type 11 matches category "11"; gifts in other
            // categories stay only in allGifts, and a null category never matches.
            for (int type : new int[]{TYPE_DEFAULT, TYPE_HOT, TYPE_BACKPACK}) {
                List<GiftItemBean> tab = new ArrayList<>();
                for (GiftItemBean bean : list) {
                    if (String.valueOf(type).equals(bean.category)) {
                        tab.add(bean);
                    }
                }
                saveGiftList2(type, tab);
            }
            // The callback is optional: initHttpCache passes null, and loadGiftList passes its
            // caller's.
            if (callback != null) {
                callback.onInit();
            }
            return kotlin.Unit.INSTANCE;
        });
    }

    public void resetGiftList2(int tagType) {
        GiftListInfo info = getGiftList(tagType);
        info.resetGiftList();
    }

    private void cacheAllGifts(List<GiftItemBean> list) {
        // Clearing first means a repeated fetch replaces the catalogue instead of appending
        // duplicates.
        allGifts.clear();
        allGifts.addAll(list);
    }

    /**
     * Return cached price of a gift.
     */
    public int getGiftPrice(int giftId) {
        int price = 0;
        // The loop does not stop at a match, so with duplicate ids the last one wins.
        for (GiftItemBean bean : cachedGifts) {
            if (giftId == bean.getId()) {
                price = bean.getPrice();
            }
        }
        // Zero doubles as not found, so a gift priced 0 in cachedGifts still triggers the allGifts
        // search; an unknown id returns 0.
        if (price == 0) {
            for (GiftItemBean bean : allGifts) {
                if (giftId == bean.getId()) {
                    price = bean.getPrice();
                }
            }
        }
        return price;
    }

    /** Store gift list for tab. */
    public void saveGiftList2(int tagType, List<GiftItemBean> list) {
        getGiftList(tagType).saveGiftList(list);
    }

    /** Keep track of selected gift per tab. */
    public void setSelectedGift2(int tagType, GiftItemBean bean) {
        GiftListInfo info = getGiftList(tagType);
        info.setSelectedGift(bean);
    }

    public GiftItemBean getSelectedGift2(int tagType) {
        GiftListInfo info = getGiftList(tagType);
        return info.getSelectedGift();
    }

    /** Map UI type to gift category. */
    private GiftListInfo getGiftList(int tagType) {
        // Matches on raw values, so TYPE_HOT (1), TYPE_LUCKY (3), TYPE_SPECIAL (4) and
        // TYPE_SEASONAL (7) each select their own holder, alongside the two UI types.
        if (tagType == TYPE_DEFAULT) {
            return defaultGiftList;
        } else if (tagType == TYPE_HOT) {
            return hotGiftList;
        } else if (tagType == TYPE_SPECIAL) {
            return specialGiftList;
        } else if (tagType == TYPE_LUCKY) {
            return luckyGiftList;
        } else if (tagType == TYPE_BACKPACK) {
            return backpackGiftList;
        } else if (tagType == TYPE_SEASONAL) {
            return seasonalGiftList;
        }
        // Any value without a branch, such as 2, 20 or 21, lands on the default tab.
        return defaultGiftList;
    }

    /* ------------------------------------------------------------------
     * Gift effect toggle
     * ------------------------------------------------------------------ */
    /** Check if gift animations and messages should show. */
    public boolean isGiftEnabled() {
        // Read on every call, so a toggle takes effect for the next play or message call.
        return DataConfig.instance.isGiftEnabled();
    }

    /** Toggle gift effects on/off. */
    public void toggleGiftDisplay() {
        // Flips the DataConfig flag only; effects already queued in animView are not cleared here.
        if (isGiftEnabled()) {
            disableGiftDisplay();
        } else {
            enableGiftDisplay();
        }
    }

    /**
     * Load gift list if not initialized.
     */
    public void loadGiftList(Context context, OnGiftInitCallback nextCallback) {
        // Only the default tab decides whether data is loaded. When it is non-empty, the callback
        // runs at once on the calling thread, so nextCallback must be non-null here.
        if (defaultGiftList.getList().size() > 0) {
            nextCallback.onInit();
        } else {
            fetchGiftList(context, nextCallback);
        }
    }
}
