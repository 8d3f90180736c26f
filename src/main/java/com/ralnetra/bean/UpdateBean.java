/*
 * It has no data envelope: Gson reads these fields straight from the top level of the version
 * server's answer.
 */
package com.ralnetra.bean;

/**
 * The version server's answer.
 */
public class UpdateBean {
    private boolean success;
    private String version;
    private String downloadUrl;
    private boolean forcedUpdate;
    private String description;

    public boolean isSuccess() {
        return success;
    }

    public String getVersion() {
        return version;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public boolean isForcedUpdate() {
        return forcedUpdate;
    }

    public String getDescription() {
        return description;
    }
}
