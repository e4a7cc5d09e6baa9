package com.yy.mobile.unionyyfansclub.ui

import android.view.View
import com.yy.mobile.RxBus
import com.yy.mobile.unionyyfansclub.FansClubMgr
import com.yy.mobile.unionyyfansclub.bean.FansSubTask
import com.yy.mobile.unionyyfansclub.event.FansCLubPageDialogCloseEvent
import io.reactivex.functions.Consumer
import kotlin.jvm.internal.Ref

/**
 * A self task row's button: a finished task claims its intimacy, the unfinished sign-in task signs
 * in, and any other unfinished task closes the fans club dialogs so the user can do it in the room.
 */
internal class RefreshUiClickConsumer(private val holder: Ref.ObjectRef<SelfTaskViewHolder>, index: Ref.IntRef,
                                      private val fragment: FansclubSelfTaskFragment, taskList: List<FansSubTask>) : Consumer<View> {
    // Taken while the rows are built, when index still points at this row.
    private val task = taskList[index.element]

    override fun accept(view: View) {
        // State is read from the holder at click time, so a row updated after binding acts on its
        // new state. Other states do nothing.
        when (holder.element.viewState) {
            // behaviourMark is sent as the task id.
            FansClubMgr.TASK_FNNISH -> fragment.presenter.getIntimacy(task.behaviourMark)
            FansClubMgr.TASK_NO_FINISH -> if (task.behaviourMark == FansClubMgr.TASKTYPE_SIGN_IN) {
                fragment.presenter.signIn()
            } else {
                RxBus.getDefault().post(FansCLubPageDialogCloseEvent(true))
            }
        }
    }
}
