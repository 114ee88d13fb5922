/*
 * Route path strings and one URI scheme as constants; interface fields are implicitly public
 * static final, so callers inline these values at compile time.
 */
package unnamed;

public interface RouteConstants {

    /**
     * limitFree, localSet and album appear under both /fake and /wallpaper as separate strings, so
     * each route must be named exactly.
     */
    String fakeLimitFree = "/fake/limitFree";

    String wallpaperTouchPreview = "/wallpaper/touchPreview";

    /**
     * The only entry in URI scheme form; every other constant is a path of the form /group/name.
     */
    String wallpaperScheme = "wallpaper://com.hao.wallpaper";

    String fakeHomeFragment = "/fake/homeFragment";

    String launchMainActivity = "/launch/mainActivity";

    String fakeText2Img = "/fake/text2Img";

    String wallpaperMineFrg = "/wallpaper/MineFrg";

    String fakeStaticFragment = "/fake/staticFragment";

    String aiResultActivity = "/ai/resultActivity";

    String wallpaperUnityPreview = "/wallpaper/unityPreview";

    String wallpaperLocalSet = "/wallpaper/localSet";

    String aiCreateFragment = "/ai/createFragment";

    String fakeLazy4DFrg = "/fake/FakeLazy4DFrg";

    String fakeAiResultActivity = "/fake/aiResultActivity";

    String launchAdActivity = "/launch/LaunchAdActivity";

    String themeHomeFragment = "/theme/homeFragment";

    String wallpaperPapawFragment = "/wallpaper/papawFragment";

    String watermelonHomeFragment = "/watermelon/homeFragment";

    String fakeChosenFragment = "/fake/chosenFragment";

    String wallpaperHomeFragment = "/wallpaper/homeFragment";

    String fakeMineFrg = "/fake/FakeMineFrg";

    String fakeLocalSet = "/fake/localSet";

    String wallpaperLimitFree = "/wallpaper/limitFree";

    String callshowList = "/callshow/list";

    String wallpaperLazy4DFrg = "/wallpaper/Lazy4DFrg";

    String launchNewUserWallpaperActivity = "/launch/newUserWallpaperActivity";

    String fakeWidgetFragment = "/fake/WidgetFragment";

    String widgetFragment = "/widget/WidgetFragment";

    String wallpaperInteractive = "/wallpaper/interactive";

    String launchActivity = "/launch/LaunchActivity";

    String callshowSetting = "/callshow/setting";

    String fakeAlbum = "/fake/album";

    String wallpaperAlbum = "/wallpaper/album";

    String wallpaperHouseholdActivity = "/wallpaper/householdActivity";

    String fakeLocalWp = "/fake/localWP";

}
