/*
 * Declares no members of its own; all members come from IBaseListener.
 */
package mvp.torsatro.fitzer.view.guide;

import com.common.base.IBaseListener;

public interface ISplashView extends IBaseListener {
}
