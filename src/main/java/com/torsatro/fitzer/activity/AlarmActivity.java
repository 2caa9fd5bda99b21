/*
 * Edits the user's reminder clock: whether it is on, its start time, the interval and the selected
 * weekdays. initView reads the stored values from the application's user info and shows them,
 * using 24- or 12-hour form as the HRS24_OR_HRS12 preference says. The time picker writes a new
 * value into mStartTimeStr. The save button gathers all four values into a string map and hands it
 * to the presenter, which can call startFormFailAnim back to shake a field. The reminder switch
 * opens or collapses the expandable area with the settings.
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

import mvp.torsatro.fitzer.presenter.personal.IAlarmPresenter;
import mvp.torsatro.fitzer.presenter.personal.impl.AlarmPresenter;
import mvp.torsatro.fitzer.view.personal.IAlarmView;

@SuppressLint("SimpleDateFormat")
public class AlarmActivity extends BaseActivity implements IAlarmView {
    private MaterialEditText mTimeSpan;
    private TitleBar mTitleBar;
    private ToggleExpandLayout mToggleLayout;
    private View mStartTimeArea;
    private UniTextView mStartTime;
    private SwitchButton mSwitchButton;
    /**
     * Start time as sent on save: "HH:mm" in 24-hour mode or for am picks, "24:00" for midnight,
     * and unpadded "H:m" for pm picks in 12-hour mode.
     */
    private String mStartTimeStr = "";
    private DateSelectorItem mDateSelectorItem;
    private IAlarmPresenter mAlarmPresenter;
    /**
     * Used by dispatchTouchEvent to hide the soft keyboard.
     */
    private InputMethodManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_alarm);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void init() {
        LanguageUtil.switchLanguage(BaseApplication
                .getInstance()
                .getSharePreUtil()
                .getStringPresByKey("language",
                        ConfigFile.getDefaultLanguage()));
        manager = ((InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE));
        mAlarmPresenter = new AlarmPresenter(this);
    }

    @Override
    public void findViewById() {
        mTimeSpan = (MaterialEditText) this.findViewById(R.id.t_time_span_value);
        mTitleBar = (TitleBar) this.findViewById(R.id.tb_title_bar);
        mToggleLayout = (ToggleExpandLayout) this.findViewById(R.id.tel_toggle);
        mStartTimeArea = this.findViewById(R.id.r_start_time);
        mStartTime = (UniTextView) this.findViewById(R.id.t_start_time_value);
        mSwitchButton = (SwitchButton) this.findViewById(R.id.sb_reminder);
        mDateSelectorItem = (DateSelectorItem) this
                .findViewById(R.id.ds_date_selector_item);
    }

    @Override
    public void initView() {
        mTitleBar.setTitleBarBackgroundColor(getResources().getColor(
                com.common.widget.R.color.amber_500));
        mTitleBar.setLeftTextDrawable(R.drawable.ic_back);
        mTitleBar.setCenterText(getResources().getString(R.string.alarm_title));
        mTitleBar.setRightText(getString(R.string.mf_save_text));
        // Marks the weekdays from the stored clockSelectorDay value; getDateSelectResult reads
        // them back on save.
        mDateSelectorItem.instanceView(BaseApplication.getInstance()
                .getUserInfo().getClockSelectorDay());
        // Sets the switch 50 ms later on the main thread; changing its checked state fires the
        // listener from setListener, which opens or closes mToggleLayout.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (BaseApplication.getInstance().getUserInfo()
                        .getIsOpenClock() == 1) {
                    mSwitchButton.setChecked(true);
                } else {
                    mSwitchButton.setChecked(false);
                }
            }
        }, 50);
        mStartTimeStr = BaseApplication.getInstance().getUserInfo()
                .getClockStartTime();
        try {
            // "HH:mm" is lenient by default, so a stored "24:00" parses as the next day's 00:00
            // and formats back as "00:00".
            DateFormat df = new SimpleDateFormat("HH:mm");
            DateFormat df2 = new SimpleDateFormat("hh:mm");
            Date d = df.parse(mStartTimeStr);
            // Preference value 0 means 24-hour display; the same test picks the picker's mode
            // below.
            if (BaseApplication.getInstance().getSharePreUtil().getIntPresByKey(Params.HRS24_OR_HRS12, 0) == 0) {
                mStartTime.setText(""+df.format(d));
            } else {
                // Midnight is stored as "24:00", which is shown in 12-hour form as "12:00am".
                if (mStartTimeStr.equals("24:00")) {
                    mStartTime.setText("12:00am");
                } else {
                    // For example "13:05" formats with "hh:mm" as "01:05", and hour 13 is at least
                    // 12, so "01:05pm" is shown.
                    mStartTime.setText(df2.format(d)
                            + (Integer.parseInt(mStartTimeStr.substring(0,
                            mStartTimeStr.indexOf(":"))) >= 12 ? "pm"
                            : "am"));
                }
            }
        } catch (Exception e) {

        }
        // The interval is shown as stored; a failed parse above leaves the start time label as it
        // was.
        mTimeSpan.setText("" + BaseApplication.getInstance().getUserInfo().getClockTimeInterval());
    }


    @Override
    public void loadData() {
    }

    @SuppressLint("NewApi")
    @Override
    public void setListener() {
        mTitleBar.setOnTitleBarClickListener(new TitleBar.TitleBarClickListener() {
            @Override
            public void onRightClickListener() {
                // Keys and values are all strings; isOpenClock is "1" when the switch is on and
                // "0" when off.
                Map<String, String> params = new HashMap<String, String>();
                params.put("isOpenClock",
                        ""
                                + (mSwitchButton.isChecked() ? 1 : 0));
                params.put("clockStartTime", mStartTimeStr);
                // The raw field text is passed on, even when it is empty.
                params.put("clockTimeInterval", mTimeSpan.getText().toString());
                params.put("clockSelectorDay",
                        mDateSelectorItem.getDateSelectResult());
                mAlarmPresenter.saveAlarmInfo(params);
            }

            @Override
            public void onLeftClickListener() {
                AlarmActivity.this.finish();
            }

            @Override
            public void onCenterClickListener() {
            }

            @Override
            public void onRight0ClickListener() {
            }
        });
        // Each weekday click toggles only that day inside the selector; nothing is saved until the
        // title bar's save button is pressed.
        mDateSelectorItem
                .setOnDateChooseListener(new DateSelectorItem.DateChooseClickListener() {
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
            public void onStartOpen(int duration, int currentPosition) {
            }

            @Override
            public void onOpen() {
                int count = mToggleLayout.getChildCount();
                for (int i = 0; i < count; i++) {
                }
            }

            @Override
            public void onStartClose(int duration, int currentPosition) {
                int count = mToggleLayout.getChildCount();
                for (int i = 0; i < count; i++) {
                }
            }

            @Override
            public void onClosed() {

            }
        });

        // Checking the switch shows the settings area and unchecking it collapses it.
        mSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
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
                Calendar now = Calendar.getInstance();
                // The picker starts at the current hour with minute 0 and runs in 24-hour mode
                // when the preference is 0.
                TimePickerDialog picker = TimePickerDialog.newInstance(
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(RadialPickerLayout view,
                                                  int hourOfDay, int minute, String unit) {
                                if (BaseApplication.getInstance()
                                        .getSharePreUtil()
                                        .getIntPresByKey(Params.HRS24_OR_HRS12, 0) == 0) {
                                    try {
                                        DateFormat df = new SimpleDateFormat("HH:mm");
                                        String startTimeStr = hourOfDay
                                                + ":"
                                                + minute;
                                        Date d = df.parse(startTimeStr);
                                        // Midnight is shown and stored as "24:00" rather than
                                        // "00:00", matching how initView reads it back.
                                        if (hourOfDay == 0 && minute == 0) {
                                            mStartTime.setText("24:00");
                                            mStartTimeStr = "24:00";
                                        } else {
                                            // The string "7:5" is parsed and then padded, giving
                                            // "07:05" both on screen and in mStartTimeStr.
                                            mStartTime.setText(df.format(d));
                                            mStartTimeStr = df.format(d);
                                        }
                                    } catch (Exception e) {
                                    }
                                } else {
                                    try {
                                        DateFormat df = new SimpleDateFormat("hh:mm");
                                        String startTimeStr = hourOfDay
                                                + ":"
                                                + minute;
                                        Date d = df.parse(startTimeStr);
                                        // For example hourOfDay 14 and minute 30 parse to a time
                                        // that "hh:mm" shows as "02:30", followed by the unit,
                                        // giving "02:30pm".
                                        mStartTime.setText(df.format(d) + unit);
                                        // For am times, midnight maps to "24:00" and other times
                                        // are reformatted in 24-hour form, e.g. 9:30 gives "09:30"
                                        // and 0:30 gives "00:30".
                                        if ("am".equals(unit)) {
                                            if (hourOfDay == 0 && minute == 0) {
                                                mStartTimeStr = "24:00";
                                            } else {
                                                mStartTimeStr = new SimpleDateFormat("HH:mm").format(d);
                                            }
                                        } else {
                                            // For pm picks the stored value is not padded, so
                                            // 14:05 is stored as "14:5".
                                            mStartTimeStr = hourOfDay
                                                    + ":"
                                                    + minute;
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        }, now.get(Calendar.HOUR_OF_DAY), 0, BaseApplication
                                .getInstance().getSharePreUtil()
                                .getIntPresByKey(Params.HRS24_OR_HRS12, 0) == 0);
                // The picker closes if the activity pauses instead of remaining open over it.
                picker.dismissOnPause(true);
                picker.setMinDisable(false);
                picker.setAccentColor(getResources().getColor(
                        R.color.timepicker_color));
                picker.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                });
                picker.show(getFragmentManager(), null);
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each new touch hides the keyboard of the focused view, and the event still goes to
        // super, so the touched views get it as usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (this.getCurrentFocus() != null) {
                if (this.getCurrentFocus().getWindowToken() != null) {
                    manager.hideSoftInputFromWindow(
                            this.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void startFormFailAnim(ProfileFormBlank timeSpanIsBlank) {
        // Only TIME_SPAN_IS_BLANK shakes a field, the interval input; other values do nothing.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.shake);
        switch (timeSpanIsBlank) {
            case TIME_SPAN_IS_BLANK:
                mTimeSpan.startAnimation(animation);
                break;
            default:
                break;

        }
    }
}
