/*
 * Declares the single call that sends local fitness data through a GHistoryPresenter.
 */
package mvp.torsatro.fitzer.model.home;

import mvp.google.fit.presenter.history.impl.GHistoryPresenter;

public interface IHomeInteractor {

    /**
     * 同步步数、卡路里和距离到谷歌Fit
     */
    void syncFitness(GHistoryPresenter googleFitPresenter);
}
