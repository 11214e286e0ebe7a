/*
 * Tests the profile screen reached from Mine's user row. Nickname, sex from a list dialog, area
 * from the region picker and an avatar photo are set, then saved to the stub server's users row.
 * pickAvatar answers the picker request with an 800 by 600 PNG and waits for the crop and upload.
 * The first test restarts the app to check that the saved values come back as hints. The second
 * checks the prompt shown when leaving with an uploaded but unsaved avatar, both when discarding
 * and when saving.
 */
package com.lorvemex.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvemex.R;
import com.lorvemex.activity.center.CenterActivity;
import com.lorvemex.host.Screens;
import com.lorvemex.host.StubHost;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;

import javax.imageio.ImageIO;

import static com.lorvemex.host.Screens.click;
import static com.lorvemex.host.Screens.clickInDialog;
import static com.lorvemex.host.Screens.pickRegion;
import static com.lorvemex.host.Screens.text;
import static com.lorvemex.host.Screens.toast;
import static com.lorvemex.host.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Edit the profile, then a new start of the app shows it. */
public class ProfileTest extends MineRows {

    /** Taps the avatar and picks a photo in the picker it opens; the app crops and uploads it. */
    private static void pickAvatar(Activity profile) throws Exception {
        click(profile, R.id.fragment_information_head);
        // The avatar tap starts a picker for a result, and the test answers that same request in
        // place of a real picker.
        ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        File photo = new File(profile.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // The source photo is 800 by 600, so the 500 by 500 avatar checked later shows that
            // the app cropped it to a square and scaled it.
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Waits for the background crop and upload to finish before reading the toast.
        StubHost.waitForTasks();
        assertEquals("上传成功", toast());
    }

    @Test
    public void nicknameSexAreaAndAvatarAreSavedAndShownAfterARestart() throws Exception {
        StubHost.login(NEW_PHONE);
        CenterActivity profile = tapMineRow(R.id.fragment_mine_user_layout);
        assertTrue(Screens.visibleTexts(profile).contains("个人资料"));

        type(profile, R.id.fragment_information_nick, "小林");
        click(profile, R.id.fragment_information_sex);
        android.support.v7.app.AlertDialog sex = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Position 1 in the sex list is stored as sex "2" and is shown again after the restart.
        sex.getListView().performItemClick(null, 1, 1);

        click(profile, R.id.fragment_information_area);
        // Region indices 1 and 1 pick the province and city whose names are shown here and whose
        // ids are stored below.
        pickRegion(1, 1);
        assertEquals("广东省 深圳市", text(profile, R.id.fragment_information_area));

        pickAvatar(profile);

        click(profile, R.id.fragment_information_sure);
        JSONObject user = serverUser(NEW_PHONE);
        assertEquals("提交成功", toast());
        assertEquals("小林", user.getString("nickname"));
        assertEquals("2", user.getString("sex"));
        assertEquals("440000", user.getString("province"));
        assertEquals("440300", user.getString("city"));
        // head_pic holds a URL that the stub server serves, so the image is fetched back and
        // measured.
        BufferedImage avatar = ImageIO.read(new URL(user.getString("head_pic")));
        assertEquals("cropped square, 500 by 500", 500, avatar.getWidth());
        assertEquals(500, avatar.getHeight());

        // a new start of the app: the screens close, the application starts again on the same preferences
        Screens.restartApp();
        openMine();
        assertTrue(Screens.visibleTexts(home).contains("小林"));
        profile = tapMineRow(R.id.fragment_mine_user_layout);
        // After the restart the saved values appear as hints in empty fields, not as entered text.
        assertEquals("小林", ((EditText) profile.findViewById(R.id.fragment_information_nick)).getHint().toString());
        assertEquals("女", ((TextView) profile.findViewById(R.id.fragment_information_sex)).getHint().toString());
        assertEquals("广东省 深圳市", ((TextView) profile.findViewById(R.id.fragment_information_area)).getHint().toString());
    }

    @Test
    public void leavingWithAnUploadedAvatarNotSavedAsksFirst() throws Exception {
        StubHost.login(NEW_PHONE);
        CenterActivity profile = tapMineRow(R.id.fragment_mine_user_layout);
        pickAvatar(profile);
        click(profile, R.id.base_bar_item_back);
        assertTrue(dialogTexts().contains("头像已上传但资料还未保存，是否保存？"));
        clickInDialog(R.id.app_updata_negativeButton);
        assertTrue("discarded", profile.isFinishing());
        // Discarding leaves head_pic empty on the server, even though the photo was uploaded.
        assertEquals("", serverUser(NEW_PHONE).optString("head_pic"));

        profile = tapMineRow(R.id.fragment_mine_user_layout);
        pickAvatar(profile);
        click(profile, R.id.base_bar_item_back);
        clickInDialog(R.id.app_updata_positiveButton);
        assertTrue(serverUser(NEW_PHONE).getString("head_pic").contains("/files/"));
        click(profile, R.id.base_bar_item_back);
        // After saving, back finishes the screen at once with no prompt.
        assertTrue("saved: nothing left to ask about", profile.isFinishing());
    }
}
