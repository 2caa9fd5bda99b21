/*
 * View contract that adds a form failure animation keyed by a ProfileFormBlank.
 */
package mvp.torsatro.fitzer.view.personal;

import com.common.base.IBaseListener;
import com.torsatro.fitzer.bean.ProfileFormBlank;

public interface IReminderView extends IBaseListener {
  /**
   * The argument selects which form field the animation applies to.
   */
  void startFormFailAnim(ProfileFormBlank light);

}
