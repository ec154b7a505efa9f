/*
 * Runs the search screen as user 10001. With the router cache seeded and the user signed in, the
 * screen first fills its adapter with an interest list. A word typed and searched from the
 * keyboard then replaces that data with the server's matches. The list is laid out by hand so the
 * row's texts can be read, and the search history is checked for the word.
 */
package com.calrovel.live.outroom.search;

import static jalvario.shipin.app.Waits.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.live.R;

import jalvario.shipin.app.Installer;
import jalvario.shipin.app.Screen;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import jalvario.shipin.app.ImTestUsers;

/** The search screen: a typed name, searched from the keyboard, shows that user's row from the server. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Test
    public void typingANameAndSearchingShowsTheUsersRow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Installer.seedRouterCache(app);
        ImTestUsers.signIn("10001", "token-10001-a3f9c2", null);

        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // Only checks that the back button has a drawable at all, not which picture it is.
        assertTrue("the back button shows 返回", ((ImageView) activity.findViewById(R.id.btnBack)).getDrawable() != null);
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        SearchsAdapter adapter = (SearchsAdapter) list.getAdapter();
        // The interest list (everyone but the asker) comes first.
        await(() -> adapter.getData().size() > 1, "the interest list");

        EditText edit = activity.findViewById(R.id.edit);
        edit.setText("星辰");
        // Sending IME_ACTION_SEARCH to the edit text acts as the keyboard's search key; the label
        // switching to 搜索结果 marks the results as shown.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TextView strToast = activity.findViewById(R.id.strToast);
        await(() -> "搜索结果".contentEquals(strToast.getText()), "the search results");

        // The word matches exactly one user, uid 10003, so the interest list's rows must all have
        // been replaced.
        assertEquals(1, adapter.getData().size());
        assertEquals("10003", adapter.getData().get(0).getUid());
        // Measuring and laying the list out at a fixed 1080 by 1000 makes its rows real views that
        // Screen.texts can read.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1000);
        assertTrue(Screen.texts(activity).contains("星辰主播"));
        // The history string is expected to begin with the newest word.
        assertTrue("the word is kept in the history", com.calrovel.live.utils.SearchUtils.getSearchHistory(activity).startsWith("星辰"));
    }
}
