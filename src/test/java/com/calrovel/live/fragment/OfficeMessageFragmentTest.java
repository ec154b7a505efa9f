/*
 * Signs in as user 10002, adds the type 1 office message fragment to a TabMenuActivity, and waits
 * for the server's notices to fill its list. It then asks the fragment's view model for the
 * message counts to check that opening the page marked the system notices as read.
 */
package com.calrovel.live.fragment;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.live.R;
import com.calrovel.live.outroom.menu.TabMenuActivity;
import com.calrovel.live.outroom.viewmodel.MessageViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jalvario.shipin.app.ImTestUsers;
import jalvario.shipin.app.Waits;

/**
 * The office messages page of type 1 lists the system notices under its title; once read, the
 * messages tab header counts none of them as unread.
 */
@RunWith(RobolectricTestRunner.class)
public class OfficeMessageFragmentTest {

    @Test
    public void listsSystemNoticesAndMarksThemRead() throws Exception {
        ImTestUsers.login(10002);
        TabMenuActivity activity = Robolectric.buildActivity(TabMenuActivity.class).setup().get();
        OfficeMessageFragment fragment = OfficeMessageFragment.Companion.newInstance(1);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.requireView().findViewById(R.id.recyclerview);
        // The rows arrive asynchronously from the server; the wait ends once exactly two are laid
        // out.
        Waits.await(() -> list.getChildCount() == 2);
        assertEquals("系统消息", ((TextView) fragment.requireView().findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("欢迎来到直播间", ((TextView) list.getChildAt(0).findViewById(R.id.tvContent)).getText().toString());
        // mPage reads 2 once the first page has loaded.
        assertEquals(2, fragment.getMPage());

        MessageViewModel vm = fragment.getViewModel();
        // The counts are fetched after the list has loaded, so system unread must be 0 while the
        // activity category still has its 1 unread.
        vm.sysPage();
        Waits.await(() -> vm.getOfficeLiveData().getValue() != null);
        assertEquals(0, vm.getOfficeLiveData().getValue().data.system.unread_num);
        assertEquals(1, vm.getOfficeLiveData().getValue().data.activity.unread_num);
    }
}
