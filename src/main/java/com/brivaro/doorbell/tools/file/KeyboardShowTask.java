/*
 * A TimerTask that asks the input method to show the soft keyboard for one EditText;
 * AppTool.showKeyboard runs it after a short delay.
 */
package com.brivaro.doorbell.tools.file;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.TimerTask;

final class KeyboardShowTask extends TimerTask {

    final EditText editText;

    KeyboardShowTask(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void run() {
        // The manager comes from the view's own Context, so no separate Context is needed; flags 0
        // asks for a plain show.
        InputMethodManager inputManager = 
                (InputMethodManager) editText.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText, 0);
    }
}
