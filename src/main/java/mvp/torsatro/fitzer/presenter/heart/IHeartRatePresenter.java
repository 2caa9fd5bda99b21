/*
 * Heart-rate presenter contract, parallel to the ECG one: start and stop the pulse animation, save
 * samples and their index, load saved records, open a history file by name, and delete a record by
 * file name and mac.
 */
package mvp.torsatro.fitzer.presenter.heart;

import android.view.View;

public interface IHeartRatePresenter {
    /**
     * 开始心跳拉伸动画
     */
    void startHeartScaleAnim(View heartrate_txt, View heartrate_anim);

    /**
     * 结束心跳拉伸动画
     */
    void endHeartScaleAnim(View heartrate_txt, View heartrate_anim);

    /**
     * 保存心率数据
     */
    void saveHeartRateData(short value, Long index);

    /**
     * 获取保存的心率数据
     */
    void getHeartRateData();

    /**
     * 保存心率Index
     */
    void saveHeartRateIndex(Long index);

    /**
     * 跳转到心率历史数据查看Activity
     */
    void toHeartRateHistoryReviewActivity(String fileName);

    /**
     * 删除心率
     */
    void deleteHeartLink(String fileName, String mac);
}
