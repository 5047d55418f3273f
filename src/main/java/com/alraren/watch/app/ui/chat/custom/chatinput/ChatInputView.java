/*
 * Implements a chat input bar that switches between a text field and a press-to-talk button and
 * forwards user actions to an InputCallBack. Text changes swap the send and picture buttons, and
 * tapping either one calls the callback unless a recording is running. A voice message runs as a
 * sequence: ACTION_DOWN marks the button RECORDING, and a long press asks RecordAudioManager to
 * prepare. Its wellPrepared callback starts the clock and a MAX_TIME timeout, and dragging sets or
 * clears the cancel state. ACTION_UP or the timeout then chooses between cancel, too short and
 * send, and reset returns everything to NORMAL.
 */
package com.alraren.watch.app.ui.chat.custom.chatinput;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ld.xgdjfir.R;
import com.alraren.watch.app.KwatchApp;
import com.alraren.watch.app.ui.chat.utils.RecordAudioManager;
import com.alraren.watch.app.ui.chat.utils.RecordMediaManager;
import com.alraren.watch.app.utils.BtnClickUtils;
import com.alraren.watch.app.utils.HandlerUtil;
import com.alraren.watch.app.utils.L;


public class ChatInputView extends LinearLayout implements RecordAudioManager.AudioStateListener {

    public Button getBtnTxtSend() {
        return btnTxtSend;
    }

    public void setBtnTxtSend(Button btnTxtSend) {
        this.btnTxtSend = btnTxtSend;
    }

    public EditText getEtInputTxt() {
        return etInputTxt;
    }

    /**
     * Drives the talk button's look: NORMAL and RECORDING each set their own text and background,
     * while WANT_TO_CANCLE leaves the button as it was.
     */
    private enum STATE {
        NORMAL, RECORDING, WANT_TO_CANCLE
    }

    /**
     * In dp; getDistanceToCancle passes it through dip2px on each call.
     */
    private static final int DISTANCE_TO_CANCLE = 60;
    /**
     * Recording limit in ms (20 s); once it passes with the finger still down, the timeout task
     * ends the recording itself.
     */
    private static final long MAX_TIME = 20 * 1000;
    /**
     * A recording of 3000 ms or less counts as too short and is not sent.
     */
    private static final long MIN_TIME = 3 * 1000;
    private InputCallBack callBack;
    @Bind(R.id.btn_send_txt) Button btnTxtSend;
    @Bind(R.id.btn_switch_input_type) ImageButton btnSwitchInputType;
    @Bind(R.id.et_input_txt) EditText etInputTxt;
    @Bind(R.id.btn_add_pic) ImageButton btnAddPic;
    @Bind(R.id.btn_input_sound) TextView btnInputSound;

    private STATE nowState = STATE.NORMAL;
    /**
     * Set only when the recorder reports wellPrepared, not on the touch itself; the MOVE and UP
     * branches and both click handlers check it.
     */
    private boolean isRecording = false;
    /**
     * Set by the long-press listener after prepareAudio; an ACTION_UP with it still false means
     * the press ended before recording was requested.
     */
    private boolean isLongClick = false;
    /**
     * Set from outside through setIsTxtSending; while true, the send button ignores clicks.
     */
    private boolean isTxtSending = false;
    /**
     * Wall-clock ms at wellPrepared; reset sets it back to 0.
     */
    private long startTime;
    private RecordAudioManager recordAudioManager;
    private RecorderEnouth enouthRunable = new RecorderEnouth();
    /**
     * Read from the first styled attribute, default true; false hides the switch button, so talk
     * mode cannot be reached.
     */
    private boolean mShowAudioBtn;
    private Context mContext;

    public boolean isRecording() {
        return isRecording;
    }

    public void setIsRecording(boolean isRecord) {
        this.isRecording = isRecord;
    }


    public boolean isTxtSending() {
        return isTxtSending;
    }

    public void setIsTxtSending(boolean isTxtSending) {
        this.isTxtSending = isTxtSending;
    }


    public void setCallBack(InputCallBack callBack) {
        this.callBack = callBack;
    }

    public ChatInputView(Context context) {
        super(context);
        // initialize must come first because it inflates the layout and binds the fields that
        // initView uses; mContext is set before initView because initView reads its cache
        // directory.
        initialize();
        mContext = context;
        initView();
    }

    public ChatInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
        mContext = context;
        // Used by XML inflation, this constructor leaves initView to onFinishInflate, which the
        // inflater calls once the view is built.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, com.alraren.disney.R.styleable.ChatInputView, 0, 0);
        try {
            // Only index 0 is read; recycling in finally returns the array even if reading throws.
            mShowAudioBtn = a.getBoolean(0, true);
        } finally {
            a.recycle();
        }

