package com.talsavia;

import android.view.View;

final class AdActivity$3 implements View.OnClickListener {
    final AdActivity activity;

    AdActivity$3(AdActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
