/*
 * Drives the first settings page's content block: it binds the inflated layout, fills it from a
 * SettingFirstItem and sends each row tap to a settings, binding or account screen. initView must
 * run first because it creates binding; until then bindData and every helper that needs binding
 * return without effect. bindData sets the plain titles and then calls three helpers that override
 * subtitles and visibility based on the item. Cache checking and version lookup run on
 * viewCallBack.scope on the IO dispatcher and return to Main through a WeakReference to this
 * holder. Most screen launches go through viewCallBack rather than directly through a view's
 * context.
 */
package com.tormelin.setting

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout

import com.tormelin.AboutActivity
import com.tormelin.ApplicationInit
import com.tormelin.AppMetaData
import com.tormelin.R
import com.tormelin.ShareUrlHelper
import com.tormelin.bookshelf.usergrade.BindAccountActivity
import com.tormelin.bookshelf.usergrade.MailBindingActivity
import com.tormelin.bookshelf.usergrade.PhoneBindingActivity
import com.tormelin.bookshelf.usergrade.ResetPasswardActivity
import com.tormelin.common.ToastUtil
import com.tormelin.databinding.ActSettingFirstPageContentLayoutBinding
import com.tormelin.frame.inflate.AsyncItemViewHolder
import com.tormelin.frame.inflate.AsyncViewStub
import com.tormelin.zone.CDWebViewActivity
import com.tormelin.zone.sessionmanage.signin.SwitchAccountActivity

import util.ActivityUtil
import display.DensityUtil
import com.tormelin.frameutil.ResourceUtils
import strings.StringUtils
import prefs.AppPrefs
import drawable.DrawableUtils

