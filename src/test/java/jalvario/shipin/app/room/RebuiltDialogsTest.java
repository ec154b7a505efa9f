/*
 * Shows each room dialog in a bare FragmentActivity, recreates the activity and asserts that the
 * fragment manager holds no fragment under the dialog's tag. The helper idles the main looper
 * after showing the dialog and again after recreating, so the show transaction and the rebuilt
 * dialog's own lifecycle both run before the lookup. Each test passes the dialog's simple class
 * name as the tag and shows the dialog through the same show call.
 */
package jalvario.shipin.app.room;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.calrovel.live.room.dialog.FollowTipDialog;
import com.galmeto.base.bean.live.LiveModel;
import com.google.gson.Gson;
import com.quararen.base.been.OpenChestGiftBean;
import com.quararen.gift.OpenChestDialog;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Room dialogs that the system rebuilds (a turn of the phone) without the data they were shown with close. */
@RunWith(RobolectricTestRunner.class)
public class RebuiltDialogsTest {

    @Test
    public void aRebuiltFollowTipCloses() {
        FollowTipDialog tip = new FollowTipDialog();
        // setData gets a live model parsed from JSON that holds only a host with uid, username and
        // an empty avatar.
        tip.setData(new Gson().fromJson("{\"host\":{\"uid\":\"10003\",\"username\":\"星辰主播\",\"avatar\":\"\"}}", LiveModel.class));
        assertClosedWhenRebuilt(host -> tip.show(host.getSupportFragmentManager()), "FollowTipDialog");
    }

    @Test
    public void aRebuiltChestResultCloses() {
        // The chest result is built from a zero and an empty gift list.
        OpenChestDialog chest = new OpenChestDialog(new OpenChestGiftBean(0, new ArrayList<>()));
        assertClosedWhenRebuilt(host -> chest.show(host.getSupportFragmentManager()), "OpenChestDialog");
    }

    /**
     * show receives the live activity, so each test decides how its dialog is shown; tag must
     * match the tag under which the dialog is added.
     */
    private static void assertClosedWhenRebuilt(java.util.function.Consumer<FragmentActivity> show, String tag) {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        show.accept(host.get());
        shadowOf(Looper.getMainLooper()).idle();
        // recreate destroys the activity and builds a new one from its saved state; the assertion
        // reads host.get() afterwards, which returns the new instance.
        host.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(host.get().getSupportFragmentManager().findFragmentByTag(tag));
    }
}
