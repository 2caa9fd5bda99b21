/*
 * Loads a device's step and calorie history from the local database and turns it into totals and
 * line-chart data for day, week, month and year views. initActivityHistoryData runs first: it sums
 * the day's hourly records on every call, reloads week, month and year records only when that
 * period changed or isFirst is set, and hands the callback a map of totals, record lists and the
 * month's day count. initChatData then reads that same map back, builds a single-line chart for
 * the chosen period, and returns it with the largest plotted value. Totals, record lists, the
 * last-loaded period and the per-view maxima live in fields shared across calls.
 */
package mvp.torsatro.fitzer.model.history.impl;

import android.graphics.Color;

import com.torsatro.fitzer.app.BaseApplication;
import com.torsatro.fitzer.bean.CalenderEnum;
import com.torsatro.fitzer.bean.db.HistoryRecords;
import com.torsatro.fitzer.bean.db.HistoryRecordsOfEachHours;
import com.torsatro.fitzer.constant.Params;
import com.torsatro.fitzer.util.DBController;
import com.torsatro.keefit.R;
import com.lidroid.xutils.exception.DbException;
import com.widget.lib.hellocharts.model.Axis;
import com.widget.lib.hellocharts.model.AxisValue;
import com.widget.lib.hellocharts.model.Line;
import com.widget.lib.hellocharts.model.LineChartData;
import com.widget.lib.hellocharts.model.PointValue;
import com.widget.lib.hellocharts.model.ValueShape;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mvp.torsatro.fitzer.model.history.IActionHistoryInteractor;
import mvp.torsatro.fitzer.model.history.IActionHistoryRequestCallBack;

public class ActionHistoryInteractor implements IActionHistoryInteractor {

    // 活动记录
    private List<HistoryRecordsOfEachHours> historyRecordsOfEachHoursList;
    /**
     * Lists from the most recent reload of each period; they persist between calls, so a call that
     * skips a reload still puts the earlier list into the map.
     */
    private List<HistoryRecords> historyRecordsWeekList, historyRecordsMonthList, historyRecordsYearList;
    // 日历记录
    private Long lDayStep = 0L, lDayCalorie = 0L, lWeekStep = 0L, lWeekCalorie = 0L, lMonthStep = 0L, lMonthCalorie = 0L,
            lYearStep = 0L, lYearCalorie = 0L;
    // 存储日历记录
    public Map<String, Object> map;
    /**
     * Week-in-month, month and year of the last reload; all start at 0, and together they decide
     * whether the week, month and year blocks query the database again.
     */
    private int weekWhole, monthWhole, yearWhole;

    // 图表日期
    public String[] days = new String[]{
            BaseApplication.getInstance().getResources().getString(R.string.cal_sun),
            BaseApplication.getInstance().getResources().getString(R.string.cal_mon),
            BaseApplication.getInstance().getResources().getString(R.string.cal_tue),
            BaseApplication.getInstance().getResources().getString(R.string.cal_wen),
            BaseApplication.getInstance().getResources().getString(R.string.cal_thu),
            BaseApplication.getInstance().getResources().getString(R.string.cal_fri),
            BaseApplication.getInstance().getResources().getString(R.string.cal_sat)};

    /**
     * Last chart built for each view; each generator overwrites its field and returns it, except
     * when it returns null early, which leaves the field unchanged.
     */
    private LineChartData chartDayData, chartWeekData, chartMonthData, chartYearData;
    // 图表信息存放
    // 最大线段数(一般一条表示该类型活动量)
    private int maxNumberOfLines = 4;
    // 是否有坐标轴
    private boolean hasAxes = true;
    // 是否有坐标轴名字
    private boolean hasAxesNames = true;
    // 是否有连线
    private boolean hasLines = true;
    // 是否有点
    private boolean hasPoints = true;
    // 点的形状
    private ValueShape shape = ValueShape.CIRCLE;
    // 线段是否填充颜色
    private boolean isFilled = true;
    // 是否有lable
    private boolean hasLabels = false;
    // 是否支持弧度线段
    private boolean isCubic = true;
    // 是否只有选中的点有lable
    private boolean hasLabelForSelected = false;
    // 最大值
    private Integer dayMax = 0, weekMax = 0, monthMax = 0, yearMax = 0;


