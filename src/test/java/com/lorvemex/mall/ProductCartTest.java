/*
 * Drives the mall's product, cart and checkout screens end to end against the stub host's
 * in-memory tables, checking both what the screens show and the rows they write. The product
 * helpers open a product, open its spec chooser dialog and tap spec chips. The cart helpers seed a
 * second cart row and open the cart list. Checkout tests carry intents from one screen to the
 * next, through the address picker and the pay chooser, so each step depends on the state the
 * previous one left.
 */
package com.lorvemex.mall;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.lorvemex.R;
import com.lorvemex.activity.address.AddressListActivity;
import com.lorvemex.activity.center.ImageActivity;
import com.lorvemex.activity.login.LoginToActivity;
import com.lorvemex.fragment.mall.PlaceOrderActivity;
import com.lorvemex.fragment.mall.ProductActivity;
import com.lorvemex.fragment.mall.ProductOrderDetailActivity;
import com.lorvemex.fragment.mall.ShopCartActivity;
import com.lorvemex.host.Screens;
import com.lorvemex.host.StubHost;
import com.lorvemex.model.mall.CartDate;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static com.lorvemex.host.Screens.click;
import static com.lorvemex.host.Screens.clickInDialog;
import static com.lorvemex.host.Screens.layout;
import static com.lorvemex.host.Screens.listRow;
import static com.lorvemex.host.Screens.nextIntent;
import static com.lorvemex.host.Screens.returnResult;
import static com.lorvemex.host.Screens.text;
import static com.lorvemex.host.Screens.toast;
import static com.lorvemex.host.Screens.type;
import static com.lorvemex.host.Screens.withText;
import static com.lorvemex.host.StubHost.ENGINEER;
import static com.lorvemex.host.StubHost.state;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The product with its spec chooser, add to cart and buy now; the cart; placing the order. */
public class ProductCartTest extends MallTestBase {

    /** As a goods row of the mall's lists starts it. */
    private static ProductActivity openProduct(String goodsId) {
        // The product screen reads the product to show from the "goods_id" extra, so the test
        // builds the same intent a list row would.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductActivity.class);
        intent.putExtra("goods_id", goodsId);
        return Screens.launch(intent);
    }

    /**
     * Opens the spec chooser from either the add-to-cart or the buy-now button; the chooser is a
     * dialog, not an activity, so it is fetched as the latest dialog.
     */
    private static View chooser(ProductActivity screen, int button) {
        click(screen, button);
        // The chooser must be the dialog just shown; if the click opened nothing, this returns an
        // older dialog or null and the assertion catches it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View root = dialog.getWindow().getDecorView();
        // The dialog's views have no size until laid out, and a layout pass is needed before its
        // chips and buttons can be found and clicked.
        layout(root);
        return root;
    }

    /**
     * Finds a spec option by its visible label, so a label that appears twice in the dialog would
     * be ambiguous.
     */
    private static void chip(View dialog, String text) {
        click(withText(dialog, text));
        // Choosing a chip can change the price, the stock text and the enabled options, so the
        // dialog is laid out again before the next lookup.
        layout(dialog);
    }

    /**
     * Reads the logged-in user's cart rows straight from the stub's table; the tests assume that
     * user has id 1.
     */
    private static List<JSONObject> cart() {
        return state().where("cart", "user_id", "1");
    }

