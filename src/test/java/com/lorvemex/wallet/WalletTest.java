/*
 * Drives the engineer's wallet against the stub server state. It covers the balance, withdrawals
 * confirmed with a six-digit PIN, adding and unbinding bank cards, setting, changing and resetting
 * the cash password, and the transaction and withdrawal records. Each test first logs in as
 * ENGINEER, and most then reach a screen through open, which reopens the wallet and taps one of
 * its rows. Assertions read both the screens and server rows such as the wallets row of user 1.
 * PINs are typed on two keypads, a dialog keypad for confirmations and a popup keypad on the
 * password screen, and both map digits to views through KEYS.
 */
package com.lorvemex.wallet;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvemex.R;
import com.lorvemex.activity.center.CenterActivity;
import com.lorvemex.activity.center.CenterHighActivity;
import com.lorvemex.host.AppTest;
import com.lorvemex.host.Screens;
import com.lorvemex.host.StubHost;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import static com.lorvemex.host.Screens.click;
import static com.lorvemex.host.Screens.clickInDialog;
import static com.lorvemex.host.Screens.openTab;
import static com.lorvemex.host.Screens.pickDate;
import static com.lorvemex.host.Screens.returnResult;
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

/**
 * The engineer's wallet: balance, withdraw with the cash PIN, bank cards, the cash
 * password and the transaction and withdrawal records, from the join tab's wallet row.
 */
public class WalletTest extends AppTest {

    /** The PIN keypads' keys of the digits 0 to 9. */
    private static final int[] KEYS = {R.id.text, R.id.text01, R.id.text02, R.id.text03, R.id.text04,
            R.id.text05, R.id.text06, R.id.text07, R.id.text08, R.id.text09};

    /**
     * Set by openWallet, and read by tests that hand a child screen's result back to the wallet.
     */
    private CenterActivity wallet;

    @Before
    public void logIn() throws Exception {
        StubHost.login(ENGINEER);
    }

    /** The engineer's wallet, opened from the join tab's wallet row. */
    private void openWallet() {
        // Opens the third bottom tab and taps its wallet row. The screen that starts becomes the
        // wallet.
        openTab(R.id.state_item_layout03).findViewById(R.id.fragment_join_mine_layout03).performClick();
        wallet = Screens.next();
    }

    @Test
    public void walletShowsTheServersBalance() {
        openWallet();
        assertEquals("1280.50", text(wallet, R.id.fragment_wallet_total_price));
    }

    /** Taps a wallet row and opens the screen it starts. */
    private <T extends Activity> T open(int row) {
        openWallet();
        click(wallet, row);
        return Screens.next();
    }

    /** Types a PIN on the keypad of the open PIN dialog. */
    private static void typePin(String pin) {
        // Uses the latest dialog, so the PIN dialog must be the last one shown. Each digit indexes
        // KEYS by its value, for example '3' gives KEYS[3], so only the characters 0 to 9 are
        // valid.
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (char digit : pin.toCharArray()) {
            dialog.findViewById(KEYS[digit - '0']).performClick();
        }
        // Draining tasks lets the server call that the PIN triggers finish before toasts and state
        // are read.
        StubHost.waitForTasks();
    }

    private String serverMoney() {
        return state().find("wallets", "user_id", "1").optString("money");
    }

    @Test
    public void withdrawWithTheRightPinLowersTheBalance() {
        Activity withdraw = open(R.id.fragment_wallet_layout01);
        EditText amount = withdraw.findViewById(R.id.with_drawal_price);
        // Typing 5000 is capped on screen to the balance of 1280.50.
        amount.setText("5000");
        assertEquals("an amount over the balance is cut to it", "1280.50", amount.getText().toString());
        amount.setText("100");
        click(withdraw, R.id.with_drawal_image_sure);
        typePin("123456");
        assertEquals("提现申请已提交", toast());
        assertTrue(withdraw.isFinishing());
        // 1280.50 minus 100 leaves 1180.50, and a withdrawal row of 100.00 is left under review.
        assertEquals("1180.50", serverMoney());
        assertEquals("审核中", state().find("withdrawals", "money", "100.00").optString("status_name"));
    }

