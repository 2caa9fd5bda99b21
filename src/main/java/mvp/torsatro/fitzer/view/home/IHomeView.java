/*
 * View contract that adds closing the sliding menu and showing a snack message.
 */
package mvp.torsatro.fitzer.view.home;

import com.common.base.IBaseListener;

public interface IHomeView extends IBaseListener {

  /**
   * close the home slideMenu;
   */
  void closeSlidingMenu();


  /**
   * Shows the given text as a snack message.
   */
  void showSnack(String content);

}
