/*
 * Bar of four tabs, each a layout, radio button and label inflated from base_state_item. The first
 * tab starts selected; setState takes the id of a tab's layout, the same views that
 * setItemClickListener wires to one shared listener, and makes that tab the only checked one with
 * a highlighted label and a short scale-up animation.
 */
package com.lorvemex.view.baseitem;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.LinearInterpolator;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lorvemex.R;
import com.zhy.autolayout.AutoLinearLayout;

public class HomeState extends AutoLinearLayout {

	private Context context;

	private AutoLinearLayout itemLayout1;
	private AutoLinearLayout itemLayout2;
	private AutoLinearLayout itemLayout3;
	private AutoLinearLayout itemLayout4;

	private RadioButton itemButton1;
	private RadioButton itemButton2;
	private RadioButton itemButton3;
	private RadioButton itemButton4;

	private TextView itemText1;
	private TextView itemText2;
	private TextView itemText3;
	private TextView itemText4;

	public HomeState(Context context) {
		super(context);
		init(context, null);
	}

	public HomeState(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	/**
	 * defStyle is not passed on; this simply uses the two-argument constructor.
	 */
	public HomeState(Context context, AttributeSet attrs, int defStyle) {
		this(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflating with this as root attaches the items directly, so bindViews can find them
		// afterwards.
		inflater.inflate(R.layout.base_state_item, this);
		bindViews();
		// Initial selection is set directly, without the animation selectItem plays.
		itemButton1.setChecked(true);
		itemText1.setTextColor(getResources().getColor(R.color.text_color_select));
	}

	private void bindViews() {
		itemLayout1 = (AutoLinearLayout) findViewById(R.id.state_item_layout01);
		itemLayout2 = (AutoLinearLayout) findViewById(R.id.state_item_layout02);
		itemLayout3 = (AutoLinearLayout) findViewById(R.id.state_item_layout03);
		itemLayout4 = (AutoLinearLayout) findViewById(R.id.state_item_layout04);

		itemButton1 = (RadioButton) findViewById(R.id.state_item_button01);
		itemButton2 = (RadioButton) findViewById(R.id.state_item_button02);
		itemButton3 = (RadioButton) findViewById(R.id.state_item_button03);
		itemButton4 = (RadioButton) findViewById(R.id.state_item_button04);

		itemText1 = (TextView) findViewById(R.id.state_item_text01);
		itemText2 = (TextView) findViewById(R.id.state_item_text02);
		itemText3 = (TextView) findViewById(R.id.state_item_text03);
		itemText4 = (TextView) findViewById(R.id.state_item_text04);
	}

	/**
	 * One listener serves all four tabs; it can tell them apart by the clicked view's id.
	 */
	public void setItemClickListener(OnClickListener listener) {
		itemLayout1.setOnClickListener(listener);
		itemLayout2.setOnClickListener(listener);
		itemLayout3.setOnClickListener(listener);
		itemLayout4.setOnClickListener(listener);
	}

	/**
	 * Expects a layout id such as R.id.state_item_layout02; a button or text id, or any other
	 * value, hits default and changes nothing.
	 */
	public void setState(int res) {
		switch (res) {
		case R.id.state_item_layout01:
			selectItem(itemButton1, itemText1);
			break;
		case R.id.state_item_layout02:
			selectItem(itemButton2, itemText2);
			break;
		case R.id.state_item_layout03:
			selectItem(itemButton3, itemText3);
			break;
		case R.id.state_item_layout04:
			selectItem(itemButton4, itemText4);
			break;

		default:
			break;
		}
	}

	private void selectItem(RadioButton button, TextView text) {
		// Every tab is reset first, so exactly one button is checked and one label highlighted
		// afterwards.
		itemButton1.setChecked(false);
		itemButton2.setChecked(false);
		itemButton3.setChecked(false);
		itemButton4.setChecked(false);
		itemText1.setTextColor(getResources().getColor(R.color.text_color_normal));
		itemText2.setTextColor(getResources().getColor(R.color.text_color_normal));
		itemText3.setTextColor(getResources().getColor(R.color.text_color_normal));
		itemText4.setTextColor(getResources().getColor(R.color.text_color_normal));

		button.setChecked(true);
		text.setTextColor(getResources().getColor(R.color.text_color_select));

		// The chosen button scales from 70% to full size on both axes over 150 ms, linearly,
		// playing once.
		final ObjectAnimator animator1 = ObjectAnimator.ofFloat(button, "scaleX",
				0.7f, 1f);
		final ObjectAnimator animator2 = ObjectAnimator.ofFloat(button, "scaleY",
				0.7f, 1f);
		animator1.setRepeatCount(0);
		animator2.setRepeatCount(0);
		animator1.setDuration(150); // 整个动画过程为150毫秒
		animator2.setDuration(150); // 整个动画过程为150毫秒
		animator1.setInterpolator(new LinearInterpolator());
		animator2.setInterpolator(new LinearInterpolator());
		animator1.start();
		animator2.start();
	}

	/**
	 * Clears any view Animation on the four buttons; the ObjectAnimators from selectItem are
	 * property animators and are not cancelled by this.
	 */
	@Override
	public void clearAnimation() {
		itemButton1.clearAnimation();
		itemButton2.clearAnimation();
		itemButton3.clearAnimation();
		itemButton4.clearAnimation();
	}

}
