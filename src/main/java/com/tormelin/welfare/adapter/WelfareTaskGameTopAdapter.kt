/*
 * Shows one game task per item in a top strip, with each item's content inflated later from an
 * AsyncViewStub. The adapter itself is the click listener. onCreateViewHolder passes it to each
 * holder, the holder passes it to GameTaskStubHolder, and that holder attaches it to bgPlay once
 * the stub inflates. bindTask stores the task as bgPlay's tag under style_click_wrap_data, and
 * onClick reads that tag back to call onGameTaskClick. Because the item background depends on the
 * adapter position, bindData records the position before binding the task.
 */
package com.tormelin.welfare.adapter

import util.ActivityUtil
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.tormelin.ApplicationInit
import com.tormelin.R
import com.tormelin.common.data.DrawablePulloverFactory
import com.tormelin.common.view.IconTextUtils
import com.tormelin.databinding.WelfareTaskGameTopItemBinding
import com.tormelin.databinding.WelfareTaskGameTopItemStubBinding
import com.tormelin.frame.inflate.AsyncItemViewHolder
import com.tormelin.frame.inflate.AsyncViewStub
import com.tormelin.netprotocol.data.GameTaskInfoVo
import com.tormelin.welfare.WelfareViewCallBack
import com.tormelin.zone.adapter.AbsRecycleViewAdapter
import com.tormelin.zone.adapter.AbsRecycleViewHolder
import display.DensityUtil
import com.tormelin.frameutil.ResourceUtils
import drawable.DrawableUtils

