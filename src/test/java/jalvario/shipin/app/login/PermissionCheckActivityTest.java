/*
 * Grants only the camera, opens the permission settings screen and checks that each row's status
 * label reflects its grant. Tapping a row title starts a web screen with an explanation page; the
 * test fetches that URL from the server and checks its heading. Tapping a status label starts the
 * system app-details settings for the package, and a pause and resume after granting the
 * microphone must refresh its label.
 */
package jalvario.shipin.app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.calrovel.live.R;
import com.calrovel.live.activity.WebActivity;
import com.calrovel.live.outroom.start.PermissionCheckActivity;
import com.galmeto.base.bean.WebTransportModel;
import com.galmeto.base.env.WebUrlConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Privacy permission settings: each grant's state, its explanation page and the system settings. */
@RunWith(RobolectricTestRunner.class)
public class PermissionCheckActivityTest {

    @Test
    public void showsEachGrantAndOpensItsPageAndTheSystemSettings() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<PermissionCheckActivity> controller = Robolectric.buildActivity(PermissionCheckActivity.class).setup();
        PermissionCheckActivity activity = controller.get();
        assertEquals("已开启", ((TextView) activity.findViewById(R.id.tvOpenCamera)).getText().toString());
        assertEquals("未开启", ((TextView) activity.findViewById(R.id.tvOpenMic)).getText().toString());
        assertEquals("未开启", ((TextView) activity.findViewById(R.id.tvOpenAlbum)).getText().toString());

        activity.findViewById(R.id.tvMic).performClick();
        // getNextStartedActivity pops the intent, so each click's intent is read right after that
        // click.
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        WebTransportModel page = (WebTransportModel) web.getSerializableExtra("msgBanner");
        // The page URL is the configured privacy base with a query appended, so only its start is
        // compared.
        assertTrue(page.url, page.url.startsWith(WebUrlConfig.INSTANCE.getPrivacyscMai() + "?tune="));

        // Each grant's page is the server's
        int[] rows = {R.id.tvCamera, R.id.tvMic, R.id.tvAlbum};
        String[] titles = {"相机权限说明", "麦克风权限说明", "相册权限说明"};
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            String url = ((WebTransportModel) shadowOf(app).getNextStartedActivity().getSerializableExtra("msgBanner")).url;
            // Fetches each page over the network; it must contain the title at the same index, so
            // the microphone row's page must hold the second title.
            try (InputStream in = new URL(url).openStream()) {
                assertTrue(url, new String(in.readAllBytes(), StandardCharsets.UTF_8).contains(titles[i]));
            }
        }

        activity.findViewById(R.id.tvOpenMic).performClick();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:jalvario.shipin.app", settings.getDataString());

        // Back from the system settings with the microphone granted.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Returning from the system settings is a pause followed by a resume; by the resume, the
        // screen's labels must follow the new grant.
        controller.pause().resume();
        assertEquals("已开启", ((TextView) activity.findViewById(R.id.tvOpenMic)).getText().toString());
    }
}
