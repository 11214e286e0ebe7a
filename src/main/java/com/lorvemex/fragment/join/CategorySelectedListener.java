/*
 * Reacts to a top-level category pick in the accessory filter popup by refreshing the second- and
 * third-level lists from categoryList.
 */
package com.lorvemex.fragment.join;

import com.lorvemex.adapter.PopTypeChooseAdapter;

class CategorySelectedListener implements PopTypeChooseAdapter.OnTypeSelectListener {
    final AccessorieListFragment owner;

    CategorySelectedListener(AccessorieListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSelected(int paramInt) {
        owner.categoryIndex = paramInt;
        // Reset to 0 so the third list shows the new category's first subcategory, which must
        // exist.
        owner.subCategoryIndex = 0;
        owner.statusAdapter02.setItems(owner.categoryList.get(owner.categoryIndex).getList());
        owner.statusAdapter03.setItems(owner.categoryList.get(owner.categoryIndex).getList().get(owner.subCategoryIndex).getList());
    }
}
