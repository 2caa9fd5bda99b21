/*
 * Declares saving a profile and converting height, weight and stride text between metric and
 * imperial units.
 */
package mvp.torsatro.fitzer.presenter.personal;

import java.util.Map;

public interface IProfilePresenter {

    void saveProfile(Map<?, ?> map);

    void MetricToBritish(String height,String weight,String stride);

    void BritishToMetric(String height,String weight,String stride);
}
