package com.soltalor.bld;

/**
 * Callback that receives a clicked item and its position.
 */
public interface OnItemClickListener<T> {
    void onClick(T t, int position);
}
