/*
 * Holds the page addresses the app opens, mostly paths relative to a frontend service plus a few
 * absolute https addresses and two route-style paths that start with a slash. Interface fields are
 * implicitly public static final, so the four that read the product id and channel compute them
 * once, when the interface is first initialized, and keep those values afterward.
 */
package unnamed;

import com.blankj.utilcode.util.Utils;

import java.util.Locale;

/**
 * 管理 url
 */
public interface ApiUrls {
    /**
     * Ends with an empty type parameter, so callers append the type value.
     */
    String typedPageUrl = "huyi_frontend_service/common?funid=135&appid=1&type=";

    String funid11Url = "huyi_frontend_service/common?funid=11&appid=1";

    String tabPageUrl = "huyi_frontend_service/common?funid=46&appid=1&type=2&tab=1";

    String funid7Url = "huyi_frontend_service/common?funid=7&appid=1";

    String luckyStarMarketUrl = "huyi_frontend_service/files/html/lucky_star_market/index.html?scene=CheckScene&prdid=18503";

    String funid50Url = "huyi_frontend_service/common?funid=50&appid=1";

    String funid134Url = "huyi_frontend_service/common?funid=134&appid=1";

    String funid20Url = "huyi_frontend_service/common?funid=20&appid=1";

    String calendarUrl = "https://quiz.example/question-frontend/calendar/index";

    String funid50SecondUrl = "huyi_frontend_service/common?funid=50&appid=1";

    String funid95Url = "huyi_frontend_service/common?funid=95&appid=1&type=2&tab=1&back=1";

    String funid51Url = "huyi_frontend_service/common?funid=51&appid=1";

    String aboutUsPath = "/main/AboutusPage";

    String funid73Url = "huyi_frontend_service/common?funid=73&appid=1";

    String funid6Url = "huyi_frontend_service/common?funid=6&appid=1";

    /**
     * Ends with an empty topicId parameter for the caller to append.
     */
    String jnTopicUrl = "huyi_frontend_service/common?funid=130&appid=1&ifJnStep=1&topicId=";

    String settingsPath = "/main/SettingActivity";

    String funid131Url = "huyi_frontend_service/common?funid=131&appid=1";

    String funid10Url = "huyi_frontend_service/common?funid=10&appid=1";

    String funid54Url = "huyi_frontend_service/common?funid=54&appid=1";

    /**
     * The sa_page_enter value is already percent-encoded and must stay encoded in the query.
     */
    String exitDialogUrl = "huyi_frontend_service/common?funid=44&appid=1&sa_page_enter=%E9%80%80%E5%87%BA%E5%BC%B9%E7%AA%97";

    /**
     * The product id is read from ServiceLocator at interface initialization, so a later change to
     * it is not reflected here.
     */
    String prdTypeUrl = "huyi_frontend_service/common?funid=30&appid=1&prdid=" + ServiceLocator.getInstance().getPrdId()
            + "&type=3";

    String prdUrl = "huyi_frontend_service/common?funid=59&appid=1&prdid=" + ServiceLocator.getInstance().getPrdId();

    String agreementUrl = String.format(Locale.CHINA, "https://portal.example/scenead-frontend/qa/agreement?prdid=%s&channel=%s",
            ServiceLocator.getInstance().getPrdId(), ChannelUtils.getChannel(Utils.getApp()));

    String policyUrl = String.format(Locale.CHINA, "https://portal.example/scenead-frontend/qa/policy?prdid=%s&channel=%s", ServiceLocator.getInstance().getPrdId(), ChannelUtils.getChannel(Utils.getApp()));

}