    @Override
    public void initActivityHistoryData(int year, int month, int day, int weekInMonth,
                                        boolean isFirst, IActionHistoryRequestCallBack iActionHistoryRequestCallBack) {
        try {
            // A fresh map is made on each call, so no key survives from an earlier request, though
            // the totals put into it may come from cached fields.
            map = new HashMap<>();
            // 准备日期
            Calendar calendar = Calendar.getInstance();
            // 日期设定为本月1日,再回滚一天,就是本月的天数
            calendar.set(year, month - 1, 1);
            // Rolling DAY_OF_MONTH back from the 1st wraps within the same month instead of moving
            // to the previous one, so the calendar lands on the month's last day; for month 4 it
            // goes from the 1st to the 30th, giving a dayCount of 30. The month argument is
            // 1-based, hence month - 1 for Calendar.
            calendar.roll(Calendar.DAY_OF_MONTH, false);
            /**获取每天24小时的总步数*/
            lDayStep = 0L;
            // Day totals are reset and recomputed on every call, unlike the week, month and year
            // totals below.
            lDayCalorie = 0L;
            historyRecordsOfEachHoursList = new ArrayList<HistoryRecordsOfEachHours>();
            // Records are looked up by the current user's device MAC address, with year, month and
            // day passed as strings.
            historyRecordsOfEachHoursList = DBController.getHistoryRecordsOfEachHours(
                    BaseApplication.getInstance().getUserInfo().getMacAddress(), year + "", month + "", day + "");
            // The daily total is the plain sum over every hourly record returned; an empty list
            // leaves both totals at 0.
            for (HistoryRecordsOfEachHours historyRecordsOfEachHours : historyRecordsOfEachHoursList) {
                lDayStep += historyRecordsOfEachHours.getStep();
                lDayCalorie += historyRecordsOfEachHours.getCalorie();
            }
            /**获取一周总步数*/
            if (weekWhole != weekInMonth || monthWhole != month || yearWhole != year || isFirst) {
                // This block runs when the week, month or year differs from the last reload, or
                // when isFirst is set. It must stay before the month and year blocks: those update
                // monthWhole and yearWhole, and a check placed after them would miss a month or
                // year change for the week.
                lWeekStep = 0L;
                lWeekCalorie = 0L;
                historyRecordsWeekList = new ArrayList<HistoryRecords>();
                historyRecordsWeekList = DBController.getHistoryRecords(BaseApplication.getInstance().getUserInfo().getMacAddress(), year, month, weekInMonth, false);
                // Only weekWhole is updated here; monthWhole and yearWhole are left to their own
                // blocks so those can still see the change.
                weekWhole = weekInMonth;
                if (historyRecordsWeekList.size() > 0) {
                    for (HistoryRecords historyRecords : historyRecordsWeekList) {
                        lWeekStep += historyRecords.getStep();
                        lWeekCalorie += historyRecords.getCalorie();
                    }
                }
            }
            /**获取一个月总步数*/
            if (monthWhole != month || yearWhole != year || isFirst) {
                // Reached only when the month or year changed or isFirst is set; for example,
                // moving from week 2 to week 3 of the same month reloads the week but reuses the
                // cached month and year totals.
                lMonthStep = 0L;
                lMonthCalorie = 0L;
                historyRecordsMonthList = new ArrayList<HistoryRecords>();
                historyRecordsMonthList = DBController.getHistoryRecords(BaseApplication.getInstance().getUserInfo().getMacAddress(), year, month, false);
                monthWhole = month;
                if (historyRecordsMonthList.size() > 0) {
                    for (HistoryRecords historyRecords : historyRecordsMonthList) {
                        lMonthStep += historyRecords.getStep();
                        lMonthCalorie += historyRecords.getCalorie();
                    }
                }
            }

            /**获取一年总步数*/
            if (yearWhole != year || isFirst) {
                lYearStep = 0L;
                lYearCalorie = 0L;
                historyRecordsYearList = new ArrayList<HistoryRecords>();
                // The year query takes only the year; the year chart later groups these records by
                // their month.
                historyRecordsYearList = DBController.getHistoryRecords(BaseApplication.getInstance().getUserInfo().getMacAddress(), year, false);
                yearWhole = year;
                if (historyRecordsYearList.size() > 0) {
                    for (HistoryRecords historyRecords : historyRecordsYearList) {
                        lYearStep += historyRecords.getStep();
                        lYearCalorie += historyRecords.getCalorie();
                    }
                }
            }
            /**存放数据*/
            map.put("lDayStep", lDayStep);
            // Totals are stored as Long objects under fixed keys, so a reader must cast them to
            // Long, not Integer.
            map.put("lDayCalorie", lDayCalorie);
            map.put("lWeekStep", lWeekStep);
            map.put("lWeekCalorie", lWeekCalorie);
            map.put("lMonthStep", lMonthStep);
            map.put("lMonthCalorie", lMonthCalorie);
            map.put("lYearStep", lYearStep);
            map.put("lYearCalorie", lYearCalorie);
            /**图表填充数据*/
            map.put("historyRecordsOfEachHoursList", historyRecordsOfEachHoursList);
            // These list entries, together with historyRecordsOfEachHoursList above and dayCount
            // below, are read back by initChatData through unchecked casts, so the key strings and
            // element types must match those reads.
            map.put("historyRecordsWeekList", historyRecordsWeekList);
            map.put("historyRecordsMonthList", historyRecordsMonthList);
            map.put("historyRecordsYearList", historyRecordsYearList);
            /**图表填充数据*/
            map.put("dayCount", calendar.get(Calendar.DAY_OF_MONTH));

            // The callback is invoked directly on the calling thread, after every key has been
            // filled.
            iActionHistoryRequestCallBack.actionHistoryDataRequestCallBack(map);

        } catch (DbException e) {
            // On a DbException the trace is printed and the callback is never invoked, so the
            // caller gets no result for that request; cache fields updated before the failing
            // query keep their new values.
            e.printStackTrace();
        }
    }

