/*
 * Gives ViewModelProvider a view model built from the stored use case and navigator. It does this
 * whatever class is asked for, through an unchecked cast.
 */
package com.sysazo.local.bus.ui.activity

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.sysazo.usecase.BrowserAuthUseCase

/**
 * スマートパスブラウザ認証VMファクトリ
 */
class SmartpassBrowserAuthViewModelFactory(private val useCase: BrowserAuthUseCase, private val navigator: SmartpassBrowserAuthNavigator)
    : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return SmartpassBrowserAuthViewModel(useCase, navigator) as T
    }
}
