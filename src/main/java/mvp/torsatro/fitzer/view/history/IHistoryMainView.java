/*
 * Declares no members of its own; all members come from IBaseListener.
 */
package mvp.torsatro.fitzer.view.history;

import com.common.base.IBaseListener;

public interface IHistoryMainView extends IBaseListener {
}
