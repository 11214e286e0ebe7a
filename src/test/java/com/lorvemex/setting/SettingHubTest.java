/*
 * Tests the settings screen reached from Mine: the version line, the introduction web page, about,
 * cache clearing, the update check and logging out. Update tests raise version_num in the stub
 * server's app_version object. With storage permissions granted, the confirmed download is written
 * to AppPaths.apkPath and passed on as a view intent; without them, a forced update stays on
 * screen with a toast. Dialog checks read ShadowDialog's latest dialog, so each check applies to
 * the most recently shown dialog.
 */
package com.lorvemex.setting;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.lorvemex.R;
import com.lorvemex.activity.center.CenterActivity;
import com.lorvemex.activity.center.CenterHighActivity;
import com.lorvemex.activity.web.WebViewActivity;
import com.lorvemex.common.AppPaths;
import com.lorvemex.global.SessionManager;
import com.lorvemex.host.Screens;
import com.lorvemex.host.StubHost;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import static com.lorvemex.host.Screens.click;
import static com.lorvemex.host.Screens.clickInDialog;
import static com.lorvemex.host.Screens.nextIntent;
import static com.lorvemex.host.Screens.toast;
import static com.lorvemex.host.StubHost.state;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings hub, the update check and logging out. */
public class SettingHubTest extends MineRows {

    /**
     * The Robolectric application, used for string resources and for granting permissions through
     * its shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void hubShowsTheVersionAndOpensIntroAboutAndClearsTheCache() {
        CenterActivity settings = tapMineRow(R.id.fragment_mine_setting);
        assertTrue(Screens.visibleTexts(settings).contains("设置"));
        assertTrue(Screens.visibleTexts(settings).contains("当前版本：1.0.4"));

        click(settings, R.id.fragment_setting_introduce_layout01);
        WebViewActivity intro = Screens.next();
        assertEquals("https://wx.repairservice.example/api/service/service_desc?type=4",
                intro.getIntent().getStringExtra("path"));
        assertTrue(Screens.visibleTexts(intro).contains("功能介绍"));

        click(settings, R.id.fragment_setting_about_layout03);
        CenterHighActivity about = Screens.next();
        assertTrue(Screens.visibleTexts(about).contains("关于我们"));
        // The about text is compared with the app's string resource, not with a literal.
        assertTrue(Screens.visibleTexts(about).contains(app.getString(R.string.about_text_desc)));

        click(settings, R.id.fragment_setting_clear_layout04);
        assertTrue(dialogTexts().contains("缓存已清除"));
    }

    @Test
    public void aNewerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        // A version_num of "5" appears in the dialog as 1.0.5, newer than the 1.0.4 the hub shows;
        // without this change the check reports that the app is up to date, as the third test
        // shows.
        state().object("app_version").put("version_num", "5");
        // Both storage permissions are granted so that the download can write the package file.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        CenterActivity settings = tapMineRow(R.id.fragment_mine_setting);

        click(settings, R.id.fragment_setting_detection_layout02);
        assertTrue(dialogTexts().contains("1.0.5"));
        assertTrue(dialogTexts().contains("1.优化下单流程\n2.新增一键领取优惠券\n3.修复已知问题"));
        clickInDialog(R.id.updata_tip_positiveButton);

        // The finished download produces an ACTION_VIEW intent typed as an Android package, for
        // the installer.
        Intent install = nextIntent();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        byte[] apk = Files.readAllBytes(new File(AppPaths.apkPath).toPath());
        // The saved file must start with the zip signature, since an APK is a zip archive.
        assertTrue(new String(apk, "ISO-8859-1").startsWith("PK"));
    }

    @Test
    public void withNoNewerVersionTheLatestDialogShows() {
        CenterActivity settings = tapMineRow(R.id.fragment_mine_setting);
        click(settings, R.id.fragment_setting_detection_layout02);
        assertTrue(dialogTexts().contains("当前已是最新版本"));
        // No download or install intent is started.
        assertNull(nextIntent());
    }

    @Test
    public void logOutEndsTheSessionAndMineAsksToLogIn() throws Exception {
        StubHost.login(NEW_PHONE);
        openMine();
        // While logged in, Mine shows no login prompt; the same home screen is checked again after
        // logout.
        assertFalse(Screens.visibleTexts(home).contains("点击登录"));
        CenterActivity settings = tapMineRow(R.id.fragment_mine_setting);

        click(settings, R.id.fragment_setting_sure);
        assertEquals("已退出登录", toast());
        assertTrue(settings.isFinishing());
        // Logging out clears both the in-memory token and the stored session token.
        assertNull(SessionManager.token);
        assertNull(SessionManager.preferences.getString("session_token", null));
        assertTrue(Screens.visibleTexts(home).contains("点击登录"));
    }

    @Test
    public void aForcedUpdateCannotBePutOffAndNeedsTheStoragePermission() throws Exception {
        // is_update "1" makes the update forced: the negative button is hidden and the dialog
        // cannot be cancelled.
        state().object("app_version").put("version_num", "5").put("is_update", "1");
        CenterActivity settings = tapMineRow(R.id.fragment_mine_setting);
        click(settings, R.id.fragment_setting_detection_layout02);
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, update.findViewById(R.id.updata_tip_negativeButton).getVisibility());
        assertFalse(shadowOf(update).isCancelable());

        // No storage permission was granted in this test, so confirming only shows the toast,
        // keeps the dialog open and starts nothing.
        click(update, R.id.updata_tip_positiveButton);
        assertEquals("请允许存储权限后再更新", toast());
        assertTrue(update.isShowing());
        assertNull(nextIntent());
    }
}
