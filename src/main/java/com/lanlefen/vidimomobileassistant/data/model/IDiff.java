package com.lanlefen.vidimomobileassistant.data.model;

/**
 * Compares two objects for list diffing.
 *
 * @param <T> type of the compared objects
 */
public interface IDiff<T> {

    /**
     * Same item by identity; areContentsTheSame does the separate field-level check.
     */
    boolean areItemsTheSame(T obj);

    boolean areContentsTheSame(T obj);

    Object getChangePayload(T obj);
}
