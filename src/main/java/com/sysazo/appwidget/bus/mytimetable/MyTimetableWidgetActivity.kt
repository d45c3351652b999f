/*
 * Hosts a settings screen for a timetable app widget. It reads the widget id from the launching
 * intent and shows a timetable selection fragment. saveAndFinish then hands the chosen color and
 * timetable to MyTimetableWidgetJobService and returns RESULT_OK with that id. It implements
 * IMapActivity so fragments written for the map screen can run here; most of those members are
 * no-ops or return null, and only the navigator, toast, keyboard and back handling do work. All
 * pages share the single container R.id.contents_fragment. Pushed pages are recorded on the back
 * stack under their class name, which navigateToFragment and isTopFragment depend on.
 */
package com.sysazo.appwidget.bus.mytimetable

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowInsetsController
import android.widget.Toast
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.sysazo.appwidget.bus.mytimetable.timetable.ui.WidgetTimetableSelectFragment
import com.sysazo.contents.internaldata.mytimetable.MyTimetableData
import com.sysazo.contents.internaldata.mytimetable.WidgetMyTimetableData
import com.sysazo.local.bus.au.gl.R
import com.sysazo.local.bus.ui.activity.IMapActivity
import com.sysazo.local.bus.ui.activity.handler.IMapActivityProductActionHandler
import com.sysazo.local.bus.ui.activity.handler.MapActivityActionHandler
import com.sysazo.local.bus.ui.activity.handler.MapActivityCheckInActionHandler
import com.sysazo.local.bus.ui.activity.handler.MapActivityDebugActionHandler
import com.sysazo.local.bus.ui.activity.handler.MapActivityMapEventHandler
import com.sysazo.local.bus.ui.activity.handler.MapActivityOptionActionHandler
import com.sysazo.local.bus.ui.activity.handler.MapActivityRouteActionHandler
import com.sysazo.local.bus.ui.activity.handler.MapActivitySpotActionHandler
import com.sysazo.local.bus.ui.activity.handler.MapActivityTopPageActionHandler
import com.sysazo.local.bus.ui.activity.manager.MapActivityDataManager
import com.sysazo.local.bus.ui.fragment.OnBackPressedHandler
import com.sysazo.util.SdkVersion

class MyTimetableWidgetActivity : AppCompatActivity(), IMapActivity {

    /**
     * Created with this activity at construction time; getWidgetHandler and handler both return
     * this same instance.
     */
    private val widgetHandler = MyTimetableWidgetNavigator(this)

    /**
     * Stays 0 until onCreate reads the launching intent.
     */
    private var appWidgetId: Int = 0

    private var toast: Toast? = null // toastの表示状態を管理する為に必要

    /**
     * A process-wide AppCompat flag, set here so it is on before this activity inflates any layout
     * with vector resources.
     */
    init {
        // リソースのベクター画像を使用可能にする
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
    }

    /**
     * Each pair is used as the enter and popExit animations in addFragmentWithAnimation; exit and
     * popEnter are left at 0.
     */
    enum class ContentsPageAnimation(val enter: Int, val exit: Int) {
        SLIDE_FROM_RIGHT(R.anim.fragment_slide_in_right, R.anim.fragment_slide_out_right),
        SLIDE_FROM_BOTTOM(R.anim.fragment_slide_in_bottom, R.anim.fragment_slide_out_bottom),
    }

