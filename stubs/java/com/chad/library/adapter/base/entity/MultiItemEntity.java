// Stand-in for BaseRecyclerViewAdapterHelper 2.x's multi-type row entity, whose 2.x API is not served here.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
