/*
 * Drives the login screens and the home screen against the stub host, then checks three things:
 * the in-memory session in SessionManager, its saved preferences, and the rows the stub server
 * holds. Each test logs in first or starts from the login screen, triggers one action, then
 * compares what the app shows and stores with what the server recorded. The WeChat tests share the
 * static UMShareAPI sign-in, so the method that runs after each test clears it.
 */
package com.lorvemex.account;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import com.lorvemex.R;
import com.lorvemex.activity.HomeActivity;
import com.lorvemex.activity.center.MessageCenterActivity;
import com.lorvemex.activity.login.LoginToActivity;
import com.lorvemex.global.BaseApplication;
import com.lorvemex.global.SessionManager;
import com.lorvemex.host.Screens;
import com.lorvemex.host.StubHost;
import com.lorvemex.receiver.CountDownService;
import com.umeng.socialize.UMShareAPI;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import static com.lorvemex.host.Screens.click;
import static com.lorvemex.host.Screens.openTab;
import static com.lorvemex.host.Screens.text;
import static com.lorvemex.host.Screens.toast;
import static com.lorvemex.host.Screens.type;
import static com.lorvemex.host.StubHost.ENGINEER;
import static com.lorvemex.host.StubHost.state;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The location fix, the forced re-login, SMS login and WeChat login. */
public class SessionTest extends AccountTest {

    @After
    public void signOutOfWeChat() {
        // Passing null leaves the next test signed out of WeChat; the WeChat test depends on that,
        // because its first attempt must fail.
        UMShareAPI.signedIn(null);
    }

