/*
 * Product detail page. It loads a product by its goods_id extra in the background, waiting for
 * connectivity if offline. It fills an image pager, name, price and an HTML detail WebView. The
 * title bar fades in as the page scrolls. Add-to-cart and buy actions both open
 * ProductChooseDialog with a different label. The cart button opens ShopCartActivity for logged-in
 * users or the login screen otherwise. Package-visible fields such as product, idle, cartCount and
 * httpClient are shared with the task and listener objects that receive this activity.
 */
package com.lorvemex.fragment.mall;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorvemex.R;
import com.lorvemex.activity.login.LoginToActivity;
import com.lorvemex.adapter.mall.ProductPagerAdapter;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.HttpPoster;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.c.network.NetworkMonitor;
import com.lorvemex.dialog.ProductChooseDialog;
import com.lorvemex.global.BaseActivity;
import com.lorvemex.global.SessionManager;
import com.lorvemex.model.mall.MallGoods;
import com.lorvemex.utils.thread.ThreadPoolUtils;
import com.lorvemex.view.viewpager.HomePagerTopView;
import com.lorvemex.view.viewpager.ViewPagerStateView;
import com.zhy.autolayout.AutoRelativeLayout;

public class ProductActivity extends BaseActivity implements View.OnClickListener, NetworkMonitor.NetworkListener, ViewTreeObserver.OnScrollChangedListener {

    private AutoRelativeLayout titleLayout;//头部View
    private ScrollView scrollView;//滚动视图
    private TextView titleView;//标题
    HomePagerTopView topPager;//商品图片
    private ViewPagerStateView pagerState;//状态值
    TextView nameView;//商品名称
    TextView priceView;//商品价格
    TextView numView;//商品数量
    WebView detailWebView;//详情
    TextView cartNumView;//购物车中商品数量

    ProductPagerAdapter pagerAdapter;
    private ProductChooseDialog chooseDialog;
    /**
     * Null until the product has loaded; the add and buy buttons do nothing before that.
     */
    MallGoods product;
    HttpPoster httpClient;

    String goodsId;
    String cartCount;
    boolean idle = true;

