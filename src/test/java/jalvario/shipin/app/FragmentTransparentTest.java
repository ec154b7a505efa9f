/*
 * Starts FragmentTransparentActivtiy with FRAGMENTNAME set to UserPrivateFragment, seeding the
 * router cache first in each test. One test checks that the fragment is added under that tag and
 * the toolbar is gone. The other recreates the host and counts the UserPrivateFragment instances.
 */
package jalvario.shipin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.calrovel.live.R;
import com.calrovel.live.activity.FragmentTransparentActivtiy;
import com.calrovel.live.fragment.UserPrivateFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The transparent host shows the fragment named in FRAGMENTNAME, with its toolbar hidden. */
@RunWith(RobolectricTestRunner.class)
public class FragmentTransparentTest {

    @Test
    public void theHostShowsTheNamedFragment() throws Exception {
        Installer.seedRouterCache(RuntimeEnvironment.getApplication());
        Intent intent = new Intent().putExtra("FRAGMENTNAME", "UserPrivateFragment");
        FragmentTransparentActivtiy activity = Robolectric.buildActivity(FragmentTransparentActivtiy.class, intent).setup().get();
        // The name in FRAGMENTNAME is also the tag looked up here.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("UserPrivateFragment") instanceof UserPrivateFragment);
        assertEquals(View.GONE, activity.findViewById(R.id.toolbar).getVisibility());
    }

    @Test
    public void aRecreatedHostKeepsOneCopyOfTheFragment() throws Exception {
        Installer.seedRouterCache(RuntimeEnvironment.getApplication());
        Intent intent = new Intent().putExtra("FRAGMENTNAME", "UserPrivateFragment");
        ActivityController<FragmentTransparentActivtiy> controller = Robolectric.buildActivity(FragmentTransparentActivtiy.class, intent).setup();
        // recreate restores saved fragments; if the new host also added the fragment again on
        // creation, the count below would be 2.
        controller.recreate();
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof UserPrivateFragment).count());
    }
}
