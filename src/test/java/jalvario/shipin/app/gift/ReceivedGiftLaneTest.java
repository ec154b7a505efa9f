package jalvario.shipin.app.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.calrovel.live.R;
import com.calrovel.live.giftAnimation.GiftAnimView;
import com.calrovel.live.giftAnimation.anim.GiftShowView;
import com.galmeto.base.bean.GiftAnimationModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Gift messages another viewer's room receives (each parsed anew, as RoomMessageProcess reads a
 * gift message, and played as BaseRoomLiveFragment.receiveGift plays it): a repeat of the same
 * gift from the same sender adds to the count on its lane, another gift takes the other lane.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceivedGiftLaneTest {
    private static final String ROSES = "{\"uid\":11001,\"id\":\"1\",\"name\":\"玫瑰\",\"userName\":\"乐迷1\","
            + "\"otherName\":\"乐迷12\",\"otherUserId\":\"11012\",\"giftAmount\":3}";

    @Test
    public void aRepeatAddsUpOnItsLaneAndAnotherGiftTakesTheOtherLane() {
        AppCompatActivity room = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        GiftAnimView overlay = new GiftAnimView(room, null);
        room.setContentView(overlay);
        ViewGroup lanes = (ViewGroup) overlay.getChildAt(0);
        GiftShowView first = (GiftShowView) lanes.getChildAt(0);
        GiftShowView second = (GiftShowView) lanes.getChildAt(1);

        receive(overlay, ROSES);
        receive(overlay, ROSES);
        assertEquals("6", count(first));
        assertEquals("送给 乐迷12", ((TextView) first.findViewById(R.id.mtvGiftName)).getText().toString());
        assertFalse(second.isBusy());

        receive(overlay, ROSES.replace("\"id\":\"1\",\"name\":\"玫瑰\"", "\"id\":\"3\",\"name\":\"幸运星\""));
        assertTrue(second.isBusy());
        assertEquals("3", count(second));
        assertEquals("6", count(first));
    }

    private static void receive(GiftAnimView overlay, String message) {
        GiftAnimationModel gift = com.quararen.json.JsonUtil.fromJson(message, GiftAnimationModel.class);
        overlay.startGiftAnim(gift, 2, "乐迷12", false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String count(GiftShowView lane) {
        return ((TextView) ((ViewGroup) lane.findViewById(R.id.gllGiftNumRoot)).getChildAt(0)).getText().toString();
    }
}
