/*
 * Drives the single content container R.id.contents_fragment through the supplied FragmentManager.
 * Each added page replaces the fragment in the container in a transaction that is put on the back
 * stack, and the fragment's class name serves as both the back-stack entry name and the fragment
 * tag. That shared naming lets the clear, back and lookup methods find pages by class.
 * setStartPage installs a root page outside the back stack, so popping every entry returns to it.
 * Pops run asynchronously, except in clearBackStack, which flushes them; later transactions queue
 * behind earlier pops, so call order is kept.
 */
package com.sysazo.local.bus.ui.activity;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.fragment.SharedElement;

import java.util.List;

/**
 * コンテンツFragmentを配置するエリアのコントローラクラス
 */
public class ContentsPageController {

    /**
     * Supplied by the caller; every transaction, pop and lookup in this class goes through it.
     */
    private final FragmentManager mFragmentManager;

    /**
     * FragmentManagerを外部から受け取るため、パッケージ外からの生成を禁止.
     */
    ContentsPageController(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
    }

    /**
     * True once any fragment sits in the content container, including a start page that has no
     * back-stack entry.
     */
    private boolean hasStartPage() {
        return getCurrentPage() != null;
    }

    /**
     * Pairs the enter animation of an incoming page with the exit animation it uses when that page
     * is later popped.
     */
    public enum ContentsPageAnimation {
        SLIDE_FROM_LEFT(R.anim.fragment_slide_in_left, R.anim.fragment_slide_out_left),
        SLIDE_FROM_RIGHT(R.anim.fragment_slide_in_right, R.anim.fragment_slide_out_right),
        SLIDE_FROM_BOTTOM(R.anim.fragment_slide_in_bottom, R.anim.fragment_slide_out_bottom);

        private int enter;
        private int exit;

        ContentsPageAnimation(int enter, int exit) {
            this.enter = enter;
            this.exit = exit;
        }
    }

    /**
     * 新しいページをスタックに登録します。
     *
     * @param contentsFragment 追加するフラグメント
     */
    public void addPage(Fragment contentsFragment) {
        // Adds the page with no animation and no shared elements.
        addPageWithAnimation(contentsFragment, null, null);
    }

    /**
     * 新しいページをスタックに登録します。
     * すでにスタックに登録済みのフラグメントがある場合は、フラグメントをクリアしてから登録します。
     *
     * @param contentsFragment 追加するフラグメント
     */
    public void addPageClearTop(Fragment contentsFragment) {
        addPageClearTop(contentsFragment, false);
    }

    /**
     * スタックに指定のフラグメントが登録済みの場合はそのフラグメントまでクリアしてから登録します。
     * 登録済みではない場合は新しいフラグメントとして登録します。
     *
     * @param contentsFragment 追加するフラグメント
     * @param isClearAll       backstackを全てクリアする場合は、true(通常はfalse)
     */
    public void addPageClearTop(Fragment contentsFragment, boolean isClearAll) {
        // With an empty back stack there is nothing to clear, so the page is simply added; the
        // start page is never removed here.
        if (0 < mFragmentManager.getBackStackEntryCount()) {
            if (isClearAll) {
                clearBackStack();
            } else {
                // Pops the newest entry named by this class and every entry above it, so the new
                // instance takes its place rather than sitting on top of an old one; if no entry
                // has that name, nothing is popped.
                clearClassBackStackInclusive(contentsFragment.getClass());
            }
        }
        addPage(contentsFragment);
    }

    /**
     * アニメーションを指定できるようにした {@link #addPage(Fragment)} .
     *
     * @param contentsFragment 追加するフラグメント
     * @param animation        遷移アニメーション
     */
    public void addPageWithAnimation(Fragment contentsFragment, ContentsPageAnimation animation) {
        addPageWithAnimation(contentsFragment, animation, null);
    }

    /**
     * アニメーションを指定できるようにした {@link #addPage(Fragment)} .
     *
     * @param contentsFragment 追加するフラグメント
     * @param animation        遷移アニメーション
     * @param sharedElements   共有要素
     */
    public void addPageWithAnimation(Fragment contentsFragment, ContentsPageAnimation animation,
                                     List<SharedElement> sharedElements) {
        // The class name becomes both the entry name and the tag, so pages can later be found or
        // popped by class; two pages of one class share the name, and popping by name reaches the
        // newest of them.
        final String key = contentsFragment.getClass().getName();
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.addToBackStack(key);
        if (sharedElements != null) {
            for (SharedElement element : sharedElements) {
                // Each shared element registers itself on this transaction before the replace is
                // added.
                element.setupSharedElement(contentsFragment, transaction);
            }
        }

        if (animation != null) {
            // The arguments are enter, exit, pop-enter and pop-exit: the new page slides in with
            // enter, the replaced page and the page revealed on back get no animation, and the new
            // page leaves with exit when it is popped.
            transaction.setCustomAnimations(animation.enter, 0, 0, animation.exit);
        }
        // Replace removes whatever is in the container; the back-stack entry lets a pop restore
        // it.
        transaction.replace(R.id.contents_fragment, contentsFragment, key);
        // Commits even after the activity's state was saved, so the transaction can be lost if the
        // activity is restored; it runs asynchronously.
        transaction.commitAllowingStateLoss();

        sendAddPageAnalytics(contentsFragment.getClass().getSimpleName());
    }

