/*
 * Drives the book detail page's reward carousel once its AsyncViewStub has inflated. initView
 * builds the binding and a RewardViewAdapter, which serves as both the pager adapter and its page
 * transformer. bindReward then feeds it the user rewards and the action URL, and refreshBackground
 * restyles the card. Each page is an AddChapterRewardHolder that createPageView stores as a view
 * tag and bindPage reads back. Pages take reader colors inside the reader screen and fixed colors
 * elsewhere.
 */
package com.tormelin.bookdetail.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.Html
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.tormelin.frame.ActivityUtils
import com.tormelin.R
import com.tormelin.bookdetail.DetailCallback
import com.tormelin.bookread.text.TextViewerActivity as ReaderActivity
import com.tormelin.databinding.BookDetailAddChapterRewardLayoutBinding
import com.tormelin.databinding.BookDetailRewardLayoutBinding
import com.tormelin.frame.activity.DayModeUtil
import com.tormelin.frame.inflate.AsyncItemViewHolder
import com.tormelin.frame.inflate.AsyncViewStub
import com.tormelin.netprotocol.data.BookRewardDto
import com.tormelin.netprotocol.data.BookUserRewardDto
import com.tormelin.setting.ReadSettings
import com.tormelin.utilfile.view.TextViewUtil
import com.tormelin.zone.adapter.AbsPagerAdapter
import com.tormelin.zone.adapter.creator.AdapterViewHelper
import app.adtracking.SensorsConstants
import util.ActivityUtil
import display.DensityUtil
import formatter.CountFormatter
import action.ActionHelper
import tools.PathFormatter
import com.tormelin.frameutil.ResourceUtils
import drawable.DrawableUtils
import skin.Exposable

