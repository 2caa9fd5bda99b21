/*
 * Left slide-out menu that passes each row's click to the home presenter and keeps the device
 * row's label in step with binding. An event-bus handler, registered in init and removed in
 * onDestroy, switches the label according to whether the posted MAC address is blank. The logout
 * row is hidden outside login mode. The fragment does no navigation itself; every action goes
 * through mHomePresenter.
 */
package com.torsatro.fitzer.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.common.base.BaseFragment;
import com.common.util.lang.StringUtils;
import com.torsatro.fitzer.event.EMacAddress;
import com.torsatro.fitzer.util.ConfigFile;
import com.torsatro.keefit.R;
import com.widget.lib.textview.UniTextView;

import mvp.torsatro.fitzer.presenter.home.IHomePresenter;

/**
 * 左边滑出菜单布局
 * 
 **/
@SuppressLint("ValidFragment")
public class SlidingLeftMenuFragment extends BaseFragment {
    //设备命名
    private UniTextView mDeviceName;
    private View mPersonal, mBoundDevice, mAboutUs,mSoftWare,mLogout;
    /**
     * Every click handler calls this presenter. Only the one-argument constructor sets it.
     */
    private IHomePresenter mHomePresenter;
    
    /**
     * 设备地址变化监听
     * 
     * @param event
     */
    public void onEventMainThread(EMacAddress event) {
        if (event != null) {
            // A blank MAC means no device is bound, so the row shows the bound-device title. Any
            // other value shows the unbind-device title.
            if(StringUtils.isBlank(event.getMac())){
                mDeviceName.setText(getString(R.string.s_device_bound_title));
            }else{
                mDeviceName.setText(getString(R.string.s_device_unbind_device));
            }
        }
    }

    public SlidingLeftMenuFragment(IHomePresenter homePresenter) {
        mHomePresenter = homePresenter;
    }

    /**
     * Used by the system to recreate the menu after a configuration change or a process restore;
     * HomeActivity then replaces it with one that holds the presenter.
     */
    public SlidingLeftMenuFragment() {
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_slidingmenu_left);
        super.onCreateView(savedInstanceState);

    }
    
    @Override
    public void onDestroy() {
        // Unsubscribes before the base teardown so that the label handler is not called after the
        // fragment is destroyed.
        unRegisterEventBus();
        super.onDestroy();
    }

    @Override
    public void init() {
        registerEventBus();
    }

    @Override
    public void findViewById() {
        mPersonal = findViewById(R.id.mrl_person);
        mBoundDevice = findViewById(R.id.mrl_bound_device);
        mAboutUs = findViewById(R.id.mrl_about_us);
        mSoftWare = findViewById(R.id.mrl_software);
        mLogout = findViewById(R.id.mrl_logout);
        mDeviceName = (UniTextView)findViewById(R.id.tv_device);
    }

    @Override
    public void initView() {
        // Outside login mode the logout row is removed from the layout with GONE rather than just
        // made invisible. Its click listener is still attached but cannot be reached.
        if(!ConfigFile.isLoginMode()){
            mLogout.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadData() {

    }

    @Override
    public void setListener() {
        // Each of the five rows maps to exactly one presenter method. The fragment adds no checks
        // before forwarding the click.
        mPersonal.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mHomePresenter.toPersonalActivity();
            }
        });
        mBoundDevice.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mHomePresenter.toBoundDeviceActivty();
            }
        });
        mAboutUs.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mHomePresenter.toAboutUsActivity();
            }
        });
        mSoftWare.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mHomePresenter.toSoftWareActivity();
            }
        });
        mLogout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
               mHomePresenter.logout();
            }
        });
        
    }




}