    /**
     * The ChinaGeocoder shadow is the only difference from the next test, so the stored fix
     * depends on the address lookup that this shadow supplies.
     */
    @Test
    @Config(shadows = ChinaGeocoder.class)
    public void theHomeScreensLocationFixIsPostedForTheLoggedInUser() throws Exception {
        StubHost.login(ENGINEER);
        deviceInShenzhen(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Screens.launch(new Intent(app, HomeActivity.class));
        assertEquals("22.5333", BaseApplication.latitude);
        assertEquals("113.9304", BaseApplication.longitude);
        // Finding the fix on the server's user row shows it was posted for this session's user,
        // not just kept in BaseApplication.
        JSONObject user = state().find("users", "mobile", ENGINEER);
        assertEquals("22.5333", user.optString("latitude"));
        assertEquals("113.9304", user.optString("longitude"));
    }

    @Test
    public void withoutAnAddressInChinaTheFixIsNotKept() throws Exception {
        StubHost.login(ENGINEER);
        deviceInShenzhen(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Screens.launch(new Intent(app, HomeActivity.class));
        assertNull(BaseApplication.latitude);
        // With no shadow, neither the static field nor the server row gets a value.
        assertFalse(state().find("users", "mobile", ENGINEER).has("latitude"));
    }

    @Test
    public void aReplyNeedingLoginLogsOutAndOpensTheLoginScreen() throws Exception {
        StubHost.login(ENGINEER);
        StubHost.server().reset(); // the server no longer knows the session's token
        Screens.launch(new Intent(app, MessageCenterActivity.class));
        // Clearing both fields and the saved token shows the logout reaches memory and storage
        // alike; a stale saved token would bring the dead session back on the next start.
        assertNull(SessionManager.token);
        assertNull(SessionManager.user);
        assertFalse(SessionManager.preferences.contains("session_token"));
        assertTrue(Screens.next() instanceof LoginToActivity);
    }

    @Test
    public void smsCodeThenLoginSavesTheSessionAndMineShowsTheUser() throws Exception {
        LoginToActivity login = Screens.launch(new Intent(app, LoginToActivity.class));
        assertFalse("the WeChat hint is for WeChat sign-in", Screens.visibleTexts(login).contains("点击下方按钮，使用微信授权登录"));
        type(login, R.id.login_to_phone, NEW_PHONE);
        click(login, R.id.login_to_code_obtain);
        assertEquals("验证码已发送", toast());
        // The button turns into a countdown label and CountDownService starts, so another code
        // can't be asked for at once.
        assertEquals("60秒后重新获取", text(login, R.id.login_to_code_obtain));
        assertEquals(CountDownService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // The code is read from what the stub server issued for this phone, so the test never
        // needs to know its value.
        type(login, R.id.login_to_code, state().lastCode(NEW_PHONE));
        click(login, R.id.login_to_sure);

        assertEquals("登录成功", toast());
        assertTrue(login.isFinishing());
        JSONObject user = state().find("users", "mobile", NEW_PHONE);
        // The token now held by SessionManager must map to the same user row on the server that
        // the phone number finds.
        assertEquals(user, state().userByToken(SessionManager.token));
        assertTrue(sentHomeBroadcast());

        // The mine tab shows the user's phone with all but the first three and last four digits
        // masked.
        assertTrue(Screens.visibleTexts(openTab(R.id.state_item_layout04)).contains("138****0002"));
    }

    @Test
    public void aWrongCodeOrAnotherPhoneIsRefused() throws Exception {
        LoginToActivity login = Screens.launch(new Intent(app, LoginToActivity.class));
        type(login, R.id.login_to_phone, NEW_PHONE);
        click(login, R.id.login_to_code_obtain);
        // Picks a code that is surely different from the real one: "1111" when the issued code is
        // "0000", otherwise "0000".
        type(login, R.id.login_to_code, "0000".equals(state().lastCode(NEW_PHONE)) ? "1111" : "0000");
        click(login, R.id.login_to_sure);
        assertEquals("验证码错误", toast());

        // This time the code is right but the phone is another one, so the server refuses the
        // login because the two don't match.
        type(login, R.id.login_to_phone, ENGINEER);
        type(login, R.id.login_to_code, state().lastCode(NEW_PHONE));
        click(login, R.id.login_to_sure);
        assertEquals("手机号码与获取验证码的号码不一致", toast());
        // After both refusals no token is set and the login screen stays open.
        assertNull(SessionManager.token);
        assertFalse(login.isFinishing());
    }

    @Test
    public void weChatSignInNeedsAProfileThenLogsIn() throws Exception {
        LoginToActivity login = Screens.launch(new Intent(app, LoginToActivity.class));
        click(login, R.id.login_to_way_wx);
        // Choosing WeChat hides the first input layout and, after a failed attempt, shows the
        // second one.
        assertEquals(View.GONE, login.findViewById(R.id.login_to_state_layout01).getVisibility());
        click(login, R.id.login_to_sure);
        assertEquals("未登录微信", toast());
        // Whatever dialog was shown last must be dismissed again after the failure, so the screen
        // isn't left blocked.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(login.isFinishing());
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_to_state_layout02).getVisibility());
        assertNull(SessionManager.token);

        Map<String, String> profile = new HashMap<>();
        profile.put("unionid", "wx-union-1");
        profile.put("openid", "wx-open-1");
        profile.put("screen_name", "微信用户");
        profile.put("gender", "女");
        profile.put("profile_image_url", "https://static.example/wx_head.png");
        // The stubbed WeChat sign-in now returns this profile, and the same button completes the
        // login.
        UMShareAPI.signedIn(profile);
        click(login, R.id.login_to_sure);

        assertTrue(login.isFinishing());
        assertEquals("微信用户", SessionManager.user.getNickName());
        JSONObject user = state().find("users", "unionid", "wx-union-1");
        // The profile's gender value is stored on the server as sex "2".
        assertEquals("2", user.optString("sex"));
        assertEquals(user, state().userByToken(SessionManager.token));
        assertTrue(sentHomeBroadcast());
    }

    /**
     * Goes through every broadcast recorded for the app and returns on the first one whose action
     * matches; if nothing was sent, or nothing matched, it returns false.
     */
    private boolean sentHomeBroadcast() {
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("com.dangrixiu.receiver.HomeFragmentReceiver".equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }
}
