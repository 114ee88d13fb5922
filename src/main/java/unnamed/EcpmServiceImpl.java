/*
 * An EcpmService implementation, registered with ARouter, that answers every query by delegating
 * to the UserInfoHolder singleton and keeps no state of its own. Because init does nothing, each
 * getter returns whatever UserInfoHolder holds at the moment of the call.
 */
package unnamed;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * Registered under this path so that ARouter navigation can find and create the service.
 */
@Route(path = "/toolecpm/ecpm")
public class EcpmServiceImpl implements EcpmService {
    @Override
    public boolean isEnabled() {
        return UserInfoHolder.getInstance().isEnabled();
    }

    @Override
    public boolean isTestMode() {
        return UserInfoHolder.getInstance().isTestMode();
    }

    @Override
    public String getAppId() {
        return UserInfoHolder.getInstance().getAppId();
    }

    @Override
    public String getChannel() {
        return UserInfoHolder.getInstance().getChannel();
    }

    @Override
    public EcpmInfo getInfo() {
        return UserInfoHolder.getInstance().getInfo();
    }

    @Override
    public String getRouteUrl() {
        return UserInfoHolder.getInstance().getRouteUrl();
    }

    @Override
    public String getVersion() {
        return UserInfoHolder.getInstance().getVersion();
    }

    @Override
    public void init(Context context) {
    }
}
