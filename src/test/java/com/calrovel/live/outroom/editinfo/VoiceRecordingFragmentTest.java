/*
 * Signs in user 10002, opens the voice-sign fragment in its host, waits for the server's reading
 * text, then presses save with nothing recorded. It checks the refusal toast on screen and asks
 * the server directly whether any voice sign was stored.
 */
package com.calrovel.live.outroom.editinfo;

import static jalvario.shipin.app.Waits.await;
import static com.calrovel.live.outroom.mine.MineTestSupport.login;
import static com.calrovel.live.outroom.mine.MineTestSupport.post;
import static com.calrovel.live.outroom.mine.MineTestSupport.show;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.calrovel.live.R;
import com.calrovel.live.activity.FragmentShowActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** 语音签名: a text to read comes from the server; a voice sign under 5 s is refused and nothing is uploaded. */
@RunWith(RobolectricTestRunner.class)
public class VoiceRecordingFragmentTest {
    /**
     * The same token signs the user in and authorizes the direct server check, so the check reads
     * the settings of the user the screen would have saved for.
     */
    private static final String TOKEN = "token-10002-7d41e0";

    @Test
    public void refusesToSaveAVoiceSignUnderFiveSeconds() throws Exception {
        login(10002, TOKEN);
        try (ActivityController<FragmentShowActivity> c = show(VoiceRecordingFragment.class)) {
            TextView sign = c.get().findViewById(R.id.tvSign);
            // Save is pressed only once the server's text has arrived, so the page has finished
            // its load before the refusal is checked.
            await(() -> sign.getText().length() > 0);
            c.get().findViewById(R.id.btnSave).performClick();
            assertEquals("录制时间少于5s，请重新录制", ShadowToast.getTextOfLatestToast());
            // The server is asked rather than the screen: an empty yy_sign shows that no upload
            // reached it.
            assertEquals("", post("q100/settingcenter", TOKEN).getJSONObject("data").getString("yy_sign"));
        }
    }
}
