/*
 * Stores ECG samples in one file per recording and keeps one database row per file for the current
 * user's device. saveECGData appends samples to the file named from an id, and saveECGIndex
 * registers that same name in the database. Both derive the name through ECGPathHelpler, so the
 * row points at the samples saved under that id. getECGData reads the rows back grouped by day and
 * reports them through a callback.
 */
package mvp.torsatro.fitzer.model.heart.impl;

import com.common.util.lang.DateUtil;
import com.torsatro.fitzer.app.BaseApplication;
import com.torsatro.fitzer.bean.db.ECGLink;
import com.torsatro.fitzer.event.EsaveECGSuccess;
import com.torsatro.fitzer.util.DBController;
import com.torsatro.fitzer.util.ECGPathHelpler;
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

import mvp.torsatro.fitzer.model.heart.IECGInteractor;
import mvp.torsatro.fitzer.model.heart.IECGRequestCallBack;

public class ECGInteractor implements IECGInteractor {

	@Override
	public void saveECGData(short ecgVal, Long eCGLinkId) {
		String path, fileName;
		RandomAccessFile randomFile;
		long fileLength;
		try {
			path = BaseApplication.getInstance().getmECGPath();
			fileName = ECGPathHelpler.getECGFileName(eCGLinkId);
			File dPath = new File(path);
			if (!dPath.exists() && !dPath.isDirectory()) {
				dPath.mkdirs();
			}
			// Each sample opens the file, seeks to its end and writes two big-endian bytes, so
			// after three samples the file is 6 bytes long and the next one lands at offset 6; I/O
			// errors are printed and the sample is dropped.
			randomFile = new RandomAccessFile(dPath + "/" + fileName, "rw");
			try {
				fileLength = randomFile.length();
				randomFile.seek(fileLength);
				randomFile.writeShort(ecgVal);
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
	public void getECGData(IECGRequestCallBack callBack) {
		List<ECGLink> ecgLinkList = new ArrayList<ECGLink>();
		List<String> title = new ArrayList<String>();
		Map<String, List<ECGLink>> map = new HashMap<String, List<ECGLink>>();
		try {
			List<ECGLink> ecgLinks = DBController.getECGLinkList(BaseApplication.getInstance()
					.getUserInfo().getMacAddress());
			if (ecgLinks != null) {
				for (ECGLink ecgLink : ecgLinks) {
					ecgLinkList.add(ecgLink);
					// Days are collected as yyyy-MM-dd strings in first-seen order, for example
					// rows from two dates give two keys; each day's list keeps the database order,
					// but the HashMap does not keep key order.
					if (!title.contains(DateUtil.format(ecgLink.getMotifyDate(), "yyyy-MM-dd"))) {
						title.add(DateUtil.format(ecgLink.getMotifyDate(), "yyyy-MM-dd"));
					}

				}
				for (int i = 0; i < title.size(); i++) {
					List<ECGLink> list = new ArrayList<ECGLink>();
					for (int j = 0; j < ecgLinkList.size(); j++) {
						if (title.get(i).equals(DateUtil.format(ecgLinkList.get(j).getMotifyDate(), "yyyy-MM-dd"))) {
							list.add(ecgLinkList.get(j));
						}
					}
					map.put(title.get(i), list);
				}
				callBack.ecgListRequestCallBack(map);
			} else {
				// A null result reports null and an empty one an empty map, while a DbException is
				// only printed and the callback is not called.
				callBack.ecgListRequestCallBack(null);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void saveECGIndex(Long eCGLinkId) {
		try {
			ECGLink ecgLink = DBController.getECGLink(BaseApplication.getInstance()
					.getUserInfo().getMacAddress(), ECGPathHelpler.getECGFileName(eCGLinkId));
			// A row is created only when none exists for this device and file name, so repeated
			// calls for one id add one row and post the event once.
			if (ecgLink == null) {
				ECGLink newEcgLink = new ECGLink();
				newEcgLink.setUserId(BaseApplication.getInstance().getUserInfo().getUserId());
				newEcgLink.setMac(BaseApplication.getInstance().getUserInfo()
						.getMacAddress());
				newEcgLink.setFileName(ECGPathHelpler.getECGFileName(eCGLinkId));
				newEcgLink.setMeasureType(0);
				DBController.saveOrUpdate(newEcgLink);
				EventBus.getDefault().post(new EsaveECGSuccess());
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

}
