/*
 * Handles a second-level pick in the accessory filter by storing its index and reloading the
 * third-level list from the current category.
 */
package com.lorvemex.fragment.join;

import com.lorvemex.adapter.PopSubTypeAdapter;

class SubCategorySelectedListener implements PopSubTypeAdapter.OnSubTypeSelectListener {
    final AccessorieListFragment owner;

    SubCategorySelectedListener(AccessorieListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSelected(int paramInt) {
        owner.subCategoryIndex = paramInt;
        owner.statusAdapter03.setItems(owner.categoryList.get(owner.categoryIndex).getList().get(owner.subCategoryIndex).getList());
    }
}
