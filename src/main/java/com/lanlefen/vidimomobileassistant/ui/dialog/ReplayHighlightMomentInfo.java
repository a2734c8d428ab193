/*
 * Holds one replay highlight moment: its record id, number, timing and size, display names,
 * rating, tags, a trim range and the clips recorded by each lens. addTag refuses duplicates,
 * removeTag and isExistTag match tags by content, and getTagList creates the list on first access.
 * Static helpers build the display name and find the lens clip with the longest real duration.
 * equals, hashCode and clone cover every field, and clone copies both lists so a copy can be
 * edited without touching the original. The nested ReplayHighlightMomentLensInfo describes a
 * single lens clip.
 */
package com.lanlefen.vidimomobileassistant.ui.dialog;

import android.text.TextUtils;
import android.util.Pair;

import com.lanlefen.director.assistant.R;
import com.lanlefen.vidimomobileassistant.utils.ResourcesUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * 精彩瞬间信息
 */
public class ReplayHighlightMomentInfo implements Cloneable, Serializable {
    /**
     * Part of the serialized form; changing it makes previously serialized instances fail to
     * deserialize.
     */
    private static final long serialVersionUID = -3387530479888474293L;
    private String replayRecordId;
    private int number;
    private long timestamp, totalSize;
    private boolean isWatched;
    private String customName;
    // 后缀，可空
    private String clipSuffixName;
    private int duration;
    private String teamName;
    private double rating;
    // 截取范围开始值(0-1)
    private double rangeStart;
    // 截取范围结束值(0-1)
    private double rangeEnd = 1;
    /**
     * Null until set; clone keeps it null and getMaxRealDuration treats null as no lenses.
     */
    private List<ReplayHighlightMomentLensInfo> replayHighlightMomentLensInfoList;
    private List<String> tagList;

    public ReplayHighlightMomentInfo() {
    }

    public String getReplayRecordId() {
        return replayRecordId;
    }

