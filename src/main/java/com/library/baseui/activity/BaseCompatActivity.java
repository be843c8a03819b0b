package com.library.baseui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Root of the app's activities: sends clicks of views that use the activity as listener to
 * {@link #onClick(int)}, text changes of fields watched by a {@link TextWatcherAdapter} to
 * {@link #onTextChanged}, and reads the extras that ActivityNavigator puts ("arg0".., "bean").
 */
public class BaseCompatActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        onClick(v.getId());
    }

    /**
     * Click of a view whose listener is this activity, by view id.
     */
    protected void onClick(int id) {
    }

    /**
     * Text change of a field watched by a {@link TextWatcherAdapter}.
     */
    protected void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public String getStringExtra(String key) {
        return getIntent().getStringExtra(key);
    }

    public Object getObjectExtra(String key) {
        return getIntent().getSerializableExtra(key);
    }

    /**
     * Makes the intent of onNewIntent the one the extras are read from.
     */
    protected void refreshIntent(Intent intent) {
        setIntent(intent);
    }

    /**
     * Shows (true) or hides (false) the soft keyboard for the given field.
     */
    protected void setInputMethod(boolean show, View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null || view == null) return;
        if (show) {
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } else {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Watcher that hands the changes of a field to the activity's onTextChanged.
     */
    public class TextWatcherAdapter implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            BaseCompatActivity.this.onTextChanged(s, start, before, count);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
