/*
 * Shows a full-width panel at the bottom of the screen with one to five caller-defined buttons, an
 * optional info line above them and a cancel button. A caller uses one of the showDialog
 * overloads, which store texts, listeners, backgrounds, colours and top text in fields and then
 * call show(). The platform then runs onCreate, which inflates the layout, lets initView wire the
 * widgets from those fields, and lets windowDeploy size and anchor the window. Tapping the outer
 * layout, the cancel button or outside the window, or pressing the menu key, closes it.
 */
package com.alraren.watch.app.custom;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ld.xgdjfir.R;

public class BottomViewDialog extends BaseDialog {

    /**
     * Filled by windowDeploy from getWindow(); it stays null until onCreate has run.
     */
    private Window window = null;


    /**
     * Layout from the inflated view that initView makes dismiss the dialog when clicked.
     */
    private LinearLayout linearOutside;

    //------title top----------
    private TextView topUserText; // 头部信息

    //------dialog buttons----------
    private Button button1, button2, button3, button4, button5;

    /**
     * Button labels. Their count decides how many buttons initView shows: 1 to 5 shows that many,
     * while null or any other count shows none.
     */
    private String[] buttonText;
    /**
     * Click handlers matched to buttonText by index. The array must have at least as many entries
     * as buttonText, or initView throws ArrayIndexOutOfBoundsException.
     */
    private View.OnClickListener[] mListener;

    /**
     * Resolved colour value read from R.color.black in the constructor. Any button with no entry
     * in mTextColor uses it.
     */
    private int mDefaultTextColor;
    /**
     * Drawable resource id, not a drawable, passed to setBackgroundResource for any button with no
     * entry in mBgRes.
     */
    private int mDefualtBg;
    /**
     * Optional text colours by button index. The array may be null or shorter than buttonText;
     * missing positions fall back to mDefaultTextColor.
     */
    private int[] mTextColor;
    /**
     * Optional background resource ids by button index. The array may be null or shorter than
     * buttonText; missing positions fall back to mDefualtBg.
     */
    private int[] mBgRes;

    /**
     * Defaults to true. initView reads it only during onCreate, so setCancelVis must be called
     * before the first show().
     */
    private boolean isCancelBtnVis = true;

    private Button cancelBtn;

    /**
     * 上部可显示信息
     */
    private String mTopInfo;


    /**
     * The default text colour is resolved from the context's resources here, while the default
     * background is kept only as an id.
     */
    public BottomViewDialog(Context context) {
        super(context, R.style.BottomViewDialog);
        mDefaultTextColor = context.getResources().getColor(R.color.black);
        mDefualtBg = R.drawable.border_white;
    }

    /**
     * Runs when show() first creates the dialog, so showDialog must fill the fields before it
     * calls show(). setContentView has to come before initView, because initView's findViewById
     * lookups need the inflated layout.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_dialog_buttom);
        initView();
        windowDeploy();
        // A tap outside the window also closes the dialog, in addition to the click on
        // linearOutside.
        setCanceledOnTouchOutside(true);
    }

    /**
     * Anchors the window to the bottom edge and sets its width to the default display's pixel
     * width. The height keeps the window's existing setting.
     */
    public void windowDeploy() {
        window = getWindow();
        window.setWindowAnimations(R.style.bottom_dialog_ani); //设置窗口弹出动画
        WindowManager.LayoutParams wl = window.getAttributes();

        //获取屏幕宽度
        WindowManager windowManager = window.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        // Width in pixels, e.g. wl.width = 1080 on a display whose metrics report 1080 pixels
        // wide.
        wl.width = dm.widthPixels;
        wl.gravity = Gravity.BOTTOM;
        window.setAttributes(wl);
    }

