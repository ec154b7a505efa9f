/*
 * Tests the profile editing fragment, shown through MineTestSupport.show, against the live server
 * as user 10002. Each check reads the profile the server holds through post("q100/getMultInfo"),
 * not from the screen. The first test puts back the nickname and an empty sign in finally. The
 * avatar test then shows MineFragment, to check that the new picture also reaches the mine tab.
 */
package com.calrovel.live.outroom.editinfo;

import static jalvario.shipin.app.Waits.await;
import static com.calrovel.live.outroom.mine.MineTestSupport.login;
import static com.calrovel.live.outroom.mine.MineTestSupport.post;
import static com.calrovel.live.outroom.mine.MineTestSupport.show;
import static jalvario.shipin.app.Waits.awaitFrames;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.ImageView;

import com.calrovel.live.R;
import com.calrovel.live.activity.FragmentShowActivity;
import com.calrovel.live.outroom.mine.MineFragment;
import com.calrovel.live.outroom.viewmodel.EditInfoViewModel;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import jalvario.shipin.app.ImTestUsers;
import jalvario.shipin.app.Screen;

/** 编辑资料: the profile is loaded from the server, edits are saved there, the nickname check refuses an empty one. */
@RunWith(RobolectricTestRunner.class)
public class EditInfoFragemntTest {
    /**
     * Used both to log in and for every direct request, so all of them act as the same user.
     */
    private static final String TOKEN = "token-10002-7d41e0";

    private static String nick() throws Exception {
        return post("q100/getMultInfo", TOKEN).getJSONObject("data").getString("nickname");
    }

    /**
     * The fragment is looked up by a tag equal to its class name; under any other tag this returns
     * null.
     */
    private static EditInfoFragemnt fragmentOf(FragmentShowActivity activity) {
        return (EditInfoFragemnt) activity.getSupportFragmentManager().findFragmentByTag(EditInfoFragemnt.class.getName());
    }

    @Test
    public void savesTheEditedNicknameAndSignOnTheServer() throws Exception {
        login(10002, TOKEN);
        String before = nick();
        try (ActivityController<FragmentShowActivity> c = show(EditInfoFragemnt.class)) {
            FragmentShowActivity activity = c.get();
            EditText name = activity.findViewById(R.id.nickname);
            // Waits for the loaded profile to fill the field; text set before that could be
            // overwritten by the load.
            await(() -> before.equals(name.getText().toString()));
            name.setText("新昵称");
            ((EditText) activity.findViewById(R.id.signContent)).setText("新的签名");
            // Submits through the fragment's method directly rather than the button.
            fragmentOf(activity).updataInfo();
            // Polls the server; a failed request counts as "not yet" instead of failing the test.
            await(() -> {
                try {
                    return "新昵称".equals(nick());
                } catch (Exception e) {
                    return false;
                }
            });
            assertEquals("新的签名", post("q100/getMultInfo", TOKEN).getJSONObject("data").getString("sign"));
            await(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // The nickname is URL-encoded because it may hold non-ASCII text; the sign is sent
            // empty.
            post("q100/updateUserInfo?nickname=" + java.net.URLEncoder.encode(before, "UTF-8") + "&sign=", TOKEN);
        }
    }

    @Test
    public void refusesAnEmptyOrIllegalNicknameWithoutAsking() throws Exception {
        login(10002, TOKEN);
        String before = nick();
        try (ActivityController<FragmentShowActivity> c = show(EditInfoFragemnt.class)) {
            FragmentShowActivity activity = c.get();
            EditText name = activity.findViewById(R.id.nickname);
            await(() -> before.equals(name.getText().toString()));
            // A name made only of spaces counts as empty and is refused before any request.
            name.setText("   ");
            activity.findViewById(R.id.btnSubmit).performClick();
            await(() -> "昵称不能为空".equals(ShadowToast.getTextOfLatestToast()), "the empty name's refusal");
            // The "!" makes this name contain an illegal character.
            name.setText("小雨!");
            fragmentOf(activity).updataInfo();
            await(() -> "昵称含有非法字符".equals(ShadowToast.getTextOfLatestToast()), "the illegal name's refusal");
            // Neither refused name reached the server, so it still holds the earlier nickname.
            assertEquals(before, nick());
        }
    }

    /** The uploaded picture is served at its address, and the edit page and the mine tab show it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the pictures' colours
    public void uploadsANewAvatar() throws Exception {
        login(10002, TOKEN);
        File picture = File.createTempFile("avatar", ".jpg");
        // A single-colour 32×32 picture means any pixel the image view shows should read as this
        // green.
        int green = Color.rgb(0x2e, 0x8b, 0x57);
        Bitmap square = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        square.eraseColor(green);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // PNG bytes are written to a ".jpg" file; the byte comparison below needs only the
            // file's exact contents.
            square.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try (ActivityController<FragmentShowActivity> c = show(EditInfoFragemnt.class)) {
            EditInfoFragemnt fragment = fragmentOf(c.get());
            String before = post("q100/getMultInfo", TOKEN).getJSONObject("data").getString("avatar");
            ((EditInfoViewModel) fragment.viewModel).updateUserInfo(picture.getPath());
            await(() -> {
                try {
                    String now = post("q100/getMultInfo", TOKEN).getJSONObject("data").getString("avatar");
                    // Done once the address has changed and ends in ".jpg".
                    return !now.equals(before) && now.endsWith(".jpg");
                } catch (Exception e) {
                    return false;
                }
            });
            String address = post("q100/getMultInfo", TOKEN).getJSONObject("data").getString("avatar");
            // The bytes served at the new address must equal the uploaded file exactly.
            assertArrayEquals(Files.readAllBytes(picture.toPath()), ImTestUsers.fetch(address));
            ImageView edit = c.get().findViewById(R.id.headImage);
            // Frames are run until the image view, decoded under NATIVE graphics, shows the green.
            awaitFrames(() -> Screen.colour(edit) == green, "the edit page's new avatar");
        }
        try (ActivityController<FragmentShowActivity> c = show(MineFragment.class)) {
            ImageView mine = c.get().findViewById(R.id.headImg);
            // A new MineFragment page must load the same new avatar from the server.
            awaitFrames(() -> Screen.colour(mine) == green, "the mine tab's new avatar");
        }
    }
}
