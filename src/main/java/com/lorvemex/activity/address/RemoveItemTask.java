/*
 * Runs on the UI thread after a server delete succeeds. It removes the address at the delete
 * task's stored position, gives the list back to the adapter, and toasts success.
 */
package com.lorvemex.activity.address;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;

class RemoveItemTask implements Runnable {
    final DeleteAddressTask deleteTask;

    RemoveItemTask(DeleteAddressTask deleteTask) {
        this.deleteTask = deleteTask;
    }

    @Override
    public void run() {
        deleteTask.activity.addresses.remove(deleteTask.position);
        deleteTask.activity.adapter.setAddresses(deleteTask.activity.addresses);
        ToastUtils.showToast(AppPaths.getString2(R.string.address_list_delete_success));
    }
}
