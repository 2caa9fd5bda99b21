/*
 * Declares the home screen's actions: opening other screens, logging out, syncing fitness data,
 * and saving a bitmap to a file or sharing it.
 */
package mvp.torsatro.fitzer.presenter.home;

import android.graphics.Bitmap;

import mvp.google.fit.presenter.history.impl.GHistoryPresenter;

public interface IHomePresenter {

    void toPersonalActivity();

    void toBoundDeviceActivty();

    void toAboutUsActivity();

    void toSoftWareActivity();

    void logout();

    void syncFitness(GHistoryPresenter googleFitPresenter);

    String saveBitmap(Bitmap bmp);

    void share(int pos, Bitmap bmp);
}
