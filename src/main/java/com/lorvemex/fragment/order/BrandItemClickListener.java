/*
 * Handles a tap on the brand list of ChooseModelFragment by loading the tapped brand's models into
 * the model list, remembering the index for the current tab and highlighting the tapped brand.
 */
package com.lorvemex.fragment.order;

import android.view.View;
import android.widget.AdapterView;

class BrandItemClickListener implements AdapterView.OnItemClickListener {
    
    final ChooseModelFragment fragment;
    
    BrandItemClickListener(ChooseModelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        try {
            // Tab "1" reads brandsPrimary and records primaryBrandIndex. Any other tab reads
            // brandsSecondary and records secondaryBrandIndex.
            if (fragment.currentTab.equals("1")) {
                fragment.modelAdapter.setModels(fragment.brandsPrimary.get(i).getModels());
                fragment.primaryBrandIndex = i;
            } else {
                fragment.modelAdapter.setModels(fragment.brandsSecondary.get(i).getModels());
                fragment.secondaryBrandIndex = i;
            }
            // ModelItemClickListener later reads this selected index to find the brand, so it must
            // point into the same list whose models were just shown.
            fragment.brandAdapter.setSelectedIndex(i);
        } catch (Exception e) {
            
        }
    }
    
}
