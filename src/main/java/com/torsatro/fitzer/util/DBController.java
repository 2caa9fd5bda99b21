/*
 * Reads, saves and deletes the app's stored records through the DbUtils instance that
 * BaseApplication holds, fetching it again on every call so that each method is a single query,
 * save or delete. Callers pass a device MAC and, for history, year, month, day, hour or week
 * values; these become equality conditions in an xUtils Selector or WhereBuilder. DbException from
 * the library passes straight to the caller, and the methods keep no state of their own.
 */
package com.torsatro.fitzer.util;

import android.database.Cursor;

import com.torsatro.fitzer.app.BaseApplication;
import com.torsatro.fitzer.bean.db.CacheData;
import com.torsatro.fitzer.bean.db.DeviceAlias;
import com.torsatro.fitzer.bean.db.ECGLink;
import com.torsatro.fitzer.bean.db.HeartHistory;
import com.torsatro.fitzer.bean.db.HeartLink;
import com.torsatro.fitzer.bean.db.HistoryRecords;
import com.torsatro.fitzer.bean.db.HistoryRecordsOfEachHours;
import com.torsatro.fitzer.bean.db.SynchroData;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

/**
 * Thin wrappers around the xUtils database held by BaseApplication. Except for saveOrUpdate,
 * execQuery and getAccountList, every query is limited to the user id that getmUserId returns at
 * call time, so results follow whichever user is current.
 */
public class DBController {
	/**
	 * 保存或更新实体类
	 * 
	 * @param entity
	 * @throws DbException
	 */
	public static void saveOrUpdate(Object entity) throws DbException {
		// The current user id is not added here, so rows must already carry the userId and mac the
		// scoped queries below filter on, or those queries will not return them.
		BaseApplication.getInstance().getmDbUtils().saveOrUpdate(entity);
	}

	/**
	 * 系统同步保存账号信息
	 * 
	 * @throws DbException
	 */
	public static List<SynchroData> getAccountList() throws DbException {
		// Not scoped to the current user: the only condition compares userId with null, so rows of
		// every account may come back.
		return BaseApplication.getInstance().getmDbUtils().findAll(Selector.from(SynchroData.class).where("userId", "!=", null));
	}

	/**
	 * Description:查找本地的心率数据列表
	 * 
	 * @throws DbException
	 */
	public static List<HeartLink> getheartLinkList(String mac) throws DbException {
		// Returns every HeartLink of the current user for the given device, with no ordering.
		List<HeartLink> heartLinkList = BaseApplication.getInstance().getmDbUtils().findAll(Selector.from(HeartLink.class).where("userId", "=", BaseApplication.getInstance().getmUserId()).and("mac", "=", mac));
		return heartLinkList;
	}


	public static List<ECGLink> getECGLinkList(String mac)throws DbException{
		// Same conditions as getheartLinkList, applied to the ECGLink table.
		List<ECGLink> eLinkList =BaseApplication.getInstance().getmDbUtils().findAll(Selector.from(ECGLink.class).where("userId", "=", BaseApplication.getInstance().getmUserId()).and("mac", "=", mac));
		return eLinkList;
	}
	/**
	 * 删除本地数据
	 * 
	 * @param fileName
	 * @throws DbException
	 */
	public static void deleteHeartLinkByFileName(String fileName, String mac) throws DbException {
		// All three conditions must match, so only that user's link for that device and file name
		// is removed; a name matching nothing deletes nothing.
		BaseApplication.getInstance().getmDbUtils().delete(HeartLink.class, WhereBuilder.b("userId", "=", BaseApplication.getInstance().getmUserId()).and("mac", "=", mac).and("fileName","=",fileName));
	}
	
	public static SynchroData getUserInfo() throws DbException {
		// findFirst with no orderBy: if one user has several SynchroData rows, which one is
		// returned is left to the database.
		SynchroData synchroData = BaseApplication.getInstance().getmDbUtils().findFirst(Selector.from(SynchroData.class).where("userId", "=",BaseApplication.getInstance().getmUserId()));
		return synchroData;
	}
	
