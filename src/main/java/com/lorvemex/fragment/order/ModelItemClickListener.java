/*
 * Handles a tap on a model in ChooseModelFragment by returning the chosen phone to the calling
 * activity with RESULT_OK and closing it. The current tab picks brandsPrimary or brandsSecondary,
 * and the result carries the model id as "phone_id" and a display name as "phone_name".
 */
package com.lorvemex.fragment.order;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ModelItemClickListener implements AdapterView.OnItemClickListener {
    
    final ChooseModelFragment fragment;
    
    ModelItemClickListener(ChooseModelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent();
        // The brand is taken from the adapter's selected position, not from primaryBrandIndex or
        // secondaryBrandIndex.
        if (fragment.currentTab.equals("1")) {
            intent.putExtra("phone_id", fragment.brandsPrimary.get(fragment.brandAdapter.getSelectedIndex()).getModels().get(i).getId());

            // If the model name already contains the brand name (a case-sensitive check), the
            // model name is used as is. Otherwise the brand name and two spaces are put in front
            // of it. For example, brand "Apple" with model "iPhone 8" gives "Apple  iPhone 8",
            // while model "Apple Watch" stays unchanged.
            if (fragment.brandsPrimary.get(fragment.brandAdapter.getSelectedIndex()).getModels().get(i).getName().contains(
                    fragment.brandsPrimary.get(fragment.brandAdapter.getSelectedIndex()).getName()
            )) {
                intent.putExtra("phone_name", fragment.brandsPrimary.get(fragment.brandAdapter.getSelectedIndex()).getModels().get(i).getName());
            } else {
                intent.putExtra("phone_name", fragment.brandsPrimary.get(fragment.brandAdapter.getSelectedIndex()).getName()
                        + "  " + fragment.brandsPrimary.get(fragment.brandAdapter.getSelectedIndex()).getModels().get(i).getName());
            }
        } else {
            // Same id lookup and naming rule as above, but against brandsSecondary.
            intent.putExtra("phone_id", fragment.brandsSecondary.get(fragment.brandAdapter.getSelectedIndex()).getModels().get(i).getId());
            if (fragment.brandsSecondary.get(fragment.brandAdapter.getSelectedIndex()).getModels().get(i).getName().contains(
                    fragment.brandsSecondary.get(fragment.brandAdapter.getSelectedIndex()).getName()
            )) {
                intent.putExtra("phone_name", fragment.brandsSecondary.get(fragment.brandAdapter.getSelectedIndex()).getModels().get(i).getName());
            } else {
                intent.putExtra("phone_name", fragment.brandsSecondary.get(fragment.brandAdapter.getSelectedIndex()).getName()
                        + "  " + fragment.brandsSecondary.get(fragment.brandAdapter.getSelectedIndex()).getModels().get(i).getName());
            }
        }
        // setResult must run before finish so the caller receives these extras in
        // onActivityResult.
        fragment.getActivity().setResult(Activity.RESULT_OK, intent);
        fragment.getActivity().finish();
    }
}
