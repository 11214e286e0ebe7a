/*
 * Confirms deleting one repair item from OrderDealFragment. It clears the matching plan flag,
 * removes the item at the given index, refreshes the adapter and shows a success toast.
 */
package com.lorvemex.fragment.join;

import android.content.DialogInterface;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;

class DeleteDialogListener implements DialogInterface.OnClickListener {
        final OrderDealFragment fragment;
        final int position;

        DeleteDialogListener(OrderDealFragment fragment, int position) {
            this.fragment = fragment;
            this.position = position;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Plan id "1" clears firstAdded and "2" clears secondAdded; any other id changes
            // neither flag.
            if(fragment.repairItems.get(position).getPlanId().equals("1")){
                fragment.firstAdded=false;
            }else  if(fragment.repairItems.get(position).getPlanId().equals("2")){
                fragment.secondAdded=false;
            }
            // The plan id is read before removal, because remove shifts every later item down one
            // index.
            fragment.repairItems.remove(position);
            fragment.adapter.notifyDataSetChanged();
            ToastUtils.showToast(AppPaths.getString2(R.string.order_deal_delete_success));
            dialog.cancel();
        }
    }