    @Test
    public void aSpecMustBeChosenThenTheCartBadgeCountsTheItemAndBuyNowOpensTheOrder() throws Exception {
        StubHost.login(ENGINEER);
        ProductActivity screen = openProduct("1");
        assertEquals("Type-C 快充数据线", text(screen, R.id.product_name));
        assertEquals("¥29.00", text(screen, R.id.product_price));
        assertEquals("已售 326", text(screen, R.id.product_num));
        // A false return leaves the tel: link to the WebView itself rather than the screen
        // handling it.
        assertFalse("a phone link is left to the page", screen.new ProductWebViewClient().shouldOverrideUrlLoading(null, "tel:110"));
        // The badge starts at 1 because the seeded cart holds one unit.
        assertEquals("1", text(screen, R.id.product_cart_num));

        // Tapping the image pager opens the image viewer with every product picture, in order,
        // under the "path" extra.
        tap(screen.findViewById(R.id.product_viewpager));
        Intent viewer = nextIntent();
        assertEquals(ImageActivity.class.getName(), viewer.getComponent().getClassName());
        assertArrayEquals(new String[]{"https://img.shop.example/goods/1_1.png", "https://img.shop.example/goods/1_2.png"},
                viewer.getStringArrayExtra("path"));

        View dialog = chooser(screen, R.id.product_add_cart);
        // Confirming before any spec is chosen only shows a toast; the next assertion checks that
        // no cart row was written.
        click(dialog, R.id.product_choose_sure);
        assertEquals("请选择商品规格", toast());
        assertEquals(1, cart().size());
        // Both a length and a colour are needed; the price changes from the base ¥29.00 to the
        // ¥39.00 of this spec.
        chip(dialog, "2米");
        chip(dialog, "白色");
        assertEquals("¥39.00", text(dialog, R.id.product_choose_price));
        // The count starts at 1, so one tap on plus makes 2.
        click(dialog, R.id.product_choose_count_add);
        assertEquals("2", text(dialog, R.id.product_choose_count));
        click(dialog, R.id.product_choose_sure);
        assertEquals("已加入购物车", toast());
        // The badge goes from 1 to 3: it sums the quantities (1 + 2) rather than counting rows,
        // which would give 2.
        assertEquals("3", text(screen, R.id.product_cart_num));
        // The new row is appended after the seeded one, so it is at index 1.
        JSONObject added = cart().get(1);
        // The spec key joins the chosen option ids with an underscore, here 2 for the length and 3
        // for the colour.
        assertEquals("2_3", added.optString("spec_key"));
        assertEquals("2", added.optString("goods_num"));

        // Buy now opens a fresh chooser; the earlier choices are not assumed to carry over, so
        // only the colour is tapped first.
        dialog = chooser(screen, R.id.product_buy_product);
        chip(dialog, "黑色");
        // The 2-metre black spec has no stock, so the confirm button shows the out-of-stock text
        // instead of confirming.
        assertEquals("库存不足", text(dialog, R.id.product_choose_sure));
        // Switching the length to 1 metre picks the in-stock spec "1_4", and the confirm then goes
        // through.
        chip(dialog, "1米");
        click(dialog, R.id.product_choose_sure);
        Intent order = nextIntent();
        assertEquals(PlaceOrderActivity.class.getName(), order.getComponent().getClassName());
        // Buy now hands the order screen a one-line list built without a cart row, which is why
        // its id is "-1".
        ArrayList<CartDate> lines = order.getParcelableArrayListExtra("cart_list");
        assertEquals("-1", lines.get(0).getId());
        assertEquals("1_4", lines.get(0).getSpecKey());
        assertEquals("1", lines.get(0).getGoodsNum());
    }

    /** A second row in the user's cart: two screen protectors, as the product screen adds them. */
    private static void addProtectorsToCart() throws Exception {
        // Row id 2 for user 1: goods 3, item and spec key 8, quantity 2; the cart tests expect it
        // to be listed first.
        state().insert("cart", new JSONObject().put("id", "2").put("user_id", "1").put("goods_id", "3")
                .put("item_id", "8").put("spec_key", "8").put("spec_name", "适用机型:iPhone 14").put("goods_num", "2"));
    }

    /** As the mall tab's cart button starts it, logged in. */
    private static ShopCartActivity openCart() throws Exception {
        StubHost.login(ENGINEER);
        // The extra row is inserted before the screen launches, because the cart list loads its
        // rows when it starts.
        addProtectorsToCart();
        return Screens.launch(new Intent(RuntimeEnvironment.getApplication(), ShopCartActivity.class));
    }

    private static View cartRow(ShopCartActivity screen, int position) {
        return listRow(screen.findViewById(R.id.shop_cart_listview), position);
    }

    private static void tapCartRow(ShopCartActivity screen, int position) {
        tapListRow(screen.findViewById(R.id.shop_cart_listview), position);
    }

