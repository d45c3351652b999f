/*
 * Callers must request SmartpassAgreementViewModel. modelClass is ignored, and the new model,
 * built from the use case and navigator given at construction, is cast to T unchecked.
 */
package com.sysazo.local.bus.ui.activity

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.sysazo.usecase.SmartpassAgreementUseCase

class EulaViewModelFactory(
    private val smartpassAgreementUseCase: SmartpassAgreementUseCase,
    private val smartpassAgreementNavigator: SmartpassAgreementViewModel.SmartpassAgreementNavigator,
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return SmartpassAgreementViewModel(
            smartpassAgreementUseCase = smartpassAgreementUseCase,
            smartpassAgreementNavigator = smartpassAgreementNavigator
        ) as T
    }
}
