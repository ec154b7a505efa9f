/*
 * Robolectric tests that open the real RoomActivity for voice room 20001 as user 10002, then check
 * the host's chat line and the user card dialog. setUp logs in, starts the router and the SDKs,
 * and has the host's IM account join the room's group on the stub server. Each test joins through
 * RoomJoinOpt, builds the activity from the intent that join starts, and polls with Waits.await
 * until the views are bound. tearDown closes the room on the AudioRoomManager singleton, destroys
 * the activity and drains the main looper before logging out, so the next test starts outside any
 * room.
 */
package jalvario.shipin.app.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrinor.asbroom.audiolive.AudioRoomManager;
import com.quararen.base.been.im.MsgType;
import com.quararen.base.helper.RoomJoinOpt;
import com.quararen.living.R;
import com.quararen.living.RoomActivity;
import com.quararen.living.dialog.PersonUserCardDialog;
import com.tencent.imsdk.v2.V2TIMManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import jalvario.shipin.app.ImTestUsers;
import jalvario.shipin.app.Screen;
import jalvario.shipin.app.Waits;

/** In the voice room: the host's chat line shows in the public chat and a tap on its sender opens their card. */
@RunWith(RobolectricTestRunner.class)
// a phone's screen, where the room's chat list has room for its lines
@Config(qualifiers = "w360dp-h760dp")
public class VoiceRoomCardTest {
    /**
     * Null until a test builds the activity, which is why tearDown checks it before destroying.
     */
    private ActivityController<RoomActivity> room;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ImTestUsers.login(10002);
        com.galmeto.base.BaseApplication.Companion.getInstance().initRouter(app);
        // Skips SDK setup when Fresco was already initialized by an earlier test, so it is not run
        // a second time.
        if (!com.facebook.drawee.backends.pipeline.Fresco.hasBeenInitialized()) {
            com.galmeto.base.BaseApplication.Companion.getInstance().initSDKOnMainProcess();
        }
        // Puts the host's IM user into the room's group, so the later im/send from that user is a
        // message to this group.
        ImTestUsers.post("im/group/join", "userID", "im_10001", "groupID", "@voice_20001");
    }

    @After
    public void tearDown() throws Exception {
        AudioRoomManager.INSTANCE.closeRoom();
        if (room != null) {
            room.pause().stop().destroy();
        }
        // Runs the main-looper tasks posted by closing the room and destroying the activity,
        // before the user is logged out.
        shadowOf(Looper.getMainLooper()).idle();
        ImTestUsers.logout();
    }

    /**
     * Returns the first PersonUserCardDialog whose view exists, or null. The view check skips a
     * dialog that is added but not yet created, so callers can call requireView on the result.
     */
    private static PersonUserCardDialog card(RoomActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof PersonUserCardDialog && f.getView() != null) return (PersonUserCardDialog) f;
        }
        return null;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void theHostsChatLineShowsAndItsSenderOpensTheirCardFromTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RoomJoinOpt.INSTANCE.joinRoom(app, "20001");
        // joinRoom starts RoomActivity through an intent. Robolectric records that intent, and the
        // activity is built from it, so it gets the same extras.
        Intent intent = shadowOf(app).getNextStartedActivity();
        room = Robolectric.buildActivity(RoomActivity.class, intent).setup();
        RoomActivity activity = room.get();
        // in the room's IM group (the voice channel is joined after it), or the host's line passes it by
        Waits.await(() -> AudioRoomManager.INSTANCE.getRoomSession() != null
                && "20001".equals(AudioRoomManager.INSTANCE.getMKdRtcEngine().getChannel()), "the room's IM group");

        // The JSON payload of a text action: userAction holds the TEXT_MSG value, and msg carries
        // the room id as chatId, the text and the sender's user info that the row displays.
        String word = "{\"userAction\":" + MsgType.TEXT_MSG.getValue()
                + ",\"msg\":{\"chatId\":\"20001\",\"content\":\"今晚唱什么\",\"fromUserInfo\":{\"uid\":10001,\"nickname\":\"小雨\",\"avatar\":\"\",\"level\":\"5\",\"charm_level\":\"0\"}}}";
        ImTestUsers.post("im/send", "userID", "im_10001", "groupID", "@voice_20001", "elemType", "2", "data", word);
        RecyclerView words = activity.findViewById(R.id.word_list);
        // A one-element array, so the lambda can hand the matching row out. Each poll scans only
        // the rows that are currently laid out as children of the list.
        View[] line = {null};
        Waits.await(() -> {
            for (int i = 0; i < words.getChildCount(); i++) {
                View row = words.getChildAt(i);
                TextView content = row.findViewById(R.id.msg_content_tv);
                if (content != null && content.getText().toString().equals("今晚唱什么")) line[0] = row;
            }
            return line[0] != null;
        });
        assertEquals("小雨", text(line[0], R.id.user_name_tv));

        // A tap on the sender's name in the chat line is what opens the card.
        line[0].findViewById(R.id.user_name_tv).performClick();
        // Polls until the dialog exists and shows the sender's nickname, so the id and options
        // asserts read a filled card.
        Waits.await(() -> card(activity) != null && text(card(activity).requireView(), R.id.strName).equals("小雨"));
        View view = card(activity).requireView();
        assertEquals("ID:10001", text(view, R.id.strUserid));
        assertEquals(View.VISIBLE, view.findViewById(R.id.llOptions).getVisibility());
    }

    /** 小雨's card, from her picture on the host's seat, shows the roses and the 幸运星 she got, each its own picture with its count. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the pictures' colours
    public void theHostsCardShowsEachGiftSheGotWithItsOwnPicture() throws Exception {
        // Two gift records from 10002 to the host are posted before joining: gift 1 twice and gift
        // 3 once. The card shows them as x2 in slot 3 and x1 in slot 2.
        ImTestUsers.post("voice/sendGift", "uid", "10002", "gift_id", "1", "num", "2", "to_uids", "10001", "room_id", "20001");
        ImTestUsers.post("voice/sendGift", "uid", "10002", "gift_id", "3", "num", "1", "to_uids", "10001", "room_id", "20001");
        Application app = RuntimeEnvironment.getApplication();
        RoomJoinOpt.INSTANCE.joinRoom(app, "20001");
        room = Robolectric.buildActivity(RoomActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        RoomActivity activity = room.get();
        // Waits until the host's seat shows her nickname, so the icon click below has a host to
        // open.
        Waits.await(() -> text(activity.getWindow().getDecorView(), R.id.host_name_tv).equals("小雨"));
        activity.findViewById(R.id.host_icon_iv).performClick();
        // colour is 0 until an ImageView shows a picture, so this waits for both gift images to
        // load.
        Waits.await(() -> card(activity) != null && colour(card(activity).requireView(), R.id.ivGift3) != 0
                && colour(card(activity).requireView(), R.id.ivGift2) != 0, "the card's two gift pictures");
        View view = card(activity).requireView();
        assertEquals("x2", text(view, R.id.tvGiftWallNum3));
        assertEquals("x1", text(view, R.id.tvGiftWallNum2));
        // Different colours show that each gift got its own picture, not one image repeated.
        assertNotEquals(colour(view, R.id.ivGift3), colour(view, R.id.ivGift2));
    }

    /** The colour of the picture the ImageView with this id shows, 0 while it shows none. */
    private static int colour(View view, int id) {
        return Screen.colour(view.findViewById(id));
    }
}
