package com.brabevik.teacher.tag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * A selected tag view has the selected state, so its background may be a state_selected selector.
 */
public class TagFlowLayout extends FlowLayout {

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    private TagAdapter adapter;
    private OnSelectListener onSelectListener;
    private boolean childCheckable = true;
    private final Set<Integer> selected = new HashSet<>();

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    /**
     * false makes taps leave the tags as they are.
     */
    public void setChildCheckable(boolean childCheckable) {
        this.childCheckable = childCheckable;
    }

    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        adapter.layout = this;
        changeAdapter();
    }

    public TagAdapter getAdapter() {
        return adapter;
    }

    @SuppressWarnings("unchecked")
    void changeAdapter() {
        removeAllViews();
        selected.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View tag = adapter.getView(this, i, adapter.getItem(i));
            addView(tag);
            if (adapter.setSelected(i, adapter.getItem(i))) {
                tag.setSelected(true);
                selected.add(i);
            }
            tag.setOnClickListener(v -> {
                if (!childCheckable) {
                    return;
                }
                v.setSelected(!v.isSelected());
                if (v.isSelected()) {
                    selected.add(position);
                } else {
                    selected.remove(position);
                }
                if (onSelectListener != null) {
                    onSelectListener.onSelected(new HashSet<>(selected));
                }
            });
        }
    }
}
