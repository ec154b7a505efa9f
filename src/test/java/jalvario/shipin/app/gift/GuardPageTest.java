/*
 * Buys guard plans on a voice room's guard page and checks the page and the server's wallet
 * together. Each test seeds the router cache, starts the app's router and signs a user in. It then
 * builds GuardActivity for a room id and waits for the pay button to show, which marks the guard
 * info as loaded. click picks a plan and the confirm button in the dialog the pay button opens.
 * diamonds reads the wallet from the server before and after, so a purchase must take exactly the
 * plan's price and a refusal nothing.
 */
package jalvario.shipin.app.gift;

import static jalvario.shipin.app.Waits.await;
import static jalvario.shipin.app.gift.GiftTestSupport.diamonds;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmeto.base.BaseApplication;
import com.galmeto.base.activity.UserDetailActivity;
import com.quararen.guard.GuardActivity;
import com.quararen.guard.GuardRankActivity;
import com.quararen.guard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import jalvario.shipin.app.Installer;

/** The guard page of a voice room: a viewer buys guard plans with diamonds. */
@RunWith(RobolectricTestRunner.class)
public class GuardPageTest {

    @Test
    public void buyingAMonthSpendsItsPriceAndTurnsTheButtonToRenewal() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The router must be ready before the page opens or routes to another activity.
        Installer.seedRouterCache(app);
        BaseApplication.Companion.getInstance().initRouter(app);
        GiftTestSupport.login("10002", "token-10002-7d41e0");
        // The balance is read before the page opens, so the comparison below covers only this
        // purchase.
        int before = diamonds("10002");

        GuardActivity activity = Robolectric.buildActivity(GuardActivity.class,
                new Intent(app, GuardActivity.class).putExtra("room_id", "20001")).setup().get();
        TextView pay = activity.findViewById(R.id.tv_pay);
        // The button stays hidden until the guard info comes from the server.
        await(() -> pay.getVisibility() == View.VISIBLE, "the guard info");
        assertEquals("加入守护（300钻/月）", pay.getText().toString());

        pay.performClick();
        // The latest dialog is the plan picker the click just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog, "1个月  300钻");
        click(dialog, "立即开通");

        await(() -> pay.getText().toString().startsWith("续费"), "the renewal button");
        // A month costs 300: a wallet of 1000 must read 700 afterwards.
        assertEquals(before - 300, diamonds("10002"));
    }

    @Test
    public void aPlanDearerThanTheWalletIsRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Installer.seedRouterCache(app);
        BaseApplication.Companion.getInstance().initRouter(app);
        GiftTestSupport.login("10003", "token-10003-e6b253");
        int before = diamonds("10003");
        // The wallet must be below the three-month price, or the purchase would go through.
        assertTrue(before < 800);

        GuardActivity activity = Robolectric.buildActivity(GuardActivity.class,
                new Intent(app, GuardActivity.class).putExtra("room_id", "20001")).setup().get();
        TextView pay = activity.findViewById(R.id.tv_pay);
        await(() -> pay.getVisibility() == View.VISIBLE, "the guard info");
        pay.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog, "3个月  800钻");
        click(dialog, "立即开通");

        await(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()), "the refusal");
        // The refusal leaves the button on joining, not renewal, and the wallet untouched.
        assertTrue(pay.getText().toString().startsWith("加入守护"));
        assertEquals(before, diamonds("10003"));
    }

    /** "More" opens the room's whole guard ranking; a guard's row opens that guard's home page. */
    @Test
    public void moreOpensTheGuardRankingAndARowOpensTheGuardsHomePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Installer.seedRouterCache(app);
        BaseApplication.Companion.getInstance().initRouter(app);
        Installer.routeFrom(app);
        GiftTestSupport.login("10002", "token-10002-7d41e0");
        // 阿杰 guards the host of room 20002 (the other tests buy in 20001)
        GiftTestSupport.post("guard/openGuard", "room_id=20002&uid=10002&grid_id=1");

        GuardActivity activity = Robolectric.buildActivity(GuardActivity.class,
                new Intent(app, GuardActivity.class).putExtra("room_id", "20002")).setup().get();
        TextView pay = activity.findViewById(R.id.tv_pay);
        // Because the plan was bought on the server beforehand, the renewal label shows once the
        // info loads.
        await(() -> pay.getText().toString().startsWith("续费"), "the guard info");
        activity.findViewById(R.id.tv_more).performClick();
        // The starts are read from the application's shadow, which records the activity the click
        // started.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(GuardRankActivity.class.getName(), intent.getComponent().getClassName());

        RecyclerView rank = Robolectric.buildActivity(GuardRankActivity.class, intent).setup().get().findViewById(R.id.rv_rank);
        // Only this user guards room 20002, so the ranking holds one row.
        await(() -> rank.getChildCount() == 1, "the guard ranking");
        assertEquals("阿杰", ((TextView) rank.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        rank.getChildAt(0).performClick();
        intent = shadowOf(app).getNextStartedActivity();
        assertEquals(UserDetailActivity.class.getName(), intent.getComponent().getClassName());
        TextView name = Robolectric.buildActivity(UserDetailActivity.class, intent).setup().get().findViewById(com.galmeto.base.R.id.tvUserName);
        // The home page loads the user's name from the server, so the name is awaited.
        await(() -> "阿杰".contentEquals(name.getText()), "the guard's home page");
    }

    /**
     * findViewsWithText with FIND_VIEWS_WITH_TEXT matches any view whose text contains the string,
     * ignoring case; the first match is clicked, and no match fails with an index error.
     */
    private static void click(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }
}
