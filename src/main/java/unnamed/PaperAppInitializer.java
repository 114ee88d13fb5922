/*
 * Starts the SdkCore SDK when the application starts and handles later lifecycle and user-state
 * events. initApp sets the host configuration, builds the SDK config through createConfig, wraps
 * its callback, and then starts the SDK by a call that depends on the process. The user-state hook
 * resets the session for a returning user and, for a new user, refreshes widgets and starts the
 * widget service.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.Utils;
import com.blizzard.tool.network.response.IResponse;
import com.calderio.balalaper.widget.PaperWidgetService;
import com.qq.e.R;

import java.util.Arrays;

public class PaperAppInitializer extends BaseAppInitializer {
   @Override
   public void initApp(Application application, boolean isMainProcess) {
      super.initApp(application, isMainProcess);
      HostConfig.init(StringDecoder.decode(isMainProcess ? "" : ""), StringDecoder.decode(""));
      if (BuildFlags.isDebug()) {
         // Only debug builds pass the app id to SdkCore up front, before the config is built and
         // either init call runs.
         SdkCore.withAppId(AppInfo.getAppId(application));
      }

      AdSdkConfig config = this.createConfig(application);
      // Replaces the config's callback with a CallbackWrapper built around the callback it already
      // held, before the config reaches SdkCore.
      config.setCallback(new CallbackWrapper(config.getSdkCallback()));
      // The main process goes through SdkCore.init, and every other process uses SdkCore.initSdk
      // with the same config.
      if (isMainProcess) {
         SdkCore.init(application, config);
      } else {
         SdkCore.initSdk(application, config);
      }

      DebugFlags.setLogEnabled(DebugSettings.isLogEnabled());
   }

   @Override
   public void onAppBackground(Application application) {
   }

   @Override
   public void onAppStart(Application application) {
      // In limited mode the base start handling is skipped entirely.
      if (!AppEnv.isLimitedMode()) {
         super.onAppStart(application);
      }

   }

   @Override
   public AdSdkConfig createConfig(Application application) {
      // Net mode is 1 outside the test environment and 0 inside it. Review mode is 1 when the
      // channel equals either of two decoded names and 0 otherwise. The device id is supplied
      // through a lambda, so it is read only when the SDK asks for it.
      return AdSdkConfig.builder().setDebug(BuildFlags.isDebug()).setNetMode(!BuildFlags.isTestEnvironment() ? 1 : 0).setAppId("").setAppKey("")
            .setAppSecret("").setWxAppId("").setWxAppSecret("").setUserAgreementUrl(StringDecoder.decode(""))
            .setChannel(ChannelUtils.getChannel(application)).setPrivacyPolicyUrl(StringDecoder.decode("")).setVersionCode(101)
            .setAppName(application.getResources().getString(R.string.app_name)).setEnvironment(AppEnv.getEnvironment())
            .setServerHost(StringDecoder.decode("")).setFlavor("")
            .setDeviceIdSupplier(() -> {
               return DeviceIdUtils.getDeviceId(application);
            }).setLauncherActivity(LauncherActivity.class).setEnableDefaultConfig(true).setShowLog(BuildFlags.isDebug())
            .setAdAppId(StringDecoder.decode(""))
            .setReviewMode(!StringDecoder.decode("").equals(ChannelUtils.getChannel(application))
            && !StringDecoder.decode("").equals(ChannelUtils.getChannel(application)) ? 0 : 1)
            .setPrimaryIds(Arrays.asList(StringDecoder.decode(""), StringDecoder.decode("")))
            .setSecondaryIds(Arrays.asList(StringDecoder.decode(""))).setAutoInit(true)
            .setProductId(Integer.valueOf(StringDecoder.decode("")))
            .setTestDeviceId(!StringDecoder.decode("").equals(StringDecoder.decode(""))
            && DeviceChecker.isTestDevice() ? StringDecoder.decode("") : "")
            .setTestAccountId(!StringDecoder.decode("").equals(StringDecoder.decode(""))
            && DeviceChecker.isTestDevice() ? StringDecoder.decode("") : "")
            .build();
   }

   @Override
   public void onUserStateChanged(@Nullable Context context, boolean isError, @Nullable String message, boolean isNewUser, @Nullable IResponse<Object> response) {
      super.onUserStateChanged(context, isError, message, isNewUser, response);
      // A successful login by an existing user outside audit mode resets the shared session and
      // then calls onSessionEnd, which does nothing here.
      if (!isError && !isNewUser && !DeviceChecker.isAuditMode()) {
         SessionManager.getInstance().reset();
         this.onSessionEnd(context);
      }

      // A new user gets a widget refresh first, and then PaperWidgetService is started through the
      // application from Utils with a decoded action.
      if (!isError && isNewUser) {
         WidgetUpdater.INSTANCE.refresh();
         Intent intent = new Intent(context, PaperWidgetService.class);
         intent.setAction(StringDecoder.decode(""));
         Utils.getApp().startService(intent);
      }

   }

   private void onSessionEnd(Context context) {
   }

   @Override
   public void onConfigChanged(String config) {
   }
}
