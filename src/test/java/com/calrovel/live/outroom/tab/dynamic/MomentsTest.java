/*
 * Exercises moments as user 10001 against the stub server: the feed fragment, likes in the feed
 * and on the detail page, publishing text and photos, the photo and video viewers, the video
 * detail's progress loop, and the first-charge gate on loading more. Before each test the user is
 * signed in, and after each test the charge gate flag is cleared. Screen state is compared with
 * the server's first feed page, fetched through feed and moment. The main looper is moved on with
 * idle or awaitFrames so loads and layouts run between steps.
 */
package com.calrovel.live.outroom.tab.dynamic;

import static jalvario.shipin.app.Waits.awaitFrames;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calrovel.live.R;
import com.calrovel.live.outroom.dynamic.MomentPublicActivity;
import com.calrovel.live.outroom.dynamic.PhotoListActivity;
import com.calrovel.live.outroom.dynamic.VideoListActivity;
import com.galmeto.base.bean.DynamicBean;
import com.galmeto.base.bean.ImgWatchWrap;
import com.galmeto.base.fragment.photo.PhotoFragment;
import com.galmeto.base.bean.PublishPicBean;
import com.galmeto.base.env.ConstantCacha;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import jalvario.shipin.app.Installer;
import kotlinx.coroutines.Job;
import jalvario.shipin.app.ImTestUsers;
import jalvario.shipin.app.Waits;

/** Moments against the stub server, as user 10001: feed, like, publish, detail, photo page. */
@RunWith(RobolectricTestRunner.class)
public class MomentsTest {
    /**
     * Sent in the feed request and when posting a moment, so the server's view belongs to the
     * signed-in user.
     */
    private static final String UID = "10001";

    @Before
    public void logIn() {
        ImTestUsers.signIn(UID, "token-10001-a3f9c2", null);
    }

    @After
    public void openGate() {
        // isXBOtherCharge is static, so clearing it here keeps the gate turned on by the load-more
        // test from reaching later tests.
        ConstantCacha.isXBOtherCharge = false;
    }

    @Test
    public void feedShowsTheServersMoments() throws Exception {
        DynamicFragment fragment = showFeed();
        // Compares the adapter's signs with the server's first page, in the same order.
        awaitFrames(() -> signs(fragment).equals(signs()));
        assertTrue(signs().contains("今晚八点开播，不见不散"));
        assertNotNull(rowOf(fragment, "今晚八点开播，不见不散"));
    }

    @Test
    public void likeThenUnlikeChangesTheCountOnServerAndScreen() throws Exception {
        DynamicFragment fragment = showFeed();
        awaitFrames(() -> rowOf(fragment, "新歌练好了") != null);
        // The baseline comes from the server, not from the screen.
        int before = Integer.parseInt(moment("新歌练好了").get("point").toString());
        View row = rowOf(fragment, "新歌练好了");
        row.findViewById(R.id.tv_dynamic_like).performClick();
        awaitFrames(() -> point("新歌练好了") != before);
        // The first click may like or unlike, depending on whether the user already liked the
        // moment, so either direction is accepted: a count of 12 may become 13 or 11.
        boolean liked = point("新歌练好了") == before + 1;
        assertTrue(liked || point("新歌练好了") == before - 1);
        // The row's count must show the server's new value.
        assertEquals(String.valueOf(point("新歌练好了")), ((TextView) row.findViewById(R.id.tv_dynamic_point)).getText().toString());
        row.findViewById(R.id.tv_dynamic_like).performClick();
        // The second click must bring the server's count back to the baseline, and the row with
        // it.
        awaitFrames(() -> point("新歌练好了") == before);
        assertEquals(String.valueOf(before), ((TextView) row.findViewById(R.id.tv_dynamic_point)).getText().toString());
    }

