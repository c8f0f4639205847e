/*
 * Collects form fields, checks their text against rules and hands the field values back as a
 * key-to-value map. The usual order is create, addField calls, validate, then submit. The public
 * fields valid and errorMessage are set by validate and read by submit. fillFromObject fills the
 * views from an object's fields by reflection, matching field names to entry keys.
 */
package com.star.merchant.validation;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.TextView;

import com.prisalin.agentapp.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FormValidator {

    private List<FieldEntry> fields = new ArrayList<>();
    private Context context;
    /**
     * The field starts false, so submit without an earlier validate reports failure with a null
     * message.
     */
    public boolean valid;
    public String errorMessage;

    private FormValidator(Context context) {
        this.context = context;
    }

    public static FormValidator create(Context context) {
        return new FormValidator(context);
    }

    public FormValidator addField(TextView view, String key, Validator validator, boolean useTag) {
        fields.add(new FieldEntry(view, key, useTag).addRule(validator));
        return this;
    }

    public FormValidator addField(TextView view, String key, Validator validator) {
        fields.add(new FieldEntry(view, key).addRule(validator));
        return this;
    }

    public FormValidator validate(boolean showError) {
        // Both fields are reset on each run, so a new call drops the result of the last one.
        valid = true;
        errorMessage = "";
        for (FieldEntry entry : fields) {
            TextView view = entry.getView();
            String value = view.getText().toString().trim();
            // A failing rule does not stop the loop, so every failing view gets an error when
            // showError is true. errorMessage is built from the rule's message, "的" and its name.
            for (Validator validator : entry.getRules()) {
                if (!validator.validate(value)) {
                    valid = false;
                    // The drawable is loaded and sized even when showError is false.
                    Drawable drawable = context.getResources().getDrawable(R.drawable.right_error);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    if (showError) {
                        view.setError(validator.message + validator.name, drawable);
                    }
                    // keep only the first failure as the summary message
                    if (TextUtils.isEmpty(errorMessage)) {
                        errorMessage = validator.message + "的" + validator.name;
                    }
                }
            }
        }

        return this;
    }

    public FormValidator enableFields(boolean enabled) {
        for (FieldEntry entry : fields) {
            entry.getView().setEnabled(enabled);
        }
        return this;
    }

    public void submit(SubmitListener listener) {
        // On failure the listener gets "0" and errorMessage with no map. On success it gets "1"
        // and a map of each key to its trimmed value.
        if (!valid) {
            listener.onResult("0", errorMessage, null);
            return;
        }

        String value;
        Map<String, String> params = new HashMap<>();
        for (FieldEntry entry : fields) {
            TextView view = entry.getView();
            if (entry.isUseTag()) {
                // A null tag gives the text "null" here.
                value = String.valueOf(view.getTag()).trim();
            } else {
                value = view.getText().toString().trim();
            }
            // If two entries share a key, the later entry's value replaces the earlier one.
            params.put(entry.getKey(), value);
        }
        listener.onResult("1", "success", params);
    }

    public void fillFromObject(Object object) {
        for (FieldEntry entry : fields) {
            TextView view = entry.getView();
            if (entry.isUseTag()) {
                continue;
            }
            // read the field whose name equals the entry key
            try {
                // getDeclaredField looks only at the object's own class, so an inherited field
                // also ends in NoSuchFieldException and sets valid to false.
                Field field = object.getClass().getDeclaredField(entry.getKey());
                field.setAccessible(true);
                Object value = field.get(object);
                setTextSafe(view, String.valueOf(value));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                valid = false;
            } catch (NoSuchFieldException e) {
                valid = false;
                e.printStackTrace();
            }
        }
    }

    public void setTextSafe(TextView view, String text) {
        // A null text leaves the view unchanged.
        if (text == null) {
            return;
        }
        // strip literal "null" text produced by String.valueOf
        if ("null".equals(text)) {
            text = "";
        }
        // Every "null" substring is removed, not only a whole "null" text, so "null5" becomes "5".
        if (text.contains("null")) {
            text = text.replace("null", "");
        }
        view.setText(text);
    }

    public interface SubmitListener {
        public void onResult(String code, String message, Object object);
    }
}
