package com.calrovel.live.outroom.editinfo;

import static jalvario.shipin.app.Waits.await;
import static com.calrovel.live.outroom.mine.MineTestSupport.login;
import static com.calrovel.live.outroom.mine.MineTestSupport.post;
import static com.calrovel.live.outroom.mine.MineTestSupport.show;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.calrovel.live.R;
import com.calrovel.live.activity.FragmentShowActivity;
import com.calrovel.live.outroom.viewmodel.EditInfoViewModel;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** 编辑资料: the profile is loaded from the server, edits are saved there, the nickname check refuses an empty one. */
@RunWith(RobolectricTestRunner.class)
public class EditInfoFragemntTest {
    private static final String TOKEN = "token-10002-7d41e0";

    private static String nick() throws Exception {
        return post("q100/getMultInfo", TOKEN).getJSONObject("data").getString("nickname");
    }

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
            await(() -> before.equals(name.getText().toString()));
            name.setText("新昵称");
            ((EditText) activity.findViewById(R.id.signContent)).setText("新的签名");
            fragmentOf(activity).updataInfo();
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
            name.setText("   ");
            activity.findViewById(R.id.btnSubmit).performClick();
            await(() -> "昵称不能为空".equals(ShadowToast.getTextOfLatestToast()), "the empty name's refusal");
            name.setText("小雨!");
            fragmentOf(activity).updataInfo();
            await(() -> "昵称含有非法字符".equals(ShadowToast.getTextOfLatestToast()), "the illegal name's refusal");
            assertEquals(before, nick());
        }
    }

    @Test
    public void uploadsANewAvatar() throws Exception {
        login(10002, TOKEN);
        File picture = File.createTempFile("avatar", ".jpg");
        Files.write(picture.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 0x00});
        try (ActivityController<FragmentShowActivity> c = show(EditInfoFragemnt.class)) {
            EditInfoFragemnt fragment = fragmentOf(c.get());
            String before = post("q100/getMultInfo", TOKEN).getJSONObject("data").getString("avatar");
            ((EditInfoViewModel) fragment.viewModel).updateUserInfo(picture.getPath());
            await(() -> {
                try {
                    String now = post("q100/getMultInfo", TOKEN).getJSONObject("data").getString("avatar");
                    return !now.equals(before) && now.endsWith(".jpg");
                } catch (Exception e) {
                    return false;
                }
            });
        }
    }
}
