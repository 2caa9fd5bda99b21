/*
 * Rolls the current device's per-hour history rows up into one daily record per calendar day and
 * saves it. eachHoursToDay lists the distinct days in the hourly table and loads each day's hour
 * rows through DBController. It sums their counters, then updates that day's stored daily record,
 * or creates one, and saves it. Along the way it collects a "year-month-day hour" label for every
 * hour row it reads and returns that list.
 */
package com.torsatro.fitzer.util;

import android.content.Context;
import android.database.Cursor;

import com.torsatro.fitzer.app.BaseApplication;
import com.torsatro.fitzer.bean.db.HistoryRecords;
import com.torsatro.fitzer.bean.db.HistoryRecordsOfEachHours;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

/**
 * 做数据转换
 */
public class DataConversionUtil {

	/**
	 * Labels gathered by eachHoursToDay. Nothing clears this list, so a second call on the same
	 * instance appends after the first call's labels.
	 */
	private ArrayList<String> date = new ArrayList<String>();


	public DataConversionUtil(Context context) {
	}


	/**
	 * 每小时转换成天
	 */
	public ArrayList<String> eachHoursToDay() {

		// Returns one row per day for the current MAC address, because grouping by year, month and
		// day collapses the hourly rows. The currentDay and weekInMonth read from that row fill
		// the daily record.
		String sql = "select distinct year,month,day,currentDay,weekInMonth from t_history_records_of_each_hours "
				+ "where mac = '" + BaseApplication.getInstance().getUserInfo().getMacAddress() + "'" + " group by year,month,day";
		Cursor queryCursor = null;
		try {
			queryCursor = DBController.execQuery(sql);

			while (queryCursor.moveToNext()) {
				// The totals restart at zero for each day; for example, hour rows with steps 100,
				// 200 and 50 give a daily step of 350.
				Integer calorie = 0;
				Integer step = 0;
				Long deepSleep = 0L;
				Long lightSleep = 0L;
				Long actionTotal = 0L;
				List<HistoryRecordsOfEachHours> historyRecordsOfEachHoursList = new ArrayList<HistoryRecordsOfEachHours>();
				historyRecordsOfEachHoursList = DBController.getHistoryRecordsOfEachHours(BaseApplication.getInstance().getUserInfo().getMacAddress(),
						queryCursor.getString(queryCursor.getColumnIndex("year")),
						queryCursor.getString(queryCursor.getColumnIndex("month")),
						queryCursor.getString(queryCursor.getColumnIndex("day")));
				// A day with no hour rows is skipped and gets no daily record.
				if (historyRecordsOfEachHoursList.size() > 0) {
					for (HistoryRecordsOfEachHours historyRecordsOfEachHours : historyRecordsOfEachHoursList) {
						calorie += historyRecordsOfEachHours.getCalorie();
						step += historyRecordsOfEachHours.getStep();
						deepSleep += historyRecordsOfEachHours.getDeepSleep();
						lightSleep += historyRecordsOfEachHours.getLightSleep();
						date.add(historyRecordsOfEachHours.getYear() + "-" + historyRecordsOfEachHours.getMonth() + "-" + historyRecordsOfEachHours.getDay()
								+ " " + historyRecordsOfEachHours.getHour());
						// Hours whose actionTotal equals 255 are left out of the sum, so values
						// 10, 255 and 5 give 15.
						if (historyRecordsOfEachHours.getActionTotal() != 255) {
							actionTotal += historyRecordsOfEachHours.getActionTotal();
						}
					}
					HistoryRecords historyRecords = new HistoryRecords();
					// Reusing the stored record for this day lets saveOrUpdate overwrite it
					// instead of adding a second row for the same day. Fields not set below keep
					// their stored values.
					HistoryRecords storedHistoryRecords = DBController.getHistoryRecords(BaseApplication.getInstance().getUserInfo().getMacAddress(),
							queryCursor.getString(queryCursor.getColumnIndex("year")),
							queryCursor.getString(queryCursor.getColumnIndex("month")),
							queryCursor.getString(queryCursor.getColumnIndex("day")));
					if (storedHistoryRecords != null) {
						historyRecords = storedHistoryRecords;
					}
					historyRecords.setYear(queryCursor.getInt(queryCursor.getColumnIndex("year")));
					historyRecords.setMonth(queryCursor.getInt(queryCursor.getColumnIndex("month")));
					historyRecords.setDay(queryCursor.getInt(queryCursor.getColumnIndex("day")));
					historyRecords.setCurrentDay(queryCursor.getInt(queryCursor.getColumnIndex("currentDay")));
					historyRecords.setWeekInMonth(queryCursor.getInt(queryCursor.getColumnIndex("weekInMonth")));
					historyRecords.setCalorie(calorie);
					historyRecords.setStep(step);
					historyRecords.setDeepSleep(deepSleep);
					historyRecords.setLightSleep(lightSleep);
					historyRecords.setActionTotal(actionTotal);
					historyRecords.setMac(BaseApplication.getInstance().getUserInfo().getMacAddress());
					historyRecords.setUserId(BaseApplication.getInstance().getUserInfo().getUserId());
					DBController.saveOrUpdate(historyRecords);
				}
			}
			queryCursor.close();

		} catch (DbException e) {
			if (queryCursor != null) {
				queryCursor.close();
			}
			e.printStackTrace();
		}
		return date;
	}

}
