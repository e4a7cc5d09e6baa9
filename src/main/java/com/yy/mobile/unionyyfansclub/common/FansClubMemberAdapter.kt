/*
 * Shows fans club members in a RecyclerView, one plain TextView per row. freshAdapter swaps in a
 * whole new list and redraws every row.
 */
package com.yy.mobile.unionyyfansclub.common

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.TextView
import com.yy.mobile.unionyyfansclub.bean.FansClubMemberBean

/**
 * One row per member: rank, user, level and intimacy.
 */
class FansClubMemberAdapter(private val context: Context) : RecyclerView.Adapter<FansClubMemberAdapter.MemberViewHolder>() {
    /**
     * Starts empty, so itemCount is 0 until freshAdapter is called.
     */
    private var members: List<FansClubMemberBean> = emptyList()

    override val itemCount: Int
        get() = members.size

    /**
     * The list given is the whole list to show.
     */
    fun freshAdapter(list: MutableList<FansClubMemberBean>) {
        // Copied so later changes to the caller's mutable list can't alter the shown rows without
        // a notify, which would let itemCount and the bound rows disagree.
        members = list.toList()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = MemberViewHolder(TextView(context))

    override fun onBindViewHolder(holder: MemberViewHolder, position: Int) {
        val member = members[position]
        // Rank is 1-based. For example, uid 42, level 3 and intimacy 100 at position 0 show as "1
        // 用户42  Lv3  亲密度100".
        holder.textView.text = "${position + 1}  用户${member.uid}  Lv${member.level}  亲密度${member.intimacy}"
    }

    class MemberViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)
}