	/**
	 * 根据mac查看设备
	 * @param mac
	 * @return
	 * @throws DbException
	 */
	public static DeviceAlias getDeviceAlias(String mac)throws DbException{
		// DeviceAlias stores the address in a column named macAddress, unlike the mac column the
		// other tables use here.
		DeviceAlias device = BaseApplication.getInstance().getmDbUtils().findFirst(Selector.from(DeviceAlias.class).where("userId", "=",BaseApplication.getInstance().getmUserId()).and("macAddress", "=", mac));
		return device;
	}
	
	public static CacheData getCacheData(String mac) throws DbException {
		// At most one CacheData row is returned even if several match, whereas deleteCacheData
		// removes all of them.
		return BaseApplication.getInstance().getmDbUtils().findFirst(Selector.from(CacheData.class).where("userId", "=",BaseApplication.getInstance().getmUserId()).and("mac", "=", mac));
	}
	
	public static HeartLink getHeartLink(String mac, String fileName) throws DbException {
		// Looks up a single link by user, device and file name, the same key that
		// deleteHeartLinkByFileName deletes by.
		HeartLink heartLink = BaseApplication.getInstance().getmDbUtils().findFirst(Selector.from(HeartLink.class).where("userId", "=",BaseApplication.getInstance().getmUserId()).and("mac", "=", mac).and("fileName", "=", fileName));
		return heartLink;
	}
	public static ECGLink getECGLink(String mac, String fileName) throws DbException {
		// ECG counterpart of getHeartLink, using the same three conditions.
		ECGLink ecgLink = BaseApplication.getInstance().getmDbUtils().findFirst(Selector.from(ECGLink.class).where("userId", "=",BaseApplication.getInstance().getmUserId()).and("mac", "=", mac).and("fileName", "=", fileName));
		return ecgLink;
	}

	public static void deleteCacheData(String mac) throws DbException {
		BaseApplication.getInstance().getmDbUtils().delete(CacheData.class, WhereBuilder.b("userId", "=", BaseApplication.getInstance().getmUserId()).and("mac", "=", mac));
	}
	
	/**
	 * This and the following ById deletes filter only on the current user and mac, so each clears
	 * every row of its table for that device, across all dates.
	 */
	public static void deleteHistoryRecordsById(String mac) throws DbException {
		BaseApplication.getInstance().getmDbUtils().delete(HistoryRecords.class, WhereBuilder.b("userId", "=", BaseApplication.getInstance().getmUserId()).and("mac", "=", mac));
	}
	
	public static void deleteHistoryRecordsOfEachHoursById(String mac) throws DbException {
		BaseApplication.getInstance().getmDbUtils().delete(HistoryRecordsOfEachHours.class, WhereBuilder.b("userId", "=", BaseApplication.getInstance().getmUserId()).and("mac", "=", mac));
	}

	/**
	 * ECG心率联接
	 * 
	 * @param mac
	 * @throws DbException
	 */
	public static void deleteECGLinkById(String mac) throws DbException {
		BaseApplication.getInstance().getmDbUtils().delete(ECGLink.class, WhereBuilder.b("userId", "=", BaseApplication.getInstance().getmUserId()).and("mac", "=", mac));
	}
	
	/**
	 * 心率联接
	 *
	 * @param mac
	 * @throws DbException
	 */
	public static void deleteHeartLinkById(String mac) throws DbException {
		BaseApplication.getInstance().getmDbUtils().delete(HeartLink.class, WhereBuilder.b("userId", "=", BaseApplication.getInstance().getmUserId()).and("mac", "=", mac));
	}
	
	
	/**
	 * 心率记录
	 * 
	 * @param mac
	 * @throws DbException
	 */
	public static void deleteHeartHistoryById(String mac) throws DbException {
		BaseApplication.getInstance().getmDbUtils().delete(HeartHistory.class, WhereBuilder.b("userId", "=", BaseApplication.getInstance().getmUserId()).and("mac", "=", mac));
	}
	
