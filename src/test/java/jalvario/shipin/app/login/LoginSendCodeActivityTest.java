/*
 * Exercises SMS-code login. sendCode types a phone number, taps send, reads the new code from the
 * server's log through Backend.awaitSms and waits for the resend countdown. The right code starts
 * the main screen signed in as that phone's account, a different code shows a refusal toast, and a
 * double tap on send yields one new SMS. Each test uses its own phone number and first counts the
 * codes already logged, so earlier codes in the same log are ignored.
 */
package jalvario.shipin.app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.calrovel.live.R;
import com.calrovel.live.activity.LoginSendCodeActivity;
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

/** SMS-code login: the code the server "texts" (its log) signs the phone's account in. */
@RunWith(RobolectricTestRunner.class)
public class LoginSendCodeActivityTest {
    private Application app;
    private LoginSendCodeActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        UserInfoManager.INSTANCE.onLogout();
        activity = Robolectric.buildActivity(LoginSendCodeActivity.class).setup().get();
    }

    private String sendCode(String phone) throws Exception {
        // Counted before the tap, so awaitSms only returns a code sent after it; with 2 codes
        // already logged, it waits for a third and returns that one.
        int before = Backend.smsCodes(phone).size();
        ((EditText) activity.findViewById(R.id.editPhone)).setText(phone);
        activity.findViewById(R.id.tvSendCode).performClick();
        String code = Backend.awaitSms(phone, before);
        TextView send = activity.findViewById(R.id.tvSendCode);
        // Waiting for the countdown text makes sure the activity has handled the send answer
        // before the code is typed in.
        Waits.await(() -> send.getText().toString().endsWith("s后重发"), "the 60 s countdown");
        return code;
    }

    @Test
    public void codeFromTheSmsSignsInAndOpensTheMainScreen() throws Exception {
        String code = sendCode("13800000002");
        ((EditText) activity.findViewById(R.id.editCode)).setText(code);
        activity.findViewById(R.id.tvLogin).performClick();
        Intent[] next = new Intent[1];
        Waits.await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null, "the next screen");
        assertEquals(TabMenuActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("10002", UserInfoManager.INSTANCE.getUserIdtoString());
    }

    @Test
    public void wrongCodeIsRefused() throws Exception {
        String code = sendCode("13800000003");
        ((EditText) activity.findViewById(R.id.editCode)).setText(code.equals("000000") ? "111111" : "000000");
        activity.findViewById(R.id.tvLogin).performClick();
        Waits.await(() -> ShadowToast.getTextOfLatestToast() != null, "a toast");
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("验证码错误"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aSecondTapBeforeTheAnswerSendsNoSecondSms() throws Exception {
        String phone = "13800000004";
        int before = Backend.smsCodes(phone).size();
        ((EditText) activity.findViewById(R.id.editPhone)).setText(phone);
        activity.findViewById(R.id.tvSendCode).performClick();
        activity.findViewById(R.id.tvSendCode).performClick();
        Backend.awaitSms(phone, before);
        TextView send = activity.findViewById(R.id.tvSendCode);
        Waits.await(() -> send.getText().toString().endsWith("s后重发"), "the 60 s countdown");
        // Gives a late second request time to reach the log before counting. Exactly one code more
        // than before means the second tap sent nothing.
        Thread.sleep(500);
        assertEquals(before + 1, Backend.smsCodes(phone).size());
    }
}