import java.lang.ref.WeakReference

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SettingFirstHolder(
    asyncViewStub: AsyncViewStub?,
    val viewCallBack: SettingFirstPageActivity.ViewCallBack
) :
    AsyncItemViewHolder<SettingFirstItem>(asyncViewStub),
    View.OnClickListener {
    /**
     * Null until initView assigns it as its last step; every method that touches the views reads
     * it first and returns when it is null.
     */
    var binding: ActSettingFirstPageContentLayoutBinding? = null

    /**
     * Nothing is drawn if the item is null or initView has not yet run.
     */
    override fun bindData(view: View?, item: SettingFirstItem?) {
        item?:return
        val binding = this.binding ?: return
        binding.readSettingGroup.title.setText(item.readSettingTitle)
        binding.readSettingGroup.subTitle.setText(item.readSettingSubtitle)
        binding.accountConnectTitle.setText(item.accountConnectTitle)
        binding.accountConnectHint.setText(item.accountConnectHint)
        // The email subtitle set here is replaced by bindTitle when emailDisplay is non-empty, so
        // this call must come before bindTitle.
        binding.emailGroup.title.setText(item.emailTitle)
        binding.emailGroup.subTitle.setText(item.emailSubtitle)
        binding.resetPwdGroup.title.setText(item.resetPwdTitle)
        binding.accountSecurityGroup.title.setText(item.accountSecurityTitle)
        binding.clearCacheGroup.title.setText(item.clearCacheTitle)
        binding.notificationGroup.title.setText(item.notificationTitle)
        binding.helpCallBackGroup.title.setText(item.helpCallBackTitle)
        binding.netcheckGroup.title.setText(item.netcheckTitle)
        binding.termsGroup.title.setText(item.termsTitle)
        binding.aboutGroup.title.setText(item.aboutTitle)
        // The phone subtitle is set only by bindSubtitle and only when phone is non-empty.
        // Otherwise the row keeps whatever text it already had.
        binding.phoneGroup.title.setText(item.phoneTitle)
        bindTitle()
        updateItemVisibility()
        bindSubtitle()
    }

    /**
     * hideWaiting runs first, so the waiting state set by startClearCache is closed on both paths.
     * For example, a cacheSize of 0 shows only a toast, while any positive size opens
     * ClearCacheActivity.
     */
    private fun handleClearCacheResult(hasCache:Boolean){
        val binding =  this.binding?:return
        this.viewCallBack.hideWaiting()
        if(!hasCache) {
            ToastUtil.show(R.string.tv_cache_empty)
            return
        }
        this.viewCallBack.startActivity(
            Intent(
                binding.root.getContext(),
                ClearCacheActivity::class.java
            )
        )
    }

    override fun initView(view: View) {

        val binding = ActSettingFirstPageContentLayoutBinding.bind(view)

        // Whether the phone row is shown is read from a resource flag once here and never changed
        // later.
        binding.phoneGroup.root.visibility = if (ResourceUtils.getBoolean(R.bool.show_bind_phone)) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // One divider drawable of 0 width and about 0.5dp height is shared by both layouts below,
        // and each layout has 12dp divider padding.
        val dividerDrawable = DrawableUtils.createRectDrawable(binding.root.context, Color.parseColor("#e5e5e5"), 0, 0, 0)
        dividerDrawable.setSize(DensityUtil.dp(0f), ActivityUtil.dipToPx(ApplicationInit.appContext, .5f))

        val preDividerLayout = binding.topLayout
        preDividerLayout.dividerDrawable = dividerDrawable
        preDividerLayout.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        preDividerLayout.setDividerPadding(ActivityUtil.dipToPx(ApplicationInit.appContext, 12f))

        val topDividerLayout = binding.bottomLayout
        topDividerLayout.dividerDrawable = dividerDrawable
        topDividerLayout.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        topDividerLayout.setDividerPadding(ActivityUtil.dipToPx(ApplicationInit.appContext, 12f))

        val signBg = binding.switchBtn
        // The switch button gets a left-to-right gradient built from two fixed colors.
        signBg.background = DrawableUtils.createGradientDrawable(binding.root.getContext(), intArrayOf(Color.parseColor("#f966a9"), Color.parseColor("#f94698")), GradientDrawable.Orientation.LEFT_RIGHT,0, 0, ActivityUtil.dipToPx(ApplicationInit.appContext, 25f))

        binding.readSettingGroup.root.setOnClickListener(this)
        binding.emailGroup.root.setOnClickListener(this)
        binding.accountConnectGroup.setOnClickListener(this)
        binding.resetPwdGroup.root.setOnClickListener(this)
        binding.clearCacheGroup.root.setOnClickListener(this)
        binding.notificationGroup.root.setOnClickListener(this)
        binding.helpCallBackGroup.root.setOnClickListener(this)
        binding.netcheckGroup.root.setOnClickListener(this)
        binding.aboutGroup.root.setOnClickListener(this)
        binding.termsGroup.root.setOnClickListener(this)
        binding.accountSecurityGroup.root.setOnClickListener(this)
        binding.phoneGroup.root.setOnClickListener(this)
        binding.switchBtn.setOnClickListener(this)

        binding.root.context

        binding.accountConnectGroup.visibility = View.VISIBLE
        binding.aboutGroup.subTitle.setTextColor(Color.parseColor("#fd39a3"))
        // binding is stored only after all setup is done, so helpers called earlier still see
        // null.
        this.binding = binding

        // Must follow the assignment above, because updateAppVersion returns when binding is null.
        updateAppVersion()
    }

    override fun onClick(v: View?) {
        if (v == null) {
            return
        }
        // A click continues only when isFastClick returns true for this view id with the 500
        // argument.
        if (!DensityUtil.isFastClick(v.id, 500)) {
            return
        }
        when (v.id) {
            R.id.account_security_group -> AccountSecurityActivity.start(v.getContext())
            // NotificationSettingActivity gets the context only when it is an Activity and gets
            // null otherwise. The same rule applies to BindAccountActivity below.
            R.id.notification_group -> NotificationSettingActivity.start(if (v.getContext() is Activity) v.getContext() as Activity else null)
            R.id.read_setting_group -> {
                val intent1 = Intent(v.getContext(), SettingAll::class.java)
                v.getContext().startActivity(intent1)
            }

            R.id.reset_pwd_group -> openResetPassword()
            R.id.netcheck_group -> openNetCheck()
            R.id.clear_cache_group -> startClearCache()
            R.id.account_connect_group -> BindAccountActivity.start(if (v.getContext() is Activity) v.getContext() as Activity else null)
            R.id.about_group -> openAbout()
            R.id.email_group -> openEmailBinding()
            R.id.help_call_back_group -> openHelpCenter()
            R.id.terms_group -> TermsActivity.start(v.getContext())
            R.id.switch_btn -> {
                // hasBind is true when the checked field is empty. With the flag off, email and
                // boundAccount are joined, with null treated as "", so email null and boundAccount
                // "x" gives "x", which is non-empty, and the account switch opens. With both
                // fields empty, the bind hint is shown instead.
                val hasBind = if(ResourceUtils.getBoolean(R.bool.user_exit_check_phone)) {
                    TextUtils.isEmpty(data.phone)
                }else{
                    TextUtils.isEmpty((data.email ?: "") + (data.boundAccount ?: ""))
                }
                if (hasBind) {
                    viewCallBack.showBindHint()
                } else {
                    openSwitchAccount()
                }
            }
            R.id.phone_group -> openPhoneBinding(v)
        }
    }

    // 开始清理缓存
    fun startClearCache(){
        // The waiting state started here is closed in handleClearCacheResult.
        this.viewCallBack.showWaiting()
        val weakReference = WeakReference(this)
        this.viewCallBack.scope.launch(SupervisorJob() + Dispatchers.IO) {
            // Both arguments are null, and the size is read back afterwards from
            // ClearCacheActivity.cacheSize.
            ClearCacheActivity.computeCacheSize(null,null)
            withContext(Dispatchers.Main){
                // The weak reference lets the holder be collected while the work runs; if it is
                // gone, the result is dropped.
                weakReference.get()?.apply {
                    handleClearCacheResult(ClearCacheActivity.cacheSize>0)
                }
            }
        }
    }
    // 打开帮助反馈
    fun openHelpCenter(){
        val binding =  this.binding?:return
        val intent = Intent(
            binding.root.getContext(),
            CDWebViewActivity::class.java
        )
        // The help page receives its address under the "code_visit_url" extra.
        intent.putExtra("code_visit_url", ShareUrlHelper.getVisitUrl())
        this.viewCallBack.startActivity(intent)
    }
    // 切换账号
    fun openSwitchAccount(){
        val binding =  this.binding?:return
        val intent = Intent(binding.root.getContext(), SwitchAccountActivity::class.java)
        this.viewCallBack.startActivityForResult(intent, 1100)
    }
    // 网络检测
    fun openNetCheck(){
        val binding =  this.binding?:return
        this.viewCallBack.startActivity(
            Intent(
                binding.root.getContext(),
                NetCheckActivity::class.java
            )
        )
    }
    // 修改密码
    fun openResetPassword(){
        val binding = this.binding?:return
        // The screen needs both the layout and the item; if either is missing, nothing opens.
        val item = this.data?:return
        val intent = Intent(binding.root.getContext(), ResetPasswardActivity::class.java)
        intent.putExtra("account", item.account)
        intent.putExtra("isAutoAccount ", item.isAutoAccount)
        this.viewCallBack.startActivityForResult(intent, 1013)
    }
    // 关于
    fun openAbout(){
        val binding =  this.binding?:return
        this.viewCallBack.startActivity(
            Intent(
                binding.root.getContext(),
                AboutActivity::class.java
            )
        )
    }
    // 电话绑定
    fun openPhoneBinding(v: View){
        val i = Intent(v.getContext(), PhoneBindingActivity::class.java)
        // Passes the current phone and account so the binding screen starts with them, and uses
        // request code 1011.
        i.putExtra("phone", data.phone)
        i.putExtra("account", data.account)
        viewCallBack.startActivityForResult(i, 1011)
    }
    // 邮箱绑定
    private fun openEmailBinding(){
        val binding = this.binding?:return
        // A non-empty stored BIND_EMAIL_ACTION takes precedence: it is handed to executeNdAction,
        // and the mail screen is not opened.
        val bindActionStr = AppPrefs.get().getString("BIND_EMAIL_ACTION", "")
        if (!StringUtils.isEmpty(bindActionStr)) {
            this.viewCallBack.executeNdAction(bindActionStr)
            return
        }
        // An already bound email makes the tap do nothing.
        if (data.isEmailBound) {
            return
        }
        val i = Intent(binding.root.getContext(), MailBindingActivity::class.java)
        i.putExtra("eMail", data.email)
        this.viewCallBack.startActivityForResult(i, 1010)
    }
    // 更新版本号
    fun updateAppVersion(){
        this.binding?:return
        val weakReference = WeakReference(this)
        this.viewCallBack.scope.launch(SupervisorJob() + Dispatchers.IO) {
            // If reading the version throws, versionName stays empty and the subtitle shows just
            // "V". A name of "2.3" shows as "V2.3".
            var versionName = ""
            try {
                versionName = AppMetaData.getVersionName(ApplicationInit.appContext)
            }catch(e:Exception){
                e.printStackTrace()
            }
            withContext(Dispatchers.Main){
                weakReference.get()?.apply{
                    // Reads binding again from the live holder, since the view state may have
                    // changed while the lookup ran.
                    this.binding?.aboutGroup?.subTitle?.text = "V${versionName}"
                }
            }
        }
    }
    // 有邮箱显示文字时，更新邮箱项的副标题
    fun bindTitle(){
        val item = this.data?:return
        val binding = this.binding?:return

        // An empty or null emailDisplay leaves the subtitle that bindData set from emailSubtitle.
        if(!item.emailDisplay.isNullOrEmpty()){
            binding.emailGroup.subTitle.text=item.emailDisplay
        }
    }
    // 根据数据更新各图标与提示文字的可见性
    fun updateItemVisibility(){
        val item = this.data?:return
        val binding = this.binding?:return
        // Each connect icon follows its own item flag independently of the others.
        binding.fourthConnectIcon.setVisibility(if (item.showFourthConnectIcon) View.VISIBLE else View.GONE)
        binding.thirdConnectIcon.setVisibility(if (item.showThirdConnectIcon) View.VISIBLE else View.GONE)
        binding.firstConnectIcon.setVisibility(if (item.showFirstConnectIcon) View.VISIBLE else View.GONE)
        binding.secondConnectIcon.setVisibility(if (item.showSecondConnectIcon) View.VISIBLE else View.GONE)
        // The icon row and the hint text are never visible together. If any one flag is true the
        // icons show, and if all four are false the hint shows.
        if (item.showFirstConnectIcon || item.showFourthConnectIcon || item.showThirdConnectIcon || item.showSecondConnectIcon) {
            binding.accountConnectIcons.setVisibility(View.VISIBLE)
            binding.accountConnectHint.setVisibility(View.GONE)
        } else {
            binding.accountConnectIcons.setVisibility(View.GONE)
            binding.accountConnectHint.setVisibility(View.VISIBLE)
        }
    }
    // 当帐号绑定手机时，修改手机的副标题
    fun bindSubtitle(){
        val item = this.data?:return
        val binding = this.binding?:return
        // Only a non-empty phone replaces the subtitle; nothing clears it when the phone is empty.
        if(!item.phone.isNullOrEmpty()){
            binding.phoneGroup.subTitle.text = item.phone
        }
    }
}
