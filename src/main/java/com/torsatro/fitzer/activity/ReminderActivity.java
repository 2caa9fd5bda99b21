/*
 * Edits the reminder settings (on/off, start and end time, repeat interval, weekdays), pre-filled
 * from the user info cached on BaseApplication. Tapping the title bar's Save text passes them to
 * the presenter as a string map. init supplies the language, the keyboard manager and the
 * presenter, and initView fills the widgets. setListener wires Save, the weekday toggles, the
 * switch that opens or closes the settings panel, and two time pickers. The pickers write both a
 * label and the matching mStartTimeStr or mEndTimeStr, and Save sends those fields, not the label
 * text. The 12/24-hour choice is read from the HRS24_OR_HRS12 preference, where 0 means 24-hour.
 */
package com.torsatro.fitzer.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;

import com.common.base.BaseActivity;
import com.torsatro.fitzer.app.BaseApplication;
import com.torsatro.fitzer.bean.ProfileFormBlank;
import com.torsatro.fitzer.constant.Params;
import com.torsatro.fitzer.util.ConfigFile;
import com.torsatro.fitzer.util.LanguageUtil;
import com.torsatro.fitzer.widget.DateSelectorItem;
import com.torsatro.keefit.R;
import com.widget.lib.materialedittext.MaterialEditText;
import com.widget.lib.switchbutton.SwitchButton;
import com.widget.lib.textview.UniTextView;
import com.widget.lib.timepicker.time.RadialPickerLayout;
import com.widget.lib.timepicker.time.TimePickerDialog;
import com.widget.lib.titlebar.TitleBar;
import com.widget.lib.toggle.ToggleExpandLayout;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import mvp.torsatro.fitzer.presenter.personal.IReminderPresenter;
import mvp.torsatro.fitzer.presenter.personal.impl.ReminderPresenter;
import mvp.torsatro.fitzer.view.personal.IReminderView;

/**
 *  提醒界面交互类
 *  利用MVP模式实现该交互
 */
public class ReminderActivity extends BaseActivity implements IReminderView {

    private IReminderPresenter mReminderPresenter;

