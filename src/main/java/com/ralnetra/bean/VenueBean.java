/*
 * One venue's name and image URL; as envelope, data holds the venue list.
 */
package com.ralnetra.bean;

import java.util.List;

public class VenueBean extends BaseBean<List<VenueBean>> {
    private String name;
    private String imageUrl;

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
