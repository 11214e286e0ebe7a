/*
 * Regroups an EditText's text into blocks of four, separated by single spaces. beforeTextChanged
 * counts the spaces in the old text and empties the buffer. onTextChanged copies the new text into
 * the buffer and decides whether a reformat is due. afterTextChanged strips and reinserts the
 * spaces, writes the result back and moves the cursor past any added spaces.
 */
package com.lorvemex.view.edittext;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

final class SpaceFormatWatcher implements TextWatcher {

    int beforeLength;
    int afterLength;
    boolean formatPending;
    int cursorPosition;
    int spaceCount;
    final EditText editText;
    private StringBuffer buffer;
    private char[] chars;

    SpaceFormatWatcher(EditText editText) {
        this.beforeLength = 0;
        this.afterLength = 0;
        this.formatPending = false;
        this.cursorPosition = 0;
        this.buffer = new StringBuffer();
        this.spaceCount = 0;
        this.editText = editText;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (this.formatPending) {
            // The cursor is read before setText, which would otherwise move it.
            this.cursorPosition = this.editText.getSelectionEnd();
            int currentSpaceCount = 0;

            int i = 0;
            while (i < buffer.length()) {
                if (buffer.charAt(i) == ' ') {
                    buffer.deleteCharAt(i);
                } else {
                    ++i;
                }
            }

            for (i = 0; i < buffer.length(); ++i) {
                // After a space is inserted at i, the loop resumes at i+1, so the next gap falls
                // five places on: "12345678" becomes "1234 5678". At most six spaces are inserted,
                // so text past index 29 stays ungrouped, and no trailing space is ever added.
                if (i == 4 || i == 9 || i == 14 || i == 19 || i == 24 || i == 29) {
                    buffer.insert(i, ' ');
                    ++currentSpaceCount;
                }
            }

            // The cursor moves forward only when spaces were added, e.g. typing "5" after "1234"
            // moves it from 5 to 6, after "1234 5". When spaces were removed it stays put and is
            // clamped below.
            if (currentSpaceCount > this.spaceCount) {
                this.cursorPosition += currentSpaceCount - this.spaceCount;
            }

            this.chars = new char[buffer.length()];
            buffer.getChars(0, buffer.length(), this.chars, 0);
            String newSplitText = buffer.toString();
            // The cursor is clamped to the new text's length, since setSelection beyond the text
            // would fail.
            if (this.cursorPosition > newSplitText.length()) {
                this.cursorPosition = newSplitText.length();
            } else if (this.cursorPosition < 0) {
                this.cursorPosition = 0;
            }

            this.editText.setText(newSplitText);
            Selection.setSelection(this.editText.getText(), this.cursorPosition);
            this.formatPending = false;
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        this.beforeLength = s.length();
        // The buffer is emptied so that onTextChanged's append holds only the new text.
        if (this.buffer.length() > 0) {
            this.buffer.delete(0, this.buffer.length());
        }

        this.spaceCount = 0;

        for (int i = 0; i < s.length(); ++i) {
            if (s.charAt(i) == ' ') {
                ++this.spaceCount;
            }
        }

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        this.afterLength = s.length();
        this.buffer.append(s.toString());
        // Text of 3 characters or fewer, and same-length edits such as replacing one character,
        // are not reformatted. The !formatPending test ends recursion: setText in afterTextChanged
        // re-enters here while the flag is still true, so the flag is cleared and the nested
        // afterTextChanged does nothing.
        if (this.afterLength != this.beforeLength && this.afterLength > 3 && !this.formatPending) {
            this.formatPending = true;
        } else {
            this.formatPending = false;
        }
    }

}
