/*
 * Keeps the views of one self-task row, each looked up by id once in the constructor, beside plain
 * fields for the row's intimacy gain, behaviour mark, index and view state, which other code sets
 * and reads; the class itself neither writes to the views nor links the fields to them.
 */
package com.yy.mobile.unionyyfansclub.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.mobile.unionyyfansclub.R;

/**
 * The views of one self task row, and the task's state as the row shows it.
 */
public class SelfTaskViewHolder {
    public final View view;
    public final ImageView imageSendGift;
    public final TextView taskNameTv;
    public final TextView taskAddIntimacyTv;
    public final TextView taskGuideTv;
    public final TextView buttonTask;
    public final ImageView userTaskFinishIv;
    public int addIntimacy;
    /**
     * Starts as an empty string, not null.
     */
    public String behaviourMark = "";
    public int viewIndex;
    private int viewState;

    public SelfTaskViewHolder(View view) {
        this.view = view;
        imageSendGift = view.findViewById(R.id.imageSendGift);
        taskNameTv = view.findViewById(R.id.taskNameTv);
        taskAddIntimacyTv = view.findViewById(R.id.taskAddIntimacyTv);
        taskGuideTv = view.findViewById(R.id.taskGuideTv);
        buttonTask = view.findViewById(R.id.buttonTask);
        userTaskFinishIv = view.findViewById(R.id.userTaskFinishIv);
    }

    public int getViewState() {
        return viewState;
    }

    public void setViewState(int viewState) {
        this.viewState = viewState;
    }
}
