/*
 * Runs when the user confirms rebinding an accessory on OrderDealFragment by scanning. It first
 * clears the current binding, which is either the gift accessory or one row of repairItems. Then,
 * if the camera permission is held, it starts MyCaptureActivity for a result under
 * fragment.requestCode, with the title and the row index as extras.
 */
package com.lorvemex.fragment.join;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.lorvemex.R;
import com.lorvemex.activity.center.MyCaptureActivity;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;

class CameraDialogListener implements DialogInterface.OnClickListener {
        final OrderDealFragment fragment;
        final int position;



        CameraDialogListener(OrderDealFragment fragment, int position) {
            this.fragment = fragment;
            this.position = position;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // -10 stands for the gift accessory rather than a list row, so giftCat and both text
            // fields are cleared instead of a repairItems entry.
            if(position==-10){
                fragment.giftCat=null;
                fragment.accessCodeText.setText("");
                fragment.accessNameText.setText("");
            }else {
                fragment.repairItems.get(position).setPhoneCat07(null);
                fragment.adapter.notifyDataSetChanged();
            }
            // The binding is cleared before this check. A denied permission therefore leaves the
            // entry empty and shows only a toast, without opening the camera.
            int check = ContextCompat.checkSelfPermission(fragment.getActivity(), Manifest.permission.CAMERA);
            if (check != PackageManager.PERMISSION_GRANTED) {
                ToastUtils.showToast(AppPaths.getString2(R.string.order_deal_none_premiss));
                return;
            }
            Intent cameraIntent = new Intent(fragment.getActivity(), MyCaptureActivity.class);
            cameraIntent.putExtra("title", AppPaths.getString2(R.string.order_deal_band_accessories));
            // The index is sent as a string, such as "-10" for the gift entry or "3" for the
            // fourth row.
            cameraIntent.putExtra("position",position+"");
            fragment.startActivityForResult(cameraIntent, fragment.requestCode);
            dialog.cancel();
        }
    }
