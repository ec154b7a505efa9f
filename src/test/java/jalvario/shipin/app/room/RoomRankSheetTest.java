package jalvario.shipin.app.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.calrovel.live.room.dialog.RoomRankDialog;
import com.galmeto.base.R;
import com.galmeto.base.bean.user.LoginModel;
import com.galmeto.base.bean.user.UserInfoModel;
import com.galmeto.base.helper.UserInfoManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

/**
 * The video room's rank sheets as 小雨 (10001) opens them in room 30001 (host 星辰主播, 10003): the
 * contribution board ranks who gave the host most, from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomRankSheetTest {

    private FragmentActivity activity;

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static String text(Dialog dialog, int id) {
        View view = dialog.findViewById(id);
        return view == null ? "" : ((TextView) view).getText().toString();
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
    public void contributionBoardRanksTheHostsGivers() throws Exception {
        RoomRankDialog sheet = new RoomRankDialog("30001", 2);
        sheet.show(activity.getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();
        await(() -> text(sheet.getDialog(), R.id.tvNameTop2).length() > 0);
        assertEquals("星辰主播", text(sheet.getDialog(), R.id.nickname));
        assertEquals("阿杰", text(sheet.getDialog(), R.id.tvNameTop1));
        assertEquals("小雨", text(sheet.getDialog(), R.id.tvNameTop2));
        assertTrue(text(sheet.getDialog(), R.id.content1).endsWith("贡献值"));
    }
}
