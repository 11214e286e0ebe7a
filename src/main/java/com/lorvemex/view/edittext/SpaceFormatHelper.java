/*
 * Attaches a watcher that regroups a field's text with a space after every four characters.
 */
package com.lorvemex.view.edittext;

import android.widget.EditText;

/**
 * 自定义控件
 *    给EditText添加空格格式化处理，每4位插入一个空格
 */
public class SpaceFormatHelper {

    /**
     * Each call adds one more watcher to the field.
     */
    public static void addSpaceFormatter(EditText editText) {
        editText.addTextChangedListener(new SpaceFormatWatcher(editText));
    }

}
