package jalvario.shipin.app.room;

import static jalvario.shipin.app.ImTestUsers.await;
import static jalvario.shipin.app.ImTestUsers.post;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.calrovel.live.R;
import com.calrovel.live.application.AppInterfaceImpl;
import com.calrovel.live.room.dialog.EditMessageFragmentDialog;
import com.calrovel.live.room.view.LiveRoomTopView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.galmeto.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import jalvario.shipin.app.ImTestUsers;

/**
 * Chat from the video room (the room hosted as RoomCentreTest hosts it): the bottom bar's edit
 * button opens the chat input, and a line sent there goes to the room's IM group, where another
 * viewer gets it, and into the room's chat list.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomChatInRoomTest {
    @Test
    public void editButtonSendsALineToTheRoom() throws Exception {
        if (!Fresco.hasBeenInitialized()) {
            BaseApplication.Companion.getInstance().initSDKOnMainProcess();
        }
        new AppInterfaceImpl().initThirdPlugin(RuntimeEnvironment.getApplication());
        ImTestUsers.login(10001);
        post("im/group/create", "userID", "im_10003", "groupID", "im_30001", "groupType", "AVChatRoom");
        post("im/group/join", "userID", "im_10001", "groupID", "im_30001");
        post("im/group/join", "userID", "im_10002", "groupID", "im_30001");
        post("im/poll", "userID", "im_10002");
        ActivityController<RoomCentreTest.Host> controller = Robolectric.buildActivity(RoomCentreTest.Host.class).setup();
        RoomCentreTest.Room room = new RoomCentreTest.Room();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, room).commitNow();
        // the top bar's rank carousel runs for ever: tasks are taken one at a time until the room
        // info is in, then it is stopped
        for (int i = 0; i < 5000 && room.roomInfoModel == null; i++) {
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            } else {
                Thread.sleep(20);
            }
        }
        ((LiveRoomTopView) room.top()).stop();
        shadowOf(Looper.getMainLooper()).idle();
        try {
            int before = room.mChatLineView.getAdapter().getItemCount();
            room.bottom().findViewById(R.id.btnEdit).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            EditMessageFragmentDialog input = null;
            for (Fragment f : room.getChildFragmentManager().getFragments()) {
                if (f instanceof EditMessageFragmentDialog) input = (EditMessageFragmentDialog) f;
            }
            assertTrue(input != null && input.isAdded());
            ((EditText) input.getView().findViewById(R.id.etMessage)).setText("晚上好");
            input.getView().findViewById(R.id.btnSend).performClick();
            await(() -> room.mChatLineView.getAdapter().getItemCount() == before + 1);
            String events = post("im/poll", "userID", "im_10002").toString();
            assertTrue(events, events.contains("晚上好"));
        } finally {
            controller.pause().stop().destroy();
        }
    }
}
