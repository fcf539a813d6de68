package com.tencent.hd.qzone.view;

public abstract interface NoContentView$OnRefreshSelectedListener {
    public abstract void onRefreshSelected();
}
