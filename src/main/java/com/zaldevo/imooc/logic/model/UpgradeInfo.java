/*
 * Parses the version, description, download URL and forceUpdate flag of an upgrade reply.
 * upgradeType is not read from the JSON; it is filled in later through setUpgradeType and stays
 * null until a caller sets it. describe returns the version string.
 */
package com.zaldevo.imooc.logic.model;

import org.json.JSONException;
import org.json.JSONObject;

import com.zaldevo.base.define.UpgradeType;
import com.zaldevo.base.model.Converter;

/**
 * The newest app version the server offers; forceUpdate 1 makes the upgrade required.
 */
public class UpgradeInfo extends Converter {

    private String version;
    private String description;
    private String downloadUrl;
    private int forceUpdate;
    private UpgradeType upgradeType;

    @Override
    public Converter convert(Object object) {
        // A new instance is filled. Text that does not parse prints the error and leaves the
        // strings null and forceUpdate 0.
        UpgradeInfo model = new UpgradeInfo();
        try {
            JSONObject json = new JSONObject(object.toString());
            model.version = json.optString("version");
            model.description = json.optString("description");
            model.downloadUrl = json.optString("downloadUrl");
            // optInt yields 0 when the key is missing or not a number, so such a reply reads as an
            // optional upgrade.
            model.forceUpdate = json.optInt("forceUpdate");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return model;
    }

    @Override
    public String describe() {
        return version;
    }

    public String getVersion() {
        return version;
    }

    public String getDescription() {
        return description;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public int getForceUpdate() {
        return forceUpdate;
    }

    public UpgradeType getUpgradeType() {
        return upgradeType;
    }

    public void setUpgradeType(UpgradeType upgradeType) {
        this.upgradeType = upgradeType;
    }
}