class BookDetailRewardViewStubHolder(async: AsyncViewStub, viewCallBack: DetailCallback) :
    AsyncItemViewHolder<BookRewardDto>(async), ViewPager.OnPageChangeListener {
    private val callBack: DetailCallback

    private var adapter: RewardViewAdapter? = null

    private var binding: BookDetailRewardLayoutBinding? = null

    init {
        this.callBack = viewCallBack
    }

    /**
     * True only when bookUserRewards has at least one entry; null data or a null list gives false.
     */
    override fun hasRewards(data: BookRewardDto?) =
         !data?.bookUserRewards.isNullOrEmpty()

    override fun onShow() {
        callBack.reportElement(getRoot(), SensorsConstants.Reward.value, true)
    }

    /**
     * binding and adapter stay null until this runs, so refreshBackground and bindReward return
     * early before it.
     */
    override fun initView(itemView: View) {
        val binding = BookDetailRewardLayoutBinding.bind(itemView)
        val adapter = RewardViewAdapter(callBack)
        binding.rewardPager.adapter = adapter
        binding.rewardPager.setPageTransformer(false, adapter)
        // Looping and auto scroll are turned on here; bindReward later keeps auto scroll only when
        // there is more than one page.
        adapter.setLoop(true)
        binding.rewardPager.setAutoScroll(true)
        binding.rewardPager.setOnPageChangeListener(this)
        binding.rewardPager.setScrollInterval(5000)
        binding.rewardPager.setScrollVelocity(300)
        this.adapter = adapter
        this.binding = binding
    }

    override fun refreshBackground() {
        val binding = this.binding ?: return
        val backGround: GradientDrawable = binding.root.run {
            val viewContext = context
            // Inside the reader the card uses the same reader color at both gradient ends, picked
            // by night mode, so it shows as a flat color with 10dp corners.
            if (ActivityUtils.getActivity(this) is ReaderActivity) {
                val startColor = when (isNightMode) {
                    true -> R.color.reward_reader_night
                    else -> R.color.reward_reader_day
                }
                DrawableUtils.createGradientDrawable(
                    viewContext,
                    intArrayOf(ResourceUtils.getColor(startColor), ResourceUtils.getColor(startColor)),
                    GradientDrawable.Orientation.TL_BR,
                    0,
                    0,
                    ActivityUtil.dp2px(10f)
                )
            } else {
                DrawableUtils.createRoundDrawable(viewContext, ResourceUtils.getColor(R.color.reward_background), 0, 0, DensityUtil.dip2px(10f))
            }
        }
        binding.root.setBackground(backGround)

        AdapterViewHelper.refreshViewSkin(binding.rewardPager)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    /**
     * Each page change is reported through the callback.
     */
    override fun onPageSelected(position: Int) {
        callBack.onRewardPageSelected()
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun bindReward(itemView: View?, data: BookRewardDto?) {
        if (null == data) return
        val adapter = this.adapter ?: return
        val binding = this.binding ?: return
        adapter.actionUrl = data.actionUrl
        adapter.setDataList(data.bookUserRewards)
        val pageCount = adapter.pageCount
        // With one page or none auto scroll is off, since there is nothing to rotate.
        binding.rewardPager.setAutoScroll(pageCount > 1)
        var currentItem = binding.rewardPager.currentItem
        if (currentItem <= 0) currentItem = 0
        // The old position is kept in range and a negative one was clamped to 0: with currentItem
        // 7 and 3 pages the pager moves to 1 without animation; with no pages the modulo is
        // skipped, which avoids dividing by zero.
        if (pageCount > 0) {
            binding.rewardPager.setCurrentItem(currentItem % pageCount, false)
        }
    }

    class RewardViewAdapter(viewCallBack: DetailCallback) : AbsPagerAdapter<BookUserRewardDto>(),
        ViewPager.PageTransformer {
        val callBack: DetailCallback

        /**
         * Shared by every page, so all pages open the same action; bindReward sets it before the
         * list.
         */
        var actionUrl: String? = ""

        val clickListener: (View) -> Unit =
            click@{
                // Taps on the same view id within the 800 interval given to canClick are ignored;
                // an accepted tap runs actionUrl and then reports the reward element.
                if (!DensityUtil.canClick(it.id, 800)) return@click
                ActionHelper.executeAction(it, actionUrl, null)
                callBack.reportElement(it, SensorsConstants.Reward.value, true)
            }


        init {
            this.callBack = viewCallBack
        }


        override fun bindPage(itemView: View?, dataList: MutableList<BookUserRewardDto>?, position: Int) {
            // Pages without a view or list are left unchanged, as are views whose tag is not an
            // AddChapterRewardHolder.
            if (itemView == null || dataList == null) return

            itemView.getTag(R.id.style_view_holder).let {
                if (it is AddChapterRewardHolder) {
                    it.bind2(dataList[0] as BookUserRewardDto)
                    it.binding.root.setOnClickListener(clickListener)
                }
            }
        }

        override fun createPageView(context: Context?): View {
            // Each page gets its own holder, stored as a view tag under style_view_holder so
            // bindPage can find it without inflating again.
            val page = View.inflate(context, R.layout.book_detail_add_chapter_reward_layout, null)!!
            val holder = AddChapterRewardHolder(page)

            page.setTag(R.id.style_view_holder, holder)
            return page
        }

        // Pages slide vertically instead of horizontally
        override fun transformPage(page: View, position: Float) {
            // ViewPager lays pages side by side, so a translationX of minus width times position
            // cancels that shift while translationY moves pages by their height instead; a page at
            // position 1 with height 200 sits 200 pixels below.
            page.setTranslationY(page.height * position)
            page.setTranslationX(-page.width * position)
        }
    }

    class AddChapterRewardHolder(view: View) : Exposable {
        val binding: BookDetailAddChapterRewardLayoutBinding =
            BookDetailAddChapterRewardLayoutBinding.bind(view)

        init {
            binding.avatar.borderWidth = DensityUtil.dip2px(1f)
            // Theme is applied at creation so a new page shows the right colors before any later
            // refresh.
            refreshTheme()
        }

        override fun refreshTheme() {
            val context = binding.root.context
            if (ActivityUtils.getActivity(binding.root) is ReaderActivity) {
                // In the reader the nickname and the arrow tint follow the reader text color, and
                // at night a round night mask with a 17dp radius covers the avatar.
                val dayMode = DayModeUtil.isDayMode(binding.root)
                val color = ReadSettings.getInstance().getTextColor()
                binding.nickName.setTextColor(color)
                binding.avatar.borderColor = ResourceUtils.getColor(R.color.reward_avatar_border)
                binding.avatar.headerForeGround =
                    if (dayMode) null else DrawableUtils.createRoundDrawable(
                        context,
                        ResourceUtils.getColor(R.color.color_night_mask),
                        0,
                        0,
                        DensityUtil.dip2px(17f)
                    )
                binding.rewardText.setTextColor(ResourceUtils.getColor(if (dayMode) R.color.reward_text else R.color.reward_text_night))
                binding.arrow.setImageDrawable(
                    ResourceUtils.tintDrawable(
                        color,
                        R.drawable.book_detail_add_chapter_reward_arrow
                    )
                )
            } else {
                // Outside the reader fixed colors are used, and the avatar mask is cleared so one
                // set earlier does not remain.
                binding.nickName.setTextColor(ResourceUtils.getColor(R.color.reward_nick))
                binding.rewardText.setTextColor(ResourceUtils.getColor(R.color.reward_text))
                binding.avatar.borderColor = Color.WHITE
                binding.arrow.setImageResource(R.drawable.book_detail_add_chapter_reward_arrow)
                binding.avatar.headerForeGround = null;
            }
        }

        fun bind2(data: BookUserRewardDto) {
            binding.avatar.setHeadUrl(data.headImg)
            binding.nickName.text = data.nick

            data.money.let {
                // A money value of zero or below shows the welcome speech instead of an amount.
                if (it <= 0)
                    binding.rewardText.text = data.welcomeSpeech
                else {
                    // The formatted count is put into the bonusChap_count_info2 string, and the
                    // HTML-to-span conversion is handed to TextViewUtil.setTextAsync as a lambda.
                    val countText = CountFormatter.format(it.toString(), "")
                    val content = PathFormatter.format(
                        ResourceUtils.getString(R.string.bonusChap_count_info2),
                        countText
                    )
                    TextViewUtil.setTextAsync(binding.rewardText) { toSpannedText(content) }
                }
            }
        }

        private companion object {
            /**
             * The one-argument Html.fromHtml is deprecated, hence the suppression; markup in the
             * string resource becomes spans.
             */
            @Suppress("DEPRECATION")
            fun toSpannedText(text: String) = Html.fromHtml(text)
        }

    }
}
