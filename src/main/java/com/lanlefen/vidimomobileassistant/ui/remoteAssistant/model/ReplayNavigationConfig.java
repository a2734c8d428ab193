/*
 * Plain data holder for a replay list's navigation state. It holds the chosen time filter as one
 * of the FILTER_BY_* codes, a tag, and flags for list page, edit mode and select-all. It also
 * holds lists pairing each filter code or tag with a count. Fields are public and are also exposed
 * through getters.
 */
package com.lanlefen.vidimomobileassistant.ui.remoteAssistant.model;

import java.util.List;

public class ReplayNavigationConfig {
    /**
     * Codes stored in filter and in FilterCount.filter; FILTER_BY_NONE means no time window
     * applies.
     */
    public static final int FILTER_BY_NONE = 0;
    public static final int FILTER_BY_TIME_LAST_ONE_HOUR = 1;
    public static final int FILTER_BY_TIME_TODAY = 2;
    public static final int FILTER_BY_TIME_TODAY_AND_YESTERDAY = 3;

    public int filter;
    public String tag;
    public boolean isReplayEventListPage;
    public boolean isEditMode;
    public boolean isSelectAll;
    /**
     * Each entry pairs one filter code with its count, and each TagCount entry pairs one tag with
     * its count.
     */
    public List<FilterCount> filterCount;
    public List<TagCount> tagCount;
    private boolean disable;

    public int getFilter() {
        return filter;
    }

    public String getTag() {
        return tag;
    }

    public boolean isReplayEventListPage() {
        return isReplayEventListPage;
    }

    public boolean isEditMode() {
        return isEditMode;
    }

    public boolean isSelectAll() {
        return isSelectAll;
    }

    public List<FilterCount> getFilterCount() {
        return filterCount;
    }

    public List<TagCount> getTagCount() {
        return tagCount;
    }

    public boolean isDisable() {
        return disable;
    }

    public static class TagCount {
        public String tag;
        public int count;

        public TagCount() {
        }

        /**
         * The argument order is count then tag, the reverse of the field order, so swapped
         * arguments would still compile only if the types matched.
         */
        public TagCount(int count, String tag) {
            this.count = count;
            this.tag = tag;
        }

        public int getCount() {
            return count;
        }

        public String getTag() {
            return tag;
        }
    }

    public static class FilterCount {
        public int count;
        public int filter;

        public FilterCount() {
        }

        /**
         * Both arguments are ints, so passing filter first would compile and silently swap the
         * values.
         */
        public FilterCount(int count, int filter) {
            this.count = count;
            this.filter = filter;
        }

        public int getCount() {
            return count;
        }

        public int getFilter() {
            return filter;
        }
    }
}