    private ToggleExpandLayout mToggleLayout;
    private SwitchButton mSwitchButton;
    private DateSelectorItem mDateSelectorItem;
    private View mStartTimeArea;
    private View mEndTimeArea;
    private UniTextView mStartTime;
    /**
     * This is the value sent on Save. It is kept apart from the label because in 12-hour mode the
     * label carries an am or pm suffix. It stays empty until initView copies the stored start
     * time.
     */
    private String mStartTimeStr = "";
    private UniTextView mEndTime;
    /**
     * Same role as mStartTimeStr for the end time; a midnight pick is stored as "24:00".
     */
    private String mEndTimeStr = "";
    private MaterialEditText mTimeSpan;
    private TitleBar mTitleBar;
    /**
     * Used by dispatchTouchEvent to hide the keyboard; it is assigned in init, which must
     * therefore run before any touch reaches dispatchTouchEvent.
     */
    private InputMethodManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_reminder);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void init() {
        LanguageUtil.switchLanguage(BaseApplication.getInstance().getSharePreUtil().getStringPresByKey("language", ConfigFile.getDefaultLanguage()));
        manager = ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE));
        mReminderPresenter = new ReminderPresenter(this);
    }

    @Override
    public void findViewById() {
        mTitleBar = (TitleBar) findViewById(R.id.tb_title_bar);
        mToggleLayout = (ToggleExpandLayout) findViewById(R.id.tel_toggle);
        mSwitchButton = (SwitchButton) findViewById(R.id.sb_reminder);
        mDateSelectorItem = (DateSelectorItem) findViewById(R.id.ds_date_selector_item);
        mStartTimeArea = findViewById(R.id.r_start_time);
        mEndTimeArea = findViewById(R.id.r_end_time);
        mStartTime = (UniTextView) findViewById(R.id.t_start_time_value);
        mEndTime = (UniTextView) findViewById(R.id.t_end_time_value);
        mTimeSpan = (MaterialEditText) findViewById(R.id.t_time_span_value);
    }

    @Override
    public void initView() {
        mTitleBar.setTitleBarBackgroundColor(getResources().getColor(com.common.widget.R.color.amber_500));
        mTitleBar.setLeftTextDrawable(R.drawable.ic_back);
        mTitleBar.setRightText(getString(R.string.mf_save_text));
        mTitleBar.setCenterText(getResources().getString(R.string.reminder_title));

        // Restores the selected weekdays from the user info. getDateSelectResult on the same
        // widget produces the value saved later, so the two formats must stay in step.
        mDateSelectorItem.instanceView(BaseApplication.getInstance().getUserInfo().getRemindSelectorDay());
        // The switch is set 50 ms later on the main looper instead of immediately, and only a
        // stored value of 1 counts as on. Setting it fires the change listener from setListener,
        // when that listener is attached, which opens or closes mToggleLayout to match.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (BaseApplication.getInstance().getUserInfo().getIsOpenRemind() == 1) {
                    mSwitchButton.setChecked(true);
                } else {
                    mSwitchButton.setChecked(false);
                }
            }
        }, 50);

        mStartTimeStr = BaseApplication.getInstance().getUserInfo().getRemindStartTime();
        mEndTimeStr = BaseApplication.getInstance().getUserInfo().getRemindEndTime();

        // Both stored times are parsed as 24-hour text. In 24-hour mode they are reformatted, so
        // "7:5" shows as "07:05", and "24:00", which the lenient parser rolls over to midnight,
        // shows as "00:00". In 12-hour mode the label is the hh form plus a suffix; for example,
        // "21:30" becomes "09:30pm".
        try {
            DateFormat df = new SimpleDateFormat("HH:mm");
            DateFormat df2 = new SimpleDateFormat("hh:mm");
            Date d = df.parse(mStartTimeStr);
            Date d2 = df.parse(mEndTimeStr);

            if (BaseApplication.getInstance().getSharePreUtil().getIntPresByKey(Params.HRS24_OR_HRS12, 0) == 0) {
                mStartTime.setText("" + df.format(d));
                mEndTime.setText("" + df.format(d2));
            } else {
                // The suffix comes from the hour before the colon in the stored text, so 12 and
                // above give pm. For example, "12:15" gives "12:15pm", while "00:15" formats as
                // "12:15am".
                mStartTime.setText(df2.format(d) + (Integer.parseInt(mStartTimeStr.substring(0, mStartTimeStr.indexOf(":"))) >= 12 ? "pm" : "am"));

                // The stored end-of-day value "24:00" is shown as "12:00am" directly, because the
                // hour test would give pm for 24.
                if (mEndTimeStr.equals("24:00")) {
                    mEndTime.setText("12:00am");
                } else {
                    mEndTime.setText(df2.format(d2) + (Integer.parseInt(mEndTimeStr.substring(0, mEndTimeStr.indexOf(":"))) >= 12 ? "pm" : "am"));
                }
            }
        } catch (Exception pe) {
        }

        // Prefixed with an empty string to turn the stored interval into text.
        mTimeSpan.setText("" + BaseApplication.getInstance().getUserInfo().getRemindTimeInterval());
    }

    @Override
    public void loadData() {

    }

    @Override
    @SuppressLint({"NewApi", "SimpleDateFormat"})
    public void setListener() {

        mTitleBar.setOnTitleBarClickListener(new TitleBar.TitleBarClickListener() {
            @Override
            public void onRightClickListener() {
                // Save sends the switch as "1" or "0", matching the == 1 test in initView. It also
                // sends the two time strings from the fields rather than the labels, the interval
                // field's raw text and the weekday result. Any rejection comes back through
                // startFormFailAnim.
                Map<String, String> params = new HashMap<String, String>();
                params.put("isOpenReminder", "" + (mSwitchButton.isChecked() ? 1 : 0));
                params.put("reminderStartTime", mStartTimeStr);
                params.put("reminderEndTime", mEndTimeStr);
                params.put("reminderTimeInterval", mTimeSpan.getText().toString());
                params.put("reminderSelectorDay", mDateSelectorItem.getDateSelectResult());
                mReminderPresenter.saveReminderInfo(params);
            }

            @Override
            public void onLeftClickListener() {
                finish();
            }
            @Override
            public void onCenterClickListener() {
            }

            @Override
            public void onRight0ClickListener() {

            }
        });

        // Each weekday callback only toggles that day inside the selector; nothing is stored until
        // Save reads getDateSelectResult.
        mDateSelectorItem.setOnDateChooseListener(new DateSelectorItem.DateChooseClickListener() {
            @Override
            public void onMonChooseListener() {
                mDateSelectorItem.onMonToggle();
            }
            @Override
            public void onTueChooseListener() {
                mDateSelectorItem.onTueToggle();
            }
            @Override
            public void onWenChooseListener() {
                mDateSelectorItem.onWenToggle();
            }
            @Override
            public void onThuChooseListener() {
                mDateSelectorItem.onThuToggle();
            }
            @Override
            public void onFriChooseListener() {
                mDateSelectorItem.onFriToggle();
            }
            @Override
            public void onSatChooseListener() {
                mDateSelectorItem.onSatToggle();
            }
            @Override
            public void onSunChooseListener() {
                mDateSelectorItem.onSunToggle();
            }
        });
        mToggleLayout.setOnToggleTouchListener(new ToggleExpandLayout.OnToggleTouchListener() {

            @Override
            public void onStartOpen(int state, int layoutHeight) {
            }

            @Override
            public void onOpen() {
                int childCount = mToggleLayout.getChildCount();
                for (int i = 0; i < childCount; i++) {
                }
            }

            @Override
            public void onStartClose(int state, int layoutHeight) {
                int childCount = mToggleLayout.getChildCount();
                for (int i = 0; i < childCount; i++) {
                }
            }

            @Override
            public void onClosed() {
            }
        });
        // The switch drives the collapsible panel that holds the reminder details: checked opens
        // it, unchecked closes it. Its checked state is also what Save sends.
        mSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mToggleLayout.open();
                } else {
                    mToggleLayout.close();
                }
            }
        });
        mStartTimeArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens at the current hour with minute 0, in 24-hour mode when the
                // preference is 0. The preference is read again inside onTimeSet when the time is
                // applied.
                Calendar now = Calendar.getInstance();
                TimePickerDialog picker = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, String unit) {
                        if (BaseApplication.getInstance().getSharePreUtil().getIntPresByKey(Params.HRS24_OR_HRS12, 0) == 0) {
                            try {
                                DateFormat df = new SimpleDateFormat("HH:mm");
                                // The picked values are joined without padding, so hour 7 and
                                // minute 5 give "7:5"; parsing them back lets df.format pad them
                                // to "07:05".
                                String startTimeStr = hourOfDay + ":" + minute;
                                Date d = df.parse(startTimeStr);

                                // Midnight (hour 0) is shown and stored as "24:00" instead of
                                // "00:00".
                                if (hourOfDay == 0) {
                                    mStartTime.setText("24:00");
                                    mStartTimeStr = "24:00";
                                } else {
                                    mStartTime.setText("" + df.format(d));
                                    mStartTimeStr = df.format(d);
                                }
                            } catch (Exception pe) {
                            }
                        } else {
                            // In 12-hour mode the label is the hh form of the picked time plus the
                            // picker's unit; for example, hour 15, minute 30 and "pm" give
                            // "03:30pm". For am, the stored value is that hh form, with hour 0
                            // becoming "24:00". For pm, it is the 24-hour hour followed by ":00",
                            // so hour 15 gives "15:00".
                            try {
                                DateFormat df = new SimpleDateFormat("hh:mm");
                                String startTimeStr = hourOfDay + ":" + minute;
                                Date d = df.parse(startTimeStr);

                                mStartTime.setText(df.format(d) + unit);

                                if ("am".equals(unit)) {
                                    if (hourOfDay == 0) {
                                        mStartTimeStr = "24:00";
                                    } else {
                                        mStartTimeStr = df.format(d);
                                    }
                                } else {
                                    mStartTimeStr = hourOfDay + ":" + "00";
                                }
                            } catch (Exception pe) {
                            }
                        }
                    }
                }, now.get(Calendar.HOUR_OF_DAY), 0, BaseApplication.getInstance().getSharePreUtil().getIntPresByKey(Params.HRS24_OR_HRS12, 0) == 0);

                // dismissOnPause closes the dialog when the activity pauses. The cancel listener
                // is empty, so cancelling leaves the previous label and stored value unchanged.
                picker.dismissOnPause(true);
                picker.setAccentColor(getResources().getColor(R.color.timepicker_color));
                picker.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                });
                picker.show(getFragmentManager(), null);
            }
        });
        // Uses the same picker logic as the start time but writes mEndTime and mEndTimeStr
        // instead; the two handlers must be kept in step when either changes.
        mEndTimeArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar now = Calendar.getInstance();
                TimePickerDialog picker = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, String unit) {
                        if (BaseApplication.getInstance().getSharePreUtil().getIntPresByKey(Params.HRS24_OR_HRS12, 0) == 0) {
                            try {
                                DateFormat df = new SimpleDateFormat("HH:mm");
                                String endTimeStr = hourOfDay + ":" + minute;
                                Date d = df.parse(endTimeStr);

                                if (hourOfDay == 0) {
                                    mEndTime.setText("24:00");
                                    mEndTimeStr = "24:00";
                                } else {
                                    mEndTime.setText("" + df.format(d));
                                    mEndTimeStr = df.format(d);
                                }
                            } catch (Exception pe) {
                            }
                        } else {
                            try {
                                DateFormat df = new SimpleDateFormat("hh:mm");
                                String endTimeStr = hourOfDay + ":" + minute;
                                Date d = df.parse(endTimeStr);

                                mEndTime.setText(df.format(d) + unit);

                                if ("am".equals(unit)) {
                                    if (hourOfDay == 0) {
                                        mEndTimeStr = "24:00";
                                    } else {
                                        mEndTimeStr = df.format(d);
                                    }
                                } else {
                                    mEndTimeStr = hourOfDay + ":" + "00";
                                }
                            } catch (Exception pe) {
                            }
                        }
                    }
                }, now.get(Calendar.HOUR_OF_DAY), 0, BaseApplication.getInstance().getSharePreUtil().getIntPresByKey(Params.HRS24_OR_HRS12, 0) == 0);
                picker.dismissOnPause(true);
                picker.setAccentColor(getResources().getColor(R.color.timepicker_color));
                picker.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                });
                picker.show(getFragmentManager(), null);
            }
        });
    }

    /**
     * Every touch-down anywhere on the screen hides the soft keyboard if some view has focus and
     * is attached to a window. The event is then dispatched as usual, so the tap still reaches its
     * target. HIDE_NOT_ALWAYS leaves open a keyboard that was shown with SHOW_FORCED.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (this.getCurrentFocus() != null) {
                if (this.getCurrentFocus().getWindowToken() != null) {
                    manager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }


    /**
     * Called with the presenter's validation result. A time-setting error shakes both time rows
     * and shows a snackbar on the title bar, a blank interval shakes the interval field, and other
     * values do nothing.
     */
    @Override
    public void startFormFailAnim(ProfileFormBlank profileFormBlank) {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.shake);
        switch (profileFormBlank) {
            case TIME_SETTING_ERROR :
                mStartTimeArea.startAnimation(animation);
                mEndTimeArea.startAnimation(animation);
                showSnackbar(mTitleBar, getResources().getString(R.string.reminder_time_setting_error));
                break;
            case TIME_SPAN_IS_BLANK:
                mTimeSpan.startAnimation(animation);
                break;
            default :
                break;
        }
    }
}
