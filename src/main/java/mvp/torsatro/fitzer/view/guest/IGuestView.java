/*
 * Declares no members of its own; all members come from IBaseListener.
 */
package mvp.torsatro.fitzer.view.guest;

import com.common.base.IBaseListener;

public interface IGuestView extends IBaseListener{
}
