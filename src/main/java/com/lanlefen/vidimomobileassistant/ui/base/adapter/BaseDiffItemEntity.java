/*
 * Base for list items that carry a typed data object, an id, a uuid, a selection flag and a view
 * type, and that answer DiffUtil's questions about themselves. The two comparison methods judge
 * items only by runtime class, item type and data class. They never look at id, uuid or the data
 * values. Each time one of them returns false, it writes the failed check to the error log.
 * Subclasses override these methods to compare real fields.
 */
package com.lanlefen.vidimomobileassistant.ui.base.adapter;

import android.util.Log;

import com.lanlefen.vidimomobileassistant.data.model.IDiff;

/**
 * @Description RecyclerViewAdapter 项目对象基类，可带自定义的 itemType 类型
 */
public abstract class BaseDiffItemEntity<T> implements IDiff<BaseDiffItemEntity<T>> {

    public static final int ITEM_TYPE_NOT_FOUND = -1;

    public static final int DEFAULT_ITEM_TYPE = 0;

    /**
     * The tag is the runtime subclass's simple name, so log lines name the concrete item class
     * rather than this base.
     */
    protected String TAG = this.getClass().getSimpleName();

    //可自行定义的标识信息
    protected int id;

    /**
     * The uuid is set only through the two-argument constructor; neither it nor id takes part in
     * the diff checks below.
     */
    protected String uuid;
    protected T data;

    protected boolean selected;
    /**
     * Starts at DEFAULT_ITEM_TYPE (0). The list adapter uses this value as the view type, so it
     * must match a type registered with addItemType.
     */
    protected int itemType = DEFAULT_ITEM_TYPE;

    public BaseDiffItemEntity() {
    }

    public BaseDiffItemEntity(int id, String uuid) {
        this.id = id;
        this.uuid = uuid;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * 判断两个Item是否为同一项：类、itemType 及 data 的类均一致时视为相同
     * @param item
     * @return
     */
    @Override
    public boolean areItemsTheSame(BaseDiffItemEntity<T> item) {
        // item must be non-null, because its class is read before any other check. Each failed
        // check goes to its own log branch and then to the final false.
        if (this.getClass().equals(item.getClass())) {
            if (this.getItemType() == item.getItemType()) {
                // Null data on either side makes the items different, so DiffUtil treats the row
                // as removed and reinserted rather than updated.
                if (getData()!=null && item.getData()!=null) {
                    // Only the data classes are compared, not the values: two items of one class
                    // and type whose data are both String match even when the strings differ.
                    if (getData().getClass().equals(item.getData().getClass())) {
                        return true;
                    } else {
                        Log.e(TAG, "super areItemsTheSame: " +
                                ",this:" + this.getClass() +
                                ",this.data.class:" + this.getData().getClass() +
                                ",newItem:" + item.getClass() +
                                ",newItem.data.class:" + item.getData().getClass() +
                                ",not same data class");
                    }
                } else {
                    Log.e(TAG, "super areItemsTheSame: " +
                            ",this:" + this.getClass() +
                            ",this.data:" + getData() +
                            ",newItem:" + item.getClass() +
                            ",newItem.data:" + item.getData() +
                            ",null");
                }

            } else {
                Log.e(TAG, "super areItemsTheSame: " +
                        ",this:" + this.getClass() +
                        ",this.itemType:" + this.getItemType() +
                        ",newItem:" + item.getClass() +
                        ",newItem.itemType:" + item.getItemType() +
                        ",not same itemType");
            }
        } else {
            Log.e(TAG, "super areItemsTheSame: " +
                    ",this:" + this.getClass()+
                    ",newItem:" + item.getClass() +
                    ",not same class");
        }
        return false;
    }

    /**
     * 判断两个Item的内容是否一致：类及 data 的类均一致时视为相同，子类可重载以比较具体字段
     * @param item
     * @return
     */
    @Override
    public boolean areContentsTheSame(BaseDiffItemEntity<T> item) {
        // Unlike areItemsTheSame, itemType is not compared here. DiffUtil only asks about contents
        // after the items matched, and a match already required equal types.
        if (this.getClass().equals(item.getClass())) {
            if (getData()!=null && item.getData()!=null) {
                if (getData().getClass().equals(item.getData().getClass())) {
                    // Returning true keeps DiffUtil from rebinding the row. A base-class item
                    // whose data changed value but not class is therefore not redrawn unless a
                    // subclass overrides this.
                    return true;
                } else {
                    Log.e(TAG, "super areContentsTheSame: " +
                            ",this:" + this.getClass() +
                            ",this.data.class:" + this.getData().getClass() +
                            ",newItem:" + item.getClass()+
                            ",newItem.data.class:" + item.getData().getClass() +
                            ",not same data class");
                }
            } else {
                Log.e(TAG, "super areContentsTheSame: " +
                        ",this:" + this.getClass() +
                        ",this.data:" + getData() +
                        ",newItem:" + item.getClass()+
                        ",newItem.data:" + item.getData() +
                        ",null");
            }
        } else {
            Log.e(TAG, "super areContentsTheSame: " +
                    ",this:" + this.getClass()+
                    ",newItem:" + item.getClass() +
                    ",not same class");
        }
        return false;
    }

    /**
     *  如果数据不相等，该类也没有自定义 DiffPayload 数据，就直接刷新本条目，
     *  如果需要刷新自定义的 DiffPayload 数据，需要自行重载该方法
     * @param item
     * @return
     */
    @Override
    public Object getChangePayload(BaseDiffItemEntity<T> item) {
        return null;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        // The value is not checked against registered layouts; an unregistered value fails only
        // when the adapter asks for its layout.
        this.itemType = itemType;
    }
}
