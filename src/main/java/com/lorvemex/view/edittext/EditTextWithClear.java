/*
 * An EditText with a clear icon in its right compound drawable slot, shown only while the field
 * has focus and holds text; tapping the icon empties the field. The view registers itself as its
 * own touch and focus listener. Listeners set by callers are stored and forwarded after the icon
 * logic, so they never replace it.
 */
package com.lorvemex.view.edittext;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.lorvemex.R;

/**
 * 自定义控件：      带清除按键的EditText      
 */
public class EditTextWithClear extends EditText implements View.OnTouchListener, View.OnFocusChangeListener {
	
	/**
	 * The right drawable from XML if one was given, otherwise the default icon.
	 */
	private Drawable clearIcon;
	private OnTouchListener touchListener;
	private OnFocusChangeListener focusListener;
	
	public EditTextWithClear(Context context){
		super(context);
		initClearIcon();
	}

	public EditTextWithClear(Context context, AttributeSet attrs){
		super(context, attrs);
		initClearIcon();
	}

	public EditTextWithClear(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		initClearIcon();
	}

	private void initClearIcon() {
		//获取EditText的DrawableRight  
		clearIcon = getCompoundDrawables()[2];
		// With no right drawable set in XML, the default icon resource is used.
		if (clearIcon == null) {
			clearIcon = getResources().getDrawable(getDefaultClearIconId());
		}

		// setCompoundDrawables draws with the drawable's existing bounds, so without these bounds
		// the icon would have zero size.
		clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
		//默认设置隐藏图标  
		setClearIconVisible(false);

		//设置文本变化、触摸与焦点变化的监听  
		addTextChangedListener(new ClearIconWatcher(this));
		// These calls go to super because this class's own overrides only store the listener for
		// forwarding.
		super.setOnTouchListener(this);
		super.setOnFocusChangeListener(this);
	}
	
	/**
	 * 设置清除图标的显示与隐藏， 调用setCompoundDrawables为EditText绘制上去
	 * @param visible
	 */
	protected void setClearIconVisible(boolean visible) {
		Drawable right = visible ? clearIcon : null;
		// Only the right slot changes; the left, top and bottom drawables are put back as they
		// were.
		setCompoundDrawables(getCompoundDrawables()[0],
				getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// On focus the icon reflects whether there is text. Losing focus always hides it, even
		// when text remains.
		if (hasFocus) {
			setClearIconVisible(!TextUtils.isEmpty(getText()));
		} else {
			setClearIconVisible(false);
		}
		if (focusListener != null) {
			focusListener.onFocusChange(v, hasFocus);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The icon is only hit-tested while it is shown.
		if (getCompoundDrawables()[2] != null) {
			// A touch is on the icon when x lies within one icon width left of the right padding,
			// e.g. width 600, right padding 20, icon 40 gives x > 540.
			boolean touchable = event.getX() > (getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth());
			if (touchable) {
				// The text is cleared only on release. Down and move events in the zone still
				// return true, so the EditText does not handle them.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					this.setText("");
				}
				return true;
			}
		}
		if (touchListener != null) {
			return touchListener.onTouch(v, event);
		}
		return false;
	}

	@Override
	public void setOnFocusChangeListener(OnFocusChangeListener l) {
		this.focusListener = l;
	}

	@Override
	public void setOnTouchListener(OnTouchListener l) {
		this.touchListener = l;
	}
	
	private int getDefaultClearIconId(){
		return R.mipmap.search_model_clear_icon;
	}

}
