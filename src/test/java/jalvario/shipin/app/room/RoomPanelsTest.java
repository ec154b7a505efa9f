package jalvario.shipin.app.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.live.R;
import com.calrovel.live.room.dialog.AnchorToolsDialog;
import com.calrovel.live.room.view.LiveRoomBottomView;
import com.calrovel.live.room.view.LiveRoomTopView;
import com.calrovel.live.room.viewmodel.LiveRoomViewModel;
import com.galmeto.base.bean.common.CommonListResult;
import com.galmeto.base.bean.live.LiveModel;
import com.galmeto.base.bean.user.LoginModel;
import com.galmeto.base.bean.user.UserInfoModel;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.RoomReposity;
import com.quararen.frame.mvvm.architecture.ReposityManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import io.reactivex.Observable;

/**
 * The video room's panels (issue 8): the bottom bar and the tools sheet hand their buttons to the room.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomPanelsTest {
    private AppCompatActivity activity;

    @Before
    public void login() {
        LoginModel login = new LoginModel();
        login.setUid("10001");
        login.setToken("token-10001-a3f9c2");
        UserInfoManager.INSTANCE.updateLoginModel(login);
        UserInfoModel info = new UserInfoModel();
        info.setUid(10001);
        info.setVip_level("0");
        UserInfoManager.INSTANCE.updateUserInfo(info);
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat);
    }

    /** A listener of the given type that records "method:arg,arg" of each call. */
    @SuppressWarnings("unchecked")
    private static <T> T recorder(Class<T> type, List<String> calls) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            StringBuilder call = new StringBuilder(method.getName()).append(':');
            if (args != null) {
                for (Object arg : args) {
                    call.append(arg instanceof View ? "view" : String.valueOf(arg)).append(',');
                }
            }
            calls.add(call.toString());
            return null;
        });
    }

    @Test
    public void bottomBarAndToolsSheetHandTheirButtonsToTheRoom() {
        LiveRoomBottomView bottom = new LiveRoomBottomView(activity, null);
        List<String> calls = new ArrayList<>();
        bottom.setOnBottomViewClickListener(recorder(LiveRoomBottomView.OnBottomViewClickListener.class, calls));
        bottom.initData(false);
        activity.setContentView(bottom);
        assertEquals(View.VISIBLE, bottom.findViewById(R.id.btnGift).getVisibility());
        assertEquals(View.GONE, bottom.findViewById(R.id.tvAnchorEdit).getVisibility());
        bottom.findViewById(R.id.btnGift).performClick();
        bottom.findViewById(R.id.btnTool).performClick();
        assertEquals(List.of("clickBtnGift:", "clickBtnTool:"), calls);

        AnchorToolsDialog tools = new AnchorToolsDialog();
        tools.setType(false);
        List<String> toolCalls = new ArrayList<>();
        tools.setOnClickToolsListern(recorder(AnchorToolsDialog.OnClickToolsListener.class, toolCalls));
        tools.show(activity.getSupportFragmentManager(), "tools");
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = tools.getView().findViewById(R.id.toolsRecycler);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 600);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("连麦", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvToolsName)).getText().toString());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(List.of("clickLinkMic:"), toolCalls);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static <T> T await(Observable<T> call) throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        call.subscribe(result::set, result::set);
        for (int i = 0; i < 200 && result.get() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (result.get() instanceof Throwable) {
            throw new AssertionError((Throwable) result.get());
        }
        @SuppressWarnings("unchecked") T value = (T) result.get();
        return value;
    }
}
