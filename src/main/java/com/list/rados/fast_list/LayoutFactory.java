package com.list.rados.fast_list;

import android.view.View;
import android.view.ViewGroup;

/**
 * Creates the views for list items.
 */
public interface LayoutFactory {
    /**
     * Creates a new View object.
     *
     * @param parent the parent
     * @param layoutId the layout id
     * @return the view
     */
    public View createView(ViewGroup parent, int layoutId);
}
