/*
 * One schedule entry, and as envelope the entry list in data. The raw start and end strings from
 * the answer become Date values anew on every getter call. The display strings and offset are
 * plain fields that the screen fills in, and clone gives it a copy it can change.
 */
package com.ralnetra.bean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Start and end come as "yyyy-MM-dd HH:mm". The time strings and offset are set by
 * ScheduleActivity for display.
 */
public class ScheduleBean extends BaseBean<List<ScheduleBean>> implements Cloneable {
    private int id;
    private String title;
    private String location;
    private String speaker;
    /**
     * These names match the answer's keys, which Gson maps onto fields as they stand.
     */
    private String start_time;
    private String end_time;
    private String startTimeStr;
    private String endTimeStr;
    private int offset;

    public Date getStart_time() {
        return parse(start_time, "yyyy-MM-dd HH:mm");
    }

    public Date getEnd_time() {
        return parse(end_time, "yyyy-MM-dd HH:mm");
    }

    /**
     * The start's day at midnight, for counting the days an entry covers.
     */
    public Date getStartDate() {
        // DateFormat.parse reads from the start and ignores what follows, so a full timestamp's
        // trailing time is skipped and the result is midnight of that day in the default time
        // zone.
        return parse(start_time, "yyyy-MM-dd");
    }

    public Date getEndDate() {
        return parse(end_time, "yyyy-MM-dd");
    }

    private static Date parse(String time, String pattern) {
        try {
            // SimpleDateFormat keeps state, so each call builds a fresh one; it is lenient by
            // default, so an out-of-range month rolls into the next year instead of failing.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(time);
        } catch (ParseException e) {
            return null;
        }
    }

    public String getStartTimeStr() {
        return startTimeStr;
    }

    public void setStartTimeStr(String startTimeStr) {
        this.startTimeStr = startTimeStr;
    }

    public String getEndTimeStr() {
        return endTimeStr;
    }

    public void setEndTimeStr(String endTimeStr) {
        this.endTimeStr = endTimeStr;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public String getTitle() {
        return title;
    }

    public String getLocation() {
        return location;
    }

    public String getSpeaker() {
        return speaker;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone copies every field, so the copy keeps the id and stays equal to the
        // original.
        return super.clone();
    }

    /**
     * Identity is the id alone: every day's copy of an entry stands for the same entry.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof ScheduleBean && id == ((ScheduleBean) o).id;
    }
}