class WelfareTaskGameTopAdapter(context: Context?, val welfareViewCallBack: WelfareViewCallBack) :
    AbsRecycleViewAdapter<GameTaskInfoVo, WelfareTaskGameTopAdapter.WelfareTaskGameTopHolder>(
        context
    ), View.OnClickListener {

    class WelfareTaskGameTopHolder(
        context: Context?,
        @LayoutRes layoutId: Int,
        parent: ViewGroup? = null,
        listener: View.OnClickListener
    ) :
        AbsRecycleViewHolder<GameTaskInfoVo>(
            LayoutInflater.from(context)
                .inflate(layoutId, parent, false), 0
        ) {

        /**
         * Both fields are assigned once in init, and the stub holder is given the adapter's click
         * listener.
         */
        val binding: WelfareTaskGameTopItemBinding

        val stubHolder: GameTaskStubHolder

        init {
            binding = WelfareTaskGameTopItemBinding.bind(itemView)
            stubHolder = GameTaskStubHolder(binding.stub, listener)
        }

        /**
         * setPosition must come before bind, because bindTask reads position to choose topBg. In
         * the reverse order, the background would follow the position this holder was bound at
         * before.
         */
        override fun bindData(data: GameTaskInfoVo, position: Int) {
            stubHolder.setPosition(position)
            stubHolder.bind(data)
        }
    }

    class GameTaskStubHolder(viewStub: AsyncViewStub, val listener: View.OnClickListener) :
        AsyncItemViewHolder<GameTaskInfoVo>(viewStub) {

        /**
         * Stays null until onViewInflated runs, and bindTask returns early while it is null.
         */
        var binding: WelfareTaskGameTopItemStubBinding? = null

        /**
         * Starts at 0 and is overwritten by setPosition on every bindData.
         */
        var position: Int? = 0

        /**
         * Loaded on each inflation. bgDrawable00 is used for coming-soon items, and 01 to 03 are
         * chosen by position.
         */
        var bgDrawable00: Drawable? = null
        var bgDrawable01: Drawable? = null
        var bgDrawable02: Drawable? = null
        var bgDrawable03: Drawable? = null

        fun setPosition(position: Int) {
            this.position = position
        }

        init {
            hideWhenEmpty = true
        }

        override fun onViewInflated(view: View) {
            // The red point gets a stroke drawable built from #f956a0 and white, with a 1dp width
            // and a 12dp radius.
            val binding = WelfareTaskGameTopItemStubBinding.bind(view).apply {
                redPoint.background = DrawableUtils.createStrokeDrawable(
                    view.context,
                    Color.parseColor("#f956a0"),
                    Color.WHITE,
                    DensityUtil.dpToPx(1f),
                    ActivityUtil.dip2px(ApplicationInit.appContext, 12f)
                )

                // Clicks on bgPlay go to the shared listener, which is the adapter's onClick.
                bgPlay.setOnClickListener(listener)
            }

            bgDrawable00 = ResourceUtils.getDrawable(R.drawable.bg_game_top_00);
            bgDrawable01 = ResourceUtils.getDrawable(R.drawable.bg_game_top_01);
            bgDrawable02 = ResourceUtils.getDrawable(R.drawable.bg_game_top_02);
            bgDrawable03 = ResourceUtils.getDrawable(R.drawable.bg_game_top_03);
            this.binding = binding
        }

        override fun bindTask(v: View?, item: GameTaskInfoVo?) {
            item ?: return
            // A task whose gameName is null or empty is drawn as a coming-soon placeholder instead
            // of a playable game.
            var needShowComingSoon = item.gameName.isNullOrEmpty()

            val binding = binding ?: return
            // The tag lets the single shared listener tell which task's bgPlay was clicked.
            binding.bgPlay.setTag(R.id.style_click_wrap_data, item)

            DrawablePulloverFactory.createDrawablePullover()
                .pullForImageView(item.gameImg, R.drawable.icon_default_game, binding.gameIcon)

            binding.btnText.text = item.btnText
            // Status 1 gives bgPlay bg_ffa551_12 at full opacity; any other status gives
            // bg_ffffff_12 at 0.33 alpha.
            if (item.taskStatus == 1) {
                binding.bgPlay.setBackgroundResource(R.drawable.bg_ffa551_12)
                binding.bgPlay.alpha = 1f
            } else {
                binding.bgPlay.setBackgroundResource(R.drawable.bg_ffffff_12)
                binding.bgPlay.alpha = 0.33f
            }
            binding.redPoint.visibility = if (item.hasRed) View.VISIBLE else View.GONE

            // Coming soon uses bgDrawable00 and the reward_task_comingsoon text, hides bgPlay, and
            // clears the btnText that was set above.
            if (needShowComingSoon) {
                binding.topBg.setImageDrawable(bgDrawable00);
                binding.gameName.text = ResourceUtils.getString(R.string.reward_task_comingsoon)
                binding.bgPlay.visibility = View.GONE
                binding.btnText.text = ""
            } else {
                // Status 2 appends the icon_task_completed drawable to the game name; other
                // statuses show the plain name.
                binding.gameName.text = if (item.taskStatus == 2) {
                    IconTextUtils.appendIcon(
                        item.gameName,
                        ResourceUtils.getDrawable(R.drawable.icon_task_completed)
                    )
                } else {
                    item.gameName
                }

                binding.bgPlay.visibility = View.VISIBLE
                binding.btnText.text = item.btnText
                binding.topBg.setImageDrawable(
                    when (position ?: -1) {
                        0 -> bgDrawable01
                        1 -> bgDrawable02
                        else -> bgDrawable03
                    }
                )
            }
        }
    }

    override fun onBindViewHolder(holder: WelfareTaskGameTopHolder, pos: Int) {
        super.onBindViewHolder(holder, pos)
    }

    /**
     * Clicks on views other than bg_play, and tags that are not a GameTaskInfoVo, are ignored.
     */
    override fun onClick(v: View?) {
        v ?: return
        welfareViewCallBack ?: return
        if (v.id == R.id.bg_play) {
            var data = v.getTag(R.id.style_click_wrap_data)
            if (data is GameTaskInfoVo)
                welfareViewCallBack.onGameTaskClick(v, data)
        }
    }

    /**
     * Every item uses the same layout, and the adapter is passed in as the click listener.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WelfareTaskGameTopHolder {
        return WelfareTaskGameTopHolder(
            context,
            R.layout.welfare_task_game_top_item,
            parent,
            this
        )
    }


}
