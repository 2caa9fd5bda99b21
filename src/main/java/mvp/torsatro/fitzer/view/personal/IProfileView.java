package mvp.torsatro.fitzer.view.personal;

import com.common.base.IBaseListener;
import com.torsatro.fitzer.bean.ProfileFormBlank;

public interface IProfileView extends IBaseListener {

  void startFormFailAnim(ProfileFormBlank light);

  /**
   * show the profile values in metric units
   */
  void switchToMetric(String heightText, String weightText, String strideText);

  /**
   * show the profile values in british units
   */
  void switchToBritish(String heightText, String weightText, String strideText);

}
