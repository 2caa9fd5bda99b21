/*
 * Declares no members of its own; all members come from IBaseListener.
 */
package mvp.torsatro.fitzer.view.sleep;

import com.common.base.IBaseListener;

public interface ISleepView extends IBaseListener {
}
