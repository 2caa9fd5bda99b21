/*
 * Shows a seven-day picker. It inflates widget_date_selector, binds one UniTextView per weekday
 * and keeps each day's selected flag on that view. A tap is only forwarded to a
 * DateChooseClickListener; a day's look and flag change only through its toggle method or
 * instanceView. instanceView reads, and getDateSelectResult writes, a seven-character mask of '1'
 * and '0' running from Sunday to Monday, so a saved mask can be fed back to restore the selection.
 * Sunday and Monday use corner drawables as backgrounds, and the other days use plain colours.
 */
package com.torsatro.fitzer.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.torsatro.keefit.R;
import com.widget.lib.textview.UniTextView;

public class DateSelectorItem extends LinearLayout implements View.OnClickListener {

    /**
     * Each day view holds its own selected flag through setIsSelect and getIsSelect; this class
     * keeps no separate copy of the selection.
     */
    private UniTextView mMon;
    private UniTextView mTue;
    private UniTextView mWen;
    private UniTextView mThu;
    private UniTextView mFri;
    private UniTextView mSat;
    private UniTextView mSun;

    /**
     * Receives one callback per day tapped. A tap does not change the selection, so a listener
     * that wants the day to flip must call the matching toggle method.
     */
    public interface DateChooseClickListener {
        void onMonChooseListener();

        void onTueChooseListener();

        void onWenChooseListener();

        void onThuChooseListener();

        void onFriChooseListener();

        void onSatChooseListener();

        void onSunChooseListener();
    }

    /**
     * Must be set before any day is tapped, because onClick calls it without a null check.
     */
    private DateChooseClickListener dateChooseClickListener;

    /**
     * For a widget made in code: inflates the layout and binds the day views as the XML
     * constructor does.
     */
    public DateSelectorItem(Context context) {
        this(context, null);
    }