        if (!mShowAudioBtn) {
            btnSwitchInputType.setVisibility(GONE);
        }
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }


    private void initialize() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_chat_input, this);
        ButterKnife.bind(this);
    }


    @Override
    public void wellPrepared() {
        // Recording counts as started only here, once the recorder is ready; startTime anchors the
        // duration measured on ACTION_UP.
        isRecording = true;
        startTime = System.currentTimeMillis();
        L.e("wellPrepared_start -> " + startTime);
        if (callBack != null) {
            callBack.onInputSundTouch();
        }
        // Posts the timeout task; ACTION_UP removes it, so it runs only if the finger is still
        // down 20 s later.
        HandlerUtil.runOnUiThreadDelay(enouthRunable, MAX_TIME);
    }


    /**
     * Visibility is set after setText and overrides what the text watcher chose, so the send
     * button shows even when txt is empty.
     */
    public void setEditText(String txt) {
        etInputTxt.setText(txt);
        btnTxtSend.setVisibility(VISIBLE);
        btnAddPic.setVisibility(GONE);
    }

    //初始化view
    protected void initView() {

        // The recorder is fetched with a path under the cache dir, and this view becomes its
        // listener, so its wellPrepared call lands here.
        String tmpPath = mContext.getCacheDir() + "/Audio_TMP";
        recordAudioManager = RecordAudioManager.getInstance(tmpPath);
        recordAudioManager.setAudioStateListener(this);


        btnSwitchInputType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text field's visibility serves as the mode flag: visible means text mode, so
                // a click switches to the talk button, and otherwise back to text.
                if (etInputTxt.getVisibility() == View.VISIBLE) {
                    btnTxtSend.setVisibility(View.GONE);
                    btnAddPic.setVisibility(VISIBLE);
                    etInputTxt.setVisibility(View.GONE);
                    btnInputSound.setVisibility(VISIBLE);
                    if (callBack != null)
                        callBack.onInputSound();
                    btnSwitchInputType.setImageResource(R.mipmap.input_type_text);
                } else {
                    btnInputSound.setVisibility(View.GONE);
                    etInputTxt.setVisibility(View.VISIBLE);
                    etInputTxt.requestFocus();
                    btnSwitchInputType.setImageResource(R.mipmap.input_type_sound);
                    // Returning to text mode repeats the watcher's rule, because talk mode forced
                    // picture-only regardless of the text.
                    if (TextUtils.isEmpty(etInputTxt.getText().toString())) {
                        btnTxtSend.setVisibility(GONE);
                        btnAddPic.setVisibility(VISIBLE);
                    } else {
                        btnTxtSend.setVisibility(VISIBLE);
                        btnAddPic.setVisibility(GONE);
                    }
                }
            }
        });

        //edit_text_input的文本监听器
        etInputTxt.addTextChangedListener(new TextChange());

        //btn_sned点击事件
        btnTxtSend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Three guards apply: no text send pending, no second tap within 300 ms and no
                // recording in progress; the text is passed unchanged, without trimming.
                if (!isTxtSending && !BtnClickUtils.isFastDoubleClick(300)) {
                    L.e("btnTxtSend");
                    if (!isRecording && callBack != null) {
                        callBack.onSendText(etInputTxt.getText().toString());
                    }
                }
            }
        });


        //btn_add_pic选择照片点击事件
        btnAddPic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isRecording && callBack != null) {
                    callBack.onSelectPic();
                }
            }
        });


        btnInputSound.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                L.e("btnInputSound_OnLongClickListener");
                // isLongClick lets ACTION_UP tell a real recording attempt from a short tap.
                recordAudioManager.prepareAudio();
                isLongClick = true;
                return false;
            }
        });


        btnInputSound.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                RecordMediaManager.getInstance().release();
                int action = event.getAction();
                int x = (int) event.getX();
                int y = (int) event.getY();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // Only the label changes here; isRecording stays false until wellPrepared,
                        // so MOVE events before then are ignored.
                        changeState(STATE.RECORDING);
                        L.e("ACTION_DOWN");
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (isRecording) {
                            // Each MOVE re-evaluates the zone, so sliding out and back switches
                            // between cancel and recording and fires the matching callback each
                            // time.
                            if (wantToCancel(x, y)) {
                                L.e("cancle");
                                changeState(STATE.WANT_TO_CANCLE);
                                if (callBack != null)
                                    callBack.onInputSundMoveToCancle();
                            } else {
                                L.e("gone");
                                changeState(STATE.RECORDING);
                                if (callBack != null)
                                    callBack.onInputSundMoveToGone();
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        L.e("ACTION_UP");

                        if (callBack != null) {
                            callBack.onInputSundUp();
                        }
                        // Released before the long press fired: no recording was prepared, so it
                        // counts as too short. After the MAX_TIME auto-send the state is already
                        // NORMAL, and the release only resets.
                        if (!isLongClick && nowState != STATE.NORMAL) {
                            if (callBack != null)
                                callBack.onInputSundMoveToShort();
                            reset();
                            break;
                        }
                        if (isRecording) {
                            //make sure removeRunables everytime.
                            HandlerUtil.removeRunable(enouthRunable);
                            // Example: a release 2500 ms after wellPrepared takes the too-short
                            // path, and exactly 3000 ms does too; 4200 ms in RECORDING sends with
                            // time 4200. The cancel state wins over any duration.
                            long time = System.currentTimeMillis() - startTime;
                            L.e("time: " + time + " " + String.valueOf(nowState));
                            if (STATE.WANT_TO_CANCLE == nowState) {
                                recordAudioManager.cancle();
                            } else if (time <= MIN_TIME) {
                                if (callBack != null)
                                    callBack.onInputSundMoveToShort();
                            } else if (STATE.RECORDING == nowState) {
                                if (callBack != null)
                                    callBack.onInputSundSend(time, recordAudioManager.getmCurrentFilePath());
                            }
                        }
                        // Each ACTION_UP ends in reset, whichever branch ran, so the next press
                        // starts from NORMAL.
                        reset();
                        break;
                }
                // Returning false lets the TextView handle the event itself, which is what lets
                // the long-press listener fire.
                return false;
            }
        });

    }


    // outside the button horizontally, or farther than the cancel distance above/below it
    private boolean wantToCancel(int x, int y) {
        // The touch coordinates are relative to the talk button, but the bounds used are this
        // whole bar's width and height. Example: if dip2px gives 120 px, y = -130 cancels and y =
        // -100 does not.
        return x < 0 || x > getWidth() || y < -getDistanceToCancle() || y > getHeight() + getDistanceToCancle();
    }


    public static int getDistanceToCancle(){
        return KwatchApp.getInstance().dip2px(DISTANCE_TO_CANCLE);
    }

    //轉態恢復正常
    private void reset() {
        L.e("action: reset ");
        //释放并将isPrepared ->false
        if (recordAudioManager.isPrepared) {
            recordAudioManager.release();
            recordAudioManager.isPrepared = false;
        }
        isRecording = false;
        changeState(STATE.NORMAL);
        startTime = 0;
        isLongClick = false;
    }

    private void changeState(STATE state) {
        // Skipping an unchanged state keeps the repeated MOVE events from resetting text and
        // background each time.
        if (state != nowState) {
            nowState = state;
            switch (state) {
                case NORMAL:
                    btnInputSound.setText(getResources().getString(R.string.btn_press_talk));
                    btnInputSound.setBackgroundResource(R.drawable.border_white);
                    break;
                case RECORDING:
                    btnInputSound.setText(getResources().getString(R.string.btn_up_send));
                    btnInputSound.setBackgroundResource(R.drawable.border_gray);
                    break;
                default:
                    break;

            }
        }
    }

    /**
     * Timeout task: sends the recording with MAX_TIME as its duration instead of a measured time,
     * or, when the finger is in the cancel zone, discards it as a release there would.
     */
    private class RecorderEnouth implements Runnable {

        @Override
        public void run() {
            if (isRecording) {
                // The cancel decision is captured before reset, because reset sets the state back
                // to NORMAL.
                boolean cancel = STATE.WANT_TO_CANCLE == nowState;
                if (cancel) {
                    recordAudioManager.cancle();
                } else {
                    recordAudioManager.release();
                }
                reset();
                if (callBack != null) {
                    if (!cancel) {
                        callBack.onInputSundSend(MAX_TIME, recordAudioManager.getmCurrentFilePath());
                    }
                    // onInputSundUp is sent here, and again when the finger is lifted, since that
                    // ACTION_UP still calls it.
                    callBack.onInputSundUp();
                }
            }
        }
    }

    class TextChange implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {


        }

        @Override
        public void afterTextChanged(Editable s) {

            String content = s.toString();

            // Any character, whitespace included, counts as content: typing one space shows the
            // send button.
            if (content.length() > 0) {
                btnTxtSend.setVisibility(View.VISIBLE);
                btnAddPic.setVisibility(View.GONE);
            } else {
                btnTxtSend.setVisibility(View.GONE);
                btnAddPic.setVisibility(View.VISIBLE);
            }


        }
    }


}
