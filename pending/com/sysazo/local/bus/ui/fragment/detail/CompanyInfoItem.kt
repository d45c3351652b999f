package com.sysazo.local.bus.ui.fragment.detail

import android.view.View
import com.sysazo.local.bus.au.gl.R
import com.sysazo.local.bus.binding.RowCompanyInfoItemBinding
import com.xwray.groupie.viewbinding.BindableItem

/**
 * Row that shows a company info section name.
 */
data class CompanyInfoItem(
    private val sectionName: String
) : BindableItem<RowCompanyInfoItemBinding>() {
    /**
     * The id comes from the name's hashCode, so equal names share an id and different names can
     * collide.
     */
    override fun getId(): Long = sectionName.hashCode().toLong()

    override fun getLayout(): Int = R.layout.row_company_info_item

    override fun initializeViewBinding(view: View): RowCompanyInfoItemBinding = RowCompanyInfoItemBinding.bind(view)

    override fun bind(viewBinding: RowCompanyInfoItemBinding, position: Int) {
        with(viewBinding) {
            companyInfo.text = sectionName
        }
    }
}
