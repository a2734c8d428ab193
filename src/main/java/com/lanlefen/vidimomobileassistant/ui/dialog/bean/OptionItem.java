/*
 * Holds the data for one row of an option list and is built through a fluent Builder. build copies
 * the builder's current values into a new item, so one builder can produce several items. The
 * item's fields are public and can be changed after it is built.
 */
package com.lanlefen.vidimomobileassistant.ui.dialog.bean;

public class OptionItem {
    public int itemId;
    public String itemLabel;
    public boolean isItemSelected;
    public String itemIdentifier;
    public int labelImageResourceId;
    public boolean shouldShowLabelImage;
    public int selectMode;
    private OptionItem(Builder builder) {
        this.itemId = builder.itemId;
        this.itemLabel = builder.itemLabel;
        this.isItemSelected = builder.isItemSelected;
        this.itemIdentifier = builder.itemIdentifier;
        this.labelImageResourceId = builder.labelImageResourceId;
        this.shouldShowLabelImage = builder.shouldShowLabelImage;
        this.selectMode = builder.selectMode;
    }
    /**
     * These values are stored as OptionItem.selectMode. A builder left unset keeps the int default
     * of 0, which is CHECKBOX_SELECT.
     */
    public interface SelectorMode {
        int CHECKBOX_SELECT = 0;
        int COLOR_SELECT = 1;
    }

    public static class Builder {
        private int itemId;
        private String itemLabel;
        private boolean isItemSelected;
        private String itemIdentifier;
        private int labelImageResourceId;
        private boolean shouldShowLabelImage;

        private int selectMode;

        public Builder setItemId(int itemId) {
            this.itemId = itemId;
            return this;
        }

        public Builder setItemLabel(String itemLabel) {
            this.itemLabel = itemLabel;
            return this;
        }

        public Builder setIsItemSelected(boolean isItemSelected) {
            this.isItemSelected = isItemSelected;
            return this;
        }

        public Builder setItemIdentifier(String itemIdentifier) {
            this.itemIdentifier = itemIdentifier;
            return this;
        }

        /**
         * Setting an image also turns its display on. A later call to
         * setShouldShowLabelImage(false) turns it off again, so the order of these two calls
         * matters.
         */
        public Builder setLabelImageResourceId(int labelImageResourceId) {
            this.labelImageResourceId = labelImageResourceId;
            this.shouldShowLabelImage = true;
            return this;
        }

        public Builder setShouldShowLabelImage(boolean shouldShowLabelImage) {
            this.shouldShowLabelImage = shouldShowLabelImage;
            return this;
        }

        public Builder setSelectMode(int selectMode) {
            this.selectMode = selectMode;
            return this;
        }

        /**
         * Each call returns a new item holding the builder's values at that moment.
         */
        public OptionItem build() {
            return new OptionItem(this);
        }
    }
}
