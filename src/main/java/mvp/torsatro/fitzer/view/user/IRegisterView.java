/*
 * View contract that adds a registration failure animation and button progress.
 */
package mvp.torsatro.fitzer.view.user;

import com.common.base.IBaseListener;
import com.torsatro.fitzer.bean.UserFormBlank;

public interface IRegisterView extends IBaseListener {

  /**
   * The UserFormBlank argument selects the form field the animation applies to.
   */
  void startRegisterFailAnim(UserFormBlank userFormBlank);


  /**
   * Progress is a float with no range set by this contract.
   */
  void setRegisterButtonProgress(float progress);
}