    @Test
    public void theCartSelectsChangesQuantitiesDeletesAndTotals() throws Exception {
        ShopCartActivity screen = openCart();
        assertEquals("高清钢化玻璃膜", text(cartRow(screen, 0), R.id.item_shop_cart_name));
        assertEquals("精密螺丝刀套装", text(cartRow(screen, 1), R.id.item_shop_cart_name));
        // Nothing is selected on opening, so the total is zero.
        assertEquals("¥0.00", text(screen, R.id.shop_cart_total_price));

        tapCartRow(screen, 0);
        // Two protectors at ¥19.90 each make ¥39.80.
        assertEquals("¥39.80", text(screen, R.id.shop_cart_total_price));
        assertEquals("结算(1)", text(screen, R.id.shop_cart_total_count));
        // Plus raises the quantity to 3 and writes it back to the cart row at once: 3 × ¥19.90 =
        // ¥59.70.
        click(cartRow(screen, 0), R.id.item_shop_cart_add);
        assertEquals("3", text(cartRow(screen, 0), R.id.item_shop_cart_num));
        assertEquals("¥59.70", text(screen, R.id.shop_cart_total_price));
        assertEquals("3", row("cart", "id", "2").optString("goods_num"));
        // The screwdriver row holds one unit, and minus at 1 leaves it at 1 rather than going to
        // zero.
        click(cartRow(screen, 1), R.id.item_shop_cart_sub);
        assertEquals("1", row("cart", "id", "1").optString("goods_num"));
        click(cartRow(screen, 1), R.id.item_shop_cart_add);
        assertEquals("2", row("cart", "id", "1").optString("goods_num"));
        // The screwdriver row is not selected, so changing its quantity leaves the total where it
        // was.
        assertEquals("¥59.70", text(screen, R.id.shop_cart_total_price));
        click(screen, R.id.shop_cart_select_all_layout);
        // Select all adds the screwdriver row: ¥157.70 − ¥59.70 = ¥98.00 for its two units, ¥49.00
        // each.
        assertEquals("¥157.70", text(screen, R.id.shop_cart_total_price));
        assertEquals("结算(2)", text(screen, R.id.shop_cart_total_count));

        // Tapping the second row clears its selection, so only the protectors, row id 2, are
        // deleted.
        tapCartRow(screen, 1);
        click(screen, R.id.base_bar_item_right_text);
        clickInDialog(R.id.app_updata_positiveButton);
        assertEquals("删除成功", toast());
        // Deleting removes the row from the stub's table as well as from the list.
        assertEquals(null, row("cart", "id", "2"));
        assertEquals(1, cart().size());
        assertEquals("精密螺丝刀套装", text(cartRow(screen, 0), R.id.item_shop_cart_name));
        // What is left is unselected, so the total drops back to zero.
        assertEquals("¥0.00", text(screen, R.id.shop_cart_total_price));
    }

