/*
 * Puts a keyboard layout from an XML resource into the screen's KeyboardView and sends its keys to
 * whichever registered EditText was last focused or tapped. registerEditText keeps the system soft
 * keyboard away from a field and hooks focus and touch so that showCustomKeyboard runs. That call
 * sets this builder's layout, installs a fresh key listener bound to that field and makes the view
 * visible. Keys then insert or delete at the field's cursor until the cancel key or
 * hideCustomKeyboard hides the view.
 */
package com.pelvomex.xiaoniuandroid.utils;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.pelvomex.xiaoniuandroid.R;

/**
 * One of the app's number keyboards, shown in the screen's KeyboardView for the fields
 * registered with it instead of the system keyboard.
 */
public class KeyboardBuilder {
	private final KeyboardView keyboardView;
	private final Keyboard keyboard;

	public KeyboardBuilder(Activity activity, int keyboardXml) {
		// The view is looked up on the activity, so its layout must already contain keyboard_view
		// when the builder is constructed.
		keyboardView = (KeyboardView) activity.findViewById(R.id.keyboard_view);
		keyboard = new Keyboard(activity, keyboardXml);
	}

	public void registerEditText(final EditText editText) {
		// Stops the system keyboard from opening when the field takes focus, so only this keyboard
		// appears.
		editText.setShowSoftInputOnFocus(false);
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					showCustomKeyboard(editText);
				}
			}
		});
		editText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Acting on the lift of a tap lets a field that already has focus bring the
				// keyboard back after it was hidden. Returning false leaves the touch to the
				// EditText for cursor placement and focus.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					showCustomKeyboard(editText);
				}
				return false;
			}
		});
	}

	private void showCustomKeyboard(final EditText editText) {
		// Every show installs this builder's layout and a new listener bound to this field. The
		// keys therefore always go to the last field shown, even when several builders share the
		// one view.
		keyboardView.setKeyboard(keyboard);
		keyboardView.setOnKeyboardActionListener(new KeyboardView.OnKeyboardActionListener() {
			@Override
			public void onKey(int primaryCode, int[] keyCodes) {
				Editable text = editText.getText();
				// A field with no selection reports -1, which is clamped to 0 so typing starts at
				// the beginning.
				int start = Math.max(editText.getSelectionStart(), 0);
				if (primaryCode == Keyboard.KEYCODE_CANCEL) {
					hideCustomKeyboard();
				} else if (primaryCode == Keyboard.KEYCODE_DELETE) {
					// Delete removes the character before the cursor: "12" with the cursor at 2
					// becomes "1". At position 0 nothing happens.
					if (start > 0) {
						text.delete(start - 1, start);
					}
				} else {
					// Any other code is taken as the character itself, so code 53 ('5') inserts
					// "5" at the cursor.
					text.insert(start, Character.toString((char) primaryCode));
				}
			}

			@Override
			public void onPress(int primaryCode) {
			}

			@Override
			public void onRelease(int primaryCode) {
			}

			@Override
			public void onText(CharSequence text) {
			}

			@Override
			public void swipeLeft() {
			}

			@Override
			public void swipeRight() {
			}

			@Override
			public void swipeDown() {
			}

			@Override
			public void swipeUp() {
			}
		});
		keyboardView.setVisibility(View.VISIBLE);
	}

	/** Only this builder's keyboard counts: the screen's builders share one KeyboardView. */
	public boolean isCustomKeyboardVisible() {
		return keyboardView.getVisibility() == View.VISIBLE && keyboardView.getKeyboard() == keyboard;
	}

	public void hideCustomKeyboard() {
		keyboardView.setVisibility(View.GONE);
	}
}
