/*
 * Exercises FollowAndFansViewModel against the test server with user 10001 signed in to the app.
 * Each request goes through next, which observes the matching LiveData, runs the call and returns
 * the first value posted after it. home wraps the profile request. The tests follow and unfollow a
 * user and compare fans counts, page through a fans list by following npi, and check the toast
 * text for refused follows.
 */
package com.galmeto.base.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.galmeto.base.bean.CpncernModel;
import com.galmeto.base.bean.common.CommonListResult;
import com.galmeto.base.bean.common.CommonParseModel;
import com.galmeto.base.bean.user.UserInfoModel;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import jalvario.shipin.app.Installer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import jalvario.shipin.app.ImTestUsers;
import jalvario.shipin.app.Waits;

/**
 * A profile as UserDetailActivity and FollowAndFansActivity load it: follow then unfollow changes
 * the fans count of the home page, and the fans list comes in pages until npi is -1.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowAndFansViewModelTest {
    /**
     * Built fresh in setUp, so each test starts with new LiveData.
     */
    private FollowAndFansViewModel vm;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Installer.seedRouterCache(app);
        // signIn stores only the app login and user info for 10001, with a null sig; no IM login
        // is made.
        ImTestUsers.signIn("10001", "token-10001-a3f9c2", null);
        vm = new FollowAndFansViewModel(app);
    }

    /**
     * Observes before running call, so a value posted quickly is not missed. It waits for a
     * non-null value, then removes the observer so repeated calls on the same LiveData do not
     * stack observers.
     */
    public static <T> T next(LiveData<T> data, Runnable call) throws InterruptedException {
        AtomicReference<T> got = new AtomicReference<>();
        androidx.lifecycle.Observer<T> observer = got::set;
        data.observeForever(observer);
        // observeForever hands over any value the LiveData already holds, so got is cleared again
        // to keep only what this call posts.
        got.set(null);
        call.run();
        Waits.await(() -> got.get() != null, "the next value");
        data.removeObserver(observer);
        return got.get();
    }

    private UserInfoModel home(String uid) throws InterruptedException {
        // Loads uid's profile as 10001 sees it; the myconcern flag and fans count checked below
        // come from this reply.
        CommonParseModel<UserInfoModel> reply = next(vm.getGetHomePageInfo(), () -> vm.getHomePageInfo(uid, "10001", "1"));
        assertNotNull(reply);
        return reply.data;
    }

    @Test
    public void followThenUnfollowChangesTheFansCount() throws Exception {
        UserInfoModel before = home("10002");
        assertFalse(before.getMyconcern());
        // fans is kept as a number so the later checks can expect fans + 1 and then fans again;
        // for example 5 becomes 6, then 5.
        int fans = Integer.parseInt(before.getFans());

        assertEquals(200, next(vm.getAddFollow(), () -> vm.addFollow("10001", "10002", "follow", "")).code);
        UserInfoModel followed = home("10002");
        assertTrue(followed.getMyconcern());
        assertEquals(String.valueOf(fans + 1), followed.getFans());

        assertEquals(200, next(vm.getCancelFollow(), () -> vm.cancelFollow("10001", "10002", "cancel", "")).code);
        UserInfoModel unfollowed = home("10002");
        assertFalse(unfollowed.getMyconcern());
        assertEquals(String.valueOf(fans), unfollowed.getFans());
    }

    @Test
    public void theFansListPagesUntilNpiIsMinusOne() throws Exception {
        Set<String> seen = new HashSet<>();
        int page = 1;
        int pages = 0;
        // page starts at 1 and then takes each reply's npi, and -1 ends the loop. The reply's
        // total must echo the requested page, so page 1 expects total "1".
        while (page != -1) {
            final int p = page;
            CommonListResult<CpncernModel> reply = next(vm.getGetFansList(), () -> vm.getgetFansList("10003", "10001", p));
            assertNotNull(reply);
            assertEquals(String.valueOf(p), reply.total);
            for (CpncernModel row : reply.data) {
                // seen.add returns false on a repeat, so a uid listed on two pages fails with its
                // id in the message.
                assertTrue("a fan shows once: " + row.getUid(), seen.add(row.getUid()));
                assertFalse(row.isFollow());
            }
            page = reply.npi;
            pages++;
        }
        // Two pages mean page 1's npi pointed to one more page, whose npi was -1.
        assertEquals(2, pages);
        assertTrue(seen.contains("11001") && seen.contains("11012"));
    }

    @Test
    public void followingOneselfOrAnUnknownUserIsRefusedWithTheServersMessage() throws Exception {
        // Both refusals arrive on the toast LiveData rather than on addFollow's, so next observes
        // getShowToastLiveData.
        assertEquals("不能关注自己", next(vm.getShowToastLiveData(), () -> vm.addFollow("10001", "10001", "follow", "")));
        assertEquals("用户不存在", next(vm.getShowToastLiveData(), () -> vm.addFollow("10001", "99999", "follow", "")));
    }
}
