package com.zaldevo.imooc.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText that refuses pasted or typed runs holding emoji (EmojiInputWatcher restores lastText).
 */
public class ContainsEmojiEditText extends EditText {
	boolean ignoreChange;
	int lastSelection;
	String lastText;
	Context context;

	public ContainsEmojiEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		addTextChangedListener(new EmojiInputWatcher(this));
	}

	/**
	 * True when the text holds a character outside the plain ranges: emoji beyond the BMP come
	 * as surrogate pairs, which fall outside them.
	 */
	public static boolean containsEmoji(String source) {
		for (int i = 0; i < source.length(); i++) {
			char c = source.charAt(i);
			boolean plain = c == 0x0 || c == 0x9 || c == 0xA || c == 0xD
					|| (c >= 0x20 && c <= 0xD7FF) || (c >= 0xE000 && c <= 0xFFFD);
			if (!plain) {
				return true;
			}
		}
		return false;
	}
}