    @Override
    public void initChatData(CalenderEnum myCalenderEnum, Map<String, Object> mActionMap, IActionHistoryRequestCallBack iActionHistoryRequestCallBack) {
        // The map must come from initActivityHistoryData. Each case builds its chart before
        // calling back, and building resets and recomputes the matching max field, so the max sent
        // belongs to the chart just built. A period not listed here gets no callback.
        switch (myCalenderEnum) {
            case DAY:
                // A null chart reaches the callback when the list is non-empty but every matched
                // step is zero.
                LineChartData defaulteDayChartData = generateLineChartDayData((List<HistoryRecordsOfEachHours>) mActionMap.get("historyRecordsOfEachHoursList"));
                iActionHistoryRequestCallBack.initChatRequestCallBack(myCalenderEnum, defaulteDayChartData, dayMax);
                break;

            case WEEK:
                LineChartData defaulteWeekChartData = generateLineChartWeekData((List<HistoryRecords>) mActionMap.get("historyRecordsWeekList"));
                iActionHistoryRequestCallBack.initChatRequestCallBack(myCalenderEnum, defaulteWeekChartData, weekMax);
                break;

            case MONTH:
                // dayCount, the last day of the loaded month, sets how many points the month chart
                // has.
                LineChartData defaulteMonthChartData = generateLineChartMonthData((List<HistoryRecords>) mActionMap.get("historyRecordsMonthList"),
                        (Integer) mActionMap.get("dayCount"));
                iActionHistoryRequestCallBack.initChatRequestCallBack(myCalenderEnum, defaulteMonthChartData, monthMax);
                break;

            case YEAR:
                LineChartData defaulteYearChartData = generateLineChartYearData((List<HistoryRecords>) mActionMap.get("historyRecordsYearList"));
                iActionHistoryRequestCallBack.initChatRequestCallBack(myCalenderEnum, defaulteYearChartData, yearMax);
                break;
        }
    }

