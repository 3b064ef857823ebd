package com.ixnevan.commonresourcelib.gui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ixnevan.commonresourcelib.Id;
import com.ixnevan.commonresourcelib.Layout;
import com.ixnevan.commonresourcelib.gui.dialogfrag.BaseDialogFragment;

/**
 * Dialog with a single line input, preset with a text. getText() returns what the user entered.
 */
public class TextInputDialog extends BaseDialogFragment {

    private String text = "";
    private EditText editText;

    public TextInputDialog() {
        setContentId(Layout.dialog_fragment_lineinput);
    }

    /**
     * @param text - text the input line starts with
     */
    public TextInputDialog(String text) {
        this();
        if (text != null)
            this.text = text;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        editText = (EditText) v.findViewById(Id.LineInputText);
        // On restore the EditText brings back its own content.
        if (savedInstanceState == null && editText != null) {
            editText.setText(text);
            editText.setSelection(text.length());
        }
        return v;
    }

    @Override
    public void onDestroyView() {
        // Keeps the last input for getText() once the view is gone.
        text = getText();
        editText = null;
        super.onDestroyView();
    }

    /**
     * @return the entered text, or the preset text while no input line exists
     */
    public String getText() {
        if (editText != null)
            return editText.getText().toString();
        return text;
    }
}
