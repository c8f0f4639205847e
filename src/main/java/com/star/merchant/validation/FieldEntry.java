package com.star.merchant.validation;

import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Pairs a TextView with the parameter key it fills on submit and with the Validator rules that
 * FormValidator runs on its trimmed text. When useTag is true, submit reads the view's tag instead
 * of its text and fillFromObject skips the entry; the two-argument constructor leaves useTag
 * false. addRule returns the entry, so calls can be chained.
 */
public class FieldEntry {
    private TextView view;
    private String key;
    private boolean useTag;
    private List<Validator> rules;

    public FieldEntry(TextView view, String key) {
        this.view = view;
        this.key = key;
        this.rules = new ArrayList<>();
    }

    public FieldEntry(TextView view, String key, boolean useTag) {
        this.view = view;
        this.key = key;
        this.useTag = useTag;
        this.rules = new ArrayList<>();
    }

    public FieldEntry addRule(Validator validator) {
        rules.add(validator);
        return this;
    }

    public TextView getView() {
        return view;
    }

    public String getKey() {
        return key;
    }

    public List<Validator> getRules() {
        return rules;
    }

    public boolean isUseTag() {
        return useTag;
    }
}
