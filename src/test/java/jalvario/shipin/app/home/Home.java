package jalvario.shipin.app.home;


import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.live.outroom.menu.TabMenuActivity;


import org.robolectric.Robolectric;
import jalvario.shipin.app.ImTestUsers;

/** The home tests' shared steps: a signed-in user, the main screen, waiting for the app. */
final class Home {
    private Home() {
    }

    static void signIn(String uid, String token, String sig) {
        ImTestUsers.signIn(uid, token, sig);
    }

    static TabMenuActivity mainScreen() {
        return Robolectric.buildActivity(TabMenuActivity.class).setup().get();
    }

    /** The shown fragment of this class among the fragment's children (or the activity's). */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T find(java.util.List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f) && f.isResumed()) {
                return (T) f;
            }
            T child = f.isAdded() ? find(f.getChildFragmentManager().getFragments(), type) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** Lays out the list and taps its row at this adapter position. */
    static void tapRow(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }
}