    @Test
    public void anOrderFromTheCartIsCreatedAndStaysUnpaidWhenThePaymentIsNotMade() throws Exception {
        ShopCartActivity cartScreen = openCart();
        // Only the protectors are selected, so checkout carries just that line at ¥39.80.
        tapCartRow(cartScreen, 0);
        click(cartScreen, R.id.shop_cart_total_count);
        // The cart starts the order screen for a result; launching it from that intent lets the
        // result be handed back later.
        ShadowActivity.IntentForResult checkout = shadowOf(cartScreen).getNextStartedActivityForResult();
        PlaceOrderActivity screen = Screens.launch(checkout.intent);
        layout(screen);
        // The order screen fills in the user's default address without any picking.
        assertEquals("王师傅", text(screen, R.id.place_order_user_name));
        assertEquals("广东省深圳市南山区科技园南路18号", text(screen, R.id.place_order_user_address));
        assertEquals("¥39.80", text(screen, R.id.place_order_total_price));
        type(screen, R.id.place_order_note, "工作日送货");
        click(screen, R.id.place_order_total_count);

        assertEquals("订单提交成功", toast());
        // The new order takes the next free id, 6, and starts unpaid.
        JSONObject order = row("mall_orders", "order_id", "6");
        assertEquals("WAITPAY", order.optString("order_status_code"));
        assertEquals("工作日送货", order.optString("user_note"));
        assertEquals("39.80", order.optString("order_amount"));
        // The ordered cart row is removed as soon as the order is created.
        assertEquals(null, row("cart", "id", "2"));
        returnResult(screen, cartScreen);
        // The adapter's count includes one extra non-item row, so subtracting one gives the single
        // cart line left.
        assertEquals(1, ((ListView) cartScreen.findViewById(R.id.shop_cart_listview)).getAdapter().getCount() - 1);

        // After the order is saved, a pay chooser dialog is shown on the order screen.
        Dialog payChooser = ShadowDialog.getLatestDialog();
        click(payChooser, R.id.dialog_pay_choose_zfb);
        assertEquals("支付失败", toast());
        click(payChooser, R.id.dialog_pay_choose_wx);
        assertEquals("您还没有安装微信", toast());
        // Neither failed payment changes the saved order: it stays unpaid with pay status "0".
        assertEquals("WAITPAY", order.optString("order_status_code"));
        assertEquals("0", order.optString("pay_status"));

        // Backing out of the pay chooser closes the order screen and opens the new order's detail
        // instead.
        click(payChooser, R.id.dialog_pay_choose_back);
        assertTrue(screen.isFinishing());
        Intent detail = nextIntent();
        assertEquals(ProductOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("6", detail.getStringExtra("orderId"));
    }

    @Test
    public void aLoggedOutUserIsSentToLogInFromTheChooserAndTheCart() {
        // No login here; product 7 has a single-option spec.
        ProductActivity screen = openProduct("7");
        // The cart badge is hidden when no one is logged in.
        assertFalse(screen.findViewById(R.id.product_cart_num).isShown());
        View dialog = chooser(screen, R.id.product_add_cart);
        chip(dialog, "60合1");
        assertEquals("¥89.00", text(dialog, R.id.product_choose_price));
        click(dialog, R.id.product_choose_sure);
        assertEquals(LoginToActivity.class.getName(), nextIntent().getComponent().getClassName());
        // Being sent to log in leaves the chooser dialog open.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        click(screen, R.id.product_cart_layout);
        assertEquals(LoginToActivity.class.getName(), nextIntent().getComponent().getClassName());
        // Neither tap wrote to user 1's cart, which keeps only its seeded row.
        assertEquals(1, cart().size());
    }

    @Test
    public void buyingNowNeedsAnAddressAndStockThenTheOrderTakesTheStock() throws Exception {
        // This user has no saved address, which the first order attempt depends on.
        StubHost.login("13800000009");
        ProductActivity product = openProduct("1");
        View dialog = chooser(product, R.id.product_buy_product);
        chip(dialog, "2米");
        chip(dialog, "白色");
        click(dialog, R.id.product_choose_count_add);
        click(dialog, R.id.product_choose_sure);
        // Buy now starts the order screen directly, so it is the next activity.
        PlaceOrderActivity screen = Screens.next();
        // Two units of the ¥39.00 spec give ¥78.00.
        assertEquals("¥78.00", text(screen, R.id.place_order_total_price));
        click(screen, R.id.place_order_total_count);
        // With no address the order is refused before any stock check.
        assertEquals("请先添加收货地址", toast());

        String userId = row("users", "mobile", "13800000009").getString("user_id");
        // Copies address 1 for this user under a new id and consignee, so the address list has
        // exactly one row to pick.
        state().insert("addresses", new JSONObject(row("addresses", "address_id", "1").toString())
                .put("address_id", "2").put("user_id", userId).put("consignee", "李女士"));
        click(screen, R.id.place_order_add_layout);
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        // The address list is told it was opened from order confirmation, so tapping a row returns
        // it instead of editing it.
        assertEquals("confimorder", pick.intent.getStringExtra("type"));
        AddressListActivity addresses = Screens.launch(pick.intent);
        tapListRow(addresses.findViewById(R.id.address_list_listview), 0);
        returnResult(addresses, screen);
        assertEquals("李女士", text(screen, R.id.place_order_user_name));

        // Entry 2 of the price table is the 2-metre white spec, the one being bought.
        JSONObject spec = row("goods", "goods_id", "1").getJSONArray("spec_goods_price").getJSONObject(2);
        spec.put("store_count", "1");
        click(screen, R.id.place_order_total_count);
        // One in stock against two ordered: the order is refused with the product's name in the
        // message, and no order row is written.
        assertEquals("Type-C 快充数据线 库存不足", toast());
        assertEquals(null, row("mall_orders", "order_id", "6"));
        // Restocking to 80 lets the same button go through; the order then subtracts its 2,
        // leaving 78.
        spec.put("store_count", "80");
        click(screen, R.id.place_order_total_count);
        JSONObject order = row("mall_orders", "order_id", "6");
        assertEquals(userId, order.getString("user_id"));
        assertEquals("78.00", order.getString("order_amount"));
        assertEquals("长度:2米 颜色:白色", order.getJSONArray("goods_list").getJSONObject(0).getString("spec_key_name"));
        assertEquals("78", spec.getString("store_count"));
        // A saved order is followed by the pay chooser, as in the cart test.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_pay_choose_zfb).isShown());
    }
}
