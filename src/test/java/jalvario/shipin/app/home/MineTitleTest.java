/*
 * Checks the user's title cards: MineTitleActivity must show the three cards from the server, and
 * its wear button must switch which card the server marks as in use. The test moves the pager to a
 * card, clicks that card's btnWear, and polls the userLabelList endpoint through worn until the
 * expected lid is the worn one, then switches back to the seeded card.
 */
package jalvario.shipin.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.calrovel.live.R;
import com.calrovel.live.outroom.mine.MineTitleActivity;
import com.calrovel.live.outroom.mine.MineTitleAdapter;

import jalvario.shipin.app.ImTestUsers;
import jalvario.shipin.app.Installer;
import jalvario.shipin.app.Screen;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import jalvario.shipin.app.Waits;

/** My titles (opened by the recommend page's header): the server's cards, and wearing one. */
@RunWith(RobolectricTestRunner.class)
public class MineTitleTest {

    @Test
    public void showsTheCardsAndWearsAnObtainedOne() throws Exception {
        Installer.seedRouterCache(RuntimeEnvironment.getApplication());
        Home.signIn("10001", "token-10001-a3f9c2", "sig-10001-5be81d");
        try (ActivityController<MineTitleActivity> c = Robolectric.buildActivity(MineTitleActivity.class).setup()) {
            ViewPager pager = c.get().findViewById(R.id.titlePager);
            // Waits for both the adapter and the seeded card's name, because the cards arrive from
            // the server after setup.
            Waits.await(() -> pager.getAdapter() != null && Screen.texts(c.get()).contains("人气之星"), "the title cards");
            MineTitleAdapter cards = (MineTitleAdapter) pager.getAdapter();
            assertEquals(3, cards.getCount());
            pager.setCurrentItem(1);
            // Moving to page 1 only queues the page, so the test waits until that card view has
            // been attached to a parent before clicking inside it.
            Waits.await(() -> cards.getMViewList().get(1).getParent() != null, "the second card");
            wear(cards, 1);
            Waits.await(() -> worn() == 2, "the server wearing 守护骑士");
            // Back to the seeded card.
            wear(cards, 0);
            Waits.await(() -> worn() == 1, "the server wearing 人气之星 again");
            // After switching back, the second card's name must still be on screen, so wearing a
            // card leaves the card list as it was.
            assertTrue(Screen.texts(c.get()).contains("守护骑士"));
        }
    }

    private static void wear(MineTitleAdapter cards, int page) {
        cards.getMViewList().get(page).findViewById(jalvario.shipin.app.R.id.btnWear).performClick();
    }

    /**
     * Returns the lid of the first card whose is_use is 1, 0 if none is worn, and -1 if the
     * request or parsing fails. Neither 0 nor -1 matches the awaited lids 1 and 2, so the waits
     * keep polling.
     */
    private static int worn() {
        try {
            JSONArray cards = ImTestUsers.post("q100/userLabelList", "token", "token-10001-a3f9c2", "uid", "10001").getJSONArray("data");
            for (int i = 0; i < cards.length(); i++) {
                if (cards.getJSONObject(i).getInt("is_use") == 1) return cards.getJSONObject(i).getInt("lid");
            }
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }
}
