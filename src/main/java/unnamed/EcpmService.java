/*
 * Getters only: callers look the provider up through ARouter and read its settings, and nothing
 * here changes them.
 */
package unnamed;

import com.alibaba.android.arouter.facade.template.IProvider;

/** The ecpm settings provider, found through ARouter at /toolecpm/ecpm. */
public interface EcpmService extends IProvider {
    boolean isEnabled();
    boolean isTestMode();
    String getAppId();
    String getChannel();
    EcpmInfo getInfo();
    String getRouteUrl();
    String getVersion();
}