    @Test
    public void aPublishedTextMomentAppearsInTheFeed() throws Exception {
        DynamicFragment fragment = showFeed();
        // nanoTime makes the sign unique, so no other moment on the server can match it.
        String text = "文字动态 " + System.nanoTime();
        ActivityController<MomentPublicActivity> publish = Robolectric.buildActivity(MomentPublicActivity.class).setup();
        ((EditText) publish.get().findViewById(R.id.etContent)).setText(text);
        publish.get().findViewById(R.id.tvPublic).performClick();
        // The publish screen is expected to finish itself as soon as the click is handled.
        assertTrue(publish.get().isFinishing());
        awaitFrames(() -> "请静候审核~".equals(ShadowToast.getTextOfLatestToast()));
        // The new moment is stored with status review, yet it is still expected in the feed below.
        assertEquals("review", moment(text).get("status"));
        publish.pause().stop().destroy();
        // Calling onResume by hand is expected to make the feed load again, as coming back to it
        // would.
        fragment.onResume();
        awaitFrames(() -> rowOf(fragment, text) != null);
    }

    @Test
    public void publishingWithTwoPhotosUploadsThem() throws Exception {
        String text = "图片动态 " + System.nanoTime();
        MomentPublicActivity publish = withTwoPhotos();
        ((EditText) publish.findViewById(R.id.etContent)).setText(text);
        publish.findViewById(R.id.tvPublic).performClick();
        // Waits until the server lists the moment, since publishing with photos does not complete
        // within the click.
        awaitFrames(() -> moment(text) != null);
        List<?> imgs = (List<?>) moment(text).get("imgs");
        assertEquals(2, imgs.size());
        // Each imgs entry is an address the server serves. Reading the second returns the bytes
        // written for the second file, which shows the order was kept.
        assertEquals("second picture", get(imgs.get(1).toString()));
    }

