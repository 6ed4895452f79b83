/*
 * Lists help topics as eighteen rows, each opening WebActivity on a fixed help page passed under
 * "web_url" with "isShare" set to true, while a back control closes the screen. No state is kept:
 * every tap builds a fresh Intent, and because extras are looked up by name, the order in which
 * the two extras are chained differs between rows without changing what WebActivity receives.
 * Unlike the about screen, none of these taps logs an analytics event, and none waits for a
 * result.
 */
package com.galvotra.daiwa.setting

import android.content.Intent
import android.os.Bundle
import com.galvotra.daiwa.R
import com.galvotra.daiwa.WebActivity
import com.galvotra.daiwa.lib.base.BaseActivity
import kotlinx.android.synthetic.main.activity_function_introductoin.*

class FamilyFunctionIntroduction : BaseActivity() {
    // All wiring happens once here; each listener is a plain lambda whose this is the activity, so
    // every Intent is built with the activity as its context and targets the same WebActivity,
    // differing only in the page address.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before any synthetic view property below is read, because those
        // properties look their views up in the content inflated here; reading them earlier would
        // find no view to attach a listener to.
        setContentView(R.layout.activity_function_introductoin)

        // The only control here that opens no web page; finishing returns to whichever screen
        // started this one, such as the about screen's family_function_introdution entry.
        family_return.setOnClickListener { finish() }
        //优惠券
        rlSetCunpon.setOnClickListener { startActivity(Intent(this, WebActivity::class.java).putExtra("isShare",true).putExtra("web_url", "http://m.family-guide.example/html/use/voucher.html")) }
        //免打扰
        rlMiandaro.setOnClickListener { startActivity(Intent(this, WebActivity::class.java).putExtra("isShare",true).putExtra("web_url", "http://m.family-guide.example/html/use/quite.html")) }


        //操作权限--发动态
        rlSend.setOnClickListener { startActivity(Intent(this,WebActivity::class.java).putExtra("web_url", "http://m.family-guide.example/html/use/pub.html").putExtra("isShare",true)) }
        //操作权限圈好友
        rlFriend.setOnClickListener { startActivity(Intent(this,WebActivity::class.java).putExtra("web_url", "http://m.family-guide.example/html/use/friend.html").putExtra("isShare",true)) }




        //首页我的赞
        setting_home_my_like.setOnClickListener { startActivity(Intent(this, WebActivity::class.java).putExtra("web_url", "http://m.family-guide.example/html/use/likeArticle.html").putExtra("isShare",true)) }


        //积分获取邀请信息
        rlInviteInfo.setOnClickListener {startActivity(Intent(this,WebActivity::class.java).putExtra("web_url", "http://m.family-guide.example/html/use/inviteInfo.html").putExtra("isShare",true)) }
        //积分邀请抽奖
        rlInviteDraw.setOnClickListener { startActivity(Intent(this,WebActivity::class.java).putExtra("web_url", "http://m.family-guide.example/html/use/inviteDraw.html").putExtra("isShare",true)) }
        //积分发动态
        rlsetPublimt.setOnClickListener { startActivity(Intent(this,WebActivity::class.java).putExtra("web_url", "http://m.family-guide.example/html/use/publimit.html").putExtra("isShare",true)) }
        //时光冲刺
        rlTimeLimt.setOnClickListener { startActivity(Intent(this,WebActivity::class.java).putExtra("web_url", "http://m.family-guide.example/html/use/scoretime.html").putExtra("isShare",true)) }
        //高级权限
        rlZhiding.setOnClickListener{startActivity(Intent(this,WebActivity::class.java).putExtra("web_url","http://m.family-guide.example/html/use/order.html").putExtra("isShare",true))}

        //信息设置
        //头像昵称
        rlPhotoNickName.setOnClickListener { startActivity(Intent(this,WebActivity::class.java).putExtra("web_url", "http://m.family-guide.example/html/use/nick.html").putExtra("isShare",true)) }
        //动态消息
        rlNewsFeed.setOnClickListener{startActivity(Intent(this,WebActivity::class.java).putExtra("web_url","http://m.family-guide.example/html/use/active.html").putExtra("isShare",true)) }

        //排行榜
        rlRank.setOnClickListener{startActivity(Intent(this,WebActivity::class.java).putExtra("web_url","http://m.family-guide.example/html/use/rank.html").putExtra("isShare",true)) }
        //家庭主页
        rlOrFamilyMain.setOnClickListener{startActivity(Intent(this,WebActivity::class.java).putExtra("web_url","http://m.family-guide.example/html/use/change.html").putExtra("isShare",true)) }

        //家庭计划
        rlPlan.setOnClickListener{startActivity(Intent(this,WebActivity::class.java).putExtra("web_url","http://m.family-guide.example/html/use/plan.html").putExtra("isShare",true)) }
        //时光文件
        rluploadefile.setOnClickListener{startActivity(Intent(this,WebActivity::class.java).putExtra("web_url","http://m.family-guide.example/html/use/uploadIOSFile.html").putExtra("isShare",true)) }

        //时光文件android
        rluploadefile_android.setOnClickListener{startActivity(Intent(this,WebActivity::class.java).putExtra("web_url","http://m.family-guide.example/html/use/uploadAnZhuoFile.html").putExtra("isShare",true)) }

        //文件打印
        rlprint.setOnClickListener{startActivity(Intent(this,WebActivity::class.java).putExtra("web_url","http://m.family-guide.example/html/use/printFile.html").putExtra("isShare",true)) }

    }
}
