/*
 * Menu entry bean whose plain accessors use its own fields, unlike the beans that go through an
 * inherited data object. The type field takes one of nine TYPE_ constants. getDefaultIcon maps
 * each constant to a drawable from the app's R class and returns 0, which is not a valid resource
 * id, for any other type.
 */
package com.ralnetra.bean;

import com.ralnetra.R;

import java.util.List;

public class MenuBean extends BaseBean<List<MenuBean>> {
    int id;
    /**
     * Resource id set through setIcon; getDefaultIcon ignores it and derives an icon from type
     * instead.
     */
    int icon;//图标
    int type;//类型
    int confId;

    String name;
    boolean judge;//是否隐藏

    String show_mode;
    int sequence;
    String iconUrl;
    boolean enable;


    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public String getIconUrl() {
        if (iconUrl != null) {

        }
        // Returns iconUrl as stored, which may be null.
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public String getShow_mode() {
        return show_mode;
    }

    public void setShow_mode(String show_mode) {
        this.show_mode = show_mode;
    }

    public boolean isJudge() {
        return judge;
    }

    public void setJudge(boolean judge) {
        this.judge = judge;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getConfId() {
        return confId;
    }

    public void setConfId(int confId) {
        this.confId = confId;
    }

    public int getId() {

        return id;
    }

    public void setId(int id) {
        this.id = id;
    }


    /**
     * Values 1 to 9 for type, each with its own case in getDefaultIcon.
     */
    public static final int TYPE_SCHEDULE = 1;
    public static final int TYPE_NEWS = 2;
    public static final int TYPE_GUEST = 3;
    public static final int TYPE_PARTNER = 4;
    public static final int TYPE_ORGANIZER = 5;
    public static final int TYPE_MANUAL = 6;
    public static final int TYPE_INFO = 7;
    public static final int TYPE_VENUE = 8;
    public static final int TYPE_MY_SCHEDLUE = 9;


    public int getDefaultIcon() {
        int icon = 0;
        // Example: type 3 (TYPE_GUEST) gives R.drawable.menu_guest, while type 0 or 10 matches no
        // case and leaves icon at 0.
        switch (type) {
            case TYPE_GUEST:
                icon = R.drawable.menu_guest;
                break;
            case TYPE_SCHEDULE:
                icon = R.drawable.menu_schedule;
                break;
            case TYPE_NEWS:
                icon = R.drawable.menu_message;
                break;
            case TYPE_PARTNER:
                icon = R.drawable.menu_coorperation;
                break;
            case TYPE_ORGANIZER:
                icon = R.drawable.menu_sponsor;
                break;
            case TYPE_MANUAL:
                icon = R.drawable.menu_manual;
                break;
            case TYPE_INFO:
                icon = R.drawable.menu_info;
                break;
            case TYPE_VENUE:
                icon = R.drawable.menu_map;
                break;
            case TYPE_MY_SCHEDLUE:
                icon = R.drawable.menu_my_schedule;
                break;
        }

        return icon;
    }

}
