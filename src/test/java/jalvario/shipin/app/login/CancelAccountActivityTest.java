/*
 * Signs a fresh phone account in through the backend's SMS-code flow and stores its login plus a
 * minimal profile in UserInfoManager. It then opens the cancel-account screen and checks two
 * things: the link button logs a customer-service entry naming that user's uid and nickname, and
 * the back button finishes the screen.
 */
package jalvario.shipin.app.login;

import static org.junit.Assert.assertTrue;

import com.calrovel.live.R;
import com.calrovel.live.activity.CancelAccountActivity;
import com.galmeto.base.bean.user.LoginModel;
import com.galmeto.base.bean.user.UserInfoModel;
import com.galmeto.base.helper.UserInfoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Cancel account: the button opens the customer-service chat (a logging stand-in) for the user. */
@RunWith(RobolectricTestRunner.class)
public class CancelAccountActivityTest {

    @Test
    public void linkOpensCustomerServiceForTheUser() throws Exception {
        LoginModel user = Backend.codeLogin("13900000031");
        UserInfoManager.INSTANCE.updateLoginModel(user);
        UserInfoModel info = new UserInfoModel();
        // The profile keeps the uid as an int while the login model carries it as a string, so it
        // is parsed here.
        info.setUid(Integer.parseInt(user.getUid()));
        info.setNickname(user.getNickname());
        info.setAvatar("");
        info.setVip_level("0");
        UserInfoManager.INSTANCE.updateUserInfo(info);

        CancelAccountActivity activity = Robolectric.buildActivity(CancelAccountActivity.class).setup().get();
        activity.findViewById(R.id.btnLink).performClick();
        assertTrue(ShadowLog.getLogsForTag("CustomerService").stream()
                .anyMatch(item -> item.msg.contains("官方客服 uid=" + user.getUid() + " " + user.getNickname())));

        activity.findViewById(R.id.ivBack).performClick();
        assertTrue(activity.isFinishing());
    }
}
