/*
 * Watches an EditText's text as it changes and marks an optional linked view selected while the
 * text is non-empty. For the money and weight types it also rewrites the text in place, keeping a
 * decimal format and a value range. onTextChanged drives everything: the money and weight checks
 * run the same two steps. First they trim extra decimal places and leading zeros, then they undo
 * the last typed character when the value falls outside [min, max].
 */
package com.star.merchant.common.ui.listener;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.star.merchant.common.utils.LogUtils;
import com.star.merchant.common.utils.StringUtils;

/**
 * edit text change listener
 * 
 */
public class CustomEditTextChangeListener implements TextWatcher {
    private static final String TAG = CustomEditTextChangeListener.class.getSimpleName();
    
    /**
     * Check types chosen by onTextChanged; any value other than money or weight only toggles the
     * linked view.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_MONEY = 1;
    public static final int TYPE_WEIGHT = 2;
    
    /**
     * Defaults: two decimal places, and an inclusive range of 0 to 60.
     */
    public static final int DEFAULT_POINT_SIZE = 2;
    public static final int DEFAULT_MAX = 60;
    public static final int DEFAULT_MIN = 0;
    
    //关联view
    private View mBindView;
    //要检查的EditText
    private EditText mEditText;
    //检查类型：正常、金额、重量
    private int mCheckType;
    //小数点位数
    private int mPointSize = DEFAULT_POINT_SIZE;
    private double mMax = DEFAULT_MAX;
    private double mMin = DEFAULT_MIN;
    
    public CustomEditTextChangeListener(){
        
    }
    /**
     * The text rewrites need an EditText; with the no-arg constructor, setEditText must be called
     * first, or checkPointLimit returns without changing anything.
     */
    public CustomEditTextChangeListener(EditText editText, View bindView, int checkType){
        mEditText = editText;
        mBindView = bindView;
        mCheckType = checkType;
    }
    
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The linked view's selected state follows whether the field is empty, so it can show a
        // filled or empty look.
        String text = s.toString();
        if(StringUtils.isEmpty(text)){
            if(mBindView != null)mBindView.setSelected(false);
        }else{
            if(mBindView != null)mBindView.setSelected(true);
        }
        switch(mCheckType){
        case TYPE_MONEY:
            checkMoney(text);
            break;
        case TYPE_WEIGHT:
            checkWeight(text);
            break;
        default:
            break;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        
    }
    
    /**
     * Returns false only for empty text; onTextChanged ignores the result.
     */
    private boolean checkMoney(String text) {
        if(StringUtils.isEmpty(text))return false;
        
        // Both checks get the same original text. A setText call fires this watcher again, so
        // rewritten text passes through the checks again in a nested call.
        checkPointLimit(text, mPointSize);
        checkRange(text, mMin, mMax);
        
        return true;
    }
    
    private boolean checkWeight(String text) {
        if(StringUtils.isEmpty(text))return false;
        
        checkPointLimit(text, mPointSize);
        checkRange(text, mMin, mMax);
        
        return true;
    }
    
    private boolean checkPointLimit(String text, int pointSize){
        if(StringUtils.isEmpty(text) || mEditText == null)return false;
        
        // Counts the digits after the point: "1.234" gives 5 - 1 - 1 = 3, which is more than 2, so
        // it is cut.
        if(text.contains(".")
                && text.length() - 1 - text.indexOf(".") > pointSize) {
            
            // Keeps pointSize digits after the point; with pointSize 2, "1.234"
            // becomes "1.23".
            text = text.substring(0, text.indexOf(".") + 1 + pointSize);
            mEditText.setText(text);
            mEditText.setSelection(text.length());
            return true;
        }
       
        // A lone "." becomes "0."; the cursor goes to the end of the new text.
        if(".".equals(text.trim().substring(0))) {
            text = "0" + text;
            mEditText.setText(text);
            mEditText.setSelection(text.length());
            return true;
        }
        
        // A leading zero may only be followed by a point: "05" becomes "0", while "0" and "0.5"
        // are left alone.
        if(text.startsWith("0")
                && text.trim().length()>1) {
            if(!text.substring(1, 2).equals(".")) {
                mEditText.setText(text.substring(0, 1));
                mEditText.setSelection(1);
                return true;
            }
        }
        return false;
    }
    
    private boolean checkRange(String text, double min, double max) {
        if(StringUtils.isEmpty(text))return false;
        // If parsing fails, the value stays 0 and is range-checked as 0.
        double value = 0;
        try{
            value = Double.valueOf(text);
        }catch(Exception e){
            LogUtils.e(TAG, "double parse error", e);
        }
        
        // Both bounds are inclusive.
        boolean ret = min <= value && max >= value;
        
        if(!ret) {
            // Drops the last typed character and puts the cursor at the new end: with max 60,
            // "605" becomes "60".
            mEditText.setText(text.substring(0, text.length() - 1));
            mEditText.setSelection(text.length() - 1);
        }
        
        return ret;
    }

    public View getBindView() {
        return mBindView;
    }

    public void setBindView(View bindView) {
        mBindView = bindView;
    }

    public EditText getEditText() {
        return mEditText;
    }

    public void setEditText(EditText editText) {
        mEditText = editText;
    }

    public int getCheckType() {
        return mCheckType;
    }

    public void setCheckType(int checkType) {
        mCheckType = checkType;
    }
    public int getPointSize() {
        return mPointSize;
    }
    public void setPointSize(int pointSize) {
        mPointSize = pointSize;
    }
    public double getMax() {
        return mMax;
    }
    public void setMax(double max) {
        mMax = max;
    }
    public double getMin() {
        return mMin;
    }
    public void setMin(double min) {
        mMin = min;
    }
}
