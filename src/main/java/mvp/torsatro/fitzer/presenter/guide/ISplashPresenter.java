package mvp.torsatro.fitzer.presenter.guide;

/**
 * description ：引导页Presenter
 */

public interface ISplashPresenter {

    /**
     * 进入登陆页面
     */
    void toLoginActivity();

    /**
     * 进入主页面
     */
    void toHomeActivity();
}
