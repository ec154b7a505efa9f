package jalvario.shipin.app.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.live.room.dialog.raider.RaiderAwardDialogFragment;
import com.galmeto.base.R;
import com.galmeto.base.bean.user.LoginModel;
import com.galmeto.base.bean.user.UserInfoModel;
import com.galmeto.base.dialog.WinningStreakRankDialog;
import com.galmeto.base.helper.UserInfoManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

/**
 * The room's rank panels (issue 8) as 小雨 (10001) opens them: the treasure round's players and its
 * progress, and yesterday's winning-streak rank with her own place, all from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomRankPanelsTest {

    private FragmentActivity activity;

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Before
    public void logIn() {
        LoginModel login = new LoginModel();
        login.setUid("10001");
        login.setToken("token-10001-a3f9c2");
        UserInfoManager.INSTANCE.updateLoginModel(login);
        UserInfoModel info = new UserInfoModel();
        info.setUid(10001);
        info.setVip_level("0");
        UserInfoManager.INSTANCE.updateUserInfo(info);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void raiderPanelShowsTheRunningRound() throws Exception {
        RaiderAwardDialogFragment panel = new RaiderAwardDialogFragment();
        panel.show(activity.getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();
        await(() -> text(panel.getDialog(), R.id.tvEggyNum).length() > 0);
        assertEquals("4/10", text(panel.getDialog(), R.id.tvEggyNum));
        assertEquals("当前参与名单", text(panel.getDialog(), R.id.tvTitle));
        assertEquals(4, ((RecyclerView) panel.getDialog().findViewById(R.id.recyclerAward)).getAdapter().getItemCount());
    }

    @Test
    public void winningStreakRankShowsYesterdayAndMyPlace() throws Exception {
        WinningStreakRankDialog panel = new WinningStreakRankDialog();
        panel.show(activity.getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();
        await(() -> text(panel.getDialog(), R.id.tvMineRank).length() > 0);
        assertEquals("我的排名 2", text(panel.getDialog(), R.id.tvMineRank));
        assertEquals("连胜次数 4", text(panel.getDialog(), R.id.tvMineTime));
        assertEquals(3, ((RecyclerView) panel.getDialog().findViewById(R.id.winningRecycler)).getAdapter().getItemCount());
        assertTrue(panel.getDialog().findViewById(R.id.iBtnYesterday).isSelected());
    }
}
