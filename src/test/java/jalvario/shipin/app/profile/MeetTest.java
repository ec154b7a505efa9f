/*
 * Hosts the meet fragment in a bare AppCompatActivity and plays three draws as signed-in user
 * 10001: one free, one bought and one refused. Each accepted card click should start
 * PersonalDataActivity, and the next helper takes that intent from the application's queue of
 * started activities. The test pauses and resumes the host before it waits for the paid price. It
 * takes the buy tip dialog from the fragment once and uses it for both paid draws. The final
 * refusal is read from the latest toast.
 */
package jalvario.shipin.app.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.calrovel.live.R;
import com.calrovel.live.outroom.tab.meet.MeetBuyTipDialog;
import com.calrovel.live.outroom.tab.meet.MeetFragment;
import com.calrovel.live.outroom.tab.meet.PersonalDataActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import jalvario.shipin.app.Waits;

/** Meet: the day's first draw is free, the next costs coins after the buy tip, then the coins run short. */
@RunWith(RobolectricTestRunner.class)
public class MeetTest {

    @Test
    public void theFirstDrawIsFreeTheNextIsBoughtUntilTheCoinsRunShort() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Profile.signIn("10001", "token-10001-a3f9c2");
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        AppCompatActivity host = controller.get();
        MeetFragment meet = new MeetFragment();
        // commitNow attaches the fragment synchronously, so requireView already works on the next
        // lines.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, meet).commitNow();
        TextView price = meet.requireView().findViewById(R.id.tv_free);
        GridLayout cards = meet.requireView().findViewById(R.id.gl_brand);
        // The free flag and the anchor data must both be ready before a card is clicked, or the
        // first draw may not count as free.
        Waits.await(() -> meet.isFree() && meet.getMeetAnchorData() != null, "the anchors and the free draw");
        assertEquals("每日首次免费", price.getText().toString());

        // Clearing the activities started earlier makes next return the intent from this click,
        // not a leftover.
        shadowOf(app).clearNextStartedActivities();
        cards.getChildAt(0).performClick();
        Intent card = next(app);
        assertEquals(PersonalDataActivity.class.getName(), card.getComponent().getClassName());
        // As soon as the free draw is used, the price label switches to the paid price of 10000
        // coins per draw.
        assertEquals("10000金币/次", price.getText().toString());
        // The card's intent is built into a real page to check that it shows the drawn anchor's
        // name.
        PersonalDataActivity person = Robolectric.buildActivity(PersonalDataActivity.class, card).setup().get();
        assertEquals("星辰主播", ((TextView) person.findViewById(R.id.tv_name)).getText().toString());

        // Back on the page, the next draw asks first; buying spends 10000 of the 15000 coins.
        controller.pause().resume();
        Waits.await(() -> !meet.isFree(), "the paid price");
        cards.getChildAt(1).performClick();
        // The dialog reference is read right after the click, and its views are looked up again on
        // each use, because the same instance is shown twice.
        MeetBuyTipDialog tip = meet.getTipBuyDialog();
        Waits.await(() -> tip.isAdded() && tip.getView() != null, "the buy tip");
        tip.requireView().findViewById(R.id.tv_buy).performClick();
        // This draw costs 10000 of the 15000 coins, so 15000 - 10000 leaves 5000, which is less
        // than the next draw's price.
        assertEquals(PersonalDataActivity.class.getName(), next(app).getComponent().getClassName());

        // 5000 coins left: the third draw is refused.
        cards.getChildAt(2).performClick();
        Waits.await(() -> tip.isAdded() && tip.getView() != null, "the buy tip again");
        tip.requireView().findViewById(R.id.tv_buy).performClick();
        // The third draw starts no activity; the only sign of the refusal is the toast text.
        Waits.await(() -> "购买失败,余额不足请充值".equals(ShadowToast.getTextOfLatestToast()), "the refusal");
    }

    /**
     * Waits until the application has a started activity and returns it; the one-element array
     * lets the lambda store the intent it polls, since captured locals must be effectively final.
     */
    private static Intent next(Application app) throws InterruptedException {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so successive calls return
        // successive starts in order.
        Waits.await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null, "the card's page");
        return next[0];
    }
}
