/*
 * Runs on the UI thread after UploadDetectionTask succeeds: for the matching image slot it stores
 * the uploaded path on the order and switches that slot's label to the uploaded text and selected
 * color, then always shows a success toast. It reads uploadType, imagePath and activity from the
 * finished task instead of copying them.
 */
package com.lorvemex.fragment.join;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;

class UploadResultTask implements Runnable {
    final UploadDetectionTask uploadTask;

    UploadResultTask(UploadDetectionTask uploadTask) {
        this.uploadTask = uploadTask;
    }

    @Override
    public void run() {
        // These type codes are the activity's image request codes, as in UploadDetectionTask. Any
        // other code changes no field but still shows the success toast.
        if (uploadTask.uploadType == uploadTask.activity.requestCodeImage01) {
            // Slot 01 maps to setRepairAgreementFront and uploadImageType01, matching the
            // repair_agreement_front field the task sent.
            uploadTask.activity.order.setRepairAgreementFront(uploadTask.imagePath);
            uploadTask.activity.uploadImageType01.setText(AppPaths.getString2(R.string.join_order_detail_upload_text_tip02));
            uploadTask.activity.uploadImageType01.setTextColor(uploadTask.activity.getResources().getColor(R.color.text_color_select));
        } else if (uploadTask.uploadType == uploadTask.activity.requestCodeImage02) {
            // Slot 02: agreement back, matching repair_agreement_back.
            uploadTask.activity.order.setRepairAgreementBack(uploadTask.imagePath);
            uploadTask.activity.uploadImageType02.setText(AppPaths.getString2(R.string.join_order_detail_upload_text_tip02));
            uploadTask.activity.uploadImageType02.setTextColor(uploadTask.activity.getResources().getColor(R.color.text_color_select));
        } else if (uploadTask.uploadType == uploadTask.activity.requestCodeImage03) {
            // Slot 03: agreement detail, matching repair_agreement_detail.
            uploadTask.activity.order.setRepairAgreementDetail(uploadTask.imagePath);
            uploadTask.activity.uploadImageType03.setText(AppPaths.getString2(R.string.join_order_detail_upload_text_tip02));
            uploadTask.activity.uploadImageType03.setTextColor(uploadTask.activity.getResources().getColor(R.color.text_color_select));
        } else if (uploadTask.uploadType == uploadTask.activity.requestCodeImage04) {
            // Slots 04 and 05 store the phone images, matching phone_img1 and phone_img2.
            uploadTask.activity.order.setPhoneImg1(uploadTask.imagePath);
            uploadTask.activity.uploadImageType04.setText(AppPaths.getString2(R.string.join_order_detail_upload_text_tip02));
            uploadTask.activity.uploadImageType04.setTextColor(uploadTask.activity.getResources().getColor(R.color.text_color_select));
        } else if (uploadTask.uploadType == uploadTask.activity.requestCodeImage05) {
            uploadTask.activity.order.setPhoneImg2(uploadTask.imagePath);
            uploadTask.activity.uploadImageType05.setText(AppPaths.getString2(R.string.join_order_detail_upload_text_tip02));
            uploadTask.activity.uploadImageType05.setTextColor(uploadTask.activity.getResources().getColor(R.color.text_color_select));
        }
        ToastUtils.showToast(AppPaths.getString2(R.string.join_text_upload_success));
    }
}