    /**
     * Applies the stored fields to the inflated layout. Only the first N button views for N labels
     * are looked up and made visible; the rest keep their layout-defined state.
     */
    private void initView() {

        linearOutside = (LinearLayout) findViewById(R.id.linearOutside);
        linearOutside.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        //------title top----------
        if (!TextUtils.isEmpty(mTopInfo)) {
            topUserText = (TextView) findViewById(R.id.top_user_text);
            topUserText.setVisibility(View.VISIBLE);
            topUserText.setText(mTopInfo);
        }

        // Null labels count as zero, so no numbered case matches and only the cancel button is set
        // up.
        int btnCount = (buttonText == null) ? 0 : buttonText.length;
        switch (btnCount) {
            /*
             * 1个按钮
             */
            case 1:
                button1 = (Button) findViewById(R.id.button_1);
                button1.setVisibility(View.VISIBLE);
                button1.setText(buttonText[0]);
                button1.setOnClickListener(mListener[0]);
                button1.setBackgroundResource((mBgRes != null && mBgRes.length > 0) ? mBgRes[0] : mDefualtBg);
                button1.setTextColor((mTextColor != null && mTextColor.length > 0) ? mTextColor[0]
                        : mDefaultTextColor);
                break;

            /*
             * 2个按钮的情况
             */
            case 2:
                button1 = (Button) findViewById(R.id.button_1);
                button2 = (Button) findViewById(R.id.button_2);
                button1.setVisibility(View.VISIBLE);
                button2.setVisibility(View.VISIBLE);
                button1.setText(buttonText[0]);
                button2.setText(buttonText[1]);
                button1.setOnClickListener(mListener[0]);
                button2.setOnClickListener(mListener[1]);
                button1.setBackgroundResource((mBgRes != null && mBgRes.length > 0) ? mBgRes[0] : mDefualtBg);
                // Every style lookup checks both null and length, so a styling array shorter than
                // the label array is allowed. For example, two labels with mBgRes of length 1 give
                // button 1 mBgRes[0] and button 2 mDefualtBg.
                button2.setBackgroundResource((mBgRes != null && mBgRes.length > 1) ? mBgRes[1] : mDefualtBg);

                button1.setTextColor((mTextColor != null && mTextColor.length > 0) ? mTextColor[0]
                        : mDefaultTextColor);
                button2.setTextColor((mTextColor != null && mTextColor.length > 1) ? mTextColor[1]
                        : mDefaultTextColor);
                break;

            /*
             * 3个按钮的情况
             */
            case 3:
                button1 = (Button) findViewById(R.id.button_1);
                button2 = (Button) findViewById(R.id.button_2);
                button3 = (Button) findViewById(R.id.button_3);
                button1.setVisibility(View.VISIBLE);
                button2.setVisibility(View.VISIBLE);
                button3.setVisibility(View.VISIBLE);
                button1.setText(buttonText[0]);
                button2.setText(buttonText[1]);
                button3.setText(buttonText[2]);
                button1.setOnClickListener(mListener[0]);
                button2.setOnClickListener(mListener[1]);
                button3.setOnClickListener(mListener[2]);

                button1.setBackgroundResource((mBgRes != null && mBgRes.length > 0) ? mBgRes[0] : mDefualtBg);
                button2.setBackgroundResource((mBgRes != null && mBgRes.length > 1) ? mBgRes[1] : mDefualtBg);
                button3.setBackgroundResource((mBgRes != null && mBgRes.length > 2) ? mBgRes[2] : mDefualtBg);

                button1.setTextColor((mTextColor != null && mTextColor.length > 0) ? mTextColor[0]
                        : mDefaultTextColor);
                button2.setTextColor((mTextColor != null && mTextColor.length > 1) ? mTextColor[1]
                        : mDefaultTextColor);
                button3.setTextColor((mTextColor != null && mTextColor.length > 2) ? mTextColor[2]
                        : mDefaultTextColor);
                break;

            /*
             * 4个按钮的情况
             */
            case 4:
                button1 = (Button) findViewById(R.id.button_1);
                button2 = (Button) findViewById(R.id.button_2);
                button3 = (Button) findViewById(R.id.button_3);
                button4 = (Button) findViewById(R.id.button_4);
                button1.setVisibility(View.VISIBLE);
                button2.setVisibility(View.VISIBLE);
                button3.setVisibility(View.VISIBLE);
                button4.setVisibility(View.VISIBLE);
                button1.setText(buttonText[0]);
                button2.setText(buttonText[1]);
                button3.setText(buttonText[2]);
                button4.setText(buttonText[3]);
                button1.setOnClickListener(mListener[0]);
                button2.setOnClickListener(mListener[1]);
                button3.setOnClickListener(mListener[2]);
                button4.setOnClickListener(mListener[3]);

                button1.setBackgroundResource((mBgRes != null && mBgRes.length > 0) ? mBgRes[0] : mDefualtBg);
                button2.setBackgroundResource((mBgRes != null && mBgRes.length > 1) ? mBgRes[1] : mDefualtBg);
                button3.setBackgroundResource((mBgRes != null && mBgRes.length > 2) ? mBgRes[2] : mDefualtBg);
                button4.setBackgroundResource((mBgRes != null && mBgRes.length > 3) ? mBgRes[3] : mDefualtBg);

                button1.setTextColor((mTextColor != null && mTextColor.length > 0) ? mTextColor[0]
                        : mDefaultTextColor);
                button2.setTextColor((mTextColor != null && mTextColor.length > 1) ? mTextColor[1]
                        : mDefaultTextColor);
                button3.setTextColor((mTextColor != null && mTextColor.length > 2) ? mTextColor[2]
                        : mDefaultTextColor);
                button4.setTextColor((mTextColor != null && mTextColor.length > 3) ? mTextColor[3]
                        : mDefaultTextColor);
                break;

            /*
             * 5个按钮的情况
             */
            case 5:
                button1 = (Button) findViewById(R.id.button_1);
                button2 = (Button) findViewById(R.id.button_2);
                button3 = (Button) findViewById(R.id.button_3);
                button4 = (Button) findViewById(R.id.button_4);
                button5 = (Button) findViewById(R.id.button_5);
                button1.setVisibility(View.VISIBLE);
                button2.setVisibility(View.VISIBLE);
                button3.setVisibility(View.VISIBLE);
                button4.setVisibility(View.VISIBLE);
                button5.setVisibility(View.VISIBLE);
                button1.setText(buttonText[0]);
                button2.setText(buttonText[1]);
                button3.setText(buttonText[2]);
                button4.setText(buttonText[3]);
                button5.setText(buttonText[4]);
                button1.setOnClickListener(mListener[0]);
                button2.setOnClickListener(mListener[1]);
                button3.setOnClickListener(mListener[2]);
                button4.setOnClickListener(mListener[3]);
                button5.setOnClickListener(mListener[4]);

                button1.setBackgroundResource((mBgRes != null && mBgRes.length > 0) ? mBgRes[0] : mDefualtBg);
                button2.setBackgroundResource((mBgRes != null && mBgRes.length > 1) ? mBgRes[1] : mDefualtBg);
                button3.setBackgroundResource((mBgRes != null && mBgRes.length > 2) ? mBgRes[2] : mDefualtBg);
                button4.setBackgroundResource((mBgRes != null && mBgRes.length > 3) ? mBgRes[3] : mDefualtBg);
                button5.setBackgroundResource((mBgRes != null && mBgRes.length > 4) ? mBgRes[4] : mDefualtBg);

                button1.setTextColor((mTextColor != null && mTextColor.length > 0) ? mTextColor[0]
                        : mDefaultTextColor);
                button2.setTextColor((mTextColor != null && mTextColor.length > 1) ? mTextColor[1]
                        : mDefaultTextColor);
                button3.setTextColor((mTextColor != null && mTextColor.length > 2) ? mTextColor[2]
                        : mDefaultTextColor);
                button4.setTextColor((mTextColor != null && mTextColor.length > 3) ? mTextColor[3]
                        : mDefaultTextColor);
                button5.setTextColor((mTextColor != null && mTextColor.length > 4) ? mTextColor[4]
                        : mDefaultTextColor);
            // Case 5 falls through into this branch, which only breaks. Counts of 0 or above 5
            // also land here and configure no buttons.
            default:
                break;
        }

        // The cancel button is always looked up and given a dismiss listener, even when hidden, so
        // the flag changes only its visibility.
        cancelBtn = (Button) this.findViewById(R.id.cancel_btn);
        if (isCancelBtnVis) {
            cancelBtn.setVisibility(View.VISIBLE);
        } else {
            cancelBtn.setVisibility(View.GONE);
        }
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    /**
     * With no background or colour arrays, every shown button gets mDefualtBg and
     * mDefaultTextColor.
     */
    public void showDialog(String[] buttonTexts, View.OnClickListener[] listeners, String topInfo) {
        showDialog(buttonTexts, listeners, null, topInfo);
    }

    /**
     * With no colour array, every shown button gets mDefaultTextColor.
     */
    public void showDialog(String[] buttonTexts, View.OnClickListener[] listeners, int[] bgRes, String topInfo) {
        showDialog(buttonTexts, listeners, bgRes, null, topInfo);
    }

    /**
     * Stores the arguments and calls show(). The fields are consumed by initView when onCreate
     * runs as the dialog is first created.
     */
    public void showDialog(String[] buttonTexts, View.OnClickListener[] listeners, int[] bgRes, int[] textColor,
            String topInfo) {
        buttonText = buttonTexts;
        mListener = listeners;
        mBgRes = bgRes;
        mTextColor = textColor;
        mTopInfo = topInfo;
        show();
    }

    /**
     * A menu-key press (ACTION_DOWN) dismisses the dialog and is reported as consumed. Every other
     * event, including the menu key's ACTION_UP, goes to the default dispatch.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean isConsume = false;
        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_DOWN) {
            dismiss();
            isConsume = true;
        } else {
            isConsume = super.dispatchKeyEvent(event);
        }
        return isConsume;
    }

    /**
     * Takes effect only if called before the first show(), since initView reads the flag during
     * onCreate.
     */
    public void setCancelVis(boolean isCancelBtnVis) {
        this.isCancelBtnVis = isCancelBtnVis;
    }

}
