/*
 * One information item with title, content and location; as envelope, its data holds the answer's
 * item list.
 */
package com.ralnetra.bean;

import java.util.List;

public class InformationBean extends BaseBean<List<InformationBean>> {
    private String title;
    private String content;
    private String location;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getLocation() {
        return location;
    }
}
