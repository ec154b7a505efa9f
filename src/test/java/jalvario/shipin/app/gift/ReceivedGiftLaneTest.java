/*
 * Posts gift messages into room 10003's IM group as user 10002 through the stub server and watches
 * them play in the room a viewer has entered. send wraps a gift's JSON as a custom message with
 * action 257, and count reads the number shown on a lane. The room has two lanes, the first two
 * children of the gift animation view's container. The first lane takes the roses and adds a
 * repeat to its count; the second takes a different gift. The waits move the looper's clock a
 * frame at a time because the lanes animate.
 */
package jalvario.shipin.app.gift;

import static jalvario.shipin.app.Waits.awaitFrames;
import static jalvario.shipin.app.ImTestUsers.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.calrovel.live.R;
import com.calrovel.live.giftAnimation.anim.GiftShowView;
import com.calrovel.live.room.ViewerLiveActivity;
import com.calrovel.live.room.ViewerRoomSteps;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import jalvario.shipin.app.Screen;

/**
 * Gift messages another viewer (阿杰, 10002) sends into room 10003's IM group, as a sending room
 * sends them (custom message 257), play in 小雨's room: on a gift lane and in the gift lines; a
 * repeat of the same gift from the same sender adds to the count on its lane, another gift takes
 * the other lane.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceivedGiftLaneTest {
    /**
     * The gift sent: three roses at 10 each from 10002 to the host 10003; changing the id and name
     * makes it another gift.
     */
    private static final String ROSES = "{\"uid\":10002,\"id\":\"1\",\"cid\":2,\"name\":\"玫瑰\",\"price\":10,\"charge_assign\":\"100\","
            + "\"userName\":\"阿杰\",\"otherName\":\"星辰主播\",\"otherUserId\":\"10003\",\"num\":\"3\",\"giftAmount\":3}";

    @Test
    public void aGiftAnotherViewerSendsPlaysOnTheRoomsLanes() throws Exception {
        // 10002 joins the room's group on the server so its sends go to that group.
        post("im/group/join", "userID", "im_10002", "groupID", "im_10003");
        ActivityController<ViewerLiveActivity> room = ViewerRoomSteps.enterRoom();
        ViewGroup lanes = (ViewGroup) ((ViewGroup) room.get().findViewById(R.id.giftAnimView)).getChildAt(0);
        GiftShowView first = (GiftShowView) lanes.getChildAt(0);
        GiftShowView second = (GiftShowView) lanes.getChildAt(1);

        send(ROSES);
        awaitFrames(() -> "3".equals(count(first)), "the roses on a lane");
        send(ROSES);
        // A repeat of the same gift from the same sender adds to the lane: 3 + 3 = 6.
        awaitFrames(() -> "6".equals(count(first)), "the repeat adding up");
        assertEquals("送给 星辰主播", ((TextView) first.findViewById(R.id.mtvGiftName)).getText().toString());
        assertFalse(second.isBusy());
        awaitFrames(() -> Screen.texts(room.get()).stream().anyMatch(t -> t.contains("阿杰 送给 星辰主播 玫瑰 x3")), "the gift line");

        // Gift id 3 with another name from the same sender is a different gift, so it takes the
        // second lane while the first keeps 6.
        send(ROSES.replace("\"id\":\"1\",\"cid\":2,\"name\":\"玫瑰\"", "\"id\":\"3\",\"cid\":2,\"name\":\"幸运星\""));
        awaitFrames(second::isBusy, "the other lane");
        awaitFrames(() -> "3".equals(count(second)), "the other gift's count");
        assertEquals("6", count(first));
        room.get().findViewById(R.id.ivCloseRoom).performClick();
        room.pause().stop().destroy();
        // Leaves the group so later tests don't find 10002 in it.
        post("im/group/quit", "userID", "im_10002", "groupID", "im_10003");
    }

    private static void send(String gift) throws Exception {
        // elemType 2 makes the message a custom element carrying the action and the gift; nanoTime
        // keeps msgIDs distinct.
        String data = new JSONObject().put("userAction", 257).put("actionParam", gift).toString();
        assertTrue(post("im/send", "userID", "im_10002", "groupID", "im_10003", "elemType", "2", "data", data,
                "msgID", "g" + System.nanoTime()).getInt("code") == 200);
    }

    private static String count(GiftShowView lane) {
        // The first child of the number container holds the count's text.
        return ((TextView) ((ViewGroup) lane.findViewById(R.id.gllGiftNumRoot)).getChildAt(0)).getText().toString();
    }
}
