/*
 * Loads a user's recorded light and deep sleep for a chosen day, week, month and year from the
 * local database and turns it into chart data. initSleepHistoryData queries only the periods whose
 * selection changed, or all of them on first entry. It keeps the totals and record lists in fields
 * and passes them to the callback in a map. initChatData takes that map back and builds a pie
 * chart for the day, or a column chart for the week, month or year. For column charts it also
 * reports the tallest sub-column value. The chart call depends on keys such as "weekSleepList" and
 * "dayCount", so it must receive the map produced by initSleepHistoryData.
 */
package mvp.torsatro.fitzer.model.history.impl;

import android.graphics.Color;

import com.torsatro.fitzer.app.BaseApplication;
import com.torsatro.fitzer.bean.CalenderEnum;
import com.torsatro.fitzer.bean.db.HistoryRecords;
import com.torsatro.fitzer.util.DBController;
import com.torsatro.keefit.R;
import com.lidroid.xutils.exception.DbException;
import com.widget.lib.hellocharts.model.ArcValue;
import com.widget.lib.hellocharts.model.Axis;
import com.widget.lib.hellocharts.model.AxisValue;
import com.widget.lib.hellocharts.model.Column;
import com.widget.lib.hellocharts.model.ColumnChartData;
import com.widget.lib.hellocharts.model.ColumnValue;
import com.widget.lib.hellocharts.model.PieChartData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mvp.torsatro.fitzer.model.history.ISleepHistoryInteractor;
import mvp.torsatro.fitzer.model.history.ISleepHistoryRequestCallBack;

public class SleepHistoryInteractor implements ISleepHistoryInteractor {
    /**
     * Rebuilt on every initSleepHistoryData call and handed to the callback; the chart methods
     * read the map they are passed, not this field.
     */
    public Map<String, Object> map;
    /**
     * Cached query results, reused while the selected period stays the same, so an unchanged
     * period costs no database query.
     */
    private HistoryRecords historyDayRecords;
    private List<HistoryRecords> historyWeekRecordsList;
    private List<HistoryRecords> historyMonthRecordsList;
    private List<HistoryRecords> historyYearRecordsList;

    /**天深浅睡眠数*/
    private Long dayLightSleep = 0L;
    private Long dayDeepSleep = 0L;

    /**
     * Last loaded day number; together with weekWhole, monthWhole and yearWhole it records which
     * selection the cached totals belong to.
     */
    private int dayWhole;

    /**周深浅睡眠数*/
    private Long weekLightSleep = 0L;
    private Long weekDeepSleep = 0L;

    /**月深浅睡眠数*/
    private Long monthLightSleep = 0L;
    private Long monthDeepSleep = 0L;

    /**年深浅睡眠数*/
    private Long yearLightSleep = 0L;
    private Long yearDeepSleep = 0L;

    private int weekWhole;

    private int monthWhole;

    private int yearWhole;

    /**
     * Index 0 is Sunday; the week chart labels column i with days[i] and fills it from records
     * whose getCurrentDay() equals i + 1.
     */
    public final String[] days= {
            BaseApplication.getInstance().getResources().getString(R.string.cal_sun),
            BaseApplication.getInstance().getResources().getString(R.string.cal_mon),
            BaseApplication.getInstance().getResources().getString(R.string.cal_tue),
            BaseApplication.getInstance().getResources().getString(R.string.cal_wen),
            BaseApplication.getInstance().getResources().getString(R.string.cal_thu),
            BaseApplication.getInstance().getResources().getString(R.string.cal_fri),
            BaseApplication.getInstance().getResources().getString(R.string.cal_sat)
    };

    /**
     * Largest single sub-column value in the last week chart, recomputed by
     * generateColumnChartData; sleepMonth and sleepYear do the same for their charts.
     */
    private Long sleepWeek = 0L;

    private Long sleepMonth = 0L;

