/*
 * Builds a dialog holding one EditText, set up from the engine's numeric codes, which index the
 * tables below. When the keyboard's action key is pressed, it hands the text to the native side.
 */
package org.cocos2dx.lib;

import static android.text.InputType.*;
import static android.view.inputmethod.EditorInfo.*;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.widget.EditText;

public class Cocos2dxEditBoxDialog extends Dialog {
	/** By inputMode: any (several lines), e-mail, number, phone, URL, decimal, one line. */
	private static final int[] INPUT_MODES = {
			TYPE_CLASS_TEXT | TYPE_TEXT_FLAG_MULTI_LINE,
			TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
			TYPE_CLASS_NUMBER | TYPE_NUMBER_FLAG_SIGNED,
			TYPE_CLASS_PHONE,
			TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_URI,
			TYPE_CLASS_NUMBER | TYPE_NUMBER_FLAG_DECIMAL | TYPE_NUMBER_FLAG_SIGNED,
			TYPE_CLASS_TEXT };
	/** By inputFlag: password, sensitive, capital first letter of each word, of each sentence, all capitals. */
	private static final int[] INPUT_FLAGS = {
			TYPE_TEXT_VARIATION_PASSWORD,
			TYPE_TEXT_FLAG_NO_SUGGESTIONS,
			TYPE_TEXT_FLAG_CAP_WORDS,
			TYPE_TEXT_FLAG_CAP_SENTENCES,
			TYPE_TEXT_FLAG_CAP_CHARACTERS };
	/** By returnType: default, done, send, search, go. */
	private static final int[] IME_ACTIONS = {
			IME_ACTION_UNSPECIFIED,
			IME_ACTION_DONE,
			IME_ACTION_SEND,
			IME_ACTION_SEARCH,
			IME_ACTION_GO };

	public Cocos2dxEditBoxDialog(final Context context, final String title, final String content, final int inputMode, final int inputFlag, final int returnType, final int maxLength) {
		super(context);
		this.setTitle(title);
		final EditText editText = new EditText(context);
		editText.setText(content);
		// The mode and flag entries are ORed, so every box gets exactly one flag; for example,
		// mode 1 with flag 0 gives TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_EMAIL_ADDRESS |
		// TYPE_TEXT_VARIATION_PASSWORD. An index outside a table throws
		// ArrayIndexOutOfBoundsException.
		editText.setInputType(INPUT_MODES[inputMode] | INPUT_FLAGS[inputFlag]);
		editText.setImeOptions(IME_ACTIONS[returnType]);
		// A length of zero or less means no limit.
		if (maxLength > 0) {
			editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
		}
		// Any editor action, whatever its id, sends the text and dismisses the dialog; returning
		// true marks the action handled.
		editText.setOnEditorActionListener((view, actionId, event) -> {
			Cocos2dxHelper.setEditTextDialogResult(view.getText().toString());
			this.dismiss();
			return true;
		});
		this.setContentView(editText);
	}
}
