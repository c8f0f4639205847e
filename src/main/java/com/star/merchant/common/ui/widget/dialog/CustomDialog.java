/*
 * Builds a styled dialog in two phases. The chained setters only record the title, message, views,
 * button texts, listeners and cancel flags in fields. The first show() then creates the inner
 * Builder, which creates and shows an AlertDialog, swaps its window content for the custom layout
 * and applies the recorded values. Because the Builder is made only once, values set after the
 * first show() never reach the displayed dialog, and later show() calls do nothing. dismiss() has
 * an effect only after show() has created the dialog.
 */
package com.star.merchant.common.ui.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.star.merchant.common.utils.StringUtils;
import com.star.merchant.common.utils.UIUtils;
import com.prisalin.agentapp.R;

public class CustomDialog {

    private Context mContext;

    private View mView;//替换ll_content内容的布局

    private View mMessageView;//中间需要自己自定义布局的内容

    private String mTitle;//标题

    private DialogInterface.OnDismissListener mDismissListener;

    private String mPositiveButtonStr;
    private View.OnClickListener mPositiveButtonListener;

    private String mNegativeButtonStr;
    private View.OnClickListener mNegativeButtonListener;

    private String mMessage;

    /**
     * Created inside the Builder constructor, so it stays null until show() runs.
     */
    private AlertDialog mAlertDialog;

    /**
     * Non-null once show() has run, and used as the marker that the dialog exists.
     */
    private Builder mBuilder;


    /**
     * Both default to true and are read only when the Builder is built.
     */
    private boolean mOutCancel = true;
    private boolean mCancel = true;

    public CustomDialog(Context context) {
        this.mContext = context;
    }

    public CustomDialog setView(View view){
        this.mView = view;
        return this;
    }

    public CustomDialog setMessageView(View view){
        this.mMessageView = view;
        return this;
    }

    public CustomDialog setTitle(String title) {
        this.mTitle = title;
        return this;
    }

    public CustomDialog setMessage(String message) {
        this.mMessage = message;
        return this;
    }

    public CustomDialog setPositiveButton(String text, View.OnClickListener listener) {
        this.mPositiveButtonStr = text;
        this.mPositiveButtonListener = listener;
        return this;
    }

    public CustomDialog setNegativeButton(String text, View.OnClickListener listener) {
        this.mNegativeButtonStr = text;
        this.mNegativeButtonListener = listener;
        return this;
    }

    public CustomDialog setOnDismissListener(DialogInterface.OnDismissListener listener){
        this.mDismissListener = listener;
        return this;
    }

    public void show(){
        // Only the first call builds and shows the dialog, because the Builder constructor does
        // all the work.
        if(mBuilder == null)
            mBuilder = new Builder();
    }

    public void dismiss(){
        if(mBuilder != null){
            // mAlertDialog is assigned in the Builder constructor, so a non-null mBuilder means it
            // is set.
            mAlertDialog.dismiss();
        }
    }

    /**
     * Holds the views looked up from the custom layout and writes the recorded values into them.
     * Every method works on the window of mAlertDialog.
     */
    private class Builder {
        private Window mAlertDialogWindow;

        private TextView tv_title;
        private TextView tv_message;
        private LinearLayout ll_button;
        private TextView tv_positive;
        private TextView tv_negative;

        private ViewGroup ll_message;//显示自定义view的容器

        private Builder(){
            mAlertDialog = new AlertDialog.Builder(mContext).create();
            // The dialog is shown before its window content is replaced. The custom layout is
            // therefore set on a dialog that has already been created and displayed.
            mAlertDialog.show();
            mAlertDialogWindow = mAlertDialog.getWindow();
            View view= UIUtils.inflate(R.layout.layout_customer_dialog);
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            // The drawable resource replaces the default window background behind the custom
            // layout.
            mAlertDialogWindow.setBackgroundDrawableResource(R.drawable.shape_transparent);
            mAlertDialogWindow.setContentView(view);

            tv_title = (TextView)mAlertDialogWindow.findViewById(R.id.tv_title);
            tv_message = (TextView)mAlertDialogWindow.findViewById(R.id.tv_message);
            ll_button = (LinearLayout) mAlertDialogWindow.findViewById(R.id.ll_button);
            // Both buttons are looked up inside ll_button, so they must be children of that
            // container.
            tv_positive = (TextView) ll_button.findViewById(R.id.tv_positive);
            tv_negative = (TextView) ll_button.findViewById(R.id.tv_negative);
            ll_message = (ViewGroup) mAlertDialogWindow.findViewById(R.id.ll_message_view);

            // Each recorded value is applied only if it was set; unset values leave the layout
            // defaults in place.
            if(mView != null) setView(mView);
            if(mMessageView != null) setMessageView(mMessageView);

            if(mTitle != null) setTitle(mTitle);
            // A null title hides the title view entirely. An empty string still leaves the view
            // visible.
            if(mTitle == null) tv_title.setVisibility(View.GONE);
            if(mMessage != null) setMessage(mMessage);

            // A button is made visible only when its text is non-empty. With null or empty text
            // the button keeps the visibility the layout gives it, and its listener is ignored.
            if(!StringUtils.isEmpty(mPositiveButtonStr))
                setPositiveButton(mPositiveButtonStr,mPositiveButtonListener);
            if(!StringUtils.isEmpty(mNegativeButtonStr))
                setNegativeButton(mNegativeButtonStr,mNegativeButtonListener);
            if(mDismissListener != null)
                mAlertDialog.setOnDismissListener(mDismissListener);

            mAlertDialog.setCanceledOnTouchOutside(mOutCancel);
            mAlertDialog.setCancelable(mCancel);
        }

        public void setTitle(String title){
            if(tv_title != null){
                tv_title.setText(title);
            }
        }

        public void setMessage(String message){
            if(tv_message != null){
                tv_message.setText(message);
            }
        }

        /**
         * Clears ll_content and adds the given view at full width and wrapped height, so it
         * replaces whatever that container held.
         */
        public void setView(View view){
            LinearLayout ll_content = (LinearLayout) mAlertDialogWindow.findViewById(R.id.ll_content);
            ll_content.removeAllViews();
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(params);
            ll_content.addView(view);
        }

        /**
         * Does the same replacement as setView, but in the ll_message_view container, which is
         * looked up again rather than read from ll_message.
         */
        public void setMessageView(View view){
            LinearLayout ll_content = (LinearLayout) mAlertDialogWindow.findViewById(R.id.ll_message_view);
            ll_content.removeAllViews();
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(params);
            ll_content.addView(view);
        }

        public void setPositiveButton( String text ,View.OnClickListener listener){
            // If the layout lacks this view, the text and listener are simply dropped.
            if(tv_positive != null){
                tv_positive.setVisibility(View.VISIBLE);
                tv_positive.setText(text);
                tv_positive.setOnClickListener(listener);
            }
        }

        public void setNegativeButton(String text ,View.OnClickListener listener){
            if(tv_negative != null){
                tv_negative.setVisibility(View.VISIBLE);
                tv_negative.setText(text);
                tv_negative.setOnClickListener(listener);
            }
        }
    }

    /**
     * Only stored here, so it takes effect only if called before the first show().
     */
    public void setCanceledOnTouchOutside(boolean touchOutCancel){
        this.mOutCancel = touchOutCancel;
    }

    public void setCancelable(boolean cancelable){
        this.mCancel = cancelable;
    }
}
