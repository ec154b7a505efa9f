/*
 * Signs a phone account in through the backend, opens the change-password screen and checks that
 * it shows the current ID. It then sends an SMS code to that phone, submits the code with a new
 * password and waits for the success dialog. The new password is proved by a direct login request
 * to the server, and the dialog's confirm button clears the stored login.
 */
package jalvario.shipin.app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.calrovel.live.R;
import com.calrovel.live.activity.ModifyPasswordActivity;
import com.calrovel.live.application.App;
import com.galmeto.base.bean.user.LoginModel;
import com.galmeto.base.helper.UserInfoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import jalvario.shipin.app.Waits;

/** Changing the password by SMS code (账号安全): the new password works, the dialog's OK logs out. */
@RunWith(RobolectricTestRunner.class)
public class ModifyPasswordActivityTest {

    @Test
    public void smsCodeSetsTheNewPasswordThenOkLogsOut() throws Exception {
        // What the launch does once the privacy terms are agreed (App.getInstance() is set there).
        ((App) RuntimeEnvironment.getApplication()).initSDKOnMainProcess();
        String phone = "13900000021";
        LoginModel user = Backend.codeLogin(phone);
        UserInfoManager.INSTANCE.updateLoginModel(user);
        ModifyPasswordActivity activity = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        assertEquals("当前ID " + user.getUid(), ((TextView) activity.findViewById(R.id.tvUserId)).getText().toString());

        // Counted after codeLogin, whose own login SMS is already in the log, so the next code
        // awaited is the one this screen asked for.
        int before = Backend.smsCodes(phone).size();
        ((EditText) activity.findViewById(R.id.etInputPhone)).setText(phone);
        activity.findViewById(R.id.tvSendCode).performClick();
        String code = Backend.awaitSms(phone, before);
        TextView send = activity.findViewById(R.id.tvSendCode);
        Waits.await(() -> send.getText().toString().endsWith("s后重发"), "the 60 s countdown");

        ((EditText) activity.findViewById(R.id.etInputCode)).setText(code);
        ((EditText) activity.findViewById(R.id.etInputPassword)).setText("newPass9");
        activity.findViewById(R.id.btnConfirm).performClick();
        Waits.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), "the dialog");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("密码修改成功，请重新登陆", ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());
        // Checks the server side apart from the screen: a login with the new password answers code
        // 200.
        assertEquals(200, Backend.post("live/login", "account=" + phone + "&password=newPass9").get("code").getAsInt());

        dialog.findViewById(R.id.tvSure).performClick();
        // Confirming the dialog logs out, so no login info remains.
        assertNull(UserInfoManager.INSTANCE.getLoginInfo());
    }
}
