/*
 * Drives LoginActivity's account and password fields against the backend. A right password starts
 * the main screen and stores the user id and token, the code-login link starts the SMS-code
 * screen, and a wrong password only shows the server's toast. setUp logs any earlier user out
 * before building the activity, so each test starts signed out.
 */
package jalvario.shipin.app.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.calrovel.live.R;
import com.calrovel.live.activity.LoginSendCodeActivity;
import com.calrovel.live.outroom.login.LoginActivity;
import com.calrovel.live.outroom.menu.TabMenuActivity;
import com.galmeto.base.helper.UserInfoManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import jalvario.shipin.app.Waits;

/** Account + password login (POST /live/login) through LoginActivity. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private Application app;
    private LoginActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        UserInfoManager.INSTANCE.onLogout();
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Fills both fields and taps login; the answer arrives later, so callers wait on its effects
     * rather than asserting at once.
     */
    private void login(String account, String password) {
        ((EditText) activity.findViewById(R.id.etAccount)).setText(account);
        ((EditText) activity.findViewById(R.id.etPwd)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void rightPasswordOpensTheMainScreenSignedIn() throws Exception {
        login("13800000001", "123456");
        Intent[] next = new Intent[1];
        // The assignment inside the condition keeps the intent that made it true. This is needed
        // because getNextStartedActivity removes each intent it returns, so a second call would
        // see the next intent or null.
        Waits.await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null, "the next screen");
        assertEquals(TabMenuActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("10001", UserInfoManager.INSTANCE.getUserIdtoString());
        assertEquals("token-10001-a3f9c2", UserInfoManager.INSTANCE.getToken());
    }

    @Test
    public void codeLoginLinkOpensTheSmsCodeLogin() {
        activity.findViewById(R.id.tvCodeLogin).performClick();
        assertEquals(LoginSendCodeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        login("13800000001", "654321");
        Waits.await(() -> ShadowToast.getTextOfLatestToast() != null, "a toast");
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        // No screen was started, so a refused login leaves the user on this page.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }
}
