package com.soltalor.bld.adapter;

/**
 * Implemented by row holders that react to drag selection and to removal.
 */
public interface ItemTouchHelperViewHolder {

  /**
   * Callback triggered when a view holder has been selected.
   */
  void onSelected(boolean isSelected);

  void remove();
}
