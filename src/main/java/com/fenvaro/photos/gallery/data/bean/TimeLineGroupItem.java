/*
 * Holds the header of one time group: the key and timeline type are fixed when it is built, while
 * the media count, the three titles and the today and yesterday flags are set afterwards.
 * displayTitle picks one title by the type, and both getGroupKey and sectionTitle return the key.
 */
package com.fenvaro.photos.gallery.data.bean;

import java.util.Objects;

/**
 * The header of a time group in the grid: the group's key (a month, year or day key of
 * MediaItem.getGroupKey), its titles and how many media it holds.
 */
public class TimeLineGroupItem extends MediaItem2 {

    private final String key;
    private final int timeLineType;
    /**
     * Starts equal to timeLineType, but setGroupType can change it apart from the fixed type that
     * displayTitle uses.
     */
    private int groupType;
    private int mediaCount;
    private String monthTitle;
    private String yearTitle;
    private String dayTitle;
    private boolean today;
    private boolean yesterday;

    public TimeLineGroupItem(String key, int timeLineType) {
        this.key = key;
        this.timeLineType = timeLineType;
        this.groupType = timeLineType;
    }

    @Override
    public String getGroupKey(int type) {
        // The type argument is ignored, so a header gives the same key for a month, year or day
        // request.
        return key;
    }

    @Override
    public String displayTitle() {
        // Type 0 gives monthTitle, 1 gives yearTitle, and any other value (2, say) gives dayTitle.
        // The result is null if that title was never set.
        return timeLineType == 0 ? monthTitle : timeLineType == 1 ? yearTitle : dayTitle;
    }

    @Override
    public String sectionTitle() {
        return key;
    }

    public boolean isSameContent(TimeLineGroupItem o) {
        // A null argument gives false. Titles and groupType are not compared, so two headers that
        // differ only in those count as the same content.
        return o != null && Objects.equals(key, o.key) && timeLineType == o.timeLineType
                && mediaCount == o.mediaCount && today == o.today && yesterday == o.yesterday;
    }

    public String getKey() { return key; }
    public int getTimeLineType() { return timeLineType; }
    public int getGroupType() { return groupType; }
    public void setGroupType(int groupType) { this.groupType = groupType; }
    public int getMediaCount() { return mediaCount; }
    public void setMediaCount(int mediaCount) { this.mediaCount = mediaCount; }
    public String getMonthTitle() { return monthTitle; }
    public void setMonthTitle(String monthTitle) { this.monthTitle = monthTitle; }
    public String getYearTitle() { return yearTitle; }
    public void setYearTitle(String yearTitle) { this.yearTitle = yearTitle; }
    public String getDayTitle() { return dayTitle; }
    public void setDayTitle(String dayTitle) { this.dayTitle = dayTitle; }
    public boolean isToday() { return today; }
    public void setToday(boolean today) { this.today = today; }
    public boolean isYesterday() { return yesterday; }
    public void setYesterday(boolean yesterday) { this.yesterday = yesterday; }
}
