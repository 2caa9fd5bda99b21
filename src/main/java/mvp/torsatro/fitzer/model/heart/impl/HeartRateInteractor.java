/*
 * Keeps heart-rate samples in one file per recording and one database row per file for the current
 * user's device. saveHeartRateData appends samples to the file named from an id through
 * HeartRatePathHelpler, and saveHeartRateIndex registers that name once. getHeartRateData returns
 * the rows grouped by day, and deleteHeartLink removes a recording's file and row. Database errors
 * are printed rather than rethrown; only deleteHeartLink turns them into a false result for its
 * callback.
 */
package mvp.torsatro.fitzer.model.heart.impl;

import com.common.util.lang.DateUtil;
import com.torsatro.fitzer.app.BaseApplication;
import com.torsatro.fitzer.bean.db.HeartLink;
import com.torsatro.fitzer.event.EsaveHeartRateSuccess;
import com.torsatro.fitzer.util.DBController;
import com.torsatro.fitzer.util.HeartRatePathHelpler;
import com.lidroid.xutils.exception.DbException;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mvp.torsatro.fitzer.model.heart.IHeartRateInteractor;
import mvp.torsatro.fitzer.model.heart.IHeartRateRequestCallBack;

public class HeartRateInteractor implements IHeartRateInteractor {

	@Override
	public void saveHeartRateData(short heartRateVal, Long heartLinkId) {
		String path, fileName;
		RandomAccessFile randomFile;
		long fileLength;
		try {
			path = BaseApplication.getInstance().getmHeartRatePath();
			fileName = HeartRatePathHelpler.getheartRateFileName(heartLinkId);
			File dPath = new File(path);
			if (!dPath.exists() && !dPath.isDirectory()) {
				// If the directory cannot be created, opening the file throws
				// FileNotFoundException and the sample is dropped.
				dPath.mkdirs();
			}
			// The file is reopened and closed for every sample; each write seeks to the end and
			// adds two big-endian bytes, so a 10-byte file holds five samples and takes the next
			// at offset 10.
			randomFile = new RandomAccessFile(dPath + "/" + fileName, "rw");
			try {
				fileLength = randomFile.length();
				randomFile.seek(fileLength);
				randomFile.writeShort(heartRateVal);
			} finally {
				randomFile.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void saveHeartRateIndex(Long heartLinkId) {
		try {
			HeartLink heartLink = DBController.getHeartLink(
					BaseApplication.getInstance().getUserInfo().getMacAddress(),
					HeartRatePathHelpler.getheartRateFileName(heartLinkId));
			// A row is created only when none exists for this device and file name, so repeated
			// calls for one id add a single row with measure type 0 and post the event once.
			if (heartLink == null) {
				HeartLink newHeartLink = new HeartLink();
				newHeartLink.setUserId(BaseApplication.getInstance().getUserInfo().getUserId());
				newHeartLink.setMac(BaseApplication.getInstance().getUserInfo()
						.getMacAddress());
				newHeartLink.setFileName(HeartRatePathHelpler.getheartRateFileName(heartLinkId));
				newHeartLink.setMeasureType(0);
				DBController.saveOrUpdate(newHeartLink);
				EventBus.getDefault().post(new EsaveHeartRateSuccess());
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deletes the row's file, named by its fileName. The row delete runs even when no row was
	 * found. The file delete result is ignored, so this reports true unless the DB throws.
	 */
	@Override
	public void deleteHeartLink(String fileName, String mac,
			IHeartRateRequestCallBack callBack) {
		try {
			HeartLink heartLink = DBController.getHeartLink(mac, fileName);
			if (heartLink != null) {
				String path = BaseApplication.getInstance().getmHeartRatePath();
				// The path joins the heart-rate directory with the row's stored name; the lookup
				// itself used the fileName and mac that were passed in.
				String file = heartLink.getFileName();
				File dPath = new File(path + "/" + file);
				if (dPath.exists()) {
					dPath.delete();
				}
			}
			DBController.deleteHeartLinkByFileName(fileName, mac);
			callBack.deleteHeartHistoryResult(true);
		} catch (DbException e) {
			// If the row delete throws, the file may already be gone even though false is
			// reported.
			callBack.deleteHeartHistoryResult(false);
			e.printStackTrace();
		}
	}

	@Override
	public void getHeartRateData(IHeartRateRequestCallBack callBack) {
		List<HeartLink> heartLinkList = new ArrayList<HeartLink>();
		List<String> title = new ArrayList<String>();
		Map<String, List<HeartLink>> map = new HashMap<String, List<HeartLink>>();
		try {
			List<HeartLink> heartLinks = DBController.getheartLinkList(BaseApplication.getInstance()
					.getUserInfo().getMacAddress());
			if (heartLinks != null) {
				for (HeartLink heartLink : heartLinks) {
					heartLinkList.add(heartLink);
					// Days are collected as yyyy-MM-dd strings in first-seen order, for example
					// rows from three dates give three keys; each day's list keeps the database
					// order, but the HashMap does not keep key order.
					if (!title.contains(DateUtil.format(heartLink.getMotifyDate(), "yyyy-MM-dd"))) {
						title.add(DateUtil.format(heartLink.getMotifyDate(), "yyyy-MM-dd"));
					}

				}
				for (int i = 0; i < title.size(); i++) {
					List<HeartLink> list = new ArrayList<HeartLink>();
					for (int j = 0; j < heartLinkList.size(); j++) {
						if (title.get(i).equals(DateUtil.format(heartLinkList.get(j).getMotifyDate(), "yyyy-MM-dd"))) {
							list.add(heartLinkList.get(j));
						}
					}
					map.put(title.get(i), list);
				}
				callBack.heartRateListRequestCallBack(map);
			} else {
				// A null result reports null and an empty one an empty map, while a DbException is
				// only printed and the callback is not called.
				callBack.heartRateListRequestCallBack(null);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

}
