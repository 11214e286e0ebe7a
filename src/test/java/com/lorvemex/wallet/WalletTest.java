package com.lorvemex.wallet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvemex.R;
import com.lorvemex.activity.HomeActivity;
import com.lorvemex.activity.center.CenterActivity;
import com.lorvemex.host.AppTest;
import com.lorvemex.host.Screens;
import com.lorvemex.host.StubHost;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WalletTest extends AppTest {

    private CenterActivity wallet;

    @Before
    public void openWallet() throws Exception {
        StubHost.login("13900000001");
        HomeActivity home = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        home.findViewById(R.id.state_item_layout03).performClick();
        StubHost.waitForTasks();
        home.findViewById(R.id.fragment_join_mine_layout03).performClick();
        wallet = Screens.next();
    }

    @Test
    public void f10WalletShowsTheServersBalance() {
        assertEquals("1280.50", ((TextView) wallet.findViewById(R.id.fragment_wallet_total_price)).getText().toString());
    }

    /** Taps a wallet row and opens the screen it starts. */
    private <T extends Activity> T open(int row) {
        wallet.findViewById(row).performClick();
        StubHost.waitForTasks();
        return Screens.next();
    }

    /** Types a PIN on the keypad of the open PIN dialog. */
    private static void typePin(String pin) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        int[] keys = {R.id.text, R.id.text01, R.id.text02, R.id.text03, R.id.text04,
                R.id.text05, R.id.text06, R.id.text07, R.id.text08, R.id.text09};
        for (char digit : pin.toCharArray()) {
            dialog.findViewById(keys[digit - '0']).performClick();
        }
        StubHost.waitForTasks();
    }

    private String serverMoney() {
        return StubHost.server().state().find("wallets", "user_id", "1").optString("money");
    }

    @Test
    public void f11WithdrawWithTheRightPinLowersTheBalance() {
        Activity withdraw = open(R.id.fragment_wallet_layout01);
        EditText amount = withdraw.findViewById(R.id.with_drawal_price);
        amount.setText("5000");
        assertEquals("an amount over the balance is cut to it", "1280.50", amount.getText().toString());
        amount.setText("100");
        withdraw.findViewById(R.id.with_drawal_image_sure).performClick();
        typePin("123456");
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
        assertTrue(withdraw.isFinishing());
        assertEquals("1180.50", serverMoney());
    }

    @Test
    public void f11AWrongPinOrAnEmptyAmountIsRefused() {
        Activity withdraw = open(R.id.fragment_wallet_layout01);
        withdraw.findViewById(R.id.with_drawal_image_sure).performClick();
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        ((EditText) withdraw.findViewById(R.id.with_drawal_price)).setText("100");
        withdraw.findViewById(R.id.with_drawal_image_sure).performClick();
        typePin("654321");
        assertEquals("提现密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(withdraw.isFinishing());
        assertEquals("1280.50", serverMoney());
    }

    @Test
    public void f12ACardPickedInTheListIsTheOneWithdrawnTo() {
        Activity withdraw = open(R.id.fragment_wallet_layout01);
        withdraw.findViewById(R.id.with_drawal_layout).performClick();
        Intent asked = shadowOf(withdraw).peekNextStartedActivityForResult().intent;
        Activity cards = Screens.next();
        ListView list = cards.findViewById(R.id.bank_card_listview);
        list.performItemClick(null, 1, 1);
        assertTrue(cards.isFinishing());
        shadowOf(withdraw).receiveResult(asked, shadowOf(cards).getResultCode(), shadowOf(cards).getResultIntent());
        assertEquals("中国建设银行", ((TextView) withdraw.findViewById(R.id.with_drawal_name)).getText().toString());
        assertEquals("尾号0456", ((TextView) withdraw.findViewById(R.id.with_drawal_num)).getText().toString());
        ((EditText) withdraw.findViewById(R.id.with_drawal_price)).setText("80");
        withdraw.findViewById(R.id.with_drawal_image_sure).performClick();
        typePin("123456");
        JSONObject last = StubHost.server().state().find("withdrawals", "id", "3");
        assertEquals("2", last.optString("bank_id"));
        assertEquals("80.00", last.optString("money"));
    }

    @Test
    public void f12UnbindACardWithThePin() {
        Activity cards = open(R.id.fragment_wallet_layout02);
        ListView list = cards.findViewById(R.id.bank_card_listview);
        assertEquals(2, list.getAdapter().getCount() - 1);
        list.getChildAt(0).findViewById(R.id.bank_card_list_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.app_updata_positiveButton).performClick();
        typePin("123456");
        assertEquals("银行卡解绑成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list.getAdapter().getCount() - 1);
        assertNull(StubHost.server().state().find("bank_cards", "bank_id", "1"));
        assertEquals(1, StubHost.server().state().rows("bank_cards").size());
    }

    @Test
    public void f13AddACardWithAnSmsCode() {
        Activity cards = open(R.id.fragment_wallet_layout02);
        cards.findViewById(R.id.bank_card_add_sure).performClick();
        Intent asked = shadowOf(cards).peekNextStartedActivityForResult().intent;
        Activity add = Screens.next();
        add.findViewById(R.id.bank_card_add_bank_name_layout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 3, 3);
        ((EditText) add.findViewById(R.id.bank_card_add_user_name)).setText("王建国");
        ((EditText) add.findViewById(R.id.bank_card_add_number)).setText("6225880112345678");
        ((EditText) add.findViewById(R.id.bank_card_add_phone)).setText("13900000001");
        add.findViewById(R.id.bank_card_add_code_obtain).performClick();
        StubHost.waitForTasks();
        ((EditText) add.findViewById(R.id.bank_card_add_code)).setText(StubHost.server().state().lastCode("13900000001"));
        add.findViewById(R.id.bank_card_add_sure).performClick();
        StubHost.waitForTasks();
        assertEquals("银行卡添加成功", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());
        JSONObject card = StubHost.server().state().find("bank_cards", "bank_card", "6225880112345678");
        assertEquals("招商银行", card.optString("bank_name"));
        shadowOf(cards).receiveResult(asked, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        ListView list = cards.findViewById(R.id.bank_card_listview);
        assertEquals(3, list.getAdapter().getCount() - 1);
    }
}
