/*
 * Decides which smart pass terms screen, if any, to show from flags held in AppStateRepository,
 * and records acceptance. getAgreementState maps the flags to a SmartpassAgreementState, whose
 * resource ids and isShowTerms drive the screen. accept writes the agreed flag and the terms
 * version back to the same repository.
 */
package com.sysazo.usecase

import com.sysazo.infra.AppStateRepository
import com.sysazo.local.bus.au.gl.R

/**
 * スマートパス規約同意ロジックを担うクラス。
 */
class SmartpassAgreementUseCase(private val smartpassAgreementRepository: AppStateRepository) {

    /**
     * スマートパス規約状態
     */
    enum class SmartpassAgreementState(
            val imageResId: Int,
            val titleTextId: Int,
            val messageTextId: Int,
            val agreeButtonTextId: Int,
            val isShowTerms: Boolean
    ) {
        NOT_CONFIRM(R.drawable.eula_not_confirm_image,
                R.string.eula_not_confirm_title,
                R.string.eula_not_confirm_message,
                R.string.eula_not_confirm_agree_button,
                true),
        NEED_CHECK_TERMS(R.drawable.eula_need_check_terms_image,
                R.string.eula_need_check_terms_title,
                R.string.eula_need_check_terms_message,
                R.string.eula_need_check_terms_agree_button,
                true),
        NEED_AUTH(R.drawable.eula_need_auth_image,
                R.string.eula_need_auth_title,
                R.string.eula_need_auth_message,
                R.string.eula_need_auth_agree_button,
                false),
        /**
         * NONE carries -1 in all four id slots and false for isShowTerms, so it has no image or
         * text to display.
         */
        NONE(-1, -1, -1, -1, false)
    }

    /**
     * スマートパス規約状態を返す。
     */
    fun getAgreementState(): SmartpassAgreementState {
        // getAgreementState is not read-only. On any boot other than the first, it writes the
        // agreed flag as true before the checks below read it.
        if (!smartpassAgreementRepository.isFirstBoot) {
            smartpassAgreementRepository.setTermsAgreed(true)
        }
        // Branch order sets the priority. Terms not agreed gives NOT_CONFIRM even when the other
        // flags are set, and a terms update outranks auth required.
        return when {
            !smartpassAgreementRepository.isTermsAgreed -> SmartpassAgreementState.NOT_CONFIRM
            smartpassAgreementRepository.isTermsUpdateRequired -> SmartpassAgreementState.NEED_CHECK_TERMS
            smartpassAgreementRepository.isSmartpassAuthRequired -> SmartpassAgreementState.NEED_AUTH
            else -> SmartpassAgreementState.NONE
        }
    }

    /**
     * スマートパス連携の再確認フラグをリセットする。
     */
    fun accept() {
        smartpassAgreementRepository.setTermsAgreed(true)
        // Both writes go to the same repository that getAgreementState reads on its next call.
        smartpassAgreementRepository.saveTermsVersion()
    }

}