    @Test
    public void aWrongPinAnEmptyAmountOrMoreThanTheServerHoldsIsRefused() throws Exception {
        Activity withdraw = open(R.id.fragment_wallet_layout01);
        // An empty amount is refused before any PIN is asked for.
        click(withdraw, R.id.with_drawal_image_sure);
        assertEquals("请输入提现金额", toast());
        type(withdraw, R.id.with_drawal_price, "100");
        click(withdraw, R.id.with_drawal_image_sure);
        typePin("654321");
        assertEquals("提现密码错误", toast());
        assertFalse(withdraw.isFinishing());
        assertEquals("1280.50", serverMoney());
        // the balance drops elsewhere while the screen still shows the old one
        state().find("wallets", "user_id", "1").put("money", "50.00");
        click(withdraw, R.id.with_drawal_image_sure);
        typePin("123456");
        assertEquals("提现金额超过可提现余额", toast());
        assertEquals("50.00", serverMoney());
    }

    @Test
    public void aCardPickedInTheListIsTheOneWithdrawnTo() {
        Activity withdraw = open(R.id.fragment_wallet_layout01);
        click(withdraw, R.id.with_drawal_layout);
        Activity cards = Screens.next();
        ListView list = cards.findViewById(R.id.bank_card_listview);
        // Picks position 1, the second card. The cards screen finishes, and returnResult hands its
        // result to the withdraw screen, which then shows that card's bank and last digits.
        list.performItemClick(null, 1, 1);
        assertTrue(cards.isFinishing());
        returnResult(cards, withdraw);
        assertEquals("中国建设银行", text(withdraw, R.id.with_drawal_name));
        assertEquals("尾号0456", text(withdraw, R.id.with_drawal_num));
        type(withdraw, R.id.with_drawal_price, "80");
        click(withdraw, R.id.with_drawal_image_sure);
        typePin("123456");
        // This is the third withdrawal row, id 3. It records bank id 2 and the amount formatted to
        // two decimals.
        JSONObject last = state().find("withdrawals", "id", "3");
        assertEquals("2", last.optString("bank_id"));
        assertEquals("80.00", last.optString("money"));
    }

    @Test
    public void unbindACardWithThePin() {
        Activity cards = open(R.id.fragment_wallet_layout02);
        ListView list = cards.findViewById(R.id.bank_card_listview);
        // Counts are taken minus one because the adapter holds one row beyond the cards, so two
        // cards give a count of three.
        assertEquals(2, list.getAdapter().getCount() - 1);
        // Unbinds the first card through its delete button, the confirm dialog's positive button
        // and then the PIN. Bank id 1 is removed and one card row remains.
        list.getChildAt(0).findViewById(R.id.bank_card_list_delete).performClick();
        clickInDialog(R.id.app_updata_positiveButton);
        typePin("123456");
        assertEquals("银行卡解绑成功", toast());
        assertEquals(1, list.getAdapter().getCount() - 1);
        assertNull(state().find("bank_cards", "bank_id", "1"));
        assertEquals(1, state().rows("bank_cards").size());
    }

