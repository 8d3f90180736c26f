/*
 * Conference list item whose getters normalize fields for display and whose equality depends on id
 * alone. It extends BaseBean with a list of its own type.
 */
package com.ralnetra.bean;

import java.util.List;

public class ConfBean extends BaseBean<List<ConfBean>> {
    private int id;
    private String startDate;
    private String name;
    private String logoUrl;
    private String conferenceName;
    private String backgroundUrl;
    /**
     * Defaults to true for every new instance until setDeleteAble changes it.
     */
    private boolean isDeleteAble = true;

    public void setId(int id) {
        this.id = id;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public int getId() {
        return id;
    }

    public String getStartDate() {
        // Keeps only the text before the first space, so "day time" becomes "day", while a value
        // with no space is returned whole.
        return startDate == null ? null : startDate.split(" ")[0];
    }

    public String getName() {
        // Falls back to conferenceName, which has no setter here, when name is null or blank.
        if (name == null || "".equals(name.trim()))
            return conferenceName;
        return name;
    }

    public String getLogoUrl() {
        // Writes "" into the field itself, so later reads never see null.
        if (logoUrl == null)
            logoUrl = "";
        return logoUrl;
    }

    public String getBackgroundUrl() {
        if (backgroundUrl == null)
            backgroundUrl = "";
        return backgroundUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ConfBean) {
            // Equality is by id only; AppConfig.saveUserConf and removeUserConf depend on this
            // through contains and remove.
            return this.getId() == ((ConfBean) o).getId();
        }

        return false;
    }

    public boolean isDeleteAble() {
        return isDeleteAble;
    }

    public void setDeleteAble(boolean deleteAble) {
        isDeleteAble = deleteAble;
    }

    /**
     * An id of -1 is the value that isSimu checks for.
     */
    public static final int SIMU = -1;

    public boolean isSimu() {
        return id == SIMU;

    }
}
