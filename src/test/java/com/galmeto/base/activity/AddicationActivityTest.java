/*
 * Checks against the test server that submitting the real-name form credits coins only once per
 * user. The test logs one user in and submits the form. It reads the coin balance from the
 * settingcenter endpoint and waits for the mine tab to show the same figure. It then submits again
 * and expects the balance unchanged. fill and coins are the two steps each round reuses.
 */
package com.galmeto.base.activity;

import static com.calrovel.live.outroom.mine.MineTestSupport.login;
import static com.calrovel.live.outroom.mine.MineTestSupport.post;
import static com.calrovel.live.outroom.mine.MineTestSupport.show;
import static jalvario.shipin.app.Waits.awaitFrames;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import com.calrovel.live.activity.FragmentShowActivity;
import com.calrovel.live.outroom.mine.MineFragment;
import com.galmeto.base.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The real-name form: the first completed form's coins go to the wallet, a second adds none. */
@RunWith(RobolectricTestRunner.class)
public class AddicationActivityTest {
    /**
     * The same token signs the login and every coins query, so both see one account.
     */
    private static final String TOKEN = "token-12103-p3";

    @Test
    public void theFirstFormsCoinsGoToTheWalletOnce() throws Exception {
        login(12103, TOKEN);
        fill();
        // 550 is the balance after the first reward; the second check expects the very same
        // figure, so any extra credit fails it.
        assertEquals("550", coins());
        try (ActivityController<FragmentShowActivity> mine = show(MineFragment.class)) {
            TextView balance = mine.get().findViewById(com.calrovel.live.R.id.tvBalance);
            // Waits until the tab's balance view shows the server's figure, so the wallet screen
            // and the server agree.
            awaitFrames(() -> "550".contentEquals(balance.getText()), "the mine tab's coins");
        }
        fill();
        assertEquals("550", coins());
    }

    /** Fills the form with a name and ID number and sends it, until it closes on the server's answer. */
    private static void fill() throws Exception {
        // try-with-resources closes the controller when the round ends, so a second fill opens a
        // fresh form.
        try (ActivityController<AddicationActivity> form = Robolectric.buildActivity(AddicationActivity.class).setup()) {
            ((EditText) form.get().findViewById(R.id.etRealName)).setText("王小雅");
            ((EditText) form.get().findViewById(R.id.etIdCard)).setText("110101199501011234");
            form.get().findViewById(R.id.btnSubmit).performClick();
            // The form finishing itself is the sign that the server has answered the submission.
            awaitFrames(() -> form.get().isFinishing(), "the form's answer");
        }
    }

    private static String coins() throws Exception {
        // Reads the data.coin string from the settingcenter reply, which is the figure compared
        // with 550.
        return post("q100/settingcenter", TOKEN).getJSONObject("data").getString("coin");
    }
}