    /** The card list's add screen: the bank of the row picked, the holder and the number typed. */
    private static Activity addCard(Activity cards, int bank, String number) {
        // The add button on the card list opens the add screen. The bank picker is an AlertDialog
        // list, and it is tapped at the bank position passed in.
        click(cards, R.id.bank_card_add_sure);
        Activity add = Screens.next();
        click(add, R.id.bank_card_add_bank_name_layout);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, bank, bank);
        type(add, R.id.bank_card_add_user_name, "王建国");
        type(add, R.id.bank_card_add_number, number);
        return add;
    }

    @Test
    public void addACardWithAnSmsCode() {
        Activity cards = open(R.id.fragment_wallet_layout02);
        Activity add = addCard(cards, 3, "6225880112345678");
        type(add, R.id.bank_card_add_phone, "13900000001");
        click(add, R.id.bank_card_add_code_obtain);
        // lastCode reads the code the server sent to that phone, so the right code is typed.
        type(add, R.id.bank_card_add_code, state().lastCode("13900000001"));
        click(add, R.id.bank_card_add_sure);
        assertEquals("银行卡添加成功", toast());
        assertTrue(add.isFinishing());
        JSONObject card = state().find("bank_cards", "bank_card", "6225880112345678");
        assertEquals("招商银行", card.optString("bank_name"));
        returnResult(add, cards);
        ListView list = cards.findViewById(R.id.bank_card_listview);
        // Back on the list, the returned result refreshes it to three cards.
        assertEquals(3, list.getAdapter().getCount() - 1);
    }

    @Test
    public void aCardNeedsTheCodeSentToTheSamePhone() {
        Activity add = addCard(open(R.id.fragment_wallet_layout02), 0, "6222020200112233445");
        EditText phone = add.findViewById(R.id.bank_card_add_phone);
        phone.setText("13900000001");
        type(add, R.id.bank_card_add_code, "1234");
        click(add, R.id.bank_card_add_sure);
        // Submitting before asking for a code is refused.
        assertEquals("请先获取验证码", toast());
        click(add, R.id.bank_card_add_code_obtain);
        String code = state().lastCode("13900000001");
        // A wrong code (the real one with 9 appended) is typed and the phone is changed. The phone
        // mismatch is refused first, and once the first phone is restored, the wrong code is
        // refused.
        type(add, R.id.bank_card_add_code, code + "9");
        phone.setText("13900000002");
        click(add, R.id.bank_card_add_sure);
        assertEquals("手机号码与获取验证码的号码不一致", toast());
        phone.setText("13900000001");
        click(add, R.id.bank_card_add_sure);
        assertEquals("验证码错误", toast());
        assertFalse(add.isFinishing());
        // No card is added, and the two seeded cards remain.
        assertEquals(2, state().rows("bank_cards").size());
    }

    /** Types digits ('<' deletes) on the keypad that the PIN row of the password screen opens. */
    private static void typeOnKeypad(Activity screen, String pin) {
        // Clicking the PIN row opens a popup keypad. '<' maps to the back key, so '<<<<<<123456'
        // clears six digits and then types a new PIN.
        click(screen, R.id.reset_password_password_layouts);
        View keypad = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (char digit : pin.toCharArray()) {
            keypad.findViewById(digit == '<' ? R.id.back : KEYS[digit - '0']).performClick();
        }
        StubHost.waitForTasks();
    }

    /** Asks for the SMS code on the password screen's phone step. */
    private static String askCode(Activity screen) {
        click(screen, R.id.reset_password_obatin);
        // Reads the latest code the server sent to the phone that the screen shows masked.
        return state().lastCode("13900000001");
    }

    private static void enterCode(Activity screen, String code) {
        type(screen, R.id.reset_password_code, code);
        click(screen, R.id.reset_password_sure);
    }

    /** Types the new PIN and its repeat: the server keeps it and the screen closes. */
    private static void setNewPin(Activity screen, String pin) {
        // The PIN is typed twice, once as the entry and once as the repeat. The server's wallet
        // row must then hold it as cash_password.
        typeOnKeypad(screen, pin);
        typeOnKeypad(screen, pin);
        assertEquals("提现密码设置成功", toast());
        assertTrue(screen.isFinishing());
        assertEquals(pin, state().find("wallets", "user_id", "1").optString("cash_password"));
    }

    @Test
    public void aWalletWithoutACashPasswordHasOneSetBySms() throws Exception {
        // An empty cash_password makes the wallet ask in a dialog. Its positive button opens the
        // password screen with type set.
        state().find("wallets", "user_id", "1").put("cash_password", "");
        openWallet();
        clickInDialog(R.id.app_updata_positiveButton);
        Activity set = Screens.next();
        assertEquals("set", set.getIntent().getStringExtra("type"));
        assertTrue(Screens.visibleTexts(set).contains("验证码将发送至139****0001"));
        enterCode(set, askCode(set));
        // A correct code reveals the PIN layout.
        assertTrue(set.findViewById(R.id.reset_password_pass_layout).isShown());
        setNewPin(set, "246810");
        returnResult(set, wallet);
        click(wallet, R.id.fragment_wallet_layout03);
        // With a PIN now set, the third wallet row opens the settings screen.
        assertTrue("the wallet settings open now", Screens.next() instanceof CenterHighActivity);
    }

    @Test
    public void changeRefusesAWrongOldPinThenTakesTheRightOne() {
        Activity center = open(R.id.fragment_wallet_layout03);
        click(center, R.id.fragment_wallet_center_layout01);
        Activity change = Screens.next();
        // A wrong old PIN is refused and the tip keeps asking for the old PIN. After deleting it
        // and typing the right one, the tip asks for a new six-digit PIN.
        typeOnKeypad(change, "111111");
        assertEquals("提现密码错误", toast());
        assertEquals("请输入原提现密码", text(change, R.id.reset_password_tip01));
        typeOnKeypad(change, "<<<<<<123456");
        assertEquals("请设置6位数字提现密码", text(change, R.id.reset_password_tip01));
        setNewPin(change, "654321");
    }

    @Test
    public void resetBySmsAfterAWrongCodeAndAMismatchedRepeat() {
        Activity center = open(R.id.fragment_wallet_layout03);
        click(center, R.id.fragment_wallet_center_layout02);
        Activity reset = Screens.next();
        String code = askCode(reset);
        // A wrong code, the real one with 9 appended, keeps the PIN layout hidden.
        enterCode(reset, code + "9");
        assertEquals("验证码错误", toast());
        assertFalse(reset.findViewById(R.id.reset_password_pass_layout).isShown());
        enterCode(reset, code);
        typeOnKeypad(reset, "112233");
        // A repeat that differs from the first entry is refused. setNewPin then types the PIN
        // twice again.
        typeOnKeypad(reset, "332211");
        assertEquals("两次输入的密码不一致，请重新输入", toast());
        setNewPin(reset, "112233");
    }

    @Test
    public void transactionDetailsOfAChosenDateRange() {
        Activity details = open(R.id.fragment_wallet_detail);
        List<String> texts = Screens.visibleTexts(details);
        // Only transactions in the default range are listed at first, so order 9004 is absent.
        // Picking a start date and an end date through the time select shows the range label and
        // changes which orders are listed.
        assertTrue(texts.toString(), texts.contains("累计收入：¥2535.00"));
        assertTrue(texts.contains("9001") && texts.contains("屏幕碎裂") && texts.contains("¥180.00"));
        assertFalse("June is not this month", texts.contains("9004"));
        click(details, R.id.transaction_detail_time_select);
        pickDate(2026, 6, 1);
        pickDate(2026, 6, 30);
        texts = Screens.visibleTexts(details);
        assertTrue(texts.toString(), texts.contains("2026.06.01  —  2026.06.30"));
        assertTrue(texts.contains("9004") && texts.contains("主板进水") && texts.contains("¥2000.00"));
        assertFalse(texts.contains("9001"));
        ListView list = details.findViewById(R.id.transaction_detail_listview);
        // Tapping position 1 opens a dialog whose message gives that row's fault.
        list.performItemClick(null, 1, 1);
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.app_updata_message);
        assertEquals("故障：主板进水", message.getText().toString());
    }

    @Test
    public void withdrawRecordsNewestFirst() {
        Activity details = open(R.id.fragment_wallet_detail);
        click(details, R.id.transaction_detail_with_record);
        Activity records = Screens.next();
        List<String> texts = Screens.visibleTexts(records);
        // Compares the six texts that start at the first amount: amount, status and time for each
        // of two records, newest first.
        assertEquals(texts.toString(), Arrays.asList("¥300.00", "已到账", "2026-11-20 16:40", "¥500.00", "已到账", "2026-11-02 10:15"),
                texts.subList(texts.indexOf("¥300.00"), texts.indexOf("¥300.00") + 6));
    }
}
