/*
 * Declares no members of its own; all members come from IBaseListener.
 */
package mvp.torsatro.fitzer.view.heart;

import com.common.base.IBaseListener;

public interface IHeartlRateHomeView extends IBaseListener {
}
