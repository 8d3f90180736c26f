/*
 * One news item, and as envelope the news list in data. Gson fills the id, which has no getter and
 * takes part only in equals.
 */
package com.ralnetra.bean;

import java.util.List;

public class NewsBean extends BaseBean<List<NewsBean>> {
    private int id;
    private String title;
    private String content;
    private String date;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }

    /**
     * Identity is the id alone, so news fetched again is recognised as read.
     */
    @Override
    public boolean equals(Object o) {
        // Title, content and date play no part, so a changed item with the same id still matches.
        return o instanceof NewsBean && id == ((NewsBean) o).id;
    }
}
