package com.calrovel.live.room;

import static jalvario.shipin.app.Waits.awaitFrames;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.live.R;
import com.calrovel.live.outroom.menu.TabMenuActivity;
import com.calrovel.live.outroom.tab.TabHotFragemnt;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.galmeto.base.BaseApplication;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;

import org.json.JSONArray;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.List;


import jalvario.shipin.app.ImTestUsers;
import jalvario.shipin.app.Installer;

/** The viewer room tests' shared steps: a signed-in viewer, a room entered from the hot list. */
public final class ViewerRoomSteps {
    private ViewerRoomSteps() {
    }

    /** Signs uid in to the app and to IM, as the app does after login. */
    public static void signIn(String uid, String token, String sig) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Installer.seedRouterCache(app);
        BaseApplication.Companion.getInstance().initRouter(app);
        if (!Fresco.hasBeenInitialized()) {
            BaseApplication.Companion.getInstance().initSDKOnMainProcess();
        }
        ImTestUsers.signIn(uid, token, sig);
        V2TIMManager.getInstance().initSDK(app, 0);
        boolean[] done = {false};
        V2TIMManager.getInstance().login("im_" + uid, sig, new V2TIMCallback() {
            public void onSuccess() {
                done[0] = true;
            }

            public void onError(int code, String desc) {
                throw new AssertionError(code + " " + desc);
            }
        });
        awaitFrames(() -> done[0], "the IM login");
    }

    /** Taps the hot list's header card at row (0: room 10003) on the main screen: the room's Intent. */
    public static Intent fromHotList(int row) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<TabMenuActivity> main = Robolectric.buildActivity(TabMenuActivity.class).setup();
        TabHotFragemnt[] hot = {null};
        awaitFrames(() -> (hot[0] = find(main.get().getSupportFragmentManager().getFragments())) != null
                && ((RecyclerView) hot[0].getView().findViewById(R.id.headRecycler)).getAdapter().getItemCount() > row, "the hot list");
        shadowOf(app).clearNextStartedActivities();
        RecyclerView header = hot[0].getView().findViewById(R.id.headRecycler);
        header.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        header.layout(0, 0, 1080, 5000);
        header.findViewHolderForAdapterPosition(row).itemView.performClick();
        Intent[] next = {null};
        awaitFrames(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null, "the room's Intent");
        main.pause().stop().destroy();
        return next[0];
    }

    private static TabHotFragemnt find(List<Fragment> fragments) {
        for (Fragment f : fragments) {
            if (f instanceof TabHotFragemnt && f.isResumed()) {
                return (TabHotFragemnt) f;
            }
            TabHotFragemnt child = f.isAdded() ? find(f.getChildFragmentManager().getFragments()) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /**
     * 小雨 (10001) signed in, 星辰主播's room 10003 entered from the hot list as the app does,
     * frames tied to the clock (the room's animations are endless): the room once its info is in.
     * Close it with pause().stop().destroy().
     */
    public static ActivityController<ViewerLiveActivity> enterRoom() throws Exception {
        return enterRoom("10001", "token-10001-a3f9c2", "sig-10001-5be81d", 0);
    }

    /** As enterRoom(), signed in as uid, into the hot list's room at row. */
    public static ActivityController<ViewerLiveActivity> enterRoom(String uid, String token, String sig, int row) throws Exception {
        ShadowChoreographer.setPaused(true);
        signIn(uid, token, sig);
        ActivityController<ViewerLiveActivity> room = Robolectric.buildActivity(ViewerLiveActivity.class, fromHotList(row)).setup();
        awaitFrames(() -> room.get().viewerLiveFragment.roomInfoModel != null, "the room info");
        return room;
    }

    /** The first added fragment of that type under the manager, children included (a panel a room opened). */
    public static <T> T shown(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f) && f.isAdded()) {
                return type.cast(f);
            }
            T child = f.isAdded() ? shown(f.getChildFragmentManager(), type) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** The uids the server lists as the room's viewers. */
    public static List<String> members(String rid) throws Exception {
        JSONArray data = ImTestUsers.post("live/roomMember", "rid", rid, "uid", "10001", "page", "1", "type", "0").getJSONArray("data");
        List<String> uids = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            uids.add(data.getJSONObject(i).getString("uid"));
        }
        return uids;
    }

    /**
     * Runs the main looper until the condition holds (answers arrive on Rx threads), a frame at a
     * time: with frames tied to the clock (ShadowChoreographer.setPaused) layout passes and
     * animations need the clock to move.
     */

    /** The server's answer to a call made through the app's repositories. */

    /** The error a call made through the app's repositories ends with. */

    /** As enterRoom(uid, token, sig, row), into the room at row of the hot list below its two cards (0: 10002, 1: 12101). */
    public static ActivityController<ViewerLiveActivity> enterRoomBelow(String uid, String token, String sig, int row) throws Exception {
        ShadowChoreographer.setPaused(true);
        signIn(uid, token, sig);
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<TabMenuActivity> main = Robolectric.buildActivity(TabMenuActivity.class).setup();
        TabHotFragemnt[] hot = {null};
        awaitFrames(() -> (hot[0] = find(main.get().getSupportFragmentManager().getFragments())) != null
                && ((RecyclerView) hot[0].getView().findViewById(R.id.recyclerview)).getAdapter().getItemCount() > row + 1, "the hot list");
        shadowOf(app).clearNextStartedActivities();
        RecyclerView list = hot[0].getView().findViewById(R.id.recyclerview);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        list.findViewHolderForAdapterPosition(row + 1).itemView.performClick();
        Intent[] next = {null};
        awaitFrames(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null, "the room's Intent");
        main.pause().stop().destroy();
        ActivityController<ViewerLiveActivity> room = Robolectric.buildActivity(ViewerLiveActivity.class, next[0]).setup();
        awaitFrames(() -> room.get().viewerLiveFragment.roomInfoModel != null, "the room info");
        return room;
    }
}