    /**
     * Generate LineChart data for ActionData View Day mode.
     */
    private LineChartData generateLineChartDayData(List<HistoryRecordsOfEachHours> historyRecordsOfEachHoursList) {
        // 初始化
        dayMax = 0;
        // Only one line is drawn, although stepsTab holds maxNumberOfLines rows.
        int numberOfLines = 1;
        int numberOfPoints = 24;

        String[] days = new String[24];
        // Hour labels follow the stored clock preference, where 0 (the default) means 24-hour.
        // Index 13 becomes 13h in that mode and 1pm otherwise; in 12-hour mode, index 0 is 12am
        // and index 12 is 12pm.
        if (BaseApplication.getInstance().getSharePreUtil().getIntPresByKey(Params.HRS24_OR_HRS12, 0) == 0) {
            for (int i = 0; i < days.length; i++) {
                days[i] = i + "h";
            }
        } else {
            for (int i = 0; i < days.length; i++) {
                if (i < 12) {
                    days[i] = (i == 0 ? 12 : i) + "am";
                } else {
                    days[i] = (i == 12 ? 12 : i - 12) + "pm";
                }
            }
        }

        // There are maxNumberOfLines (4) rows, each filled the same way below, yet only row 0 is
        // turned into a line.
        float[][] stepsTab = new float[maxNumberOfLines][numberOfPoints];

        List<Line> lines = new ArrayList<Line>();

        int length = 0;
        // An empty list skips filling entirely and yields an all-zero chart, not null.
        if (historyRecordsOfEachHoursList.size() != 0) {
            for (int i = 0; i < maxNumberOfLines; ++i) {
                for (int j = 0; j < numberOfPoints; ++j) {
                    for (HistoryRecordsOfEachHours historyRecordsOfEachHours : historyRecordsOfEachHoursList) {
                        // The first record whose hour equals j wins because of the break; later
                        // records for that hour are ignored, and hours outside 0 to 23 never
                        // match.
                        if (historyRecordsOfEachHours.getHour() == j) {
                            stepsTab[i][j] = historyRecordsOfEachHours.getStep();
                            // dayMax grows only when a step exceeds it, so it ends as the largest
                            // hourly step.
                            if (!(dayMax >= historyRecordsOfEachHours.getStep())) {
                                dayMax = historyRecordsOfEachHours.getStep();
                            }
                            // length adds each matched step once per row, four times over, but it
                            // is only compared with zero.
                            length += historyRecordsOfEachHours.getStep();
                            break;
                        }
                    }
                }
            }
            // A non-empty list whose matched steps are all zero returns null before any chart is
            // built.
            if (length == 0) {
                return null;
            }
        }

        List<AxisValue> axisValues = new ArrayList<AxisValue>();

        for (int i = 0; i < numberOfPoints; i++) {
            // Axis value i carries the label for hour i, lining up with the x coordinate of the
            // point at the same index.
            axisValues.add(new AxisValue(i, days[i].toCharArray()));
        }

        for (int i = 0; i < numberOfLines; ++i) {
            List<PointValue> values = new ArrayList<PointValue>();
            for (int j = 0; j < numberOfPoints; ++j) {
                values.add(new PointValue(j, stepsTab[i][j]));
            }

            Line line = new Line(values);
            // Every view styles its single line the same way: white, width 2, filled and cubic,
            // with point radius 2 and area transparency 20, plus the shared flag fields.
            line.setColor(Color.WHITE);
            line.setLableBgColor(Color.TRANSPARENT);
            line.setStrokeWidth(2);
            /**点的形状*/
            line.setShape(shape);
            /**连线是否为弧度*/
            line.setCubic(isCubic);
            /**点的半径*/
            line.setPointRadius(2);
            /**填充区域的透明度*/
            line.setAreaTransparency(20);
            line.setFilled(isFilled);
            /**是否显示lable*/
            line.setHasLabels(hasLabels);
            /**是否只有选中的点有lable*/
            line.setHasLabelsOnlyForSelected(hasLabelForSelected);
            /**是否有连线*/
            line.setHasLines(hasLines);
            /**是否有点*/
            line.setHasPoints(hasPoints);
            lines.add(line);
        }

        chartDayData = new LineChartData(lines);

        if (hasAxes) {
            Axis axisX = new Axis();
            Axis axisY = new Axis().setHasLines(true);
            axisY.setTextColor(Color.WHITE);
            if (hasAxesNames) {
                axisX.setName("Axis X");
                axisY.setName(BaseApplication.getInstance().getResources().getString(R.string.ai_step));
            }
            chartDayData.setAxisXBottom(
                    new Axis(axisValues).setName(
                            BaseApplication.getInstance().getResources().getString(R.string.hd_time))
                            .setTextColor(Color.WHITE));
            // The y axis draws grid lines, uses white text, and takes the step caption when
            // hasAxesNames is set.
            chartDayData.setAxisYLeft(axisY);
        } else {
            chartDayData.setAxisXBottom(null);
            chartDayData.setAxisYLeft(null);
        }
        /**基准值设为负无穷*/
        chartDayData.setBaseValue(Float.NEGATIVE_INFINITY);
        // The returned object is also kept in chartDayData.
        return chartDayData;
    }

