/*
 * Handles a tap on any guide page by opening HomeActivity and finishing the guide, so back from
 * the home screen does not return to it.
 */
package com.lorvemex.activity;

import android.content.Intent;
import android.view.View;

class GuideStartClickListener implements View.OnClickListener {

    final GuideActivity guideActivity;

    GuideStartClickListener(GuideActivity guideActivity) {
        this.guideActivity = guideActivity;
    }

    @Override
    public void onClick(View v) {
        guideActivity.startActivity(new Intent(guideActivity, HomeActivity.class));
        guideActivity.finish();
    }
}