    @Test
    public void aPickedPhotoOpensThePhotoViewerWithEveryPickedPhoto() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The router cache and ARouter are set up before the click that opens the viewer.
        Installer.seedRouterCache(app);
        ARouter.init(app);
        MomentPublicActivity publish = withTwoPhotos();
        ((RecyclerView) publish.findViewById(R.id.rvPhoto)).getChildAt(1).performClick();
        Intent viewer = shadowOf(publish).getNextStartedActivity();
        assertEquals(PhotoListActivity.class.getName(), viewer.getComponent().getClassName());
        ActivityController<PhotoListActivity> photos = Robolectric.buildActivity(PhotoListActivity.class, viewer).setup();
        // The pager holds both picked photos, not only the tapped one.
        assertEquals(2, ((ViewPager) photos.get().findViewById(R.id.vp_pager)).getAdapter().getCount());
        // closed, so the photos' loads (which fail here) can't answer into the next test
        photos.pause().stop().destroy();
    }

    /** A picked video, tapped, plays in the video list page. */
    @Test
    public void aPickedVideoPlaysInTheVideoListPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Installer.seedRouterCache(app);
        ARouter.init(app);
        MomentPublicActivity publish = Robolectric.buildActivity(MomentPublicActivity.class).setup().get();
        // Only the file's path is used: it goes into the bean and into the player's media info.
        File video = File.createTempFile("moment", ".mp4");
        PublishPicBean bean = new PublishPicBean();
        bean.setPicPath(video.getAbsolutePath());
        bean.setVideo(true);
        publish.getDates().add(bean);
        ((RecyclerView) publish.findViewById(R.id.rvPhoto)).setLayoutManager(publish.getLayoutManagerPhoto());
        publish.getPublishPicAdapter().notifyDataSetChanged();
        idle();
        ((RecyclerView) publish.findViewById(R.id.rvPhoto)).getChildAt(0).performClick();
        Intent intent = shadowOf(publish).getNextStartedActivity();
        assertEquals(VideoListActivity.class.getName(), intent.getComponent().getClassName());

        // the device's player knows only the picked file: another would fail to play
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Built after the media info is registered, so the page's player finds the file.
        ActivityController<VideoListActivity> page = Robolectric.buildActivity(VideoListActivity.class, intent).setup();
        View cover = page.get().findViewById(R.id.ivCover);
        // The cover going away is taken as the sign that playback began.
        awaitFrames(() -> cover.getVisibility() == View.GONE);
        page.pause().stop().destroy();
    }

    @Test
    public void thePhotoPageOffersTheBigImageOnlyWhenThereIsOne() throws Exception {
        // One wrap has a high-quality address and one does not; both share the thumbnail.
        ImgWatchWrap big = new ImgWatchWrap();
        big.thumbnail = "t.jpg";
        big.highQuality = "h.jpg";
        ImgWatchWrap small = new ImgWatchWrap();
        small.thumbnail = "t.jpg";
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        PhotoFragment withBig = PhotoFragment.Companion.newInstance(big);
        PhotoFragment withoutBig = PhotoFragment.Companion.newInstance(small);
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, withBig)
                .add(android.R.id.content, withoutBig).commitNow();
        // The big-image button shows only for the wrap with highQuality set.
        assertEquals(View.VISIBLE, withBig.requireView().findViewById(R.id.btSeeBigImg).getVisibility());
        assertEquals(View.GONE, withoutBig.requireView().findViewById(R.id.btSeeBigImg).getVisibility());
        host.pause().stop().destroy();
    }

    @Test
    public void detailLikesAndUnlikes() throws Exception {
        DynamicBean bean = bean("周末去爬山了");
        // The bean is rebuilt from the server's JSON, so it carries the current count and
        // is_point.
        int before = Integer.parseInt(bean.point);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicActivity.class).putExtra("dynamicData", bean);
        DynamicActivity detail = Robolectric.buildActivity(DynamicActivity.class, intent).setup().get();
        TextView count = detail.findViewById(R.id.tv_dynamic_like);
        assertEquals(String.valueOf(before), count.getText().toString());
        detail.findViewById(R.id.tv_like).performClick();
        // An is_point of 1 means the moment is already liked, so the click unlikes: a count of 5
        // becomes 4, otherwise it becomes 6.
        int changed = bean.is_point == 1 ? before - 1 : before + 1;
        awaitFrames(() -> point("周末去爬山了") == changed && count.getText().toString().equals(String.valueOf(changed)));
        detail.findViewById(R.id.tv_like).performClick();
        awaitFrames(() -> point("周末去爬山了") == before && count.getText().toString().equals(String.valueOf(before)));
    }

    @Test
    public void theVideoDetailsProgressLoopStopsWhenTheScreenCloses() throws Exception {
        DynamicBean bean = bean("今晚八点开播，不见不散");
        // The type is set to "2" and the content to a server address; the test watches only the
        // coroutine the screen starts, not what plays.
        bean.type = "2";
        bean.content = System.getProperty("shipin.server") + "moment/file?f=none";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicVideoActivity.class).putExtra("dynamicData", bean);
        ActivityController<DynamicVideoActivity> controller = Robolectric.buildActivity(DynamicVideoActivity.class, intent).setup();
        // The Job of the activity's lifecycle scope; its children are the coroutines the screen
        // has launched in that scope.
        Job scope = (Job) LifecycleOwnerKt.getLifecycleScope(controller.get()).getCoroutineContext().get(Job.Key);
        // One second of main-looper time lets the progress loop start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(scope.getChildren().iterator().hasNext());
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Destroying the activity cancels its lifecycle scope, so no child remains once the looper
        // runs again.
        assertFalse(scope.getChildren().iterator().hasNext());
    }

    @Test
    public void loadMoreBehindTheFirstChargeGateShowsTheOffer() throws Exception {
        DynamicFragment fragment = showFeed();
        awaitFrames(() -> rowOf(fragment, "周末去爬山了") != null);
        // The gate is turned on and the user marked as not recharged only after the first page is
        // in, so only the next page is gated.
        ConstantCacha.isXBOtherCharge = true;
        ConstantCacha.isReCharge = false;
        pullUp(fragment);
        // The offer appears as a child dialog fragment tagged firstChargeDialog.
        assertNotNull(fragment.getChildFragmentManager().findFragmentByTag("firstChargeDialog"));
    }

    @Test
    public void anEmptyMomentIsRefused() throws Exception {
        // The server's feed size before the attempt; it is compared again after idle to show
        // nothing was posted.
        int before = feed().size();
        MomentPublicActivity publish = Robolectric.buildActivity(MomentPublicActivity.class).setup().get();
        publish.findViewById(R.id.tvPublic).performClick();
        assertEquals("请输入您要发送的动态", ShadowToast.getTextOfLatestToast());
        assertFalse(publish.isFinishing());
        idle();
        assertEquals(before, feed().size());
    }

    /** The feed's video row draws its cover from the video's address, a picture the server serves. */
    @Test
    public void theVideoRowShowsAPicture() throws Exception {
        DynamicFragment fragment = showFeed();
        RecyclerView list = fragment.requireView().findViewById(R.id.recyclerview);
        Waits.await(() -> signs(fragment).contains("彩排片段"), "the video moment");
        // Scrolling to the video moment's position makes its row bound and laid out.
        list.scrollToPosition(signs(fragment).indexOf("彩排片段"));
        Waits.awaitFrames(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                // Video rows show iv_video_icon and put their words in iv_dynamic_content, where
                // other rows use iv_dynamic_content2.
                if (row.findViewById(R.id.iv_video_icon).getVisibility() == View.VISIBLE
                        && "彩排片段".equals(((TextView) row.findViewById(R.id.iv_dynamic_content)).getText().toString())) {
                    return ((ImageView) row.findViewById(R.id.iv_dynamic_cover)).getDrawable() != null;
                }
            }
            return false;
        }, "the video row's picture");
    }

    /** A pull to refresh brings a new moment on top, and every row shows its words, the video row 彩排片段 too. */
    @Test
    public void afterARefreshEveryRowShowsItsWords() throws Exception {
        DynamicFragment fragment = showFeed();
        Waits.await(() -> signs(fragment).contains("彩排片段"), "the feed");
        // Posted straight to the server, so only a refresh can bring it into the feed.
        ImTestUsers.post("App/pubMoment", "uid", UID, "content", "刷新后的新动态");
        // A downward drag from y 50 through 150 to 450 pulls the refresh layout open.
        pull(fragment, 50, 150, 450);
        Waits.await(() -> signs(fragment).contains("刷新后的新动态"), "the refreshed feed");
        RecyclerView list = fragment.requireView().findViewById(R.id.recyclerview);
        Waits.awaitFrames(() -> {
            // Each position is scrolled to and laid out in turn. A missing row, or hidden or wrong
            // words, makes the whole check return false and be tried again on a later frame.
            for (int i = 0; i < signs(fragment).size(); i++) {
                list.scrollToPosition(i);
                idle();
                View row = list.getLayoutManager().findViewByPosition(i);
                if (row == null) {
                    return false;
                }
                TextView words = row.findViewById(row.findViewById(R.id.iv_video_icon).getVisibility() == View.VISIBLE
                        ? R.id.iv_dynamic_content : R.id.iv_dynamic_content2);
                if (!words.isShown() || !signs(fragment).get(i).equals(words.getText().toString())) {
                    return false;
                }
            }
            return true;
        }, "every row's words");
    }

    // ---- helpers ----

    private static DynamicFragment showFeed() throws Exception {
        // A bare FragmentActivity hosts the feed; commitNow makes the fragment's view available as
        // soon as this returns.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DynamicFragment fragment = DynamicFragment.Companion.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** Scrolls the feed to its end and pulls it up, as a finger asking for the next page. */
    private static void pullUp(DynamicFragment fragment) {
        RecyclerView list = fragment.requireView().findViewById(R.id.recyclerview);
        // Scrolls to the last item, then by a large amount, so the list sits at its end, which
        // canScrollVertically(1) then confirms.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle();
        list.scrollBy(0, 100000);
        idle();
        assertFalse(list.canScrollVertically(1));
        // An upward drag from 350 to 50 at the end of the list asks the refresh layout for the
        // next page.
        pull(fragment, 350, 250, 50);
        idle();
    }

    /** A finger on the feed's refresh layout: down at the first y, moving through the others, up at the last. */
    private static void pull(DynamicFragment fragment, int... ys) {
        SmartRefreshLayout layout = fragment.requireView().findViewById(R.id.srTabLayout);
        // Every event uses the same time; only y changes, with x fixed at 100.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, ys[0], 0));
        for (int i = 1; i < ys.length; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, ys[i], 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, ys[ys.length - 1], 0));
    }

    /** The publish screen after the picker returned two photos (as its onSuccess adds them). */
    private static MomentPublicActivity withTwoPhotos() throws Exception {
        MomentPublicActivity publish = Robolectric.buildActivity(MomentPublicActivity.class).setup().get();
        // Two files with different text, so the upload test can tell which picture is which by
        // reading one back.
        for (String bytes : new String[]{"first picture", "second picture"}) {
            File file = File.createTempFile("moment", ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(bytes.getBytes(StandardCharsets.UTF_8));
            }
            PublishPicBean bean = new PublishPicBean();
            bean.setPicPath(file.getAbsolutePath());
            publish.getDates().add(bean);
        }
        ((RecyclerView) publish.findViewById(R.id.rvPhoto)).setLayoutManager(publish.getLayoutManagerPhoto());
        publish.getPublishPicAdapter().notifyDataSetChanged();
        idle();
        return publish;
    }

    /** The row showing this moment, scrolled into view; null while the feed does not hold it. */
    private static View rowOf(DynamicFragment fragment, String sign) {
        RecyclerView list = fragment.requireView().findViewById(R.id.recyclerview);
        // The adapter's order of signs gives the position to scroll to; -1 means the feed does not
        // hold the moment.
        int index = signs(fragment).indexOf(sign);
        if (index < 0) {
            return null;
        }
        list.scrollToPosition(index);
        idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Matches on iv_dynamic_content2, the field that holds a non-video row's words.
            if (sign.equals(((TextView) row.findViewById(R.id.iv_dynamic_content2)).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    private static List<String> signs(DynamicFragment fragment) {
        List<String> signs = new java.util.ArrayList<>();
        RecyclerView list = fragment.requireView().findViewById(R.id.recyclerview);
        // The adapter's data in order, one sign per moment.
        for (DynamicBean bean : ((DynamicAdapter) list.getAdapter()).getData()) {
            signs.add(bean.sign);
        }
        return signs;
    }

    private static List<String> signs() {
        List<String> signs = new java.util.ArrayList<>();
        try {
            // The server's first page of signs. A failed request becomes an unchecked exception,
            // so this can be called inside the wait lambdas.
            for (Map<String, Object> m : feed()) {
                signs.add((String) m.get("sign"));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return signs;
    }

    private static void idle() {
        // Advances the main looper by 50 ms, running whatever falls due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static List<Map<String, Object>> feed() throws Exception {
        // page and type are fixed at 1, so only the first feed page is ever read.
        Map<String, Object> reply = new Gson().fromJson(post("allactivity/MT_dynamic_content", "uid=" + UID + "&page=1&type=1"),
                new TypeToken<Map<String, Object>>() {}.getType());
        return (List<Map<String, Object>>) reply.get("data");
    }

    private static Map<String, Object> moment(String sign) {
        try {
            for (Map<String, Object> m : feed()) {
                if (sign.equals(m.get("sign"))) {
                    return m;
                }
            }
            // Null when the sign is not on the first page, which lets callers wait for a moment to
            // appear.
            return null;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static int point(String sign) {
        // moment returns null for a missing sign, so this throws when the moment is not on the
        // first page.
        return Integer.parseInt(moment(sign).get("point").toString());
    }

    private static DynamicBean bean(String sign) {
        // Turns the map back into JSON and then into a typed DynamicBean.
        return new Gson().fromJson(new Gson().toJson(moment(sign)), DynamicBean.class);
    }

    private static String post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("shipin.server") + path).openConnection();
        // setDoOutput with a written body makes HttpURLConnection send a POST, carrying the form
        // as the body.
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static String get(String url) throws Exception {
        // Reads the whole response at the address as UTF-8 text.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}

