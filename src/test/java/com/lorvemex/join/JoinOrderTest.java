package com.lorvemex.join;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lorvemex.R;
import com.lorvemex.activity.center.CenterActivity;
import com.lorvemex.activity.center.MyCaptureActivity;
import com.lorvemex.dialog.WxPayDialog;
import com.lorvemex.fragment.join.JoinOrderDetailActivity;
import com.lorvemex.host.AppTest;
import com.lorvemex.host.Screens;
import com.lorvemex.host.StubHost;
import com.lorvemex.mall.home.JoinMineFragment;
import com.lorvemex.model.order.OrderData;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static com.lorvemex.host.Screens.answerCamera;
import static com.lorvemex.host.Screens.click;
import static com.lorvemex.host.Screens.clickInDialog;
import static com.lorvemex.host.Screens.openTab;
import static com.lorvemex.host.Screens.pickDate;
import static com.lorvemex.host.Screens.returnResult;
import static com.lorvemex.host.Screens.toast;
import static com.lorvemex.host.StubHost.state;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The engineer's orders, plan, payment QR, statistics, accessories, ranking, evaluations. */
public class JoinOrderTest extends AppTest {

    private JoinMineFragment mine;

    /** The seeded engineer on the join tab of the home screen. */
    private void openJoinTab() throws Exception {
        StubHost.login("13900000001");
        mine = (JoinMineFragment) openTab(R.id.state_item_layout03).getSupportFragmentManager().findFragmentByTag("32");
    }

    /** Opens the order's row on the tab the tab layout shows. */
    private JoinOrderDetailActivity openOrder(int tabLayout, String orderId) throws Exception {
        openJoinTab();
        click(mine.getView(), tabLayout);
        ListView list = mine.getView().findViewById(R.id.fragment_join_mine_listview);
        for (int row = 1; row < list.getCount(); row++) {
            Object item = list.getItemAtPosition(row);
            if (item instanceof OrderData && ((OrderData) item).getOrderId().equals(orderId)) {
                list.performItemClick(null, row, 0);
                return Screens.next();
            }
        }
        throw new AssertionError("no row of order " + orderId);
    }

    /** Opens the screen of a row in the join tab's header. */
    private Activity openRow(int id) throws Exception {
        openJoinTab();
        mine.getView().findViewById(id).performClick();
        return Screens.next();
    }

    private static JSONObject order(String id) {
        return state().find("repair_orders", "order_id", id);
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static void pick(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, which, 0);
        StubHost.waitForTasks();
    }

    @Test
    public void acceptTakeADetectionPhotoAndComplete() throws Exception {
        JoinOrderDetailActivity detail = openOrder(R.id.fragment_join_mine_tab_layout04, "1");
        assertTrue(Screens.visibleTexts(detail).contains("订单编号：R202612010001"));
        click(detail, R.id.join_oorder_detail_sure);
        clickInDialog(R.id.app_updata_positiveButton);
        assertEquals(string(R.string.join_order_detail_sure_order_success), toast());
        assertEquals("1", order("1").getString("engineer_id"));
        assertEquals("1", order("1").getString("status"));
        assertTrue(Screens.visibleTexts(detail).contains("完成订单"));

        // completing before the plan is refused on the screen
        click(detail, R.id.join_oorder_detail_sure02);
        assertEquals(string(R.string.join_order_detail_deal_tip), toast());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(detail, R.id.join_order_detail_upload_layout03);
        click(detail, R.id.join_order_detail_upload_image01);
        answerCamera(detail);
        assertEquals("上传成功", toast());
        String front = order("1").getJSONObject("detection").getString("repair_agreement_front");
        assertTrue(front, front.contains("/files/"));

        // the customer's fault and solution come filled in: the plan goes as it is
        click(detail, R.id.join_oorder_detail_sure01);
        Activity center = Screens.launch(shadowOf(detail).getNextStartedActivityForResult().intent);
        click(center, R.id.join_order_deal_sure02);
        assertTrue(center.isFinishing());
        returnResult(center, detail);
        assertEquals("1", order("1").getString("is_examine"));

        click(detail, R.id.join_oorder_detail_sure02);
        assertEquals("2", order("1").getString("is_examine"));
        assertTrue(detail.isFinishing());
        assertEquals("complete", shadowOf(detail).getResultIntent().getStringExtra("complete"));
        Activity pay = Screens.next();
        assertTrue(Screens.visibleTexts(pay).contains("微信收款"));
    }