    private LineChartData generateLineChartWeekData(List<HistoryRecords> historyRecordsList) {

        // weekMax is reset before the scan, so an empty week reports 0 along with an all-zero
        // chart.
        weekMax = 0;
        int numberOfLines = 1;
        int numberOfPoints = 7;

        float[][] stepsTab = new float[maxNumberOfLines][numberOfPoints];
        int length = 0;
        if (historyRecordsList.size() != 0) {
            for (int i = 0; i < maxNumberOfLines; ++i) {
                for (int j = 0; j < numberOfPoints; ++j) {
                    for (HistoryRecords historyRecords : historyRecordsList) {
                        // currentDay is treated as 1-based: currentDay 1 goes to index 0 and is
                        // labeled days[0], the Sunday string. Values outside 1 to 7 never match,
                        // and the first record for a slot wins.
                        if (historyRecords.getCurrentDay() - 1 == j) {
                            stepsTab[i][j] = historyRecords.getStep();
                            // weekMax ends as the largest single matched daily step in the week.
                            if (!(weekMax >= historyRecords.getStep())) {
                                weekMax = historyRecords.getStep();
                            }
                            length += historyRecords.getStep();
                            break;
                        }
                    }
                }
            }
            // A non-empty week whose matched steps are all zero returns null, leaving
            // chartWeekData unchanged.
            if (length == 0) {
                return null;
            }
        }
        List<AxisValue> axisValues = new ArrayList<AxisValue>();

        for (int i = 0; i < numberOfPoints; i++) {
            // Uses the class-level weekday labels, whereas the day and month charts build their
            // own local label arrays.
            axisValues.add(new AxisValue(i, days[i].toCharArray()));
        }

        List<Line> lines = new ArrayList<Line>();
        for (int i = 0; i < numberOfLines; ++i) {
            List<PointValue> values = new ArrayList<PointValue>();
            for (int j = 0; j < numberOfPoints; ++j) {
                values.add(new PointValue(j, stepsTab[i][j]));
            }

            Line line = new Line(values);
            line.setColor(Color.WHITE);
            line.setLableBgColor(Color.TRANSPARENT);
            line.setStrokeWidth(2);
            /**点的形状*/
            line.setShape(shape);
            /**连线是否为弧度*/
            line.setCubic(isCubic);
            /**点的半径*/
            line.setPointRadius(2);
            /**填充区域的透明度*/
            line.setAreaTransparency(20);
            line.setFilled(isFilled);
            /**是否显示lable*/
            line.setHasLabels(hasLabels);
            /**是否只有选中的点有lable*/
            line.setHasLabelsOnlyForSelected(hasLabelForSelected);
            /**是否有连线*/
            line.setHasLines(hasLines);
            /**是否有点*/
            line.setHasPoints(hasPoints);
            lines.add(line);
        }

        /**向量chart传入Lines集合*/
        chartWeekData = new LineChartData(lines);

        if (hasAxes) {
            Axis axisX = new Axis();
            Axis axisY = new Axis().setHasLines(true);
            axisY.setTextColor(Color.WHITE);
            if (hasAxesNames) {
                axisX.setName("Axis X");
                axisY.setName(BaseApplication.getInstance().getResources().getString(R.string.ai_step));
            }
            chartWeekData.setAxisXBottom(
                    new Axis(axisValues).setName(
                            BaseApplication.getInstance().getResources().getString(R.string.hd_week)).setTextColor(Color.WHITE));
            chartWeekData.setAxisYLeft(axisY);
        } else {
            chartWeekData.setAxisXBottom(null);
            chartWeekData.setAxisYLeft(null);
        }
        /**基准值设为负无穷*/
        chartWeekData.setBaseValue(Float.NEGATIVE_INFINITY);
        return chartWeekData;
    }

