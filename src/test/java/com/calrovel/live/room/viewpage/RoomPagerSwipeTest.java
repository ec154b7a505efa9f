/*
 * Builds the room pager by hand, as ViewerLiveActivity does: a RecyclerView with
 * PagerLayoutManager and VerticalAdapter over two rooms parsed from JSON, scrolled to a position
 * deep in its range. IreloadInterface callbacks are logged in order in calls, and player events
 * reach events through Controller. settle moves the main looper's clock so layouts and smooth
 * scrolls finish. The hold field, changed between swipes, sets what onScroll returns, and the logs
 * show whether the page moved.
 */
package com.calrovel.live.room.viewpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.live.R;
import com.galmeto.base.bean.live.LiveModel;
import com.google.gson.Gson;
import com.quararen.lifcycleliveav.pullPalyer.ILivePlayer;
import com.quararen.lifcycleliveav.pullPalyer.IPullPlayController;
import com.quararen.lifcycleliveav.pullPalyer.LifcycleTXLivePlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The room pager as ViewerLiveActivity builds it: the first page is reported as -1000 and gets the
 * room view and a playing player; a swipe leaves the room by its list index and shows the next
 * one; while onScroll holds (link-mic) the page does not move.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomPagerSwipeTest {
    /**
     * Entries read "reload N" or "destroy N", where N is the groupPos passed in.
     */
    private final List<String> calls = new ArrayList<>();
    private final List<Integer> events = new ArrayList<>();
    /**
     * -1 lets a swipe go through; 0 keeps the page, as the middle swipe shows.
     */
    private int hold = -1;

    @Test
    public void swipeLeavesTheRoomAndShowsTheNext() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        activity.setContentView(list);
        ArrayList<LiveModel> rooms = new ArrayList<>();
        rooms.add(new Gson().fromJson("{\"chatRoomId\":\"10003\",\"steamurl\":[\"a\",\"b\"]}", LiveModel.class));
        rooms.add(new Gson().fromJson("{\"chatRoomId\":\"10002\",\"steamurl\":[\"c\",\"d\"]}", LiveModel.class));
        PagerLayoutManager manager = new PagerLayoutManager(activity, OrientationHelper.VERTICAL);
        list.setLayoutManager(manager);
        VerticalAdapter adapter = new VerticalAdapter();
        adapter.setNewData(rooms);
        list.setAdapter(adapter);
        // With two rooms: 1073741823 / 2 = 536870911, times 2 = 1073741822, a multiple of the room
        // count.
        int fakePos = 1073741823 / rooms.size() * rooms.size();
        manager.scrollToPosition(fakePos);
        FrameLayout roomView = new FrameLayout(activity);
        manager.setViewGroup(roomView, new PagerLayoutManager.IreloadInterface() {
            @Override
            public void onDestroyPage(boolean isNext, int groupPos, View itemView) {
                calls.add("destroy " + groupPos);
            }

            @Override
            public void onReloadPage(int groupPos, boolean isNext, View itemView) {
                calls.add("reload " + groupPos);
                // The shared room view has already been moved into the page being reloaded.
                assertSame(itemView, roomView.getParent());
                LifcycleTXLivePlayer player = itemView.findViewById(R.id.lifcycleplayer);
                player.initPlayer();
                // The first page reports -1000 rather than an index, so it is mapped to room 0.
                player.startPlay(rooms.get(groupPos == -1000 ? 0 : groupPos).getSteamurl().get(1));
                player.setPullPlayController(new Controller());
            }

            @Override
            public int onScroll(int offset) {
                return hold;
            }
        });
        settle();
        // The first layout reloads only the first page, and its started player reports a single
        // event.
        assertEquals(List.of("reload -1000"), calls);
        assertEquals(List.of(2003), events);

        hold = 0;
        list.smoothScrollToPosition(fakePos + 1);
        settle();
        // With onScroll returning 0, the swipe produces no destroy and no reload.
        assertEquals(List.of("reload -1000"), calls);

        hold = -1;
        list.smoothScrollToPosition(fakePos + 1);
        settle();
        // The released swipe leaves room 0 before loading room 1, by list index.
        assertEquals(List.of("reload -1000", "destroy 0", "reload 1"), calls);
        assertEquals(List.of(2003, 2003), events);
    }

    private void settle() {
        for (int i = 0; i < 100; i++) {
            // 100 steps of 20 ms move the clock 2 seconds in total.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private class Controller implements IPullPlayController {
        @Override
        public void attachPlayer(ILivePlayer player) {
        }

        @Override
        public void onNetStatus(Bundle bundle) {
        }

        @Override
        public void onPlayEvent(int event, Bundle bundle) {
            events.add(event);
        }
    }
}