    /**
     * The plan screen of the seeded new order 1 as order_receiving leaves it (accepted by the
     * engineer), from its detail on the 处理中 tab.
     */
    private Activity openPlan() throws Exception {
        order("1").put("engineer_id", "1").put("status", "1").put("status_name", "维修中").put("is_examine", "0");
        JoinOrderDetailActivity detail = openOrder(R.id.fragment_join_mine_tab_layout01, "1");
        click(detail, R.id.join_oorder_detail_sure01);
        return Screens.launch(shadowOf(detail).getNextStartedActivityForResult().intent);
    }

    private static Bitmap qrCode(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return bitmap;
    }

    /** The text of the QR code that the image view shows, once Picasso has loaded it. */
    private static String readQrCode(ImageView image) throws Exception {
        Screens.awaitImage(image);
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    /** The plan's accessory row opens the scanner, which reads the QR code of the text. */
    private static MyCaptureActivity scan(Activity center, String code) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        tapPlan(center, R.id.join_order_deal_type_layout08);
        MyCaptureActivity scanner = Screens.launch(shadowOf(center).getNextStartedActivityForResult().intent);
        ((CaptureFragment) scanner.getSupportFragmentManager().findFragmentById(R.id.activity_capture_container))
                .decode(qrCode(code));
        StubHost.waitForTasks();
        return scanner;
    }

    /** Taps the field of the id in the plan's first fault row. */
    private static void tapPlan(Activity plan, int field) {
        click(((ListView) plan.findViewById(R.id.join_order_deal_listview)).getChildAt(0), field);
    }

    @Test
    public void planWithAPickedFaultAndAScannedAccessory() throws Exception {
        Activity center = openPlan();
        tapPlan(center, R.id.join_order_deal_type_layout05);
        pick(1);
        tapPlan(center, R.id.join_order_deal_type_layout06);
        pick(1);
        tapPlan(center, R.id.join_order_deal_type_layout07);
        pick(0);
        assertTrue(Screens.visibleTexts(center).containsAll(Arrays.asList("电池问题", "电池鼓包", "¥149.00")));

        MyCaptureActivity scanner = scan(center, "PJ20261201002");
        clickInDialog(R.id.app_updata_positiveButton);
        returnResult(scanner, center);
        assertTrue(Screens.visibleTexts(center).containsAll(Arrays.asList("PJ20261201002", "苹果 iPhone X 电池")));

        click(center, R.id.join_order_deal_sure02);
        assertEquals(string(R.string.order_deal_commit_success), toast());
        assertTrue(center.isFinishing());
        JSONObject plan = order("1").getJSONObject("deal").getJSONObject("plans").getJSONObject("0");
        assertEquals("5", plan.getString("fault"));
        assertEquals("51", plan.getString("solution"));
        assertEquals("PJ20261201002", plan.getString("qrcode"));
        assertEquals("149.00", order("1").getString("predict_price"));
        assertEquals("1", state().find("accessories", "qrcode", "PJ20261201002").getString("is_used"));
    }

