/*
 * A Groupie row that shows a single section name as text.
 */
package com.sysazo.local.bus.ui.fragment.detail

import android.view.View
import com.sysazo.local.bus.au.gl.R
import com.sysazo.local.bus.binding.CompanyInfoItemBinding
import com.xwray.groupie.viewbinding.BindableItem

data class CompanyInfoItem(
    private val sectionName: String
) : BindableItem<CompanyInfoItemBinding>() {
    /**
     * The id comes from the name's hash, so items with equal names, or with colliding hashes,
     * count as the same row.
     */
    override fun getId(): Long = sectionName.hashCode().toLong()

    override fun getLayout(): Int = R.layout.row_company_info_item

    override fun initializeViewBinding(view: View): CompanyInfoItemBinding = CompanyInfoItemBinding.inflate(view)

    override fun bind(viewBinding: CompanyInfoItemBinding, position: Int) {
        with(viewBinding) {
            companyInfoText.text = sectionName
        }
    }
}