    @SuppressLint("InflateParams")
    public DateSelectorItem(Context context, AttributeSet attr) {
        super(context, attr);
        // The layout is inflated with no parent, so the root's XML layout params are not applied.
        // The explicit MATCH_PARENT width and WRAP_CONTENT height on the next line take their
        // place.
        View rootView = LayoutInflater.from(context).inflate(R.layout.widget_date_selector, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(rootView, lp);
        // init must run after addView, because findViewById finds the day views only once the
        // inflated tree is a child of this layout.
        init();
    }

    private void init() {
        initView();
    }

    /**
     * Character i of the mask sets one day, from index 0 for Sunday to index 6 for Monday. Only
     * "1" selects a day, and any other character clears it; for example, "1000001" selects Sunday
     * and Monday and clears the other five. With a shorter mask the days past its end stay as they
     * were. Characters after the seventh reach the default branch and are ignored.
     */
    public void instanceView(String dateSelectBase) {
        for (int i = 0; i < dateSelectBase.length(); i++) {
            boolean isSelect = dateSelectBase.substring(i, i + 1).equals("1") ? true : false;
            switch (i) {
                case 0:
                    if (isSelect) {
                        mSun.setBackgroundDrawable(getResources().getDrawable(R.drawable.corner_date_selected_press_sun));
                        mSun.setTextColor(getResources().getColor(com.common.widget.R.color.black));
                        mSun.setIsSelect(true);
                    } else {
                        mSun.setBackgroundDrawable(getResources().getDrawable(R.drawable.corner_date_selected_normal_sun));
                        mSun.setIsSelect(false);
                    }
                    break;
                case 1:
                    if (isSelect) {
                        mSat.setBackgroundColor(getResources().getColor(com.common.widget.R.color.amber_500));
                        mSat.setTextColor(getResources().getColor(com.common.widget.R.color.black));
                        mSat.setIsSelect(true);
                    } else {
                        mSat.setBackgroundColor(getResources().getColor(com.common.widget.R.color.widget_date_bg));
                        mSat.setIsSelect(false);
                    }
                    break;
                case 2:
                    if (isSelect) {
                        mFri.setBackgroundColor(getResources().getColor(com.common.widget.R.color.amber_500));
                        mFri.setTextColor(getResources().getColor(com.common.widget.R.color.black));
                        mFri.setIsSelect(true);
                    } else {
                        mFri.setBackgroundColor(getResources().getColor(com.common.widget.R.color.widget_date_bg));
                        mFri.setIsSelect(false);
                    }
                    break;
                case 3:
                    if (isSelect) {
                        mThu.setBackgroundColor(getResources().getColor(com.common.widget.R.color.amber_500));
                        mThu.setTextColor(getResources().getColor(com.common.widget.R.color.black));
                        mThu.setIsSelect(true);
                    } else {
                        mThu.setBackgroundColor(getResources().getColor(com.common.widget.R.color.widget_date_bg));
                        mThu.setIsSelect(false);
                    }
                    break;
                case 4:
                    if (isSelect) {
                        mWen.setBackgroundColor(getResources().getColor(com.common.widget.R.color.amber_500));
                        mWen.setTextColor(getResources().getColor(com.common.widget.R.color.black));
                        mWen.setIsSelect(true);
                    } else {
                        mWen.setBackgroundColor(getResources().getColor(com.common.widget.R.color.widget_date_bg));
                        mWen.setIsSelect(false);
                    }
                    break;
                case 5:
                    if (isSelect) {
                        mTue.setBackgroundColor(getResources().getColor(com.common.widget.R.color.amber_500));
                        mTue.setTextColor(getResources().getColor(com.common.widget.R.color.black));
                        mTue.setIsSelect(true);
                    } else {
                        mTue.setBackgroundColor(getResources().getColor(com.common.widget.R.color.widget_date_bg));
                        mTue.setIsSelect(false);
                    }
                    break;
                case 6:
                    if (isSelect) {
                        mMon.setBackgroundDrawable(getResources().getDrawable(R.drawable.corner_date_selected_press_mon));
                        mMon.setTextColor(getResources().getColor(com.common.widget.R.color.black));
                        mMon.setIsSelect(true);
                    } else {
                        mMon.setBackgroundDrawable(getResources().getDrawable(R.drawable.corner_date_selected_normal_mon));
                        mMon.setIsSelect(false);
                    }
                default:
                    break;
            }
        }
    }

    /**
     * Binds each day view and sends its clicks to onClick. Only Monday's flag is reset here; the
     * other days keep whatever flag their view starts with.
     */
    private void initView() {
        mMon = (UniTextView) findViewById(R.id.mon);
        mMon.setIsSelect(false);
        mMon.setOnClickListener(this);
        mTue = (UniTextView) findViewById(R.id.tue);
        mTue.setOnClickListener(this);
        mWen = (UniTextView) findViewById(R.id.wen);
        mWen.setOnClickListener(this);
        mThu = (UniTextView) findViewById(R.id.thu);
        mThu.setOnClickListener(this);
        mFri = (UniTextView) findViewById(R.id.fri);
        mFri.setOnClickListener(this);
        mSat = (UniTextView) findViewById(R.id.sat);
        mSat.setOnClickListener(this);
        mSun = (UniTextView) findViewById(R.id.sun);
        mSun.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id only and leaves the day's state unchanged.
        switch (v.getId()) {
            case R.id.mon:
                dateChooseClickListener.onMonChooseListener();
                break;
            case R.id.tue:
                dateChooseClickListener.onTueChooseListener();
                break;
            case R.id.wen:
                dateChooseClickListener.onWenChooseListener();
                break;
            case R.id.thu:
                dateChooseClickListener.onThuChooseListener();
                break;
            case R.id.fri:
                dateChooseClickListener.onFriChooseListener();
                break;
            case R.id.sat:
                dateChooseClickListener.onSatChooseListener();
                break;
            case R.id.sun:
                dateChooseClickListener.onSunChooseListener();
                break;
            default:
                break;
        }
    }

    public void setOnDateChooseListener(DateChooseClickListener listener) {
        this.dateChooseClickListener = listener;
    }

    /**
     * Flips Monday between its normal and pressed drawables: white text when cleared, black when
     * selected. The flag is inverted to match.
     */
    public void onMonToggle() {
        if (mMon.getIsSelect()) {
            mMon.setBackgroundDrawable(getResources().getDrawable(R.drawable.corner_date_selected_normal_mon));
            mMon.setTextColor(getResources().getColor(R.color.white));
            mMon.setIsSelect(false);
        } else {
            mMon.setBackgroundDrawable(getResources().getDrawable(R.drawable.corner_date_selected_press_mon));
            mMon.setTextColor(getResources().getColor(com.common.widget.R.color.black));
            mMon.setIsSelect(true);
        }
    }

    /**
     * Flips Tuesday between the widget_date_bg and amber_500 colours, with text and flag as for
     * Monday. Wednesday through Saturday below follow the same pattern.
     */
    public void onTueToggle() {
        if (mTue.getIsSelect()) {
            mTue.setBackgroundColor(getResources().getColor(com.common.widget.R.color.widget_date_bg));
            mTue.setTextColor(getResources().getColor(R.color.white));
            mTue.setIsSelect(false);
        } else {
            mTue.setBackgroundColor(getResources().getColor(com.common.widget.R.color.amber_500));
            mTue.setTextColor(getResources().getColor(com.common.widget.R.color.black));
            mTue.setIsSelect(true);
        }
    }

    public void onWenToggle() {
        if (mWen.getIsSelect()) {
            mWen.setBackgroundColor(getResources().getColor(com.common.widget.R.color.widget_date_bg));
            mWen.setTextColor(getResources().getColor(R.color.white));
            mWen.setIsSelect(false);
        } else {
            mWen.setBackgroundColor(getResources().getColor(com.common.widget.R.color.amber_500));
            mWen.setTextColor(getResources().getColor(com.common.widget.R.color.black));
            mWen.setIsSelect(true);
        }
    }

    public void onThuToggle() {
        if (mThu.getIsSelect()) {
            mThu.setBackgroundColor(getResources().getColor(com.common.widget.R.color.widget_date_bg));
            mThu.setTextColor(getResources().getColor(R.color.white));
            mThu.setIsSelect(false);
        } else {
            mThu.setBackgroundColor(getResources().getColor(com.common.widget.R.color.amber_500));
            mThu.setTextColor(getResources().getColor(com.common.widget.R.color.black));
            mThu.setIsSelect(true);
        }
    }

    public void onFriToggle() {
        if (mFri.getIsSelect()) {
            mFri.setBackgroundColor(getResources().getColor(com.common.widget.R.color.widget_date_bg));
            mFri.setTextColor(getResources().getColor(R.color.white));
            mFri.setIsSelect(false);
        } else {
            mFri.setBackgroundColor(getResources().getColor(com.common.widget.R.color.amber_500));
            mFri.setTextColor(getResources().getColor(com.common.widget.R.color.black));
            mFri.setIsSelect(true);
        }
    }

    public void onSatToggle() {
        if (mSat.getIsSelect()) {
            mSat.setBackgroundColor(getResources().getColor(com.common.widget.R.color.widget_date_bg));
            mSat.setTextColor(getResources().getColor(R.color.white));
            mSat.setIsSelect(false);
        } else {
            mSat.setBackgroundColor(getResources().getColor(com.common.widget.R.color.amber_500));
            mSat.setTextColor(getResources().getColor(com.common.widget.R.color.black));
            mSat.setIsSelect(true);
        }
    }

    /**
     * Sunday, like Monday, switches drawables instead of colours.
     */
    public void onSunToggle() {
        if (mSun.getIsSelect()) {
            mSun.setBackgroundDrawable(getResources().getDrawable(R.drawable.corner_date_selected_normal_sun));
            mSun.setTextColor(getResources().getColor(R.color.white));
            mSun.setIsSelect(false);
        } else {
            mSun.setBackgroundDrawable(getResources().getDrawable(R.drawable.corner_date_selected_press_sun));
            mSun.setTextColor(getResources().getColor(com.common.widget.R.color.black));
            mSun.setIsSelect(true);
        }
    }

    /**
     * Always returns seven characters, in the same Sunday-to-Monday order that instanceView reads.
     * For example, with only Monday and Friday selected the result is "0010001".
     */
    public String getDateSelectResult() {
        StringBuffer sb = new StringBuffer();
        if (mSun.getIsSelect()) {
            sb.append("1");
        } else {
            sb.append("0");
        }
        if (mSat.getIsSelect()) {
            sb.append("1");
        } else {
            sb.append("0");
        }
        if (mFri.getIsSelect()) {
            sb.append("1");
        } else {
            sb.append("0");
        }
        if (mThu.getIsSelect()) {
            sb.append("1");
        } else {
            sb.append("0");
        }
        if (mWen.getIsSelect()) {
            sb.append("1");
        } else {
            sb.append("0");
        }
        if (mTue.getIsSelect()) {
            sb.append("1");
        } else {
            sb.append("0");
        }
        if (mMon.getIsSelect()) {
            sb.append("1");
        } else {
            sb.append("0");
        }
        return sb.toString();
    }
}
