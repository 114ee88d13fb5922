/*
 * An ARouter provider interface that maps a route URL to another string.
 */
package unnamed;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface EcpmRouteService  extends IProvider {
    String resolve(String routeUrl);
}
