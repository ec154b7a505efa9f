package jalvario.shipin.app.room;

import static jalvario.shipin.app.ImTestUsers.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.live.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.galmeto.base.BaseApplication;
import com.calrovel.live.room.dialog.PKTopRaceDialog;
import com.calrovel.live.room.pk.PKControlFragment;
import com.galmeto.base.bean.pk.PKProgressBean;
import com.galmeto.base.bean.user.LoginModel;
import com.galmeto.base.bean.user.UserInfoModel;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.utils.JsonUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The video room's PK: the peak-race ranking shows the server's anchors with their best viewers;
 * the PK panel of a room entered during a PK shows the server's scores and time, follows the
 * progress messages and hands taps on a giver and on the other side to the room.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomPKTest {
    private AppCompatActivity activity;

    @Before
    public void login() {
        LoginModel login = new LoginModel();
        login.setUid("10002");
        login.setToken("token-10002-7d41e0");
        UserInfoManager.INSTANCE.updateLoginModel(login);
        UserInfoModel info = new UserInfoModel();
        info.setUid(10002);
        info.setVip_level("0");
        UserInfoManager.INSTANCE.updateUserInfo(info);
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat);
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void peakRaceShowsTheServersRanking() throws Exception {
        // the dialog's view model takes the application the app keeps once its SDKs are started
        if (!Fresco.hasBeenInitialized()) {
            BaseApplication.Companion.getInstance().initSDKOnMainProcess();
        }
        PKTopRaceDialog dialog = new PKTopRaceDialog();
        dialog.show(activity.getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();
        await(() -> !text(dialog.requireView(), R.id.tvAnchorTop1Name).isEmpty());

        View root = dialog.requireView();
        // 小雨 (1200 points) and 阿杰 (300) hold the first two places; the third is empty
        assertEquals("小雨", text(root, R.id.tvAnchorTop1Name));
        assertEquals("巅峰积分: 1200", text(root, R.id.tvAnchorTop1Score));
        assertEquals("阿杰", text(root, R.id.tvAnchorTop2Name));
        // 阿杰's best viewer is 小雨, who gave 300
        assertEquals("小雨", text(root, R.id.tvTop2Viewer1Name));
        assertEquals("300", text(root, R.id.tvTop2Viewer1Shell));
        assertEquals("", text(root, R.id.tvAnchorTop3Name));
        RecyclerView list = root.findViewById(R.id.pkTopRecycler);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void pkPanelShowsTheRunningPkAndHandsTapsToTheRoom() throws Exception {
        List<String> calls = new ArrayList<>();
        PKControlFragment panel = new PKControlFragment();
        panel.requestPKEnterRoomData();
        panel.setData(0, false, "30002", null, 0, 0, 0, 0, null);
        panel.setPkControlListener(new PKControlFragment.OnPkControlListener() {
            public void pkClickMember(String ID) {
                calls.add("member " + ID);
            }

            public void pkClickOtherPlace(int otherRoomId) {
                calls.add("other " + otherRoomId);
            }

            public void pkFinished() {
                calls.add("finished");
            }
        });
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, panel, "pkControl").commitNow();
        View root = panel.requireView();
        await(() -> text(root, R.id.tvHomeScore).equals("320"));

        // room 30002 (小雨, tier 2) is in a PK with 星辰 (10003): 320 to 180, minutes left
        assertEquals("180", text(root, R.id.tvOtherScore));
        assertEquals("Lv.2", text(root, R.id.tvHomeLevel));
        assertEquals(true, text(root, R.id.tvPkTime).startsWith("PK 0"));
        root.findViewById(R.id.vOtherPlace).performClick();

        // a progress message: this room is the r side; its best giver's head opens their card
        panel.setPkProgressData(JsonUtil.getInstance().fromJson("{\"msg\":{\"ruid\":\"10001\",\"suid\":\"10003\","
                + "\"rScore\":400,\"sScore\":500,\"rList\":[{\"uid\":\"10002\",\"avatar\":\"\"}],\"sList\":[]}}", PKProgressBean.class));
        assertEquals("400", text(root, R.id.tvHomeScore));
        assertEquals("500", text(root, R.id.tvOtherScore));
        assertEquals(View.VISIBLE, root.findViewById(R.id.ivHome1).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.ivOther1).getVisibility());
        root.findViewById(R.id.ivHome1).performClick();
        assertEquals(List.of("other 10003", "member 10002"), calls);
        panel.releaseRes();
    }
}