    /**
     * True only while a product load is waiting for connectivity; cleared on the first connected
     * callback.
     */
    private boolean pendingLoad = false;

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_product);
    }

    @Override
    protected void initView() {
        titleLayout = (AutoRelativeLayout) findViewById(R.id.product_cart_title_layout);
        scrollView = (ScrollView) findViewById(R.id.product_scrollniew);
        titleView = (TextView) findViewById(R.id.product_cart_title);
        topPager = (HomePagerTopView) findViewById(R.id.product_viewpager);
        pagerState = (ViewPagerStateView) findViewById(R.id.product_viewpager_state);
        nameView = (TextView) findViewById(R.id.product_name);
        priceView = (TextView) findViewById(R.id.product_price);
        numView = (TextView) findViewById(R.id.product_num);
        cartNumView = (TextView) findViewById(R.id.product_cart_num);
        detailWebView = (WebView) findViewById(R.id.product_detail_webview);
    }

    @Override
    protected void initData() {
        goodsId = getIntent().getStringExtra("goods_id");
        configureWebView();
        pagerAdapter = new ProductPagerAdapter(this);
        topPager.setStateColor(R.drawable.circle_shap_black, R.drawable.circle_black);
        topPager.setPagerAdapter(pagerAdapter, pagerState);
        if (NetworkMonitor.getInstance().isConnected()) {
            loadProductInfo();
        } else {
            pendingLoad = true;
            NetworkMonitor.getInstance().addListener(this);
            // Warns the user once; the load later starts silently from onNetworkChanged.
            ToastUtils.showToast(AppPaths.getString(R.string.network_error));
        }
    }

    @Override
    public void onNetworkChanged() {
        if (NetworkMonitor.getInstance().isConnected()) {
            if (pendingLoad) {
                pendingLoad = false;
                loadProductInfo();
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void configureWebView() {
        WebSettings webSetting = detailWebView.getSettings();
        webSetting.setBuiltInZoomControls(false);     // 不显示控制器
        // Wide viewport and overview mode fit the detail page to the screen width.
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 自适应
        webSetting.setUseWideViewPort(true);  // 自适应
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setSavePassword(true);
        webSetting.setSaveFormData(true);
        // JavaScript and DOM storage are on for the product detail HTML.
        webSetting.setJavaScriptEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setSupportMultipleWindows(true);
        webSetting.setSupportZoom(true);
        detailWebView.setWebViewClient(new ProductWebViewClient());
        detailWebView.setWebChromeClient(new ProgressWebChromeClient());
    }

    @Override
    protected void setListeners() {
        scrollView.getViewTreeObserver().addOnScrollChangedListener(this);
        findViewById(R.id.product_cart_back).setOnClickListener(this);
        findViewById(R.id.product_cart_share).setOnClickListener(this);
        findViewById(R.id.product_detail_layout01).setOnClickListener(this);
        findViewById(R.id.product_detail_layout02).setOnClickListener(this);
        findViewById(R.id.product_cart_layout).setOnClickListener(this);
        findViewById(R.id.product_add_cart).setOnClickListener(this);
        findViewById(R.id.product_buy_product).setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes close this page when the launched screen returns RESULT_OK; 234 is
        // the cart opened from onClick.
        if (requestCode == 234) {
            if (resultCode == RESULT_OK) {
                finish();
            }
        } else if (requestCode == 456) {
            if (resultCode == RESULT_OK) {
                finish();
            }
        }
    }

    @Override
    public void onScrollChanged() {
        int y = scrollView.getScrollY(); // 获取当前的滚动Y值
        // 处理头部view颜色渐变
        int alpha = y / 3;
        alpha = alpha > 255 ? 255 : alpha;
        alpha = alpha < 10 ? 0 : alpha; // 小于10时完全透明
        // mutate keeps the alpha change from spreading to other views that share this background
        // drawable's state.
        titleLayout.getBackground().mutate().setAlpha(alpha);
        // 变化因子
        float change;
        change = alpha > 255 ? 255 : alpha;
        change = change < 0 ? 0 : change;
        // The title text fades with the bar; alpha 20 gives about 0.08.
        titleView.setAlpha(change / 255f);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.product_add_cart://加入购物车
                if (product != null) {
                    showChooseDialog(AppPaths.getString(R.string.product_add_cart));
                }
                break;
            case R.id.product_buy_product://购买商品
                if (product != null) {
                    showChooseDialog(AppPaths.getString(R.string.product_buy_goods));
                }
                break;
            case R.id.product_cart_layout:
                if (SessionManager.token != null) {
                    // Sets RESULT_OK so the screen that opened this product page receives that
                    // result when this page finishes.
                    setResult(RESULT_OK);
                    Intent intent = new Intent(ProductActivity.this, ShopCartActivity.class);
                    startActivityForResult(intent, 234);
                } else {
                    // Not logged in: opens login without waiting for a result.
                    startActivity(new Intent(ProductActivity.this, LoginToActivity.class));
                }
                break;

            case R.id.product_cart_back: // 返回
                finish();
                break;
            case R.id.product_cart_share: // 分享
                break;
            case R.id.product_detail_layout01: // 详情
                break;
            case R.id.product_detail_layout02:
                break;
        }

    }

    final void addToCart(String itemId, String goodsNum) {
        if (httpClient == null) httpClient = new HttpPoster();
        // AddToCartTask takes goodsNum before itemId, the reverse of this method's parameters.
        ThreadPoolUtils.runTaskOnThread(new AddToCartTask(this, goodsNum, itemId));//加入购物车
    }

    private void loadProductInfo() {
        if (httpClient == null) httpClient = new HttpPoster();
        // Runs LoadProductTask on the thread pool after making sure the shared HttpPoster exists.
        ThreadPoolUtils.runTaskOnThread(new LoadProductTask(this));
    }

    public class ProgressWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

    }

    public class ProductWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            ToastUtils.showToast(AppPaths.getString(R.string.web_loading_error));
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.length() >= 8 && url.substring(0, 8).indexOf("http") > 0) {
                view.loadUrl(url);
            }
            // Returning false lets the WebView handle every navigation itself.
            return false;
        }

    }

    /**
     * The tag is the localized add-to-cart or buy label. It goes to both the confirm button and
     * ProductChooseListener so the listener knows which action was chosen.
     */
    private void showChooseDialog(String tag) {
        ProductChooseDialog.ProductChooseDialogBuilder productDialog = new ProductChooseDialog.ProductChooseDialogBuilder(this, product);
        productDialog.setSureAction(tag, new ProductChooseListener(this, tag));
        chooseDialog = productDialog.create();
        // Unlike the payment dialog, this one closes on back or an outside tap.
        chooseDialog.setCanceledOnTouchOutside(true);
        chooseDialog.setCancelable(true);
        Window window = chooseDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.popup);
        chooseDialog.show();
    }

    @Override
    protected void onDestroy() {
        if (chooseDialog != null) chooseDialog.dismiss();
        super.onDestroy();
        NetworkMonitor.getInstance().removeListener(this);
        // Loads a blank page, detaches the clients, stops loading and hides the view before
        // destroy, so no page work or callbacks run after teardown.
        detailWebView.loadUrl("about:blank");
        detailWebView.setWebViewClient(null);
        detailWebView.setWebChromeClient(null);
        detailWebView.stopLoading();
        detailWebView.setVisibility(View.GONE);
        detailWebView.destroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        detailWebView.onPause();
        // pauseTimers affects every WebView in the process, so it must be matched by resumeTimers
        // in onResume.
        detailWebView.pauseTimers();
    }

    @Override
    protected void onResume() {
        super.onResume();
        detailWebView.onResume();
        detailWebView.resumeTimers();
    }

}
