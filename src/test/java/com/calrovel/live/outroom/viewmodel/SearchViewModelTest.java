/*
 * Drives SearchViewModel and FollowFansReposity under Robolectric against the seeded backend,
 * running every request as the signed-in user 10001. Each step passes next() a LiveData together
 * with the action that should post to it, and asserts on the value next returns. The follow test
 * ends by cancelling its follow, so fan 11005 is left as the seed had him. Rankings skip the view
 * model and read the repository's observable directly.
 */
package com.calrovel.live.outroom.viewmodel;

import static com.galmeto.base.viewmodel.FollowAndFansViewModelTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.galmeto.base.bean.SearchBroweModel;
import com.galmeto.base.bean.SearchModel;
import com.galmeto.base.bean.common.CommonListResult;
import com.galmeto.base.service.FollowFansReposity;
import com.quararen.base.been.room.RankingListModel;
import com.quararen.frame.mvvm.architecture.ReposityManager;

import jalvario.shipin.app.Installer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import jalvario.shipin.app.ImTestUsers;

/**
 * Search as SearchActivity runs it: a name finds the user and, while they are live, their room;
 * a row's follow flips its state; a key nobody matches reports an error code. Rankings as the rank
 * pages load them: ordered by the gifts received or sent.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchViewModelTest {
    private SearchViewModel vm;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Installer.seedRouterCache(app);
        // The sign-in comes before the view model is built, and every call below also passes 10001
        // as the acting user.
        ImTestUsers.signIn("10001", "token-10001-a3f9c2", null);
        vm = new SearchViewModel(app);
    }

    @Test
    public void aNameFindsTheUserAndTheirRoomAndARowFollows() throws Exception {
        // Asks for page 1 by nickname. The seeded anchor 10003 must be the only match.
        CommonListResult<SearchModel> found = next(vm.getStartSearch(), () -> vm.getSearch("10001", "星辰", 1));
        assertNotNull(found);
        assertEquals(1, found.data.size());
        SearchModel anchor = found.data.get(0);
        assertEquals("10003", anchor.getUid());
        assertNotNull("live now: the row carries the room", anchor.getAvroom());

        // An ID works as a search key too. The returned row object is then handed straight to
        // addFollow and cancelFollow.
        SearchModel fan = next(vm.getStartSearch(), () -> vm.getSearch("10001", "11005", 1)).data.get(0);
        assertEquals("乐迷5", fan.getNickname());
        // The type argument comes back in getType alongside the server's result, so one LiveData
        // serves both follow and cancel.
        SearchViewModel.FollowOrCancelModel followed = next(vm.getFollowOrCancelModel(), () -> vm.addFollow("10001", fan, "follow", ""));
        assertEquals(200, followed.getModel().code);
        assertEquals("follow", followed.getType());
        // A fresh search rather than the row held above, so isFollow reflects what the server
        // stored.
        assertTrue(next(vm.getStartSearch(), () -> vm.getSearch("10001", "11005", 1)).data.get(0).isFollow());
        // Cancelling keeps the seed unchanged for later runs. Its result is waited for but not
        // checked.
        next(vm.getFollowOrCancelModel(), () -> vm.cancelFollow("10001", fan, "cancel", ""));
    }

    @Test
    public void aKeyNobodyMatchesGivesAnErrorCodeAndBrowsedUsersComeBackWithTheirState() throws Exception {
        // An unmatched key posts to the error-code LiveData, not to getStartSearch, so the test
        // waits on that one.
        Integer code = next(vm.getErrorCodeLiveData(), () -> vm.getSearch("10001", "没有这个人", 1));
        assertEquals(Integer.valueOf(404), code);

        // IDs go comma-separated. The assertions expect rows in the requested order: 10003 with
        // status 1, then 10002 with 0.
        CommonListResult<SearchBroweModel> browsed = next(vm.getGetBrowseList(), () -> vm.getBrowseList("10003,10002"));
        assertEquals(2, browsed.data.size());
        assertEquals(1, browsed.data.get(0).getStatus());
        assertEquals(0, browsed.data.get(1).getStatus());
        // The signed-in user must not appear among his own suggestions.
        assertNull(next(vm.getGetInterested(), () -> vm.getInterested("10001")).data.stream()
                .filter(m -> "10001".equals(m.getUid())).findAny().orElse(null));
    }

    /**
     * The subscriber posts the response's data into a local LiveData, so next() can wait on the
     * repository call like on a view model's.
     */
    private static java.util.List<RankingListModel> ranks(FollowFansReposity repo, String type) throws Exception {
        androidx.lifecycle.MutableLiveData<java.util.List<RankingListModel>> rows = new androidx.lifecycle.MutableLiveData<>();
        return next(rows, () -> repo.getRankList("10001", type).subscribe(r -> rows.postValue(r.data)));
    }

    @Test
    public void ranksOrderAnchorsByGiftsReceivedAndUsersByGiftsSent() throws Exception {
        FollowFansReposity repo = ReposityManager.getInstance().getReposity(FollowFansReposity.class);
        // The "consume" type is asserted as the anchors' board, topped by 10003 with amount 5900.
        java.util.List<RankingListModel> anchors = ranks(repo, "consume");
        assertEquals("10003", anchors.get(0).getUid());
        assertEquals("5900", anchors.get(0).getAmount());
        assertEquals("5600", anchors.get(1).getDiff_numval());
        // "recharge" ranks the senders: 10002 ahead of 10001.
        java.util.List<RankingListModel> senders = ranks(repo, "recharge");
        assertEquals("10002", senders.get(0).getUid());
        assertEquals("10001", senders.get(1).getUid());
    }
}
