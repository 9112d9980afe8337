/*
 * Lists ladder-task progress steps and styles each row by its taskStatus: 1, 2 or anything else.
 * bindData sets the row background and text colours, the need-value text, and the text of the
 * first reward. It then gets the reward icon from DrawableCache with a colour chosen by status,
 * and picks the state icon. onCreateViewHolder builds every row from welfare_item_task_progress.
 */
package com.tormelin.welfare.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import com.tormelin.DrawableCache
import com.tormelin.R
import com.tormelin.databinding.WelfareItemTaskProgressBinding
import com.tormelin.netprotocol.data.LadderTaskProgressVo
import com.tormelin.welfare.WelfareProgressCallback
import com.tormelin.zone.adapter.AbsRecycleViewAdapter
import com.tormelin.zone.adapter.AbsRecycleViewHolder
import com.tormelin.frameutil.ResourceUtils

class WelfareTaskProgressAdapter(
    context: Context?,
    val callback: WelfareProgressCallback
) :

    AbsRecycleViewAdapter<LadderTaskProgressVo, WelfareTaskProgressAdapter.TaskProgressHolder>(
        context
    ) {

    class TaskProgressHolder(
        context: Context?,
        parent: ViewGroup? = null
    ) :
        AbsRecycleViewHolder<LadderTaskProgressVo>(
            LayoutInflater.from(context)
                .inflate(R.layout.welfare_item_task_progress, parent, false), 0
        ) {

        var binding: WelfareItemTaskProgressBinding =
            WelfareItemTaskProgressBinding.bind(this.itemView)

        /**
         * A null vo returns before any view is touched, so the row keeps whatever it showed
         * before.
         */
        override fun bindData(vo: LadderTaskProgressVo?, position: Int) {
            // 当前进度条对象
            vo ?: return

            // Only the first reward is shown. With a null or empty list, rewardVo is null, the
            // reward text becomes null and the gift icon is used.
            var rewardVo = vo?.taskRewards?.firstOrNull()
            // Status 1 uses orange bg_ffa551_10 with #ffa551 need-value text. Status 2 uses
            // bg_f2f2f2_10 with #bababa text. Any other status uses bg_fff3cb_10 with
            // uniform_text_2.
            when (vo?.taskStatus) {
                1 -> {
                    binding.bg.setBackgroundResource(R.drawable.bg_ffa551_10)

                    binding.reward.setTextColor(ResourceUtils.getColor(R.color.uniform_text_6));

                    binding.needValue.text = vo.needValueText
                    binding.needValue.setTextColor(Color.parseColor("#ffa551"))
                }

                2 -> {
                    binding.bg.setBackgroundResource(R.drawable.bg_f2f2f2_10)
                    binding.reward.setTextColor(Color.parseColor("#bababa"))
                    binding.needValue.setTextColor(Color.parseColor("#bababa"))
                }

                else -> {
                    binding.bg.setBackgroundResource(R.drawable.bg_fff3cb_10)
                    binding.reward.setTextColor(ResourceUtils.getColor(R.color.uniform_text_2))
                    binding.needValue.setTextColor(ResourceUtils.getColor(R.color.uniform_text_2))
                }
            }

            // These run for every status, so the need-value text set in the status 1 branch is
            // simply set again here.
            binding.needValue.text = vo.needValueText
            binding.reward.text = rewardVo?.rewardText

            // The colour passed to DrawableCache is white for status 1, #cfcfcf for status 2 and
            // transparent otherwise. For example, status 2 with rewardType 1 gets
            // icon_point_read_task with #cfcfcf.
            val textColor = when (vo.taskStatus) {
                1 -> Color.WHITE
                2 -> Color.parseColor("#cfcfcf")
                else -> Color.TRANSPARENT
            }

            binding.rewardIcon.setImageDrawable(
                if (rewardVo?.rewardType == 1) {
                    DrawableCache.getCachedDrawable(
                        binding.rewardIcon,
                        textColor,
                        R.drawable.icon_point_read_task
                    )
                } else {
                    DrawableCache.getCachedDrawable(
                        binding.rewardIcon,
                        textColor,
                        R.drawable.icon_gift_read_task_progress
                    )
                }
            );

            // Only status 1 shows the claim state icon; every other status shows the normal icon.
            binding.stateIcon.setImageResource(
                if (vo.taskStatus == 1) R.drawable.icon_task_state_claim else R.drawable.icon_task_state_normal
            );
        }

    }

    /**
     * Adds nothing and binds through the base adapter.
     */
    override fun onBindViewHolder(holder: TaskProgressHolder, pos: Int) {
        super.onBindViewHolder(holder, pos)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TaskProgressHolder {
        // parent is not passed, so the row layout is inflated with a null parent.
        return TaskProgressHolder(context)
    }

}
