/*
 * Profile settings screen that fills a form from the cached user info, lets the user switch units,
 * time format and language, and sends the edited form to an IProfilePresenter when the title bar's
 * right button is tapped. init, findViewById, initView and setListener depend on each other in
 * that order: initView reads the views bound by findViewById and the format strings cached by
 * init, and setListener attaches to the option popups that initView creates. Unit switching sends
 * the current text out through britishToMetric or metricToBritish. The view callbacks
 * switchToBritish and switchToMetric, which receive converted text, both end in setEditText. In
 * British mode height is entered only through a feet-and-inches picker as text like "5 feet 7",
 * and on save the British values are converted back to metric before saveProfile.
 * startFormFailAnim, also called from the save handler, shakes the field named by a
 * ProfileFormBlank value.
 */
package com.torsatro.fitzer.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.common.base.BaseActivity;
import com.common.util.UnitTranslateUtil;
import com.common.util.lang.StringUtils;
import com.torsatro.fitzer.app.BaseApplication;
import com.torsatro.fitzer.bean.ProfileFormBlank;
import com.torsatro.fitzer.constant.Params;
import com.torsatro.fitzer.util.ConfigFile;
import com.torsatro.fitzer.util.LanguageUtil;
import com.torsatro.keefit.R;
import com.widget.lib.ShowHiddenAnim;
import com.widget.lib.dialog.RenameDialog;
import com.widget.lib.materialedittext.MaterialEditText;
import com.widget.lib.pickerview.OptionsPopupWindow;
import com.widget.lib.textview.UniTextView;
import com.widget.lib.titlebar.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import mvp.torsatro.fitzer.presenter.personal.IProfilePresenter;
import mvp.torsatro.fitzer.presenter.personal.impl.ProfilePresenter;
import mvp.torsatro.fitzer.view.personal.IProfileView;

/**
 * 个人信息设置界面
 *
 */
public class MyProfileActivity extends BaseActivity implements IProfileView {

    /**
     * 底部动画的LinearLayout的容器
     */
    private LinearLayout mLlBottom;
    /**
     * 性别单选框
     */
    private RadioGroup mSexRadioGroup;
    /**
     * 公英制切换单选框
     */
    private RadioGroup mStandardRadioGroup;
    /**
     * Age, height, weight and stride inputs; height, weight and stride hold metric or British text
     * depending on the unit radio group, and a comma is turned into a point wherever their text is
     * read.
     */
    private MaterialEditText mAgeEditText;
    private MaterialEditText mHeightEditText;
    private MaterialEditText mWeightEditText;
    private MaterialEditText mStrideEditText;
    /**
     * 顶部标题栏
     */
    private TitleBar mTitleBar;
    /**
     * 重命名界面
     */
    private RenameDialog mRenameDialog;
    /**
     * 昵称
     */
    private UniTextView mNickName;
    /**
     * 重命名view
     */
    private RelativeLayout mRename;
    /**
     * 时间格式切换
     */
    private RelativeLayout mRlTime;
    /**
     * 语言切换
     */
    private RelativeLayout mRlLanguage;
    /**
     * 语言切换文本
     */
    private UniTextView mTvLanguage;
    /**
     * 时间格式
     */
    private UniTextView mTvTime;
    /**
     * Separator between feet and inches in British height text, written by the height picker and
     * split on during save; the spaces belong to it, so "5 feet 7" splits into "5" and "7".
     */
    public static final String FEET_TEXT = " feet ";
    /**
     * 语言选项数据
     */
    private ArrayList<String> mLanguageOptionItems;
    /**
     * Bottom option picker for the language list, created in initView and shown from the language
     * row.
     */
    private OptionsPopupWindow mLanguageChooseOptions;
    /**
     * 时间格式选项数据
     */
    private ArrayList<String> mTimeFormatOptionItems;
    /**
     * Bottom option picker for the two time formats, created in initView and shown from the time
     * row.
     */
    private OptionsPopupWindow mTimeChooseOptions;
    //屏幕管理器用于控制键盘隐藏
    private InputMethodManager manager;
    /**
     * 身高格式化文本
     */
    private String mHeightFormat;
    /**
     * 体重格式化文本
     */
    private String mWeightFormat;
    /**
     * 步长格式化文本
     */
    private String mStepFormat;

