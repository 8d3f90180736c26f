/*
 * One organizer, and as envelope the organizer list: data holds OrganizerBean rows whose own data
 * stays null.
 */
package com.ralnetra.bean;

import java.util.List;

public class OrganizerBean extends BaseBean<List<OrganizerBean>> {
    private String name;
    private String position;
    private String content;
    private String photoUrl;

    public String getName() {
        return name;
    }

    /**
     * Never null: a missing position is "".
     */
    public String getPosition() {
        return position == null ? "" : position;
    }

    public String getContent() {
        return content;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }
}
