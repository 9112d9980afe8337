/*
 * Shows game tasks in rows of up to three, where each row's data is a list of tasks and each task
 * sits in a slot that is inflated later from an AsyncViewStub. onCreateViewHolder builds the row
 * holder and hands it the adapter's WelfareViewCallBack. bindData gives each of the three
 * GameTaskItemHolder slots its task, or null when the list is too short. Each slot fills its views
 * in bindTask and sends clicks on its action button back to the callback with the task it holds.
 * On the first row, empty slots and their dividers collapse; on later rows they keep their space.
 */
package com.tormelin.welfare.adapter

import util.ActivityUtil
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.tormelin.ApplicationInit
import com.tormelin.R
import com.tormelin.common.data.DrawablePulloverFactory
import com.tormelin.databinding.WelfareTaskGameListItemBinding
import com.tormelin.databinding.WelfareTaskGameListItemSubBinding
import com.tormelin.frame.inflate.AsyncItemViewHolder
import com.tormelin.frame.inflate.AsyncViewStub
import com.tormelin.netprotocol.data.GameTaskInfoVo
import com.tormelin.welfare.WelfareViewCallBack
import com.tormelin.zone.adapter.AbsRecycleViewAdapter
import com.tormelin.zone.adapter.AbsRecycleViewHolder
import display.DensityUtil
import com.tormelin.frameutil.ResourceUtils
import drawable.DrawableUtils

class WelfareTaskGameListAdapter(context: Context?, val viewCallBack: WelfareViewCallBack) :
    AbsRecycleViewAdapter<List<GameTaskInfoVo>, WelfareTaskGameListAdapter.WelfareTaskGameListHolder>(context) {

    class WelfareTaskGameListHolder(
        context: Context?,
        @LayoutRes layoutId: Int,
        val callBack: WelfareViewCallBack,
        parent: ViewGroup? = null
    ) :
        AbsRecycleViewHolder<List<GameTaskInfoVo>>(
            LayoutInflater.from(context)
                .inflate(layoutId, parent, false), 0
        ) {

        /**
         * Assigned once in init: the row binding and one holder for each of the three stubs
         * (item1..item3) in the row layout.
         */
        var binding: WelfareTaskGameListItemBinding
        var item1Holder: GameTaskItemHolder
        var item2Holder: GameTaskItemHolder
        var item3Holder: GameTaskItemHolder

        init {
            binding = WelfareTaskGameListItemBinding.bind(itemView)
            item1Holder = GameTaskItemHolder(binding.item1, callBack)
            item2Holder = GameTaskItemHolder(binding.item2, callBack)
            item3Holder = GameTaskItemHolder(binding.item3, callBack)
        }

        override fun bindData(data: List<GameTaskInfoVo>, position: Int) {
            val size = data.size

            // On rows after the first, an unused divider is INVISIBLE, so it still takes layout
            // space; on row 0 it is GONE. Example: a list of size 2 at position 3 gives item3 null
            // and divider2 INVISIBLE, while the same list at position 0 gives divider2 GONE.
            val visibility = if (position > 0) View.INVISIBLE else View.GONE

            var showItem = size >= 1
            // Slot n gets data[n] only when size > n, otherwise null, so a short list never
            // indexes past its end; keepSpaceWhenHidden is true only for rows after the first.
            item1Holder.keepSpaceWhenHidden = position > 0
            item1Holder.bind(if (showItem) data.get(0) else null)

            showItem = size >= 2
            item2Holder.keepSpaceWhenHidden = position > 0
            item2Holder.bind(if (showItem) data.get(1) else null)
            // divider1 depends on whether a second task exists, and divider2 on whether a third
            // exists; item1 has no divider of its own.
            binding.divider1.visibility = if (showItem) View.VISIBLE else visibility

            showItem = size >= 3
            item3Holder.keepSpaceWhenHidden = position > 0
            item3Holder.bind(if (showItem) data.get(2) else null)
            binding.divider2.visibility = if (showItem) View.VISIBLE else visibility
        }

    }

    /**
     * bind is lateinit and is set only in onViewInflated, so bindTask relies on the stub's view
     * already being inflated.
     */
    class GameTaskItemHolder(viewStub: AsyncViewStub, val callBack: WelfareViewCallBack) :
        AsyncItemViewHolder<GameTaskInfoVo>(viewStub), View.OnClickListener {

        lateinit var bind: WelfareTaskGameListItemSubBinding

        init {
            hideWhenEmpty = true
        }

        override fun onViewInflated(view: View) {
            bind = WelfareTaskGameListItemSubBinding.bind(view)
            bind.action.setOnClickListener(this)

            // The red point's background is a stroke drawable built from common_red and white,
            // with a 1dp width and a 0dp radius; setting OVAL on the next line makes it draw as an
            // ellipse.
            val drawable = DrawableUtils.createStrokeDrawable(
                view.context,
                ResourceUtils.getColor(R.color.common_red),
                Color.WHITE,
                DensityUtil.dpToPx(1f),
                ActivityUtil.dip2px(ApplicationInit.appContext, 0f)
            )
            drawable.shape = GradientDrawable.OVAL
            bind.redPoint.background = drawable
        }

        /**
         * Only the action view reaches the callback. data is cast to GameTaskInfoVo, meaning the
         * task last bound into this slot.
         */
        override fun onClick(v: View?) {
            if (v?.id == R.id.action) {
                callBack ?: return

                var item = data as GameTaskInfoVo
                callBack.onGameTaskClick(v, item)
            }
        }

        override fun bindTask(v: View?, item: GameTaskInfoVo?) {
            // A null task returns early and leaves the views as they were.
            item ?: return
            val tags = bind.completedTag
            // The completed tag is shown only for taskStatus 2. Status 1 gives the action button
            // bg_fea865_16 with white text; any other status gives bg_ffebf6_16 with
            // uniform_button_normal text.
            tags.visibility = if (item.taskStatus == 2) View.VISIBLE else View.GONE
            bind.gameName.text = item.gameName
            bind.playUser.text = item.playUserStr

            DrawablePulloverFactory.createDrawablePullover()
                .pullForImageView(item.gameImg, R.drawable.icon_default_game, bind.gameIcon)

            var needDivider = bind.redPoint.visibility == View.VISIBLE
            bind.action.text = item.btnText
            if (item.taskStatus == 1) {
                bind.action.setBackgroundResource(R.drawable.bg_fea865_16)
                bind.action.setTextColor(Color.WHITE);
            } else {
                bind.action.setBackgroundResource(R.drawable.bg_ffebf6_16)
                bind.action.setTextColor(ResourceUtils.getColor(R.color.uniform_button_normal));
            }
        }

    }

    /**
     * Every row uses the same layout, and the holder is given the adapter's context and callback.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WelfareTaskGameListHolder {
        return WelfareTaskGameListHolder(
            context,
            R.layout.welfare_task_game_list_item,
            viewCallBack,
            parent
        )
    }


}
