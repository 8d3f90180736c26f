/*
 * One manual entry with title, content and picture URL; as envelope, its data holds the answer's
 * list.
 */
package com.ralnetra.bean;

import java.util.List;

public class ManualBean extends BaseBean<List<ManualBean>> {
    private String title;
    private String content;
    private String photoUrl;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }
}
