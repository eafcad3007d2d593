package com.brabevik.teacher.tag;

import android.view.View;

import java.util.List;

public abstract class TagAdapter<T> {

    private List<T> datas;
    TagFlowLayout layout;

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    /**
     * Replaces the tags; a TagFlowLayout showing this adapter makes its views again.
     */
    public void setData(List<T> datas) {
        this.datas = datas;
        if (layout != null) {
            layout.changeAdapter();
        }
    }

    int getCount() {
        return datas == null ? 0 : datas.size();
    }

    T getItem(int position) {
        return datas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /**
     * Whether the tag starts out selected.
     */
    public boolean setSelected(int position, T t) {
        return false;
    }
}
