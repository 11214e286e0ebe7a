package com.lorvemex.mall.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lorvemex.activity.center.CenterActivity;

class CenterItemClickListener implements AdapterView.OnItemClickListener {

    final MallFragment owner;

    CenterItemClickListener(MallFragment ownerActivity) {
        owner = ownerActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes categoryList directly, so the grid must list categories in the same
        // order as that list.
        Intent intent = new Intent(owner.getActivity(), CenterActivity.class);
        intent.putExtra("id", 22222222);
        intent.putExtra("number", owner.categoryList.get(position).getId());
        intent.putExtra("title", owner.categoryList.get(position).getName());
        owner.startActivity(intent);
    }
}
