/*
 * Hosts the voucher list for one family. It reads the family id, relation and family info from its
 * intent, then embeds a CunponFragment given the id and relation. The search bar opens
 * CunponSearchActivity with the id and family info.
 */
package com.galvotra.daiwa.voucher.activigty

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import com.galvotra.daiwa.R
import com.galvotra.daiwa.lib.base.BaseActivity
import com.galvotra.daiwa.lib.net.result.FamilyInfoResult
import com.galvotra.daiwa.voucher.fragment.CunponFragment

class CunponActivity : BaseActivity() {
    var familId: Long = 0
    var relation: FamilyInfoResult.Relation? = null
    var familyInfo: FamilyInfoResult.Data? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cunpon)
        familId = intent.getLongExtra("familyId", 0)
        // The non-null cast requires a "relation" extra; familyInfo below is cast as nullable, so
        // that extra may be absent.
        relation = intent.getSerializableExtra("relation") as FamilyInfoResult.Relation
        familyInfo = intent.getSerializableExtra("familyInfo") as FamilyInfoResult.Data?

        initView()
    }

    private fun initView() {
        findViewById<ImageView>(R.id.family_return).setOnClickListener {
            finish()
        }
        // The fragment gets only familyId and relation through its arguments, not familyInfo.
        val cunponFragment = CunponFragment()
        val bundle = Bundle()
        bundle.putLong("familyId", familId)
        bundle.putSerializable("relation", relation)
        cunponFragment.arguments = bundle
        // Commits even if state was already saved, so the fragment may be lost on restore.
        supportFragmentManager.beginTransaction().add(R.id.fm_cunpon, cunponFragment)
            .commitAllowingStateLoss()
        findViewById<LinearLayout>(R.id.ll_search).setOnClickListener {
            val intent = Intent(this, CunponSearchActivity::class.java)
            intent.putExtra("familyId", familId)
            // Passes a fixed operation value of 3 to the search screen.
            intent.putExtra("operation", 3)
            intent.putExtra("familyInfo", familyInfo)
            startActivity(intent)
        }
    }
}