    /**
     * The IMapActivity members below either do nothing or return null, because this screen has no
     * map, drawer or map-screen handlers.
     */
    override fun backPage() { /* NOP */ }
    override fun backPage(clazz: Class<*>) { /* NOP */ }
    override fun setDrawerMenu(menuKey: Int) { /* NOP */ }
    override fun setDrawerLock(isLock: Boolean) { /* NOP */ }
    override fun getWidgetHandler() = widgetHandler
    override fun getDataManager(): MapActivityDataManager? { return null }
    override fun getTopActionHandler(): MapActivityTopPageActionHandler? { return null }
    override fun getRouteActionHandler(): MapActivityRouteActionHandler? { return null }
    override fun getCheckInHandler(): MapActivityCheckInActionHandler? { return null }
    override fun getSpotActionHandler(): MapActivitySpotActionHandler? { return null }
    override fun getActionHandler(): MapActivityActionHandler? { return null }
    override fun getOptionActionHandler(): MapActivityOptionActionHandler? { return null }
    override fun getMapEventHandler(): MapActivityMapEventHandler? { return null }
    override fun getDebugActionHandler(): MapActivityDebugActionHandler? { return null }
    override fun getProductActionHandler(): IMapActivityProductActionHandler? { return null }
    override fun showInfoNewsPage() { /* NOP */ }
    override fun showWebViewPage(title: String?, url: String?) { /* NOP */ }
    override fun showMemberPage(selectedKey: String?) { /* NOP */ }
    override fun showMyTimetablePage() { /* NOP */ }
    override fun showBrowser(url: String) { /* NOP */ }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_my_timetable_widget)

        // If extras exist but lack the key, getInt returns 0, which equals INVALID_APPWIDGET_ID;
        // the fallback only covers a null intent or null extras.
        appWidgetId = intent?.extras?.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID) ?: AppWidgetManager.INVALID_APPWIDGET_ID

        // Placed with a replace that is not on the back stack, so the selection page is the root
        // and isBackStackEmpty is true while it is shown.
        showFragment(WidgetTimetableSelectFragment.newInstance())
    }

    override fun onStart() {
        super.onStart()

        // On API 30+ content is laid out behind the system bars, which reappear briefly on swipe;
        // older versions get the same edge-to-edge layout through the deprecated visibility flags.
        if (SdkVersion.atLeastApi30) {
            window?.setDecorFitsSystemWindows(false)
            window?.insetsController?.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        } else {
            @Suppress("DEPRECATION")
            findViewById<View>(android.R.id.content).systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
    }

    override fun showToast(messageId: Int) {
        // Cancels the previous toast so quick repeated calls replace the message instead of
        // queueing them.
        toast?.cancel()
        toast = Toast.makeText(this, messageId, Toast.LENGTH_SHORT)
        toast?.show()
    }

    override fun hideKeyboard() {
        // Does nothing when no view has focus.
        currentFocus?.let {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    override fun onBackPressed() {
        val fragment = contentsFragment
        // A top fragment that returns true has consumed the back press; otherwise the default pops
        // the back stack or finishes the activity.
        if (fragment is OnBackPressedHandler && (fragment as OnBackPressedHandler).onBackPressed()) {
            return
        }
        super.onBackPressed()
    }

    /**
     * レイアウトタイプが画面サイズが大きいもの.
     *
     * @return true:画面サイズが大きい
     */
    val isNonCompactLayout: Boolean
        get() {
            // Unknown widget id gives null info and false. A provider class that maps to
            // TimetableLayout4_1 or 4_2 also gives false, and any other layout gives true.
            AppWidgetManager.getInstance(this).getAppWidgetInfo(appWidgetId)?.let {
                // Maps the provider class name to a layout type, then converts its layoutTypeId
                // back to the enum that is compared below.
                val type = WidgetMyTimetableData.WidgetLayoutType.getLayoutType(it.provider.className)
                when (WidgetMyTimetableData.WidgetLayoutType.getValueFromKey(type.layoutTypeId)) {
                    WidgetMyTimetableData.WidgetLayoutType.TimetableLayout4_1,
                    WidgetMyTimetableData.WidgetLayoutType.TimetableLayout4_2 -> return false
                    else -> {}
                }
            } ?: return false
            return true
        }

    /**
     * ContentsFragmentを取得する.
     *
     * @return Fragment インスタンス
     */
    private val contentsFragment: Fragment?
        get() = supportFragmentManager.findFragmentById(R.id.contents_fragment)

    /**
     * コンテンツFragmentが設定されているか.
     *
     * @return true:設定済み
     */
    private fun hasContentsFragment(): Boolean {
        return contentsFragment != null
    }

    /**
     * コンテンツFragmentを追加する.
     *
     * @param fragment 追加したい Fragment
     */
    private fun showFragment(fragment: Fragment) {
        // Emptying the back stack first means the replace below leaves only the new fragment in
        // the container.
        if (hasContentsFragment()) {
            clearBackStack()
        }

        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.contents_fragment, fragment)
        transaction.commit()
    }

    /**
     * BackStackをクリアする.
     */
    fun clearBackStack() {
        if (supportFragmentManager.backStackEntryCount > 0) {
            // A null name with the inclusive flag pops every entry. Executing pending transactions
            // at once completes the pop before the caller's next transaction is committed.
            supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            supportFragmentManager.executePendingTransactions()
        }
    }

    fun getAppWidgetId(): Int {
        return appWidgetId
    }

    /**
     * コンテンツFragmentを追加する(ページ遷移).
     *
     * @param fragment 追加したい Fragment
     */
    fun navigateToFragment(fragment: Fragment) {
        if (supportFragmentManager.backStackEntryCount > 0) {
            // Removes an existing page of the same class and everything above it before re-adding
            // it. For example, stack A,B,C then navigating to B gives A,B. If there is no matching
            // entry, nothing is popped.
            supportFragmentManager.popBackStack(fragment.javaClass.name, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
        addFragment(fragment)
    }

    /**
     * Fragmentを追加する.
     *
     * @param fragment Fragmentインスタンス
     * @return backStackId バックスタックID
     */
    fun addFragment(fragment: Fragment): Int {
        return addFragmentWithAnimation(fragment, null)
    }

    /**
     * 現在Fragmentの動きを設定しFragmentを追加する.
     *
     * @param fragment  Fragmentインスタンス
     * @param animation アニメーションタイプ
     */
    fun addFragmentWithAnimation(fragment: Fragment, animation: ContentsPageAnimation?): Int {
        val transaction = supportFragmentManager.beginTransaction().apply {
            // The class name is both the back stack entry name and the fragment tag; isTopFragment
            // and navigateToFragment look pages up by it.
            addToBackStack(fragment.javaClass.name)
            animation?.let {
                // Only the new fragment animates: it slides in when added and slides out when
                // popped, and the page beneath does not move.
                setCustomAnimations(it.enter, 0, 0, it.exit)
            }
            // Added rather than replaced, so earlier pages stay in the container underneath.
            add(R.id.contents_fragment, fragment, fragment.javaClass.name)
        }
        // Because the transaction is on the back stack, commit returns its back stack id rather
        // than a negative value.
        return transaction.commit()
    }

    val handler: MyTimetableWidgetNavigator
        get() = widgetHandler

    /**
     * BackStackが空かを返す.
     *
     * @return true:空/false:Fragmentが積まれている
     */
    val isBackStackEmpty: Boolean
        get() = supportFragmentManager.backStackEntryCount < 1

    /**
     * 最上位のFragmentが指定のものかチェックする.
     *
     * @param fragmentClass チェックするFragmentのクラス
     * @return true:最上位です
     */
    fun isTopFragment(fragmentClass: Class<*>): Boolean {
        val backStackCount = supportFragmentManager.backStackEntryCount
        if (backStackCount <= 0) {
            return false
        }

        // Only the last entry is checked, and matching is by name, so fragments pushed by
        // addFragmentWithAnimation can match.
        val entry = supportFragmentManager.getBackStackEntryAt(backStackCount - 1)
        return TextUtils.equals(entry.name, fragmentClass.name)
    }

    /**
     * ウィジェットデータ保存してウィジェット情報を更新し、Activityを終了する
     *
     * @param colorType ウィジェットの色
     * @param timetable ウィジェットの設定状態
     */
    fun saveAndFinish(colorType: WidgetMyTimetableData.WidgetLayoutColor, timetable: MyTimetableData) {
        // ウィジェットデータ保存
        MyTimetableWidgetJobService.sendSetWidget(this, appWidgetId, colorType, timetable)
        // ウィジェットID設定
        val intent = Intent().apply {
            putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        }
        // Returns the widget id to the caller with RESULT_OK before closing; the widget data
        // itself is saved by the job service.
        setResult(Activity.RESULT_OK, intent)
        finish()
    }


}
