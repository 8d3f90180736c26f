/*
 * Builds request URLs for the app's API and for its OAuth login. API calls append an endpoint name
 * from the constants below, plus optional path segments, to the private server base. getOAuthUrl
 * builds the authorization-code request from the client id and redirect address held here.
 */
package com.ralnetra.net;

import android.content.Context;

import com.ralnetra.utils.LanguageSetting;

public class UrlHelper {
    public static String ROOT_PATH = "https://passport.portal.example/oauth2/authorize";


    public static String CLIENT_ID = "YOUR_CLIENT_ID";


    public static String CHECK_VERSION = "http://update.portal.example/v2/version";

    private static String SERVER_DOMAIN = "https://csp.portal.example/csp/app/api/";


    public static String RQUEST_TOKEN = "https://csp.portal.example/csp/app/api/token";


    public static String REDIRENT_URI = "https://csp.portal.example/csp/web/login/receiveCode";


    /**
     * Appends the current language from LanguageSetting as the single extra path segment.
     */
    public static String formatUrl(Context context, String api) {
        return formatUrl(api, LanguageSetting.getLanguage(context));
    }


    /**
     * Each extra argument becomes one more path segment. Example: formatUrl(NEWS, "en", "5")
     * yields the base followed by getNews/en/5. With no arguments the result equals that of the
     * single-argument overload.
     */
    public static String formatUrl(String api, String... args) {
        String url = SERVER_DOMAIN + api;

        for (String arg : args) {
            url = url + "/" + arg;
        }

        return url;
    }


    public static String formatUrl(String api) {
        return SERVER_DOMAIN + api;
    }


    public static String getOAuthUrl(Context context) {
        // Any language string containing "en" adds an English locale parameter; other languages
        // add no locale parameter.
        boolean isEn = LanguageSetting.getLanguage(context).contains("en");

        return ROOT_PATH + "?" +
                "response_type=code" +
                "&redirect_uri=" + REDIRENT_URI +
                "&client_id=" + CLIENT_ID +
                "&theme=simple" + (isEn ? "&locale=en_US" : "");
    }


    /**
     * Endpoint names passed as the api argument of formatUrl.
     */
    public static final String GET_CONF = "getConference";


    public static final String GET_USER_CONF = "getConferenceByUser";


    public static final String SEARCE_CONF = "searchConference";


    public static final String INFO = "getBasic";

    public static final String SIGN_IN = "confirmed";


    public static final String MENU = "getAppSetting";

    public static final String INFORMATION = "getInformation";

    public static final String ADDRESS = "getAppTransportation";

    public static final String MANUAL = "getManual";

    public static final String LOCATION = "getMapping";

    public static final String NEWS = "getNews";

    public static final String GUIDE = "getAppGuide";

    public final static String SCHEDULE = "getSchedules";

    public final static String PARTNER = "getAppPartner";

    public final static String CONTACT = "getAppContact";

    public final static String GUEST = "getAppGuests";

    public final static String ORGANI = "getAppCommittee";

    public final static String ORGANIZER = "getAppOrganizer";

    public final static String USER_INFO = "getUserInfo";

}