    private Long sleepYear = 0L;
    @Override
    public void initSleepHistoryData(int currentYear, int currentMonth, int currentDay, int currentWeek,
                                      boolean isFirstEnter, ISleepHistoryRequestCallBack callBack) {
        // If a DbException is thrown, the stack trace is printed and the callback is never called,
        // so the caller gets no map for that request.
        try {
            map = new HashMap<>();
            Calendar calendar = Calendar.getInstance();
            // currentMonth is 1-based while Calendar months are 0-based; for example, 2024 and 2
            // give February 1, which the roll below wraps to February 29 without changing the
            // month.
            calendar.set(currentYear, currentMonth - 1, 1);
            calendar.roll(Calendar.DATE, false);//日期回滚一天，也就是最后一天,
            //仅在所选日期变化或首次进入时重新查询数据库
            if(dayWhole != currentDay||weekWhole != currentWeek||monthWhole != currentMonth||isFirstEnter||yearWhole != currentYear){
                // Totals are cleared before the query, so a day with no record reports zeros
                // instead of the previous day's values.
                dayLightSleep = 0L;
                dayDeepSleep = 0L;
                // This string-argument query may give null for a day without data, which the null
                // check below handles by leaving the zeros.
                historyDayRecords = DBController.getHistoryRecords(BaseApplication.getInstance()
                                .getUserInfo().getMacAddress(), currentYear + "", currentMonth + "",
                        currentDay+"");
                //记录已加载的日期
                dayWhole = currentDay;
                if (historyDayRecords != null) {
                    dayLightSleep = historyDayRecords.getLightSleep();
                    dayDeepSleep = historyDayRecords.getDeepSleep();
                }
            }
            // The day block above compares against weekWhole, monthWhole and yearWhole before
            // these blocks update them, so the blocks must stay in this order or a change of week,
            // month or year would skip the day reload. The week is reloaded when month or year
            // changes because the same week number then names a different week.
            if(weekWhole != currentWeek || yearWhole != currentYear || monthWhole != currentMonth || isFirstEnter){
                weekLightSleep = 0L;
                weekDeepSleep = 0L;
                historyWeekRecordsList = new ArrayList<>();
                historyWeekRecordsList = DBController.getHistoryRecords(BaseApplication.getInstance()
                                .getUserInfo().getMacAddress(), currentYear, currentMonth,
                        currentWeek, false);
                //记录已加载的周
                weekWhole = currentWeek;
                // Each record's light and deep values are added into the Long totals; an empty
                // list leaves both at zero.
                if(historyWeekRecordsList.size() > 0){
                    for (HistoryRecords historyRecords : historyWeekRecordsList) {
                        weekLightSleep = weekLightSleep +historyRecords.getLightSleep();
                        weekDeepSleep = weekDeepSleep +historyRecords.getDeepSleep();
                    }
                }
            }
            // The month reloads when the year changes as well, since month numbers repeat every
            // year.
            if(monthWhole != currentMonth || yearWhole != currentYear || isFirstEnter){
                monthLightSleep = 0L;
                monthDeepSleep = 0L;
                historyMonthRecordsList = new ArrayList<>();
                historyMonthRecordsList = DBController.getHistoryRecords(BaseApplication.getInstance()
                                .getUserInfo().getMacAddress(), currentYear, currentMonth,
                        false);
                //记录已加载的月
                monthWhole = currentMonth;
                if(historyMonthRecordsList.size() > 0){
                    for (HistoryRecords historyRecords : historyMonthRecordsList) {
                        monthLightSleep = monthLightSleep +historyRecords.getLightSleep();
                        monthDeepSleep = monthDeepSleep +historyRecords.getDeepSleep();
                    }
                }
            }
            // The year block runs last; it is the only one that updates yearWhole, and every
            // earlier condition reads that value.
            if(yearWhole != currentYear||isFirstEnter){
                yearLightSleep = 0L;
                yearDeepSleep = 0L;
                historyYearRecordsList = new ArrayList<>();
                historyYearRecordsList = DBController.getHistoryRecords(BaseApplication.getInstance()
                                .getUserInfo().getMacAddress(), currentYear, false);
                //记录已加载的年
                yearWhole = currentYear;
                if(historyYearRecordsList.size() > 0){
                    for (HistoryRecords historyRecords : historyYearRecordsList) {
                        yearLightSleep = yearLightSleep +historyRecords.getLightSleep();
                        yearDeepSleep = yearDeepSleep +historyRecords.getDeepSleep();
                    }
                }
            }
            // When a period was not reloaded, its previous totals and lists go into the new map
            // unchanged.
            map.put("dayLightSleep", dayLightSleep);
            map.put("dayDeepSleep", dayDeepSleep);

            map.put("weekLightSleep", weekLightSleep);
            map.put("weekDeepSleep", weekDeepSleep);
            // The record lists are passed along so generateColumnChartData can split them into one
            // column per weekday, day or month.
            map.put("weekSleepList", historyWeekRecordsList);
            map.put("monthSleepList", historyMonthRecordsList);
            map.put("yearSleepList", historyYearRecordsList);

            map.put("monthLightSleep", monthLightSleep);
            map.put("monthDeepSleep", monthDeepSleep);

            map.put("yearLightSleep", yearLightSleep);
            map.put("yearDeepSleep", yearDeepSleep);

            // A period counts as having records when either total is positive; for example, 0
            // light and 30 deep gives true.
            map.put("hasDayRecords", dayLightSleep > 0 || dayDeepSleep > 0);
            map.put("hasWeekRecords", weekLightSleep > 0 || weekDeepSleep > 0);
            map.put("hasMonthRecords", monthLightSleep > 0 || monthDeepSleep > 0);
            map.put("hasYearRecords", yearLightSleep > 0 || yearDeepSleep > 0);

            // Last day of the selected month, as found by the roll above; the month chart uses it
            // as its column count, e.g. 29 for February 2024.
            map.put("dayCount", calendar.get(Calendar.DATE));

            // Reached only when every query succeeded.
            callBack.sleepHistoryDataRequestCallBack(map);

        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initChatData(CalenderEnum calenderMode, Map<String, Object> map,
                                 ISleepHistoryRequestCallBack callBack) {
        // The max value for each column chart is read only after generateColumnChartData has reset
        // and recomputed it, so it matches the chart just built; the day pie has no axis to scale
        // and gets 0.
        switch (calenderMode){
            case DAY:
                PieChartData pieChartData = generatePieChartData(calenderMode,map);
                callBack.initChatRequestCallBack(calenderMode,pieChartData, 0L);
                break;
            case WEEK:
                ColumnChartData columnChartData = generateColumnChartData(calenderMode,map,7);
                callBack.initChatRequestCallBack(calenderMode,columnChartData, sleepWeek);
                break;
            case MONTH:
                // dayCount is stored as an Integer by initSleepHistoryData; this cast needs that
                // map.
                ColumnChartData monthChartData = generateColumnChartData(calenderMode,map,
                        (int) map.get("dayCount"));
                callBack.initChatRequestCallBack(calenderMode,monthChartData, sleepMonth);
                break;
            case YEAR:
                ColumnChartData yearChartData = generateColumnChartData(calenderMode,map,12);
                callBack.initChatRequestCallBack(calenderMode,yearChartData, sleepYear);
                break;
        }
    }

    /**
     * Builds groupSize columns, each with two sub-columns: deep sleep first in the darker colour,
     * light sleep second in the lighter one. Columns are only added when the period's record list
     * is non-empty; with no records, the chart has x-axis labels but no columns. It also updates
     * sleepWeek, sleepMonth or sleepYear to the largest sub-column value.
     */
    private ColumnChartData generateColumnChartData(CalenderEnum calenderMode,Map<String, Object> map,int groupSize){
        //声明柱子数量（x轴）
        int numColumns = groupSize;
        //设置每天的子柱形数量：每天按照深睡和浅睡来分
        int numSubcolumns = 2;
        // Caption for the bottom axis, chosen per mode from string resources.
        String buttomAxix = "";
        //准备柱形集合
        List<Column> columns = new ArrayList<Column>();
        //准备x轴
        List<AxisValue> axisValues = new ArrayList<AxisValue>();
        //声明x轴显示内容
        List<?> labels = new ArrayList<>();

        switch (calenderMode){
            case WEEK:
                // Reset so a maximum from an earlier week does not carry over.
                sleepWeek = 0L;
                buttomAxix = BaseApplication.getInstance().getResources().getString(R.string.hd_week);
                //为x赋值
                for (int i = 0; i < numColumns; ++i) {
                    // Reads days[i], so numColumns must not exceed the seven entries in days.
                    axisValues.add(new AxisValue(i, days[i].toCharArray()));
                }
                List<HistoryRecords> weekSleepList = (List<HistoryRecords>)map.get("weekSleepList");
                //为每一根柱子指定数值
                for (int i = 0; i < numColumns; ++i) {
                    // Stays true when no record matches this weekday, which triggers the
                    // zero-height sub-columns below.
                    boolean flag = true;
                    if(weekSleepList.size() > 0){
                        //根据子柱子准备多条颜色
                        List<ColumnValue> values = new ArrayList<ColumnValue>();
                        for (HistoryRecords historyRecords : weekSleepList) {
                            // Records are matched by weekday number minus one; only the first
                            // matching record is used, because of the break after it.
                            if(historyRecords.getCurrentDay()-1!=i){
                                continue;
                            }
                            for (int j = 0; j < numSubcolumns; ++j) {
                                // j = 0 adds the deep sub-column and j = 1 the light one; the
                                // existing comment's order refers to these indices.
                                if(j%2 == 1){
                                    //为每根子柱子创造高度，第一根为深睡，第二根为浅睡
                                    values.add(new ColumnValue(historyRecords.getLightSleep(),
                                            Color.rgb(221, 217, 225)));
                                    // Keeps the running maximum across both sub-columns of all
                                    // seven days.
                                    if(sleepWeek<historyRecords.getLightSleep()){
                                        sleepWeek = historyRecords.getLightSleep();
                                    }
                                }else{
                                    values.add(new ColumnValue(historyRecords.getDeepSleep(),
                                            Color.rgb(154, 142, 166)));
                                    if(sleepWeek<historyRecords.getDeepSleep()){
                                        sleepWeek = historyRecords.getDeepSleep();
                                    }
                                }
                            }
                            flag = false;
                            break;
                        }
                        // Empty weekdays still get two sub-columns, so every column has the same
                        // shape.
                        if(flag){
                            for (int j = 0; j < numSubcolumns; ++j) {
                                if(j%2 == 1){
                                    //当天没有记录时子柱子高度为0
                                    values.add(new ColumnValue(0,
                                            Color.rgb(221, 217, 225)));
                                }else{
                                    values.add(new ColumnValue(0,
                                            Color.rgb(154, 142, 166)));
                                }
                            }
                        }
                        Column column = new Column(values);
                        //设置是否显示数字标签
                        column.setHasLabels(true);
                        columns.add(column);
                    }
                }
                break;
            case MONTH:
                // Reset so a maximum from an earlier month does not carry over.
                sleepMonth = 0L;
                buttomAxix = BaseApplication.getInstance().getResources().getString(R.string.hd_date);
                //声明x轴显示内容
                String[] dayLabels = new String[numColumns];
                for (int i = 0; i < dayLabels.length; i++) {
                    // Labels are 1-based day numbers, e.g. 30 columns give "1" to "30".
                    dayLabels[i] = i + 1 + "";
                }
                //为x赋值
                for (int i = 0; i < numColumns; ++i) {
                    axisValues.add(new AxisValue(i, dayLabels[i].toCharArray()));
                }
                //为每一根柱子指定数值
                List<HistoryRecords> monthSleepList = (List<HistoryRecords>)map.get("monthSleepList");
                for (int i = 0; i < numColumns; ++i) {
                    if(monthSleepList.size()>0){
                        List<ColumnValue> values = new ArrayList<ColumnValue>();
                        int lightSleep = 0;
                        int deepSleep = 0;
                        // Unlike the week chart, every record for the day is summed, with the
                        // running total kept in an int.
                        for (HistoryRecords historyRecords : monthSleepList) {
                            if(historyRecords.getDay()-1!=i){
                                continue;
                            }
                            lightSleep= (int) (lightSleep+historyRecords.getLightSleep());
                            deepSleep= (int) (deepSleep+historyRecords.getDeepSleep());
                        }
                        for (int j = 0; j < numSubcolumns; ++j) {
                            if(j%2 == 1){
                                //为每根子柱子创造高度，第一根为深睡，第二根为浅睡
                                values.add(new ColumnValue(lightSleep,
                                        Color.rgb(221, 217, 225)));
                                // The running maximum covers both sub-columns of every day; a day
                                // without records adds zero-height sub-columns.
                                if(sleepMonth < lightSleep){
                                    sleepMonth = (long) lightSleep;
                                }
                            }else{
                                values.add(new ColumnValue(deepSleep,
                                        Color.rgb(154, 142, 166)));
                                if(sleepMonth < deepSleep){
                                    sleepMonth = (long) deepSleep;
                                }
                            }
                        }
                        Column column = new Column(values);
                        //设置是否显示数字标签
                        column.setHasLabels(true);
                        columns.add(column);
                    }
                }
                break;
            case YEAR:
                // Reset so a maximum from an earlier year does not carry over; the year chart has
                // 12 columns labelled "1" to "12".
                sleepYear = 0L;
                buttomAxix = BaseApplication.getInstance().getResources().getString(R.string.hd_month_s);
                //声明x轴显示内容
                String[] monthLabels = new String[numColumns];
                for (int i = 0; i < monthLabels.length; i++) {
                    monthLabels[i] = i + 1 + "";
                }
                //为x赋值
                for (int i = 0; i < numColumns; ++i) {
                    axisValues.add(new AxisValue(i, monthLabels[i].toCharArray()));
                }
                //为每一根柱子指定数值
                List<HistoryRecords> yearSleepList = (List<HistoryRecords>)map.get("yearSleepList");
                for (int i = 0; i < numColumns; ++i) {
                    if(yearSleepList.size() > 0){
                        //根据子柱子准备多条颜色
                        List<ColumnValue> values = new ArrayList<ColumnValue>();
                        int lightSleep = 0;
                        int deepSleep = 0;
                        for (HistoryRecords historyRecords : yearSleepList) {
                            // Records are grouped by month number minus one, and all records of a
                            // month are summed.
                            if(historyRecords.getMonth()-1!=i){
                                continue;
                            }
                            lightSleep= (int) (lightSleep+historyRecords.getLightSleep());
                            deepSleep= (int) (deepSleep+historyRecords.getDeepSleep());
                        }
                        for (int j = 0; j < numSubcolumns; ++j) {
                            if(j%2 == 1){
                                //为每根子柱子创造高度，第一根为深睡，第二根为浅睡
                                values.add(new ColumnValue(lightSleep,
                                        Color.rgb(221, 217, 225)));
                                // The running maximum covers both sub-columns of all twelve
                                // months.
                                if(sleepYear < lightSleep){
                                    sleepYear = (long) lightSleep;
                                }
                            }else{
                                values.add(new ColumnValue(deepSleep,
                                        Color.rgb(154, 142, 166)));
                                if(sleepYear < deepSleep){
                                    sleepYear = (long) deepSleep;
                                }
                            }
                        }
                        Column column = new Column(values);
                        //设置是否显示数字标签
                        column.setHasLabels(true);
                        columns.add(column);
                    }
                }
                break;
        }
        // Both axes are white and the y axis draws grid lines; the same axis settings are applied
        // in every mode.
        ColumnChartData columnChartData = new ColumnChartData(columns);
        //设置x轴名字
        Axis axis = new Axis(axisValues).setName(buttomAxix);
        axis.setTextColor(Color.WHITE);
        columnChartData.setAxisXBottom(axis); //底部的标签
        //设置y轴
        Axis axisY=new Axis();
        axisY.setName(BaseApplication.getInstance().getResources().getString(R.string.hd_hours));
        axisY.setTextColor(Color.WHITE);
        axisY.setHasLines(true);
        axisY.setLineColor(Color.WHITE);
        columnChartData.setAxisYLeft(axisY); // 左边的标签
        return columnChartData;
    }
    /**
     * Builds a two-slice pie from the light and deep totals stored in the map. initChatData calls
     * it only for DAY; for modes not listed in the switch both slices stay at 0.
     */
    private PieChartData generatePieChartData(CalenderEnum calenderMode, Map<String, Object> map) {
        //准备多少条颜色
        int numValues = 2;
        Long dataLightSleep = 0L;
        Long dataDeepSleep = 0L;
        switch (calenderMode){
            case DAY:
                // The values are Longs put into the map by initSleepHistoryData under these keys.
                dataLightSleep = (Long) map.get("dayLightSleep");
                dataDeepSleep = (Long) map.get("dayDeepSleep");
                break;
            case MONTH:
                dataLightSleep = (Long) map.get("monthLightSleep");
                dataDeepSleep = (Long) map.get("monthDeepSleep");
                break;
            case YEAR:
                dataLightSleep = (Long) map.get("yearLightSleep");
                dataDeepSleep = (Long) map.get("yearDeepSleep");
                break;
        }
        //把各个颜色赋值
        List<ArcValue> values = new ArrayList<ArcValue>();
        // The pie puts light sleep first and deep sleep second, the opposite of the column order,
        // but it uses the same colour for each kind.
        for (int i = 0; i < numValues; ++i) {
            if (i == 0) {
                ArcValue arcValue = new ArcValue(dataLightSleep, Color.rgb(221, 217, 225));
                values.add(arcValue);
            }else{
                ArcValue arcValue = new ArcValue(dataDeepSleep, Color.rgb(154, 142, 166));
                values.add(arcValue);
            }
        }
        //把上面的数据依次生成一个扇形图
        PieChartData chartData = new PieChartData(values);
        // Values are drawn inside the slices with no center hole.
        chartData.setHasLabels(true); //是否在扇形中显示数值
        chartData.setHasLabelsOutside(false);//是否将数值显示在扇形外面
        chartData.setHasCenterCircle(false);//是否显示扇形图中心圆
        return chartData;
    }
}
