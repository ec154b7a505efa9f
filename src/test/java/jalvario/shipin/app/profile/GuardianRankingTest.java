/*
 * Opens the guard ranking for host 10003 as signed-in user 10001 and checks the names in first and
 * second place, the host's nickname and the closeness total. The transparent host activity is told
 * which fragment to show by the "FRAGMENTNAME" extra and whose data to load by "fragmentData". The
 * test waits until the first place's name is filled in, then reads the other views.
 */
package jalvario.shipin.app.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.calrovel.live.activity.FragmentTransparentActivtiy;
import com.galmeto.base.R;

import jalvario.shipin.app.Installer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import jalvario.shipin.app.Waits;

/** A profile's guard ranking (the Rank entry): whoever gave the host the most sits first, the total in the header. */
@RunWith(RobolectricTestRunner.class)
public class GuardianRankingTest {

    @Test
    public void theGuardsAreRankedByWhatTheyGave() throws Exception {
        Installer.seedRouterCache(RuntimeEnvironment.getApplication());
        Profile.signIn("10001", "token-10001-a3f9c2");
        // The intent has no component, because buildActivity supplies the activity class itself.
        Intent intent = new Intent().putExtra("FRAGMENTNAME", "GuardianRankingFragment").putExtra("fragmentData", "10003");
        FragmentTransparentActivtiy page = Robolectric.buildActivity(FragmentTransparentActivtiy.class, intent).setup().get();
        TextView first = page.findViewById(R.id.tvNameTop1);
        // The null check on the first-place view is part of the condition, so a missing view fails
        // on timeout, not with an exception.
        Waits.await(() -> first != null && first.getText().length() > 0, "the guard ranking");
        assertEquals("阿杰", first.getText().toString());
        assertEquals("小雨", ((TextView) page.findViewById(R.id.tvNameTop2)).getText().toString());
        assertEquals("星辰主播", ((TextView) page.findViewById(R.id.nickname)).getText().toString());
        // Only the suffix of the closeness label is checked, so the figure in front of it may be
        // any value.
        assertTrue(((TextView) page.findViewById(R.id.strCoins)).getText().toString().endsWith("亲密度"));
    }
}
