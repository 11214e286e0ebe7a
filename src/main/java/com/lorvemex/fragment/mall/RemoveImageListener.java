/*
 * Confirm button of the remove-image dialog. It deletes the image at the stored index, lowers
 * imageCount, and refreshes the grid.
 */
package com.lorvemex.fragment.mall;

import android.content.DialogInterface;

class RemoveImageListener implements DialogInterface.OnClickListener {

    final ProductEvaluationFragment owner;
    final int position;

    RemoveImageListener(ProductEvaluationFragment p, int position) {
        this.owner = p;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        owner.images.remove(position);
        owner.imageCount--;
        // Example with maxImageCount 3: removing one of 3 images leaves imageCount at 2, which
        // equals max minus 1, so the add slot is appended again. Starting from 2 images, the count
        // drops to 1 and nothing is added.
        if (owner.imageCount == owner.maxImageCount - 1) {
            owner.images.add(owner.addItem);
        }
        owner.imageAdapter.notifyDataSetChanged();
        dialogInterface.cancel();
    }
}