    // form表单CRUD
    private IProfilePresenter mProfilePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 该Dialog是个无边的Dialog，所以需要设置NO_TITLE属性。
        mRenameDialog = new RenameDialog(this);
        // A window feature has to be requested before the dialog's content is set, so it is done
        // right after construction, long before the dialog is first shown.
        mRenameDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // setContentView comes before super.onCreate, so the layout is already in place when the
        // base class's onCreate runs.
        setContentView(R.layout.activity_my_profile);
        super.onCreate(savedInstanceState);
    }

    /**
     * Prepares non-view state: applies the stored language code (key "language", falling back to
     * ConfigFile's default) before any string is read. It then creates the presenter with this
     * activity for both constructor arguments and caches the three hint format strings that
     * setEditText fills with a unit word.
     */
    @Override
    public void init() {
        LanguageUtil.switchLanguage(BaseApplication.getInstance().getSharePreUtil().getStringPresByKey("language", ConfigFile.getDefaultLanguage()));
        mProfilePresenter = new ProfilePresenter(this, this);
        // Kept for dispatchTouchEvent, which hides the soft keyboard through it.
        manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        mHeightFormat = getResources().getString(R.string.mf_height_tips);
        mWeightFormat = getResources().getString(R.string.mf_weight_tips);
        mStepFormat = getResources().getString(R.string.mf_step_distan_tips);
    }

    /**
     * Binds all widgets; initView and setListener dereference these fields directly, so this must
     * run before them.
     */
    @Override
    public void findViewById() {
        mTitleBar = (TitleBar) findViewById(R.id.tb_title_bar);
        mStandardRadioGroup = (RadioGroup) findViewById(R.id.rg2);
        mLlBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        mRename = (RelativeLayout) findViewById(R.id.r_rename);
        mRlTime = (RelativeLayout) findViewById(R.id.rl_time);
        mRlLanguage = (RelativeLayout) findViewById(R.id.rl_language);
        mTvLanguage = (UniTextView) findViewById(R.id.tv_language);
        mSexRadioGroup = (RadioGroup) findViewById(R.id.rg);
        mNickName = (UniTextView) findViewById(R.id.tv_nick_name);
        mTvTime = (UniTextView) findViewById(R.id.tv_time);
        mHeightEditText = (MaterialEditText) findViewById(R.id.met_height);
        mWeightEditText = (MaterialEditText) findViewById(R.id.met_weight);
        mAgeEditText = (MaterialEditText) findViewById(R.id.met_age);
        mStrideEditText = (MaterialEditText) findViewById(R.id.met_step_distan);
    }

    /**
     * Fills the form from the cached user info, hides rows the configuration disables, builds both
     * option pickers and applies the saved unit, time and language settings.
     */
    @Override
    public void initView() {
        mTitleBar.setTitleBarBackgroundColor(getResources().getColor(com.common.widget.R.color.amber_500));
        mTitleBar.setLeftTextDrawable(R.drawable.ic_back);
        mTitleBar.setRightText(getString(R.string.mf_save_text));
        mTitleBar.setCenterText(getResources().getString(R.string.mf_my_profile));
        // Values come from BaseApplication's cached user info; numbers become text by
        // concatenation with an empty string, and any comma is turned into a point.
        mNickName.setText(BaseApplication.getInstance().getUserInfo().getNikeName());
        mAgeEditText.setText("" + BaseApplication.getInstance().getUserInfo().getAge());
        mHeightEditText.setText(("" + BaseApplication.getInstance().getUserInfo().getHeight()).replace(",", "."));
        mWeightEditText.setText(("" + BaseApplication.getInstance().getUserInfo().getWeight()).replace(",", "."));
        mStrideEditText.setText(("" + BaseApplication.getInstance().getUserInfo().getSetpDistan()).replace(",", "."));
        // Sex code 1 checks rb1; any other value, including 0, checks rb2, which matches the save
        // handler sending 1 for rb1 and 0 otherwise.
        if (BaseApplication.getInstance().getUserInfo().getSex() == 1) {
            mSexRadioGroup.check(R.id.rb1);
        } else
            mSexRadioGroup.check(R.id.rb2);

        // Rows for unit switching, language and time format are hidden when ConfigFile reports
        // them unsupported; their listeners are still attached in setListener.
        if (!ConfigFile.isSupportHexConversion()) {//是否支持公英制切换
            mStandardRadioGroup.setVisibility(View.GONE);
        }

        if(!ConfigFile.isSupportLanguageSelection()){//是否支持语言切换
            mRlLanguage.setVisibility(View.GONE);
        }

        if(!ConfigFile.isSupportTimeChangeover()){//是否支持24小时 或 12小时切换
            mRlTime.setVisibility(View.GONE);
        }

        // The time picker always starts at index 0 (24Hours), whatever format is saved; its two
        // item strings are also what the time label shows inside brackets.
        mTimeChooseOptions = new OptionsPopupWindow(this);
        mTimeFormatOptionItems = new ArrayList<>();
        mTimeFormatOptionItems.add("24Hours");
        mTimeFormatOptionItems.add("12Hours");
        mTimeChooseOptions.setPicker(mTimeFormatOptionItems);
        mTimeChooseOptions.setSelectOptions(0);

        // Language items are localized display names in a fixed order; on save the label text, not
        // the picker index, is passed to LanguageUtil.getLanguageAbbreviation.
        mLanguageChooseOptions = new OptionsPopupWindow(this);
        mLanguageOptionItems = new ArrayList<>();
        mLanguageOptionItems.add(getResources().getString(R.string.mf_language_chinese));
        mLanguageOptionItems.add(getResources().getString(R.string.mf_language_english));
        mLanguageOptionItems.add(getResources().getString(R.string.mf_language_dutch));
        mLanguageOptionItems.add(getResources().getString(R.string.mf_language_spanish));
        mLanguageOptionItems.add(getResources().getString(R.string.mf_language_german));
        mLanguageOptionItems.add(getResources().getString(R.string.mf_language_french));
        mLanguageOptionItems.add(getResources().getString(R.string.mf_language_italian));
        mLanguageOptionItems.add(getResources().getString(R.string.mf_language_portugal));
        mLanguageChooseOptions.setPicker(mLanguageOptionItems);
        mLanguageChooseOptions.setSelectOptions(0);
        //检验当前界面的身高，体重，行走距离的单位是英制还是公制
        if (BaseApplication.getInstance().getSharePreUtil().getIntPresByKey(Params.METRIC_OR_BRITISH, 0) == 1) {// 1表示英制
            // A stored unit value of 1 means British; anything else, including the default 0,
            // means metric.
            mStandardRadioGroup.check(R.id.rg2_rb2);
            // The 11-character limit is set before metricToBritish rewrites the text, because
            // TextView also runs its filters on setText, and British height text such as "10 feet
            // 12" (10 characters) needs the room.
            mHeightEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});//公制转换为英制(设置输入文本框最大输入限制)
            mWeightEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
            mStrideEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
            metricToBritish();
        } else {//公制
            // Metric needs no conversion: setEditText only writes back the same values with cm and
            // kg hints, and the 3-character limit (enough for "180") is applied afterwards.
            setEditText(2, mHeightEditText.getText().toString().replace(",", "."), mWeightEditText.getText().toString().replace(",", "."), mStrideEditText.getText().toString().replace(",", "."));
            mHeightEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
            mWeightEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
            mStrideEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        }
        // 先获取保存值进行初始化
        if (BaseApplication.getInstance().getSharePreUtil().getIntPresByKey(Params.HRS24_OR_HRS12, 0) == 0) {
            // Saved time format 0 means 24-hour; the label keeps the bracketed item text, and that
            // bracketed string is what the save handler sends as timeFormat.
            mTvTime.setText("[24Hours]");
        } else {
            mTvTime.setText("[12Hours]");
        }

        // Shows the full name for the stored language code, using the same key and default as
        // init.
        mTvLanguage.setText(LanguageUtil.getLanguageFullName(BaseApplication.getInstance().getSharePreUtil().getStringPresByKey("language", ConfigFile.getDefaultLanguage())));
    }

    @Override
    public void loadData() {

    }

    /**
     * 点击界面关闭键盘 切换输入框
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        //点击屏幕关闭软键盘
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // On every ACTION_DOWN, whatever is touched, the keyboard is hidden when a focused
            // view with a window token exists; HIDE_NOT_ALWAYS leaves it open if it was shown
            // explicitly.
            if (getCurrentFocus() != null) {
                if (getCurrentFocus().getWindowToken() != null) {
                    //控制键盘隐藏
                    manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
        // The event is always passed on, so hiding the keyboard never swallows the tap itself.
        return super.dispatchTouchEvent(event);
    }


    /**
     * Attaches every handler; it uses the pickers created in initView, so it must run after
     * initView.
     */
    @Override
    public void setListener() {
        // 标题栏点击事件监听
        mTitleBar.setOnTitleBarClickListener(new TitleBar.TitleBarClickListener() {
            @Override
            public void onRightClickListener() {
                // Save handler: gathers the form into a map for saveProfile. Sex, age, nickname,
                // the bracketed time label and the language code are taken as shown, while height,
                // weight and stride depend on the unit mode.
                Map<String, Object> params = new HashMap<>();
                params.put("sex", mSexRadioGroup.getCheckedRadioButtonId() == R.id.rb1 ? 1 : 0);
                params.put("age", mAgeEditText.getText().toString());
                params.put("stride", mStrideEditText.getText().toString().replace(",","."));
                params.put("nickName", mNickName.getText().toString());
                params.put("timeFormat", mTvTime.getText().toString());
                params.put("languageAbbreviation", LanguageUtil.getLanguageAbbreviation(mTvLanguage.getText().toString()));
                // Metric values are sent as typed, with only the comma normalized; the earlier
                // stride entry is overwritten with the same value, and only the British branch
                // below checks for blank or unfinished input.
                if (mStandardRadioGroup.getCheckedRadioButtonId() == R.id.rg2_rb1) {//公制
                    params.put("height", mHeightEditText.getText().toString().replace(",","."));
                    params.put("weight", mWeightEditText.getText().toString().replace(",","."));
                    params.put("stride", mStrideEditText.getText().toString().replace(",", "."));
                } else {//英制，要将英制转化为公制保存
                    // Each British field is rejected when blank or ending in a separator, such as
                    // "154.". That field is shaken through startFormFailAnim and the handler
                    // returns before saveProfile is called.
                    if (StringUtils.isBlank(mHeightEditText.getText().toString())) {
                        startFormFailAnim(ProfileFormBlank.HEIGHT_IS_BLANK);
                        return;
                    }
                    if (mHeightEditText.getText().toString().endsWith(".") || mHeightEditText.getText().toString().endsWith(",")) {
                        startFormFailAnim(ProfileFormBlank.HEIGHT_IS_BLANK);
                        return;
                    }
                    if (StringUtils.isBlank(mWeightEditText.getText().toString())) {
                        startFormFailAnim(ProfileFormBlank.WEIGHT_IS_BLANK);
                        return;
                    }
                    if (mWeightEditText.getText().toString().endsWith(".") || mWeightEditText.getText().toString().endsWith(",")) {
                        startFormFailAnim(ProfileFormBlank.WEIGHT_IS_BLANK);
                        return;
                    }
                    if (StringUtils.isBlank(mStrideEditText.getText().toString())) {
                        startFormFailAnim(ProfileFormBlank.STRIDE_IS_BLANK);
                        return;
                    }
                    if (mStrideEditText.getText().toString().endsWith(".") || mStrideEditText.getText().toString().endsWith(",")) {
                        startFormFailAnim(ProfileFormBlank.STRIDE_IS_BLANK);
                        return;
                    }
                    // Height text must contain FEET_TEXT, which the picker writes: "5 feet 7"
                    // gives hs = ["5", "7"], and UnitTranslateUtil turns those feet and inches
                    // into an int metric height.
                    String[] hs = mHeightEditText.getText().toString().replace(",", ".").split(FEET_TEXT);
                    int height = UnitTranslateUtil.britishToMetricForHeight(Integer.parseInt(hs[0]), Integer.parseInt(hs[1]));
                    // Weight is converted from pounds and rounded to an int. Stride is rounded
                    // too, but Math.round's int result is stored in a float, so a rounded 70 is
                    // sent as "70.0" while height and weight go as plain integers like "170".
                    int weight = Math.round(UnitTranslateUtil.lbsToKg(Float.parseFloat(mWeightEditText.getText().toString().replace(",","."))));
                    float stride = Math.round(UnitTranslateUtil.inchToCm(Float.parseFloat(mStrideEditText.getText().toString().replace(",","."))));
                    params.put("height",  height + "");
                    params.put("weight",  weight + "");
                    params.put("stride",  stride + "");
                }
                // Reached in metric mode, or in British mode once every check has passed; every
                // value in the map is a String except sex, which is an Integer.
                mProfilePresenter.saveProfile(params);
            }

            @Override
            public void onLeftClickListener() {
                // The back arrow closes the screen without saving.
                finish();
            }

            @Override
            public void onCenterClickListener() {
            }

            @Override
            public void onRight0ClickListener() {
            }
        });

        // 重命名
        mRename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new save listener replaces the previous one on every click. A blank name keeps
                // the dialog open with a toast; any other name only updates the label, and the
                // name is sent later with the rest of the form.
                mRenameDialog.setOnSaveButtonClickListener(new RenameDialog.OnSaveButtonClickListener() {
                    @Override
                    public void onClick(String name) {
                        if (StringUtils.isBlank(name)) {
                            showToast(getResources().getString(R.string.tt_nick_name_blank));
                        } else {
                            mNickName.setText(name);
                            mRenameDialog.dismiss();
                        }
                    }
                });
                mRenameDialog.show();
            }
        });
        mRlTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Slides the bottom container in together with the popup; the dismiss listener
                // below runs the matching hide animation, so closing the picker in any way
                // reverses it.
                ShowHiddenAnim anim = new ShowHiddenAnim();
                anim.initShowAnim(mLlBottom, null);
                mTimeChooseOptions.showAtLocation(mRlTime, Gravity.BOTTOM, 0, 0);
            }
        });

        //设置时间格式选择事件
        mTimeChooseOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // Only options1 is used, since the list has one column; the label gets the item
                // wrapped in brackets, e.g. "[12Hours]", the same form initView writes.
                mTvTime.setText("[" + mTimeFormatOptionItems.get(options1) + "]");
            }
        });

        mTimeChooseOptions.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ShowHiddenAnim anim = new ShowHiddenAnim();
                anim.initHiddenAnim(mLlBottom, null);
            }
        });

        //语言切换请求
        mRlLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same show-and-hide pairing as the time picker, around the language list.
                ShowHiddenAnim anim = new ShowHiddenAnim();
                anim.initShowAnim(mLlBottom, null);
                mLanguageChooseOptions.showAtLocation(mRlLanguage, Gravity.BOTTOM, 0, 0);
            }
        });

        //设置语言切换选择事件
        mLanguageChooseOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // Shows the chosen display name; nothing is stored until the title bar's save
                // button sends the form.
                mTvLanguage.setText(mLanguageOptionItems.get(options1));
            }
        });

        mLanguageChooseOptions.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ShowHiddenAnim anim = new ShowHiddenAnim();
                anim.initHiddenAnim(mLlBottom, null);
            }
        });

        //体重输入框，将getText()截取，然后用setText()覆盖原来的文本
        mWeightEditText.addTextChangedListener(new TextWatcher() {

            // Runs on every edit, including the rewrites made here with setText, which call this
            // watcher again; each rewrite yields text that passes these checks, so only one extra
            // call follows.
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Text starting with a separator, e.g. ".5", is replaced by "0".
                if (s.toString().startsWith(".") || s.toString().startsWith(",")) {//以点开头 改为 0
                    mWeightEditText.setText("0");
                } else {//最多保留一位小数
                    if (s.toString().contains(".")) {
                        // The number of digits after the point is length - 1 - index: for "72.35"
                        // that is 5 - 1 - 2 = 2, more than 1, so the text is cut to index + 2
                        // characters, "72.3", and the cursor goes to the end.
                        if (s.length() - 1 - s.toString().indexOf(".") > 1) {
                            s = s.toString().subSequence(0,
                                    s.toString().indexOf(".") + 2);
                            mWeightEditText.setText(s);
                            mWeightEditText.setSelection(s.length());
                        }
                    }
                    // Same one-decimal cut when a comma is the separator, e.g. "72,35" becomes
                    // "72,3".
                    if (s.toString().contains(",")) {
                        if (s.length() - 1 - s.toString().indexOf(",") > 1) {
                            s = s.toString().subSequence(0,
                                    s.toString().indexOf(",") + 2);
                            mWeightEditText.setText(s);
                            mWeightEditText.setSelection(s.length());
                        }
                    }
                    // Text whose trimmed form is a lone separator gets a leading 0, with the
                    // cursor placed after that 0.
                    if (s.toString().trim().substring(0).equals(".") || s.toString().trim().substring(0).equals(",")) {
                        s = "0" + s;
                        mWeightEditText.setText(s);
                        mWeightEditText.setSelection(1);
                    }
                    // A leading zero followed by a digit is cut back to just "0": "07" becomes
                    // "0", while "0.5" or "0,5" is kept.
                    if (s.toString().startsWith("0")
                            && s.toString().trim().length() > 1
                            && !s.toString().substring(1, 2).equals(".") && !s.toString().substring(1, 2).equals(",")) {
                        mWeightEditText.setText(s.subSequence(0, 1));
                        mWeightEditText.setSelection(1);
                    }
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Stride input follows the same rules as weight: no leading separator, at most one decimal
        // after a point or comma, and no leading zero before a digit.
        mStrideEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (s.toString().startsWith(".") || s.toString().startsWith(",")) {//以点开头 改为 0
                    mStrideEditText.setText("0");
                } else {//最多保留一位小数
                    if (s.toString().contains(".")) {
                        if (s.length() - 1 - s.toString().indexOf(".") > 1) {
                            s = s.toString().subSequence(0,
                                    s.toString().indexOf(".") + 2);
                            mStrideEditText.setText(s);
                            mStrideEditText.setSelection(s.length());
                        }
                    }
                    if (s.toString().contains(",")) {
                        if (s.length() - 1 - s.toString().indexOf(",") > 1) {
                            s = s.toString().subSequence(0,
                                    s.toString().indexOf(",") + 2);
                            mStrideEditText.setText(s);
                            mStrideEditText.setSelection(s.length());
                        }
                    }
                    if (s.toString().trim().substring(0).equals(".") || s.toString().trim().substring(0).equals(",")) {
                        s = "0" + s;
                        mStrideEditText.setText(s);
                        mStrideEditText.setSelection(1);
                    }
                    if (s.toString().startsWith("0")
                            && s.toString().trim().length() > 1 && !s.toString().substring(1, 2).equals(".") && !s.toString().substring(1, 2).equals(",")) {
                        mStrideEditText.setText(s.subSequence(0, 1));
                        mStrideEditText.setSelection(1);

                    }
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // 英制下通过选择器设置身高
        mHeightEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only in British mode does a tap open the picker; metricToBritish made this field
                // non-focusable, so the tap arrives as a click instead of raising the keyboard.
                if (mStandardRadioGroup.getCheckedRadioButtonId() == R.id.rg2_rb2) {
                    final View pickerWindow = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.window_number_picker, null);
                    final NumberPicker picker4feet = (NumberPicker) pickerWindow.findViewById(R.id.number_picker_1);
                    final NumberPicker picker4inch = (NumberPicker) pickerWindow.findViewById(R.id.number_picker_2);
                    Button saveButton = (Button) pickerWindow.findViewById(R.id.btn_numberpicker_save);
                    Button cancel = (Button) pickerWindow.findViewById(R.id.btn_numberpicker_cancel);
                    // Feet range from 0 to 10 and start at 5, inches range from 0 to 12 and start
                    // at 0; the picker does not start from the field's current value.
                    picker4feet.setMaxValue(10);
                    picker4feet.setMinValue(0);
                    picker4feet.setValue(5);
                    picker4feet.setFocusable(true);
                    picker4feet.setFocusableInTouchMode(true);
                    picker4inch.setMaxValue(12);
                    picker4inch.setMinValue(0);
                    picker4inch.setValue(0);
                    picker4inch.setFocusable(true);
                    picker4inch.setFocusableInTouchMode(true);

                    // A focusable, full-width popup with a translucent dark background, shown at
                    // the bottom; both save and cancel dismiss it.
                    final PopupWindow window = new PopupWindow(pickerWindow,
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    window.setFocusable(true);
                    window.setBackgroundDrawable(new ColorDrawable(0x50000000));
                    window.setAnimationStyle(R.style.number_picker_anim);

                    saveButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Writes e.g. "5 feet 7" using FEET_TEXT, the exact form the save
                            // handler splits; such text is 8 to 10 characters, within the
                            // 11-character British limit.
                            mHeightEditText.setText(picker4feet.getValue() + FEET_TEXT + picker4inch.getValue());
                            window.dismiss();
                        }
                    });
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            window.dismiss();
                        }
                    });

                    window.showAtLocation(mStandardRadioGroup, Gravity.BOTTOM, 0, 0);
                }
            }
        });

        // Switching units first sets the length limit of the target system, then sends the current
        // text to the presenter for conversion; the 3- and 11-character limits match those in
        // initView.
        mStandardRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.rg2_rb1:
                        mHeightEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
                        mWeightEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
                        mStrideEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
                        britishToMetric();
                        break;
                    case R.id.rg2_rb2:
                        mHeightEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                        mWeightEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                        mStrideEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                        metricToBritish();
                        break;
                    default:
                        break;
                }
            }
        });

    }

    /**
     * 英制转公制
     */
    public void britishToMetric() {
        mProfilePresenter.BritishToMetric(mHeightEditText.getText().toString().replace(",", "."), mWeightEditText.getText().toString().replace(",", "."), mStrideEditText.getText().toString().replace(",", "."));
        // setFocusable(false) in metricToBritish also clears focusable-in-touch-mode, so both are
        // restored here to let the height field take focus and the keyboard again.
        mHeightEditText.setFocusable(true);//需要重新使能一下，避免点击后不能获取焦点
        mHeightEditText.setFocusableInTouchMode(true);
    }

    /**
     * 公制转英制
     */
    public void metricToBritish() {
        // Sends the current metric text for conversion, then moves focus to the radio group and
        // makes height non-focusable, so in British mode it can be changed only through the picker
        // in its click listener.
        mProfilePresenter.MetricToBritish(mHeightEditText.getText().toString().replace(",", "."),mWeightEditText.getText().toString().replace(",", "."), mStrideEditText.getText().toString().replace(",", "."));
        mStandardRadioGroup.requestFocus();
        mHeightEditText.setFocusable(false);
    }

    /**
     * View callback for converted British text; shows it with inch and lbs hints through
     * setEditText mode 1.
     */
    @Override
    public void switchToBritish(String heightText, String weightText, String strideText) {
        setEditText(1, heightText, weightText, strideText);
    }

    /**
     * View callback for converted metric text; shows it with cm and kg hints through setEditText
     * mode 2.
     */
    @Override
    public void switchToMetric(String heightText, String weightText, String strideText) {
        setEditText(2, heightText, weightText, strideText);
    }

    // mode 1英制 2公制
    public void setEditText(final int mode, String heightText, String weightText, String strideText) {
        String sHeight;
        String sWeight;
        String sStep;
        // Any mode other than 1 is treated as metric; each unit word fills the placeholder of a
        // cached format string, e.g. the height format with "cm".
        if (mode == 1) {
            sHeight = String.format(mHeightFormat, "inches");
            sWeight = String.format(mWeightFormat, "lbs");
            sStep = String.format(mStepFormat, "inches");
        } else {
            sHeight = String.format(mHeightFormat, "cm");
            sWeight = String.format(mWeightFormat, "kg");
            sStep = String.format(mStepFormat, "cm");
        }
        // Text, hint and floating label are set for each field, with commas turned into points;
        // since setText runs the field's filters, the current length limit also applies to this
        // text.
        mHeightEditText.setText(heightText.replace(",","."));
        mHeightEditText.setHint(sHeight);
        mHeightEditText.setFloatingLabelText(sHeight);

        mWeightEditText.setText(weightText.replace(",","."));
        mWeightEditText.setHint(sWeight);
        mWeightEditText.setFloatingLabelText(sWeight);

        mStrideEditText.setText(strideText.replace(",","."));
        mStrideEditText.setHint(sStep);
        mStrideEditText.setFloatingLabelText(sStep);
    }

    /**
     * Blank cases only shake their field. Setting-error cases also pass the title bar and a
     * message to showSnackbar, picking the metric message when rg2_rb1 is checked and the British
     * one otherwise.
     */
    @Override
    public void startFormFailAnim(ProfileFormBlank profileFormBlank) {

        // One shake animation is loaded per call and started on a single field.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.shake);

        switch (profileFormBlank) {
            case HEIGHT_IS_BLANK :
                mHeightEditText.startAnimation(animation);
                break;
            case WEIGHT_IS_BLANK :
                mWeightEditText.startAnimation(animation);
                break;
            case AGE_IS_BLANK :
                mAgeEditText.startAnimation(animation);
                break;
            case STRIDE_IS_BLANK :
                mStrideEditText.startAnimation(animation);
                break;
            case HEIGHT_SETTING_ERROR:
                mHeightEditText.startAnimation(animation);
                if(mStandardRadioGroup.getCheckedRadioButtonId() == R.id.rg2_rb1)
                    showSnackbar(mTitleBar, BaseApplication.getInstance().getResources().getString(R.string.personal_height_setting_error_metric));
                else
                    showSnackbar(mTitleBar, BaseApplication.getInstance().getResources().getString(R.string.personal_height_setting_error_britsh));
                break;
            case WEIGHT_SETTING_ERROR:
                mWeightEditText.startAnimation(animation);
                if(mStandardRadioGroup.getCheckedRadioButtonId() == R.id.rg2_rb1)
                    showSnackbar(mTitleBar, BaseApplication.getInstance().getResources().getString(R.string.personal_weight_setting_error_metric));
                else
                    showSnackbar(mTitleBar, BaseApplication.getInstance().getResources().getString(R.string.personal_weight_setting_error_britsh));
                break;
            case AGE_SETTING_ERROR:
                mAgeEditText.startAnimation(animation);
                if(mStandardRadioGroup.getCheckedRadioButtonId() == R.id.rg2_rb1)
                    showSnackbar(mTitleBar, BaseApplication.getInstance().getResources().getString(R.string.personal_age_setting_error_metric));
                else
                    showSnackbar(mTitleBar, BaseApplication.getInstance().getResources().getString(R.string.personal_age_setting_error_britsh));
                break;
            case STRIDE_SETTING_ERROR:
                mStrideEditText.startAnimation(animation);
                if(mStandardRadioGroup.getCheckedRadioButtonId() == R.id.rg2_rb1)
                    showSnackbar(mTitleBar, BaseApplication.getInstance().getResources().getString(R.string.personal_stride_setting_error_metric));
                else
                    showSnackbar(mTitleBar, BaseApplication.getInstance().getResources().getString(R.string.personal_stride_setting_error_britsh));
                break;
        }

    }

}
