package jalvario.shipin.app.room;

import static jalvario.shipin.app.ImTestUsers.await;
import static jalvario.shipin.app.ImTestUsers.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.calrovel.live.R;
import com.calrovel.live.application.AppInterfaceImpl;
import com.calrovel.live.model.ChatLineModel;
import com.calrovel.live.model.DanmakuEntity;
import com.calrovel.live.model.GiftInfoMsgModel;
import com.calrovel.live.model.MsgModel;
import com.calrovel.live.room.dialog.EditMessageFragmentDialog;
import com.calrovel.live.room.view.DanmuAnimView;
import com.calrovel.live.view.danmu.DanmuBase.DanmakuQuanzhan;
import com.calrovel.live.view.danmu.DanmuBase.DanmuOnClick;
import com.galmeto.base.bean.live.LiveModel;
import com.galmeto.base.bean.live.UinfoModel;
import com.galmeto.base.bean.user.LoginModel;
import com.galmeto.base.bean.user.UserInfoModel;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.utils.JsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import jalvario.shipin.app.ImTestUsers;

/**
 * The room's chat input (EditMessageFragmentDialog): a line @ someone goes to the room's IM group,
 * where the other viewers get it, and into the sender's own chat list; a muted viewer and a danmaku
 * the coins can't pay are refused (the room shows why). Danmaku fly in the room's free lanes.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomChatInputTest {
    private final List<ChatLineModel> lines = new ArrayList<>();
    private final List<DanmakuEntity> danmaku = new ArrayList<>();
    private final List<String> toasts = new ArrayList<>();

    private EditMessageFragmentDialog open(LiveModel room, boolean muted, UinfoModel atUser) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat);
        EditMessageFragmentDialog dialog = new EditMessageFragmentDialog();
        dialog.setData(room, muted, atUser, null, null);
        dialog.show(activity.getSupportFragmentManager());
        dialog.setOnEditContentListern(new EditMessageFragmentDialog.OnEditContentListern() {
            public void buildMyMsg(ChatLineModel chatLineModel, String mensgitStr) {
                lines.add(chatLineModel);
            }

            public void buildDanmaku(DanmakuEntity danmakuEntity) {
                danmaku.add(danmakuEntity);
            }

            public void showEditToast(String message) {
                toasts.add(message);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private static void send(EditMessageFragmentDialog dialog, String text) {
        ((EditText) dialog.getView().findViewById(R.id.etMessage)).setText(text);
        dialog.getView().findViewById(R.id.btnSend).performClick();
    }

    @Test
    public void chatLineAtSomeoneReachesTheRoomAndTheOwnList() throws Exception {
        new AppInterfaceImpl().initThirdPlugin(RuntimeEnvironment.getApplication());
        ImTestUsers.login(10001);
        post("im/group/create", "userID", "im_10002", "groupID", "im_30003", "groupType", "AVChatRoom");
        post("im/group/join", "userID", "im_10001", "groupID", "im_30003");
        post("im/group/join", "userID", "im_10003", "groupID", "im_30003");
        post("im/poll", "userID", "im_10003");
        LiveModel room = new LiveModel();
        room.chatRoomId = "30003";
        UinfoModel star = JsonUtil.getInstance().fromJson("{\"nickname\":\"星辰\"}", UinfoModel.class);
        star.setType("someone");
        star.setShowId("10003");

        EditMessageFragmentDialog dialog = open(room, false, star);
        assertEquals("@星辰", ((EditText) dialog.getView().findViewById(R.id.etMessage)).getHint().toString());
        send(dialog, "主播好");
        await(() -> !lines.isEmpty());

        assertEquals(260, lines.get(0).userAction);
        assertEquals(10001, lines.get(0).userId);
        MsgModel msg = JsonUtil.getInstance().fromJson(lines.get(0).msg, MsgModel.class);
        assertEquals("主播好", msg.normal_Msg);
        assertEquals("星辰", msg.atString);
        assertEquals("0", msg.whisper_cmd);
        // another viewer of the room gets the same line
        String events = post("im/poll", "userID", "im_10003").toString();
        assertTrue(events, events.contains("主播好") && events.contains("星辰"));
        assertTrue(dialog.isHidden() || !dialog.isAdded());
    }

    @Test
    public void mutedViewerAndUnpaidDanmakuAreRefused() throws Exception {
        LoginModel login = new LoginModel();
        login.setUid("12001");
        login.setToken("token-12001-c4d1");
        UserInfoManager.INSTANCE.updateLoginModel(login);
        UserInfoModel info = new UserInfoModel();
        info.setUid(12001);
        info.setVip_level("0");
        UserInfoManager.INSTANCE.updateUserInfo(info);
        LiveModel room = new LiveModel();
        room.chatRoomId = "30001";

        send(open(room, true, null), "hi");
        assertEquals(List.of("您已被禁言了"), toasts);

        // 卡片用户 has no coins for a danmaku (10)
        room.host = new LiveModel.HostModel();
        room.host.uid = "10003";
        EditMessageFragmentDialog dialog = open(room, false, null);
        dialog.getView().findViewById(R.id.cbDanmu).performClick();
        send(dialog, "弹幕来了");
        await(() -> toasts.contains("余额不足"));
        assertTrue(lines.isEmpty() && danmaku.isEmpty());
    }

    @Test
    public void danmakuTakesAFreeLaneAndJoinsTheGiftList() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        DanmuAnimView view = new DanmuAnimView(activity);
        activity.setContentView(view);
        List<String> calls = new ArrayList<>();
        view.initDanmu(new DanmuOnClick() {
            public void onDanmuOnClick(LiveModel liveModel) {
                calls.add("room");
            }

            public void danmuBuyVip() {
                calls.add("vip");
            }
        });
        List<GiftInfoMsgModel> listed = new ArrayList<>();
        view.setOnDanmuNotifyListener(listed::add);
        for (String text : new String[]{"一", "二", "三"}) {
            DanmakuEntity entity = new DanmakuEntity();
            entity.setNickName("阿杰");
            entity.setLevel("3");
            entity.setMsg(text);
            view.addQuanzhanDanmu(false, entity);
        }
        // two lanes fly the first two; the third waits for a free one
        List<String> flying = new ArrayList<>();
        for (int i = 0; i < view.getChildCount(); i++) {
            if (view.getChildAt(i) instanceof DanmakuQuanzhan && ((DanmakuQuanzhan) view.getChildAt(i)).isRunning) {
                flying.add(((DanmakuQuanzhan) view.getChildAt(i)).mEntity.msg);
            }
        }
        assertEquals(List.of("一", "二"), flying);
        assertEquals("发送弹幕：三", listed.get(2).content);

        DanmakuEntity vip = new DanmakuEntity();
        vip.setNickName("小雨");
        vip.setLevel("5");
        vip.setMsg("荣耀");
        view.addDanmu(null, vip, "30001", activity);
        view.getChildAt(view.getChildCount() - 1).performClick();
        assertEquals(List.of("vip"), calls);
        view.removeDanmu();
    }
}
