/*
 * Declares no members of its own; all members come from IBaseListener.
 */
package mvp.torsatro.fitzer.view.personal;

import com.common.base.IBaseListener;

public interface IPersonalView extends IBaseListener {
}
