/*
 * Returns a ViewModel scoped to an activity or fragment through ViewModelProviders, wrapping
 * either reflection or a caller-supplied lambda in an anonymous Factory. The provider calls the
 * factory only when its store holds no instance for clazz yet. Otherwise the stored instance is
 * returned and the lambda never runs, so its captured values apply only to the first creation.
 */
package com.sysazo.local.bus.ui.fragment.util

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

object ViewModelProvidersUtils {
    /**
     * newInstance calls clazz's no-argument constructor reflectively, so a class without an
     * accessible one makes creation throw.
     */
    fun <T : ViewModel> create(activity: FragmentActivity, clazz: Class<out T>): T {
        return ViewModelProviders.of(activity, object : ViewModelProvider.Factory {
            override fun <T : ViewModel?> create(modelClass: Class<T>): T {
                return (clazz.newInstance() as T)
            }
        }).get(clazz)
    }

    fun <T : ViewModel> create(activity: FragmentActivity, clazz: Class<out T>, factory: () -> T): T {
        return ViewModelProviders.of(activity, object : ViewModelProvider.Factory {
            override fun <T : ViewModel?> create(modelClass: Class<T>): T {
                return factory() as T
            }
        }).get(clazz)
    }

    fun <T : ViewModel> create(fragment: Fragment, clazz: Class<out T>): T {
        return ViewModelProviders.of(fragment, object : ViewModelProvider.Factory {
            override fun <T : ViewModel?> create(modelClass: Class<T>): T {
                return (clazz.newInstance() as T)
            }
        }).get(clazz)
    }

    fun <T : ViewModel> create(fragment: Fragment, clazz: Class<out T>, factory: () -> T): T {
        return ViewModelProviders.of(fragment, object : ViewModelProvider.Factory {
            override fun <T : ViewModel?> create(modelClass: Class<T>): T {
                return factory() as T
            }
        }).get(clazz)
    }
}