    private LineChartData generateLineChartMonthData(List<HistoryRecords> historyRecordsMonthList, int dayCount) {

        monthMax = 0;
        int numberOfLines = 1;
        // The point count equals the month's day count from the map, for example 31 points for a
        // 31-day month.
        int numberOfPoints = dayCount;

        String[] days = new String[dayCount];

        for (int i = 0; i < days.length; i++) {
            // Labels run from "1" to dayCount, so index i is labeled i + 1.
            days[i] = "" + (i + 1);
        }

        float[][] stepsTab = new float[maxNumberOfLines][numberOfPoints];
        int length = 0;
        if (historyRecordsMonthList.size() != 0) {
            for (int i = 0; i < maxNumberOfLines; ++i) {
                for (int j = 0; j < numberOfPoints; ++j) {
                    for (HistoryRecords historyRecords : historyRecordsMonthList) {
                        // Record days are 1-based, so day 1 fills index 0; a day beyond dayCount
                        // has no slot and is skipped.
                        if (historyRecords.getDay() - 1 == j) {
                            stepsTab[i][j] = historyRecords.getStep();
                            if (!(monthMax >= historyRecords.getStep())) {
                                monthMax = historyRecords.getStep();
                            }
                            length += historyRecords.getStep();
                            break;
                        }
                    }
                }
            }
            // A non-empty month whose matched steps are all zero returns null, leaving
            // chartMonthData unchanged.
            if (length == 0) {
                return null;
            }
        }
        List<AxisValue> axisValues = new ArrayList<AxisValue>();

        for (int i = 0; i < numberOfPoints; i++) {
            axisValues.add(new AxisValue(i, days[i].toCharArray()));
        }

        List<Line> lines = new ArrayList<Line>();
        for (int i = 0; i < numberOfLines; ++i) {
            List<PointValue> values = new ArrayList<PointValue>();
            for (int j = 0; j < numberOfPoints; ++j) {
                values.add(new PointValue(j, stepsTab[i][j]));
            }

            Line line = new Line(values);
            line.setColor(Color.WHITE);
            line.setLableBgColor(Color.TRANSPARENT);
            line.setStrokeWidth(2);
            /**点的形状*/
            line.setShape(shape);
            /**连线是否为弧度*/
            line.setCubic(isCubic);
            /**点的半径*/
            line.setPointRadius(2);
            /**填充区域的透明度*/
            line.setAreaTransparency(20);
            line.setFilled(isFilled);
            /**是否显示lable*/
            line.setHasLabels(hasLabels);
            /**是否只有选中的点有lable*/
            line.setHasLabelsOnlyForSelected(hasLabelForSelected);
            /**是否有连线*/
            line.setHasLines(hasLines);
            /**是否有点*/
            line.setHasPoints(hasPoints);
            lines.add(line);
        }

        /**向量chart传入Lines集合*/
        chartMonthData = new LineChartData(lines);

        if (hasAxes) {
            Axis axisX = new Axis();
            Axis axisY = new Axis().setHasLines(true);
            axisY.setTextColor(Color.WHITE);
            if (hasAxesNames) {
                axisX.setName("Axis X");
                axisY.setName(BaseApplication.getInstance().getResources().getString(R.string.ai_step));
            }
            chartMonthData.setAxisXBottom(
                    new Axis(axisValues).setName(
                            BaseApplication.getInstance().getResources().getString(R.string.hd_date)).setTextColor(Color.WHITE));
            chartMonthData.setAxisYLeft(axisY);
        } else {
            chartMonthData.setAxisXBottom(null);
            chartMonthData.setAxisYLeft(null);
        }
        /**基准值设为负无穷*/
        chartMonthData.setBaseValue(Float.NEGATIVE_INFINITY);
        return chartMonthData;
    }

