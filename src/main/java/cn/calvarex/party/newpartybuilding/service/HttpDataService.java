/*
 * Client for the server's form-POST endpoints. Each public method takes its URL from Constants and
 * passes field names and values in pairs to post. post sends them URL-encoded, keeps the session
 * cookie the server sets, and parses the reply body as one JSON object. The result is a one-entry
 * map under Constants.RESULT, or null on an I/O or JSON error. The cookie is a static field shared
 * by every call, so once login stores it, later requests go as that user.
 */
package cn.calvarex.party.newpartybuilding.service;

import cn.calvarex.party.newpartybuilding.utils.logs.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器接口，返回 {Constants.RESULT: 服务器的应答}，连不上服务器时返回 null
 */
public class HttpDataService {
    private static final Logger logger = Logger.getLogger();
    private static String cookie;//会话，登录后的请求都是该用户的

    public static Map<String, JSONObject> login(String vcAccount, String vcPassword) {
        return post(Constants.LOGIN, "vcAccount", vcAccount, "vcPassword", vcPassword);
    }

    public static Map<String, JSONObject> getCheckIsPay() {
        return post(Constants.GET_CHECK_PAY);
    }

    public static Map<String, JSONObject> bindPushInfo(String vcRegistrationId, String vcAppKey, String vcApp,
            String vcDeviceType) {
        return post(Constants.BIND_PUSH_INFO, "vcRegistrationId", vcRegistrationId, "vcAppKey", vcAppKey,
                "vcApp", vcApp, "vcDeviceType", vcDeviceType);
    }

    public static Map<String, JSONObject> getNews(String vcApp, String vcType, String nPage, String nSize,
            String vcTagId) {
        return post(Constants.GET_NEWS, "vcApp", vcApp, "vcType", vcType, "nPage", nPage, "nSize", nSize,
                "vcTagId", vcTagId);
    }

    public static Map<String, JSONObject> getSingleReadStatus(String nId, String vcType) {
        return post(Constants.GET_SINGLE_READ_STATUS, "nId", nId, "vcType", vcType);
    }

    public static Map<String, JSONObject> sendSMSNew(String vcAccount) {
        return post(Constants.SEND_SMS_NEW, "vcAccount", vcAccount);
    }

    public static Map<String, JSONObject> forgotPswNew(String vcAccount, String vcCode, String vcPassword) {
        return post(Constants.FORGOT_PSW_NEW, "vcAccount", vcAccount, "vcCode", vcCode, "vcPassword", vcPassword);
    }

    /**
     * 以表单 POST 参数（名、值交替，值为 null 的不发）
     */
    private static Map<String, JSONObject> post(String url, String... params) {
        try {
            StringBuilder body = new StringBuilder();
            // Params come in name, value order, so i steps by 2. For example,
            // ("nId","5","vcType",null) gives the body nId=5.
            for (int i = 0; i < params.length; i += 2) {
                if (params[i + 1] != null) {
                    // The ampersand goes only before the second and later fields that are sent, so
                    // skipped null values leave no stray separator.
                    body.append(body.length() == 0 ? "" : "&").append(params[i]).append('=')
                            .append(URLEncoder.encode(params[i + 1], "UTF-8"));
                }
            }
            // setDoOutput(true) makes HttpURLConnection send a POST that carries this body.
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Each limit is 10 s, one for connecting and one for each read; hitting either throws
            // an IOException, and post returns null.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            if (cookie != null) {
                connection.setRequestProperty("Cookie", cookie);
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            // Reading a response header completes the request; a new cookie replaces the stored
            // one for later calls.
            String setCookie = connection.getHeaderField("Set-Cookie");
            if (setCookie != null) {
                // Only the part before the first semicolon is kept; for example, "SID=abc; Path=/"
                // becomes "SID=abc".
                cookie = setCookie.split(";")[0];
            }
            try (InputStream in = connection.getInputStream()) {
                // The \A delimiter makes Scanner return the whole stream as one token. An error
                // status makes getInputStream throw, and that is handled like a network failure.
                JSONObject json = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                return Collections.singletonMap(Constants.RESULT, json);
            }
        } catch (IOException | JSONException e) {
            logger.e(e);
            return null;
        }
    }
}
