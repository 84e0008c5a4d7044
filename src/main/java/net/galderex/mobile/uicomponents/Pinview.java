package net.galderex.mobile.uicomponents;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of one-character boxes for entering a PIN or code. Focus moves to the next box as each
 * character is typed and back on delete; a paste fills all boxes. The listener hears when every box
 * is filled, and when Enter is pressed.
 */
public class Pinview extends LinearLayout {

    private static final int DEFAULT_PIN_LENGTH = 4;

    final List<PinViewEditText> editTextList = new ArrayList<>();
    View.OnClickListener clickListener;
    private PinViewListener listener;
    private int pinLength = DEFAULT_PIN_LENGTH;
    private boolean password;
    /**
     * This is false while setValue fills the boxes, so the watchers neither move focus nor report
     * each box.
     */
    private boolean fromUser = true;

    public Pinview(Context context) {
        this(context, null);
    }

    public Pinview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Pinview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
        createEditTexts();
        // super is called because this class's setOnClickListener only stores the listener.
        super.setOnClickListener(new PinViewClickListener(this));
    }

    private void createEditTexts() {
        removeAllViews();
        editTextList.clear();
        for (int i = 0; i < pinLength; i++) {
            final int index = i;
            PinViewEditText box = new PinViewEditText(getContext());
            box.setGravity(Gravity.CENTER);
            // Each box holds one character; longer input is cut, and a paste goes through
            // pasteListeners instead.
            box.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            box.setInputType(InputType.TYPE_CLASS_NUMBER);
            if (password) {
                box.setTransformationMethod(new MaskTransformationMethod(this, (byte) 0));
            }
            box.setOnTouchListener(new PinViewTouchListener(this));
            box.setOnKeyListener((v, keyCode, event) -> onBoxKey(index, keyCode, event));
            box.addTextChangedListener(new BoxWatcher(index));
            box.pasteListeners.add(this::setValue);
            // Only the first box takes focus until the ones before are filled.
            box.setEnabled(i == 0);
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
            addView(box, params);
            editTextList.add(box);
        }
    }

    public void setPinLength(int pinLength) {
        // All boxes are rebuilt, so any characters already entered are lost.
        this.pinLength = pinLength;
        createEditTexts();
    }

    public int getPinLength() {
        return pinLength;
    }

    public void setPassword(boolean password) {
        this.password = password;
        for (PinViewEditText box : editTextList) {
            // A null transformation shows the digits again.
            box.setTransformationMethod(password ? new MaskTransformationMethod(this, (byte) 0) : null);
        }
    }

    public void setPinViewEventListener(PinViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        // The listener is only stored; PinViewClickListener stays the view's click listener.
        clickListener = listener;
    }

    /**
     * The characters entered so far.
     */
    public String getValue() {
        StringBuilder builder = new StringBuilder();
        for (PinViewEditText box : editTextList) {
            builder.append(box.getText().toString());
        }
        return builder.toString();
    }

    /**
     * Fills the boxes from the start of the value (e.g. a pasted code); extra characters are
     * ignored and boxes without a character are cleared.
     */
    public void setValue(String value) {
        // With fromUser off the watchers ignore these changes; a single completion check with
        // byUser false follows.
        fromUser = false;
        for (int i = 0; i < editTextList.size(); i++) {
            PinViewEditText box = editTextList.get(i);
            // Every box is enabled, so after a paste any box can take focus.
            box.setEnabled(true);
            // For example, "12" with four boxes fills 1, 2, empty, empty, and "123456" keeps 1234.
            box.setText(value != null && i < value.length() ? String.valueOf(value.charAt(i)) : "");
        }
        fromUser = true;
        notifyIfComplete(false);
    }

    public void clearValue() {
        setValue("");
        if (!editTextList.isEmpty()) {
            editTextList.get(0).requestFocus();
        }
    }

    final void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        View focused = findFocus();
        if (imm != null && focused != null) {
            imm.showSoftInput(focused, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * A touch on a box focuses the first empty box instead and brings up the keyboard.
     */
    final void onPinTouched() {
        for (PinViewEditText box : editTextList) {
            // Boxes are checked in order; if all are filled, focus stays where it is.
            if (box.length() == 0) {
                box.setEnabled(true);
                box.requestFocus();
                break;
            }
        }
        post(new PinViewRefreshRunnable(this));
    }

    private boolean onBoxKey(int index, int keyCode, KeyEvent event) {
        // Only key-down is handled; the matching key-up passes on untouched.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            if (listener != null) {
                listener.onEnterKeyPressed(getValue());
            }
            // Enter is consumed even when there is no listener.
            return true;
        }
        // Delete in an empty box clears the previous box and moves back to it; in the first box
        // nothing happens here.
        if (keyCode == KeyEvent.KEYCODE_DEL && editTextList.get(index).length() == 0 && index > 0) {
            PinViewEditText previous = editTextList.get(index - 1);
            previous.setText("");
            previous.requestFocus();
            return true;
        }
        return false;
    }

    private void notifyIfComplete(boolean byUser) {
        // The value is complete when every box holds one character; with pinLength 0, the empty
        // value already counts as complete.
        if (listener != null && getValue().length() == editTextList.size()) {
            listener.onDataEntered(this, byUser);
        }
    }

    private final class BoxWatcher implements TextWatcher {
        private final int index;

        BoxWatcher(int index) {
            this.index = index;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Changes made by setValue are skipped, since setValue reports once itself.
            if (!fromUser) {
                return;
            }
            // Focus moves only when a character is typed, not on delete, and never past the last
            // box.
            if (s.length() == 1 && index < editTextList.size() - 1) {
                // This is posted, so focus moves after the text change has finished.
                post(new PinViewFocusRunnable(Pinview.this, index));
            }
            // The check runs on every change, so deleting and retyping in a full row reports
            // again.
            notifyIfComplete(true);
        }
    }
}