    private LineChartData generateLineChartYearData(List<HistoryRecords> historyRecordsYearList) {

        yearMax = 0;
        int numberOfLines = 1;
        int numberOfPoints = 12;

        float[][] stepsTab = new float[maxNumberOfLines][numberOfPoints];

        // Month labels are fixed at "1" to "12", and the axis values are built before the data
        // scan, which does not affect them.
        String[] days = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"};
        List<AxisValue> axisValues = new ArrayList<AxisValue>();

        for (int i = 0; i < numberOfPoints; i++) {
            axisValues.add(new AxisValue(i, days[i].toCharArray()));
        }
        int length = 0;
        if (historyRecordsYearList.size() != 0) {
            for (int i = 0; i < maxNumberOfLines; ++i) {
                for (int j = 0; j < numberOfPoints; ++j) {
                    // Unlike the other views, every record of month j is added, not just the
                    // first: two records of 3000 and 2000 for month 3 put 5000 at index 2.
                    int m = 0;
                    for (HistoryRecords historyRecords : historyRecordsYearList) {
                        if (historyRecords.getMonth() - 1 == j) {
                            m += historyRecords.getStep();
                            length += historyRecords.getStep();
                        }
                    }
                    stepsTab[i][j] = m;
                    // yearMax tracks the largest monthly total, not the largest single record.
                    if (!(yearMax >= m)) {
                        yearMax = m;
                    }
                }
            }

            // A non-empty year whose records all hold zero steps returns null, leaving
            // chartYearData unchanged.
            if (length == 0) {
                return null;
            }
        }

        List<Line> lines = new ArrayList<Line>();
        for (int i = 0; i < numberOfLines; ++i) {
            List<PointValue> values = new ArrayList<PointValue>();
            for (int j = 0; j < numberOfPoints; ++j) {
                // The x coordinate is the month index from 0 to 11, matching the labels "1" to
                // "12".
                values.add(new PointValue(j, stepsTab[i][j]));
            }

            Line line = new Line(values);
            line.setColor(Color.WHITE);
            line.setLableBgColor(Color.TRANSPARENT);
            line.setStrokeWidth(2);
            /**点的形状*/
            line.setShape(shape);
            /**连线是否为弧度*/
            line.setCubic(isCubic);
            /**点的半径*/
            line.setPointRadius(2);
            /**填充区域的透明度*/
            line.setAreaTransparency(20);
            line.setFilled(isFilled);
            /**是否显示lable*/
            line.setHasLabels(hasLabels);
            /**是否只有选中的点有lable*/
            line.setHasLabelsOnlyForSelected(hasLabelForSelected);
            /**是否有连线*/
            line.setHasLines(hasLines);
            /**是否有点*/
            line.setHasPoints(hasPoints);
            lines.add(line);
        }

        /**向量chart传入Lines集合*/
        chartYearData = new LineChartData(lines);

        if (hasAxes) {
            Axis axisX = new Axis();
            Axis axisY = new Axis().setHasLines(true);
            axisY.setTextColor(Color.WHITE);
            if (hasAxesNames) {
                axisX.setName("Axis X");
                axisY.setName(BaseApplication.getInstance().getResources().getString(R.string.ai_step));
            }
            // The bottom axis is built from the month labels and given the month caption and white
            // text.
            chartYearData.setAxisXBottom(
                    new Axis(axisValues).setName(
                            BaseApplication.getInstance().getResources().getString(R.string.hd_month_s)).setTextColor(Color.WHITE));
            chartYearData.setAxisYLeft(axisY);
        } else {
            chartYearData.setAxisXBottom(null);
            chartYearData.setAxisYLeft(null);
        }
        /**基准值设为负无穷*/
        chartYearData.setBaseValue(Float.NEGATIVE_INFINITY);
        // The returned object is also kept in chartYearData.
        return chartYearData;
    }

}
