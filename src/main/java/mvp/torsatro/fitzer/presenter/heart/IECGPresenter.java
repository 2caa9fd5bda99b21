/*
 * Contract for the ECG screen's presenter: start and stop the pulse animation on a label and an
 * animated view, save ECG samples and their index, load saved records, and open a history file by
 * name.
 */
package mvp.torsatro.fitzer.presenter.heart;

import android.view.View;

public interface IECGPresenter {
    /**
     * 开始心跳拉伸动画
     */
    void startHeartScaleAnim(View ecg_txt, View ecg_anim);

    /**
     * 结束心跳拉伸动画
     */
    void endHeartScaleAnim(View ecg_txt, View ecg_anim);

    /**
     * 保存心电图数据
     */
    void saveECGData(short value, Long index);

    /**
     * 获取保存的心电图数据
     */
    void getECGData();

    /**
     * 保存心电图Index
     */
    void saveECGIndex(Long index);

    /**
     * 跳转到心电图历史数据查看Activity
     */
    void toECGHistoryReviewActivity(String fileName);
}
