package com.lorvemex.mall;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.lorvemex.R;
import com.lorvemex.activity.center.ImageActivity;
import com.lorvemex.fragment.mall.PlaceOrderActivity;
import com.lorvemex.fragment.mall.ProductActivity;
import com.lorvemex.host.Screens;
import com.lorvemex.host.StubHost;
import com.lorvemex.model.mall.CartDate;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** E5 (the product, its spec chooser, add to cart, buy now), E6 (the cart) and E7 (place order). */
public class ProductCartTest extends MallTestBase {

    /** As a goods row of the mall's lists starts it. */
    private static ProductActivity openProduct(String goodsId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductActivity.class);
        intent.putExtra("goods_id", goodsId);
        return Screens.launch(intent);
    }

    private static View chooser(ProductActivity screen, int button) {
        click(screen, button);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View root = dialog.getWindow().getDecorView();
        layout(root);
        return root;
    }

    private static void chip(View dialog, String text) {
        click(withText(dialog, text));
        layout(dialog);
    }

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
        assertEquals("1", text(screen, R.id.product_cart_num));

        ViewPager pager = (ViewPager) ((ViewGroup) screen.findViewById(R.id.product_viewpager)).getChildAt(0);
        click(pager.getChildAt(0));
        Intent viewer = nextIntent();
        assertEquals(ImageActivity.class.getName(), viewer.getComponent().getClassName());
        assertArrayEquals(new String[]{"https://img.shop.example/goods/1_1.png", "https://img.shop.example/goods/1_2.png"},
                viewer.getStringArrayExtra("path"));

        View dialog = chooser(screen, R.id.product_add_cart);
        click(dialog.findViewById(R.id.product_choose_sure));
        assertEquals("请选择商品规格", ShadowToast.getTextOfLatestToast());
        assertEquals(1, cart().size());
        chip(dialog, "2米");
        chip(dialog, "白色");
        assertEquals("¥39.00", text(dialog, R.id.product_choose_price));
        click(dialog.findViewById(R.id.product_choose_count_add));
        assertEquals("2", text(dialog, R.id.product_choose_count));
        click(dialog.findViewById(R.id.product_choose_sure));
        assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast());
        assertEquals("3", text(screen, R.id.product_cart_num));
        JSONObject added = cart().get(1);
        assertEquals("2_3", added.optString("spec_key"));
        assertEquals("2", added.optString("goods_num"));

        dialog = chooser(screen, R.id.product_buy_product);
        chip(dialog, "黑色");
        assertEquals("库存不足", text(dialog, R.id.product_choose_sure));
        chip(dialog, "1米");
        click(dialog.findViewById(R.id.product_choose_sure));
        Intent order = nextIntent();
        assertEquals(PlaceOrderActivity.class.getName(), order.getComponent().getClassName());
        ArrayList<CartDate> lines = order.getParcelableArrayListExtra("cart_list");
        assertEquals("-1", lines.get(0).getId());
        assertEquals("1_4", lines.get(0).getSpecKey());
        assertEquals("1", lines.get(0).getGoodsNum());
    }
}
