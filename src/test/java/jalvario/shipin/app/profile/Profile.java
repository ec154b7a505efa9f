/*
 * Holds the steps the profile tests share: signing a user in through ImTestUsers with a null third
 * argument, and a vertical drag built from one sequence of touch events.
 */
package jalvario.shipin.app.profile;


import android.view.MotionEvent;
import android.view.View;


import jalvario.shipin.app.ImTestUsers;

/** The profile tests' shared steps: a signed-in user, waiting for the app, a drag. */
final class Profile {
    private Profile() {
    }

    static void signIn(String uid, String token) {
        ImTestUsers.signIn(uid, token, null);
    }

    /**
     * Sends down, two moves and up at x=100, 10 ms apart, with the middle move at the midpoint;
     * for 400 to 50 the y values are 400, 225, 50 and 50.
     */
    static void drag(View view, float fromY, float toY) {
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, toY, 0));
    }
}