    /** The view of the id in a window the app shows (a popup), or null. */
    private static View popupView(int id) {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View found = windows.getRootView(name).findViewById(id);
            if (found != null && found.isShown()) {
                return found;
            }
        }
        return null;
    }

    private static String pie(Activity activity) throws Exception {
        PieChart chart = activity.findViewById(R.id.join_order_statis_chart);
        Field data = PieChart.class.getDeclaredField("data");
        data.setAccessible(true);
        Field center = PieChart.class.getDeclaredField("centerText");
        center.setAccessible(true);
        StringBuilder slices = new StringBuilder(center.get(chart).toString().replace('\n', ' '));
        for (PieEntry entry : ((PieData) data.get(chart)).getDataSet().getEntries()) {
            slices.append(", ").append(entry.getLabel()).append(' ').append((int) entry.getValue());
        }
        return slices.toString();
    }

    /** The engineer's payment screen of the order, as ConfirmCompleteTask starts it once the order is complete. */
    private static Activity openPayment(String orderId) throws Exception {
        StubHost.login("13900000001");
        return Screens.launch(new Intent(RuntimeEnvironment.getApplication(), CenterActivity.class)
                .putExtra("id", R.id.join_oorder_detail_sure02).putExtra("order_id", orderId));
    }

    @Test
    public void collectByQrAfterCompletionAndOnTheDetail() throws Exception {
        Activity pay = openPayment("2");
        click(pay, R.id.join_order_sure_pay_wxpay);
        Dialog qr = ShadowDialog.getLatestDialog();
        assertTrue(qr instanceof WxPayDialog && qr.isShowing());
        JSONObject code = state().find("engineer_pay_codes", "order_id", "2");
        assertEquals("weixin", code.getString("pay_code"));
        assertEquals("0", code.getString("paid"));
        assertEquals(code.getString("link"), readQrCode(qr.findViewById(R.id.dialog_wx_pay_image)));
        assertTrue(code.getString("link").contains("order_id=2&amount=" + code.getString("amount")));
        // the payment service's push when the customer has paid
        pay.sendBroadcast(new Intent("com.dangrixiu.receiver.SurePaySuccessReceiver").putExtra("id", "2"));
        StubHost.waitForTasks();
        assertFalse(qr.isShowing());
        clickInDialog(R.id.app_updata_positiveButton);
        assertTrue(pay.isFinishing());

        JoinOrderDetailActivity detail = openOrder(R.id.fragment_join_mine_tab_layout01, "2");
        assertTrue(Screens.visibleTexts(detail).containsAll(Arrays.asList("微信收款", "支付宝收款")));
        click(detail, R.id.join_oorder_detail_sure04);
        assertTrue(ShadowDialog.getLatestDialog() instanceof WxPayDialog);
        assertEquals(2, state().where("engineer_pay_codes", "order_id", "2").size());
    }

    @Test
    public void statisticsOfADateRangeAndAFaultType() throws Exception {
        Activity center = openRow(R.id.fragment_join_mine_layout01);
        click(center, R.id.join_order_statis_time);
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_MONTH, -60);
        pickDate(start.get(Calendar.YEAR), start.get(Calendar.MONTH) + 1, start.get(Calendar.DAY_OF_MONTH));
        click(((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        String today = new SimpleDateFormat("yyyy.MM.dd").format(new Date());
        String range = new SimpleDateFormat("yyyy.MM.dd").format(start.getTime()) + "  —  " + today;
        assertTrue(Screens.visibleTexts(center).contains(range));
        // the three paid orders of the seed, 10, 20 and 30 days ago
        assertEquals("订单总数 共3单, 无法充电 1, 屏幕碎裂 1, 电池鼓包 1", pie(center));
        ListView list = center.findViewById(R.id.join_order_statis_listview);
        assertEquals(3, list.getAdapter().getCount() - 2);

        click(center, R.id.join_order_statis_type_layout);
        ((GridView) popupView(R.id.pop_order_statis_grid)).performItemClick(null, 0, 0);
        click(popupView(R.id.pop_order_statis_sure));
        assertEquals("订单总数 共1单, 屏幕碎裂 1", pie(center));
        list.performItemClick(null, 1, 0);
        assertEquals("故障：屏幕碎裂", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.app_updata_message)).getText().toString());
    }

    @Test
    public void accessoriesByUseAndCategory() throws Exception {
        Activity center = openRow(R.id.fragment_join_mine_layout02);
        assertTrue(Screens.visibleTexts(center).containsAll(Arrays.asList("已使用", "9001", "华为 P20 屏幕总成")));
        click(center, R.id.accessorie_list_top_use_layout);
        popupView(R.id.pop_accessorie_use_text02).performClick();
        click(popupView(R.id.pop_accessorie_use_sure));
        List<String> unused = Screens.visibleTexts(center);
        assertTrue(unused.containsAll(Arrays.asList("未使用", "华为 Mate 20 屏幕总成", "PJ20261201001")));
        assertFalse(unused.contains("华为 P20 屏幕总成"));
        click(center, R.id.accessorie_list_top_choose_layout);
        ((GridView) popupView(R.id.pop_access_list_grid01)).performItemClick(null, 1, 0);
        click(popupView(R.id.pop_access_list_sure));
        List<String> batteries = Screens.visibleTexts(center);
        assertTrue(batteries.contains("苹果 iPhone X 电池"));
        assertFalse(batteries.contains("华为 Mate 20 屏幕总成"));
    }

    @Test
    public void thePreviousPageOfAccessoriesShowsItsRowsOnce() throws Exception {
        for (int i = 0; i < 25; i++) {
            JSONObject copy = new JSONObject(state().find("accessories", "qrcode", "PJ20261101004").toString());
            state().insert("accessories", copy.put("id", state().nextId("accessories", "id")).put("qrcode", "PJ" + i));
        }
        Activity center = openRow(R.id.fragment_join_mine_layout02);
        ListView list = center.findViewById(R.id.accessorie_list_listview);
        click(center, R.id.accessorie_list_next);
        click(center, R.id.accessorie_list_next);
        assertEquals(26, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        click(center, R.id.accessorie_list_last);
        assertEquals(10, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }

    @Test
    public void rankingOfTheStore() throws Exception {
        Activity center = openRow(R.id.fragment_join_mine_ranking_layout);
        // the engineer's 36 seeded orders and his three paid ones
        assertEquals(Arrays.asList("所属门店：手机快修南山店", "1", "李师傅", "52", "2", "王师傅", "39",
                "3", "张师傅", "28", "4", "陈师傅", "17"), Screens.visibleTexts(center).subList(2, 15));
    }

    @Test
    public void myEvaluations() throws Exception {
        Activity center = openRow(R.id.fragment_join_mine_layout04);
        List<String> texts = Screens.visibleTexts(center);
        assertTrue(texts.contains("王师傅" + string(R.string.join_evalution_text05)));
        assertTrue(texts.containsAll(Arrays.asList("刘女士", "师傅很专业，屏幕换得很快。", "赵先生", "准时上门，态度很好。")));
    }

    @Test
    public void anOrderAnotherEngineerTookIsNotAccepted() throws Exception {
        JoinOrderDetailActivity detail = openOrder(R.id.fragment_join_mine_tab_layout04, "1");
        order("1").put("engineer_id", "2").put("status", "1");
        click(detail, R.id.join_oorder_detail_sure);
        clickInDialog(R.id.app_updata_positiveButton);
        assertEquals("该订单已被接单", toast());
        assertEquals("2", order("1").getString("engineer_id"));
        assertNull(shadowOf(detail).getResultIntent());
    }

    @Test
    public void aPlanMissingItsFaultOrWithAnUnknownAccessoryIsRefused() throws Exception {
        Activity center = openPlan();
        // a model chosen again drops the colour, faults and solution: the plan is refused
        tapPlan(center, R.id.join_order_deal_type_layout03);
        pick(1);
        click(center, R.id.join_order_deal_sure02);
        assertEquals(string(R.string.order_deal_top_type05).replace("*", ""), toast());
        assertFalse(center.isFinishing());
        assertFalse(order("1").has("deal"));
        // the new model's colours come from get_phone_fault
        tapPlan(center, R.id.join_order_deal_type_layout04);
        tapPlan(center, R.id.join_order_deal_type_layout04);
        pick(0);
        assertTrue(Screens.visibleTexts(center).containsAll(Arrays.asList("P20", "宝石蓝")));

        MyCaptureActivity scanner = scan(center, "PJ00000000000");
        assertEquals("未找到该配件", toast());
        assertTrue(scanner.isFinishing());

        // a type chosen again drops the brand, model and all below: the plan is refused
        tapPlan(center, R.id.join_order_deal_type_layout01);
        pick(1);
        click(center, R.id.join_order_deal_sure02);
        assertEquals(string(R.string.order_deal_top_type03).replace("*", ""), toast());
        assertFalse(order("1").has("deal"));
    }

    @Test
    public void aPlanListWithoutItemsStillLoadsTheFeesAndTheNote() throws Exception {
        order("1").put("deal", new JSONObject().put("plans", new JSONObject()).put("faraway", "1")
                .put("detection", "0").put("order_note", "屏幕碎裂"));
        Activity center = openPlan();
        assertEquals("屏幕碎裂", ((TextView) center.findViewById(R.id.join_order_deal_problem_answer)).getText().toString());
        assertEquals("1", ((TextView) center.findViewById(R.id.join_order_deal_cost01)).getText().toString());
    }

    @Test
    public void aPaidOrderGetsNoPaymentCode() throws Exception {
        Activity pay = openPayment("3");
        click(pay, R.id.join_order_sure_pay_alipay);
        assertEquals("订单当前状态不能收款", toast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof WxPayDialog);
        assertTrue(state().rows("engineer_pay_codes").isEmpty());
    }
}
