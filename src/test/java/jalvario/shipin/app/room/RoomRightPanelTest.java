package jalvario.shipin.app.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.calrovel.live.R;
import com.calrovel.live.fragment.LiveRoomRightFragment;
import com.calrovel.live.room.viewmodel.LiveRoomViewModel;
import com.galmeto.base.bean.GiftAnimationModel;
import com.galmeto.base.bean.user.LoginModel;
import com.galmeto.base.bean.user.UserInfoModel;
import com.galmeto.base.helper.UserInfoManager;
import com.quararen.frame.mvvm.ViewModelFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

/**
 * The room's right panel (issue 7, job 10): 小雨 (10001) in room 30001, whose goddess envelope
 * data.json seeds with 20 coins, sees the envelope, opens it, and the room is told of the coins.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomRightPanelTest {

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void viewerOpensTheGoddessEnvelope() throws Exception {
        LoginModel login = new LoginModel();
        login.setUid("10001");
        login.setToken("token-10001-a3f9c2");
        UserInfoManager.INSTANCE.updateLoginModel(login);
        UserInfoModel info = new UserInfoModel();
        info.setUid(10001);
        info.setVip_level("0");
        UserInfoManager.INSTANCE.updateUserInfo(info);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LiveRoomRightFragment panel = new LiveRoomRightFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, panel).commitNow();
        String[] opened = {null};
        panel.setOnLiveRoomRightListener(new LiveRoomRightFragment.OnLiveRoomRightListener() {
            @Override
            public void afterSendFreeGift(Boolean state, GiftAnimationModel giftAnimationModel) {
            }

            @Override
            public void afterOpenRedEnvelope(String coins) {
                opened[0] = coins;
            }
        });

        LiveRoomViewModel room = new ViewModelProvider(activity, new ViewModelFactory(activity.getApplication(), null)).get(LiveRoomViewModel.class);
        room.enterroom("30001", "");
        await(() -> room.getEnterModelLiveData().getValue() != null);
        room.getRedPacketInfo();
        await(() -> room.getRedEnvelopeInfoLiveData().getValue() != null);
        panel.initRedEnvelopeData(room.getRedEnvelopeInfoLiveData().getValue().data);

        View envelope = panel.getView().findViewById(R.id.flRedEnvelope);
        assertEquals(View.VISIBLE, envelope.getVisibility());
        envelope.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) panel.getParentFragmentManager().findFragmentByTag("RedEnvelopeDialog");
        dialog.getDialog().findViewById(R.id.btnOpen).performClick();
        await(() -> opened[0] != null);
        assertEquals("20", opened[0]);
        assertEquals(View.GONE, envelope.getVisibility());
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        room.getOutRoom("30001", "10001");
        await(() -> room.getOutRoomData().getValue() != null);
    }
}