	/**
	 * Called with int arguments, this overload is chosen over the String one below; it also
	 * matches a single hour, and its results carry no ordering.
	 */
	public static List<HistoryRecordsOfEachHours> getHistoryRecordsOfEachHours(String mac, int year, int month, int day,int hour) throws DbException {
			List<HistoryRecordsOfEachHours> historyRecordOfEachHoursList = BaseApplication.getInstance().getmDbUtils().findAll(Selector.from(HistoryRecordsOfEachHours.class).where("year", "=", year).and("month", "=", month).and("day","=", day).and("hour","=",hour).and("mac", "=", mac).and("userId", "=", BaseApplication.getInstance().getmUserId()));
		return historyRecordOfEachHoursList;
	}
	
	/**
	 * Runs raw SQL with no user scoping; the returned Cursor stays open until the caller closes
	 * it.
	 */
	public static Cursor execQuery(String sql)throws DbException{
		return BaseApplication.getInstance().getmDbUtils().execQuery(sql);
	}
	
	/**
	 * String overload for a whole day, returning every hour's rows ordered by id ascending, since
	 * orderBy's second argument is false.
	 */
	public static List<HistoryRecordsOfEachHours> getHistoryRecordsOfEachHours(String mac, String year, String month, String day) throws DbException {
		List<HistoryRecordsOfEachHours> historyRecordOfEachHoursList = BaseApplication.getInstance().getmDbUtils().findAll(Selector.from(HistoryRecordsOfEachHours.class).where("year", "=", year).and("month", "=", month).and("day","=", day).and("mac", "=", mac).and("userId", "=", BaseApplication.getInstance().getmUserId()).orderBy("id",false));
		return historyRecordOfEachHoursList;
	}
	
	/**
	 * Returns all days for the device, ascending by id, so the result grows with the whole stored
	 * history.
	 */
	public static List<HistoryRecordsOfEachHours> getAllHistoryRecordsOfEachHours(String mac) throws DbException {
		List<HistoryRecordsOfEachHours> historyRecordOfEachHoursList = BaseApplication.getInstance().getmDbUtils().findAll(Selector.from(HistoryRecordsOfEachHours.class).where("mac", "=", mac).and("userId", "=", BaseApplication.getInstance().getmUserId()).orderBy("id",false));
		return historyRecordOfEachHoursList;
	}
	
	public static HistoryRecords getHistoryRecords(String mac, String year, String month, String day) throws DbException {
		// findFirst on an ascending id order returns the lowest-id record of that day when several
		// exist.
		HistoryRecords history = BaseApplication.getInstance().getmDbUtils().findFirst(Selector.from(HistoryRecords.class).where("year", "=", year).and("month", "=", month).and("day","=", day).and("mac", "=", mac).and("userId", "=", BaseApplication.getInstance().getmUserId()).orderBy("id",false));
		return history;
	}
	
	/**
	 * desc is passed to orderBy, so true lists by id descending; weekInMonth narrows the month to
	 * the records stored with that week number.
	 */
	public static List<HistoryRecords> getHistoryRecords(String mac, int year, int month, int weekInMonth, boolean desc) throws DbException{
		return BaseApplication.getInstance().getmDbUtils().findAll(Selector.from(HistoryRecords.class).where("mac","=", mac).and("userId", "=", BaseApplication.getInstance().getmUserId()).and("year","=", year).and("month","=", month).and("weekInMonth","=", weekInMonth).orderBy("id",desc));
	}
	
	/**
	 * Same query without the week condition, covering the whole month.
	 */
	public static List<HistoryRecords> getHistoryRecords(String mac, int year, int month, boolean desc) throws DbException{
		return BaseApplication.getInstance().getmDbUtils().findAll(Selector.from(HistoryRecords.class).where("mac","=", mac).and("userId", "=", BaseApplication.getInstance().getmUserId()).and("year","=", year).and("month","=", month).orderBy("id",desc));
	}
	
	/**
	 * Widest form: every record of the device for the given year.
	 */
	public static List<HistoryRecords> getHistoryRecords(String mac, int year, boolean desc) throws DbException{
		return BaseApplication.getInstance().getmDbUtils().findAll(Selector.from(HistoryRecords.class).where("mac","=", mac).and("userId", "=", BaseApplication.getInstance().getmUserId()).and("year","=", year).orderBy("id",desc));
	}
}
