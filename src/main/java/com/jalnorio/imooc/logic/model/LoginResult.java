/*
 * Builds a new LoginResult from the text form of a JSON reply: readUser first gets the whole
 * object, then the account, loginType, loginConfig and siteList fields are copied. Each site
 * becomes a StringTriple built from its first, second and third strings. A parse error is printed
 * and the model is returned with whatever was read before it.
 */
package com.jalnorio.imooc.logic.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.zaldevo.base.model.Converter;
import com.zaldevo.imooc.logic.model.StringTriple;
import com.zaldevo.imooc.logic.model.UserModel;

/**
 * Reply to a login: the account, the login values the HTTP layer sends back (token, loginType),
 * account = the learning space's base url, and the user's sites, each
 * {"first": name, "second": host without "http://", "third": site code}.
 */
public class LoginResult extends UserModel {

    private String account;
    private String loginType;
    private String loginConfig;
    /**
     * Starts as an empty list, so getSiteList never returns null, even when the reply cannot be
     * parsed.
     */
    private List<StringTriple> siteList = new ArrayList<StringTriple>();

    @Override
    public Converter convert(Object object) {
        // Fills a fresh instance; the object convert is called on stays unchanged.
        LoginResult model = new LoginResult();
        try {
            // Text that is not a JSON object throws here, and the model comes back with null
            // strings and no sites.
            JSONObject json = new JSONObject(object.toString());
            model.readUser(json);
            model.account = json.optString("account");
            // optString gives an empty string, not null, when a key is missing.
            model.loginType = json.optString("loginType");
            model.loginConfig = json.optString("loginConfig");
            JSONArray sites = json.optJSONArray("siteList");
            // A missing or non-array siteList gives null, so the loop does not run.
            for (int i = 0; sites != null && i < sites.length(); i++) {
                // An element that is not an object throws; sites added before it are kept.
                JSONObject item = sites.getJSONObject(i);
                StringTriple site = new StringTriple();
                site.setFirst(item.optString("first"));
                site.setSecond(item.optString("second"));
                site.setThird(item.optString("third"));
                model.siteList.add(site);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return model;
    }

    public String getAccount() {
        return account;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getLoginConfig() {
        return loginConfig;
    }

    public List<StringTriple> getSiteList() {
        return siteList;
    }
}