    /**
     * 戻るボタンを押す
     */
    public void backPage() {
        // Pops only the newest entry, asynchronously; an empty stack leaves the shown page as it
        // is.
        mFragmentManager.popBackStack();
    }

    /**
     * 指定したクラスの所までフラグメントをバックスタックから削除する
     * このメソッドで削除する場合指定したクラスはバックスタックから削除されない。
     *
     * @param fragment the corresponding fragment class that you want to remove
     */
    public void clearClassBackStack(Class<?> fragment) {
        // Flag 0 keeps the named entry itself, so the page of that class becomes the shown page
        // again.
        mFragmentManager.popBackStack(fragment.getName(), 0);
    }

    /**
     * 指定したクラスの所までフラグメントをバックスタックから削除する
     * このメソッドで削除する場合指定したクラスもバックスタックから削除される。
     *
     * @param fragment the corresponding fragment class that you want to remove
     */
    public void clearClassBackStackInclusive(Class<?> fragment) {
        // POP_BACK_STACK_INCLUSIVE also pops the named entry, which shows the page that was
        // beneath it.
        mFragmentManager.popBackStack(fragment.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * バックスタックをクリアする。
     * すぐにバックスタックに反映させたいので
     * FragmentManager#executePendingTransactions() を呼び出す
     */
    public void clearBackStack() {
        if (0 < mFragmentManager.getBackStackEntryCount()) {
            // A null name with the inclusive flag pops every entry and leaves only the start page
            // in the container.
            mFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            // Runs the queued pops now, so getBackStackEntryCount and getCurrentPage already show
            // the empty stack when this returns.
            mFragmentManager.executePendingTransactions();
        }
    }

    /**
     * コンテンツ表示領域に表示中のPageのFragmentを返す。
     *
     * @return 表示中のFragment(存在しない場合はnull)
     */
    public Fragment getCurrentPage() {
        // Looks the page up by container id, so it also finds the start page, which has no tag.
        return mFragmentManager.findFragmentById(R.id.contents_fragment);
    }

    /**
     * スタック一覧に指定のフラグメントが存在するかを返す。
     *
     * @param clazz 確認するフラグメントのクラス
     * @return true:存在する
     */
    public boolean isExist(Class<?> clazz) {
        if (getCurrentPage() == null) {
            // 表示Pageが存在しない場合は、存在しない
            return false;
        }
        // 表示Pageが登録済みか確認
        if (TextUtils.equals(clazz.getName(), getCurrentPage().getClass().getName())) {
            return true;
        }

        // The start page has no back-stack entry, so only the current-page check above can match
        // it.
        int count = mFragmentManager.getBackStackEntryCount();
        if (count <= 0) {
            // スタックが存在しない場合は、存在しない
            return false;
        }

        // Entry names are the class names set in addPageWithAnimation, so a match means a page of
        // that class is on the stack.
        for (int i = 0; i < count; i++) {
            String name = mFragmentManager.getBackStackEntryAt(i).getName();
            if (TextUtils.equals(name, clazz.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 指定したフラグメントが表示対象のフラグメントなのかを返す。
     *
     * @param clazz 確認するフラグメントのクラス
     * @return true:表示中
     */
    public boolean isShown(Class<?> clazz) {
        if (getCurrentPage() == null) {
            return false;
        }
        // Compares exact class names, so a subclass of clazz does not count as shown.
        return TextUtils.equals(clazz.getName(), getCurrentPage().getClass().getName());
    }

    /**
     * これ以上バックスタックがあるか。
     *
     * @return true:ない
     */
    public boolean isBackStackEmpty() {
        // Counts only entries, so this is true while the start page alone is shown.
        return mFragmentManager.getBackStackEntryCount() < 1;
    }

    public Fragment findPageByTag(String tag) {
        return mFragmentManager.findFragmentByTag(tag);
    }

    public void setStartPage(Fragment fragment) {
        // Clearing first pops every added page; the replace below then swaps out the old start
        // page.
        if (hasStartPage()) {
            // 既に起動画面が立ち上がっている場合、バックスタックをクリアする
            clearBackStack();
        }
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.replace(R.id.contents_fragment, fragment);
        // The commit is synchronous, so getCurrentPage returns the new page right after, and no
        // back-stack entry is made, so back pops cannot remove it.
        transaction.commitNowAllowingStateLoss();
    }

    public Fragment backPage(Class<?> clazz) {
        mFragmentManager.popBackStack(clazz.getName(), 0);
        // Tags equal class names, so this looks up the page that was added for clazz; it can be
        // null, for example when no page of that class was ever added.
        return mFragmentManager.findFragmentByTag(clazz.getName());
    }

    /**
     * Works like clearClassBackStack but takes the entry name; entries here are named by class
     * name, so any other string pops nothing.
     */
    public void backPage(String tag) {
        mFragmentManager.popBackStack(tag, 0);
    }

    /**
     * Adds the page with shared elements but without a custom animation.
     */
    public void addPage(Fragment contentsFragment, List<SharedElement> sharedElements) {
        addPageWithAnimation(contentsFragment, null, sharedElements);
    }

    private void sendAddPageAnalytics(String className) {
    }
}