    public void setReplayRecordId(String replayRecordId) {
        this.replayRecordId = replayRecordId;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public boolean isWatched() {
        return isWatched;
    }

    public void setWatched(boolean watched) {
        isWatched = watched;
    }

    public String getCustomName() {
        return customName;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    public String getClipSuffixName() {
        return clipSuffixName;
    }

    public void setClipSuffixName(String clipSuffixName) {
        this.clipSuffixName = clipSuffixName;
    }

    public List<ReplayHighlightMomentLensInfo> getReplayHighlightMomentLensInfoList() {
        return replayHighlightMomentLensInfoList;
    }

    public void setReplayHighlightMomentLensInfoList(List<ReplayHighlightMomentLensInfo> replayHighlightMomentLensInfoList) {
        this.replayHighlightMomentLensInfoList = replayHighlightMomentLensInfoList;
    }

    public double getRangeStart() {
        return rangeStart;
    }

    public void setRangeStart(double rangeStart) {
        this.rangeStart = rangeStart;
    }

    public double getRangeEnd() {
        return rangeEnd;
    }

    public void setRangeEnd(double rangeEnd) {
        this.rangeEnd = rangeEnd;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public double getRating() {
        return rating;
    }

    public void setRating(double rating) {
        this.rating = rating;
    }

    /**
     * Never returns null: a missing list is replaced by a new empty one that is stored, so
     * additions through the returned list persist.
     */
    public List<String> getTagList() {
        if (tagList == null) {
            tagList = new ArrayList<>();
        }
        return tagList;
    }

    public void setTagList(List<String> tagList) {
        this.tagList = tagList;
    }

    /**
     * Returns true only when the tag was appended; null or empty tags and tags already present are
     * refused with false.
     */
    public boolean addTag(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return false;
        }
        if (this.tagList == null) {
            this.tagList = new ArrayList<>();
        }
        boolean exist = false;
        // Linear scan using Objects.equals, so tags are matched by content, not by reference.
        for (String tempTag : tagList) {
            if (Objects.equals(tempTag, tag)) {
                exist = true;
                break;
            }
        }
        if (!exist) {
            return tagList.add(tag);
        }
        return false;
    }

    /**
     * Removes only the first matching entry and returns whether one was found; an empty tag or a
     * null list gives false.
     */
    public boolean removeTag(String tag) {
        boolean ret = false;
        if (!TextUtils.isEmpty(tag)) {
            if (tagList != null) {
                Iterator<String> iterator = tagList.iterator();
                while (iterator.hasNext()) {
                    String temp = iterator.next();
                    if (Objects.equals(temp, tag)) {
                        ret = true;
                        iterator.remove();
                        break;
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Same content comparison as addTag; a null or empty tag, or a null or empty list, gives
     * false.
     */
    public boolean isExistTag(String tag) {
        boolean exist = false;
        if (!TextUtils.isEmpty(tag)) {
            if (tagList != null && !tagList.isEmpty()) {
                Iterator<String> iterator = tagList.iterator();
                while (iterator.hasNext()) {
                    String temp = iterator.next();
                    if (Objects.equals(temp, tag)) {
                        exist = true;
                        break;
                    }
                }
            }
        }
        return exist;
    }

    // 仅用于UI界面显示
    public static String getUIDisplayName(ReplayHighlightMomentInfo instantReplayHighlightMomentInfo) {
        // The argument is dereferenced at once and must not be null. A custom name wins; when it
        // is empty, the name is built from the instant_replay_event_who resource with the moment
        // number. A non-empty suffix is then appended, so custom name "Goal" with suffix "-2"
        // gives "Goal-2".
        String nameWithoutSuffix = instantReplayHighlightMomentInfo.getCustomName();
        if (TextUtils.isEmpty(nameWithoutSuffix)) {
            nameWithoutSuffix = ResourcesUtils.getString(R.string.instant_replay_event_who, instantReplayHighlightMomentInfo.getNumber());
        }
        if (!TextUtils.isEmpty(instantReplayHighlightMomentInfo.getClipSuffixName())) {
            nameWithoutSuffix += instantReplayHighlightMomentInfo.getClipSuffixName();
        }
        return nameWithoutSuffix;
    }

    /**
     * Returns (lens index, realDuration) of the longest lens clip. The comparison is strict, so
     * the first of equal maxima wins and clips with realDuration 0 or less are never chosen.
     * Durations 5, 9, 9 give (1, 9); a null argument, a null list or all-zero durations give (-1,
     * 0).
     */
    public static Pair<Integer, Integer> getMaxRealDuration(ReplayHighlightMomentInfo replayHighlightMomentInfo) {
        int index = -1;
        int maxDuration = 0;
        int maxDurationLensIndex = -1;
        if (replayHighlightMomentInfo == null || replayHighlightMomentInfo.getReplayHighlightMomentLensInfoList() == null) {
            return Pair.create(maxDurationLensIndex, maxDuration);
        }
        for (ReplayHighlightMomentLensInfo temp : replayHighlightMomentInfo.getReplayHighlightMomentLensInfoList()) {
            // index is incremented before the check, so it equals the position of temp in the
            // list.
            index++;
            if (maxDuration < temp.getRealDuration()) {
                maxDuration = temp.getRealDuration();
                maxDurationLensIndex = index;
            }
        }
        return Pair.create(maxDurationLensIndex, maxDuration);
    }

    /**
     * Compares every field, including both lists element by element through the lens class's own
     * equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ReplayHighlightMomentInfo that = (ReplayHighlightMomentInfo) o;
        return number == that.number &&
                timestamp == that.timestamp &&
                duration == that.duration &&
                totalSize == that.totalSize &&
                isWatched == that.isWatched &&
                Double.compare(that.rating, rating) == 0 &&
                Objects.equals(replayRecordId, that.replayRecordId) &&
                Objects.equals(customName, that.customName) &&
                Objects.equals(clipSuffixName, that.clipSuffixName) &&
                Objects.equals(teamName, that.teamName) &&
                Objects.equals(tagList, that.tagList) &&
                Objects.equals(replayHighlightMomentLensInfoList, that.replayHighlightMomentLensInfoList) &&
                rangeStart == that.rangeStart && rangeEnd == that.rangeEnd;
    }

    /**
     * Hashes the same fields that equals compares, so equal objects hash alike. Every field is
     * mutable, so changing one changes the hash of an object already stored in a hash-based
     * collection.
     */
    @Override
    public int hashCode() {
        return Objects.hash(replayRecordId, number, timestamp, duration, totalSize, isWatched, customName, clipSuffixName, teamName, rating, tagList, replayHighlightMomentLensInfoList, rangeStart, rangeEnd);
    }

    /**
     * super.clone copies fields shallowly. The lens list is then rebuilt from cloned entries and
     * the tag list copied into a new ArrayList, so list edits on either side stay separate. Null
     * lists stay null in the clone.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        ReplayHighlightMomentInfo clone = (ReplayHighlightMomentInfo) super.clone();
        if (replayHighlightMomentLensInfoList != null) {
            clone.replayHighlightMomentLensInfoList = new ArrayList<>();
            for (ReplayHighlightMomentLensInfo temp : replayHighlightMomentLensInfoList) {
                ReplayHighlightMomentLensInfo info = (ReplayHighlightMomentLensInfo) temp.clone();
                clone.replayHighlightMomentLensInfoList.add(info);
            }
        }
        if (tagList != null) {
            List<String> tagListClone = new ArrayList<>(tagList);
            clone.tagList = tagListClone;
        }
        return clone;
    }

    @Override
    public String toString() {
        // Used for logging; the lens list prints through each entry's toString.
        return "ReplayHighlightMomentInfo{" +
                "replayRecordId=" + replayRecordId +
                ", number=" + number +
                ", timestamp=" + timestamp +
                ", duration=" + duration +
                ", totalSize=" + totalSize +
                ", isWatched=" + isWatched +
                ", customName='" + customName + '\'' +
                ", clipSuffixName='" + clipSuffixName + '\'' +
                ", teamName='" + teamName + '\'' +
                ", rating='" + rating + '\'' +
                ", rangeStart='" + rangeStart + '\'' +
                ", rangeEnd='" + rangeEnd + '\'' +
                ", replayHighlightMomentLensInfoList=" + replayHighlightMomentLensInfoList +
                ", tagList=" + tagList +
                '}';
    }

    /**
     * Resets values outside their ranges: rangeStart must lie in [0, 1) and falls back to 0, and
     * rangeEnd must lie in (0, 1] and falls back to 1. Start 1.2 becomes 0 and end 0 becomes 1.
     * NaN counts as greater than 1 under Double.compare, so it is reset too. Start and end are
     * checked separately, not against each other.
     */
    private void checkEnumRange(){
        if (Double.compare(rangeStart, 0) < 0 || Double.compare(rangeStart, 1) >= 0) {
            rangeStart = 0;
        }
        if (Double.compare(rangeEnd, 0) <= 0 || Double.compare(rangeEnd, 1) > 0) {
            rangeEnd = 1;
        }
    }

    /**
     * 瞬间切片信息
     */
    public static class ReplayHighlightMomentLensInfo implements Cloneable, Serializable {
        /**
         * Serialization id of the nested clip type; the same compatibility rule as the outer id
         * applies.
         */
        private static final long serialVersionUID = 3404265724069262896L;
        // 所属即时回放瞬间ID
        private int replayRecordId;
        // 机位ID
        private String lensId;
        private String path;
        private long size;
        private int duration;
        // 真实播放时长
        private int realDuration;

        public ReplayHighlightMomentLensInfo() {
        }

        public int getReplayRecordId() {
            return replayRecordId;
        }

        public void setReplayRecordId(int replayTimeId) {
            this.replayRecordId = replayTimeId;
        }

        public String getLensId() {
            return lensId;
        }

        public void setLensId(String lensId) {
            this.lensId = lensId;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public long getSize() {
            return size;
        }

        public void setSize(long size) {
            this.size = size;
        }

        public long getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public int getRealDuration() {
            return realDuration;
        }

        public void setRealDuration(int realDuration) {
            this.realDuration = realDuration;
        }

        /**
         * Value equality over all six fields; the outer equals relies on it when comparing lens
         * lists.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            ReplayHighlightMomentLensInfo lensInfo = (ReplayHighlightMomentLensInfo) o;
            return replayRecordId == lensInfo.replayRecordId &&
                    size == lensInfo.size &&
                    duration == lensInfo.duration &&
                    realDuration == lensInfo.realDuration &&
                    Objects.equals(lensId, lensInfo.lensId) &&
                    Objects.equals(path, lensInfo.path);
        }

        @Override
        public int hashCode() {
            return Objects.hash(replayRecordId, lensId, path, size, duration, realDuration);
        }

        /**
         * A shallow copy is enough because every field is a primitive or an immutable String; the
         * outer clone calls this for each lens.
         */
        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }

        @Override
        public String toString() {
            return "ReplayHighlightMomentLensInfo{" +
                    "replayRecordId=" + replayRecordId +
                    ", lensId='" + lensId + '\'' +
                    ", path='" + path + '\'' +
                    ", size=" + size +
                    ", duration=" + duration +
                    ", realDuration=" + realDuration +
                    '}';
        }
    }
}
