/*
 * Keeps emoji out of a ContainsEmojiEditText by taking a snapshot of its text and cursor before
 * each edit and restoring that snapshot when the inserted run contains emoji. The input's
 * ignoreChange flag links the two callbacks, so the watcher's own restore is neither recorded nor
 * checked.
 */
package com.zaldevo.imooc.ui.view;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.zaldevo.base.log.Logger;

class EmojiInputWatcher implements TextWatcher {
    final ContainsEmojiEditText input;

    EmojiInputWatcher(ContainsEmojiEditText input) {
        this.input = input;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        if (!input.ignoreChange) {
            // The cursor end before the edit marks where the inserted run starts when
            // onTextChanged takes its subsequence.
            input.lastSelection = input.getSelectionEnd();
            input.lastText = charSequence.toString();
            Logger.error("onTextChanged ", "onTextChanged CharSequence = " + charSequence + " start = " + i + " before =" + i2 + " count = " + i3);
        }
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        try {
            Logger.error("onTextChanged ", "onTextChanged CharSequence = " + charSequence + " start = " + i + " before =" + i2 + " count = " + i3);
            if (!input.ignoreChange) {
                // Insertions shorter than two chars, such as a single typed letter, are not
                // checked.
                if (i3 < 2) {
                    return;
                }
                if (ContainsEmojiEditText.containsEmoji(charSequence.subSequence(input.lastSelection, input.lastSelection + i3).toString())) {
                    // Set before setText so that the restore's own callbacks skip the snapshot and
                    // the check; the next onTextChanged clears it in the else branch.
                    input.ignoreChange = true;
                    Toast.makeText(input.context, "该功能不支持表情符号~", Toast.LENGTH_SHORT).show();
                    input.setText(input.lastText);
                    CharSequence text = input.getText();
                    if (text instanceof Spannable) {
                        // Puts the cursor at the end of the restored text.
                        Selection.setSelection((Spannable) text, text.length());
                        return;
                    }
                    return;
                }
            } else {
                input.ignoreChange = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
