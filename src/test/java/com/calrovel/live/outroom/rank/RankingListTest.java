/*
 * Drives the rankings inside the main TabMenuActivity. The anchor test first records gifts through
 * the server's buygrab call. It then adds the ranking control fragment, waits for the control's
 * first child page, and checks the top-three cells and the first list row. The voice test adds the
 * audio rank detail page directly and checks its first cell and tab. Both tests destroy the
 * activity at the end.
 */
package com.calrovel.live.outroom.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.live.R;
import com.calrovel.live.outroom.menu.TabMenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import jalvario.shipin.app.ImTestUsers;
import jalvario.shipin.app.Waits;

/**
 * The rankings screen: the anchor list (what hosts received) puts the top earner first, with the
 * gap to the row above; the voice charm list is built from the same gift records.
 */
@RunWith(RobolectricTestRunner.class)
public class RankingListTest {

    @Test
    public void anchorRankingListsTopEarnerFirst() throws Exception {
        ImTestUsers.login(10001);
        // Two buygrab posts, one for each fan id, are made before the screen is built, so the
        // first load already includes them.
        for (String fan : new String[]{"11001", "11002"}) {
            ImTestUsers.post("live/buygrab", "uid", "10001", "auid", fan, "grabid", "1", "num", "1");
        }
        ActivityController<TabMenuActivity> screen = Robolectric.buildActivity(TabMenuActivity.class).setup();
        TabMenuActivity activity = screen.get();
        RankingListControlFragment control = new RankingListControlFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, control).commitNow();
        // The control fragment adds its pages as child fragments after the commit, so the first
        // page exists only once this list is non-empty.
        Waits.await(() -> !control.getChildFragmentManager().getFragments().isEmpty());
        Fragment page = control.getChildFragmentManager().getFragments().get(0);
        TextView top1 = page.requireView().findViewById(R.id.tvRankTop1);
        Waits.await(() -> top1.getText().length() > 0);
        // Each top cell's text is the rank, the name and the score joined by newlines.
        assertEquals("1\n星辰主播\n5900", top1.getText().toString());
        assertEquals("2\n阿杰\n300", ((TextView) page.requireView().findViewById(R.id.tvRankTop2)).getText().toString());
        // the row below the top three shows its score and unit whole
        RecyclerView rows = page.requireView().findViewById(R.id.rvRank);
        // The list holds the rows below the top three, so a single child is the fourth entry;
        // awaitFrames lets layout run while it waits.
        Waits.awaitFrames(() -> rows.getChildCount() == 1, "the fourth row");
        TextView score = rows.getChildAt(0).findViewById(R.id.content2);
        Rect shown = new Rect();
        // getLocalVisibleRect returns true only if part of the score view is on screen; shown then
        // receives the visible area.
        assertTrue(score.getLocalVisibleRect(shown));
        assertEquals("10\n魅力值", score.getText().toString());
        // A visible height equal to the view's height means neither the number nor its unit line
        // is clipped by the row.
        assertEquals(score.getHeight(), shown.height());
        // the main screen's lists may still be loading: closed, they can't lay out into the next test
        screen.pause().stop().destroy();
    }

    @Test
    public void voiceCharmRankingComesFromTheGiftRecords() throws Exception {
        ImTestUsers.login(10001);
        ActivityController<TabMenuActivity> screen = Robolectric.buildActivity(TabMenuActivity.class).setup();
        TabMenuActivity activity = screen.get();
        // newInstance(1) picks the page's tab, which getMTag reads back below.
        AudioRankDetailFragment page = AudioRankDetailFragment.Companion.newInstance(1);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        TextView top1 = page.requireView().findViewById(R.id.tvRankTop1);
        Waits.await(() -> top1.getText().length() > 0);
        assertTrue(top1.getText().toString().startsWith("1\n星辰主播"));
        assertEquals(1, page.getMTag());
        screen.pause().stop().destroy();
    }
}
