package jalvario.shipin.app.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.calrovel.live.room.dialog.PersonalDataFragmentDailog;
import com.galmeto.base.bean.live.UinfoModel;
import com.galmeto.base.bean.user.LoginModel;
import com.galmeto.base.bean.user.UserInfoModel;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.RoomReposity;
import com.quararen.frame.mvvm.architecture.ReposityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** The room's user card (issue 8): it shows the server's user and follows / unfollows them. */
@RunWith(RobolectricTestRunner.class)
public class RoomUserCardTest {

    @Test
    public void userCardShowsTheUserAndFollowsThem() throws Exception {
        LoginModel login = new LoginModel();
        login.setUid("10001");
        login.setToken("token-10001-a3f9c2");
        UserInfoManager.INSTANCE.updateLoginModel(login);
        UserInfoModel info = new UserInfoModel();
        info.setUid(10001);
        info.setVip_level("0");
        UserInfoManager.INSTANCE.updateUserInfo(info);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat);

        // the card fills in only a user with an avatar: this test's own user uploads one first
        RequestBody form = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("token", "token-12001-c4d1")
                .addFormDataPart("avatar", "a.jpg", RequestBody.create(new byte[]{1, 2, 3})).build();
        try (Response answer = new OkHttpClient().newCall(new Request.Builder()
                .url(System.getProperty("shipin.server") + "q100/updateUserInfo").post(form).build()).execute()) {
            assertTrue(answer.body().string().replace(" ", "").contains("\"code\":200"));
        }

        PersonalDataFragmentDailog card = new PersonalDataFragmentDailog();
        card.showInfo("12001", "10003", false);
        card.setRoomId("30001");
        card.show(activity.getSupportFragmentManager(), "card");
        waitFor(() -> card.getView() != null
                && "卡片用户".equals(((TextView) card.getView().findViewById(com.calrovel.live.R.id.strName)).getText().toString()));
        TextView follow = card.getView().findViewById(com.galmeto.R.id.btnFollow);
        assertEquals("+关注", follow.getText().toString());

        follow.performClick();
        waitFor(() -> "已关注".equals(follow.getText().toString()));
        assertTrue(cardOnServer().isMyconcern());

        follow.performClick(); // undo: the seeded follows stay as they were
        waitFor(() -> "＋关注".equals(follow.getText().toString()));
        assertFalse(cardOnServer().isMyconcern());
        card.dismiss();
    }

    private static UinfoModel cardOnServer() throws InterruptedException {
        AtomicReference<Object> result = new AtomicReference<>();
        ReposityManager.getInstance().getReposity(RoomReposity.class).getRoomUserInfo("12001", 1, "30001")
                .subscribe(result::set, result::set);
        waitFor(() -> result.get() != null);
        return (UinfoModel) result.get();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // idleFor moves the main looper's clock too: the card loads the user 200 ms after it opens
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(condition.getAsBoolean());
    }
}
