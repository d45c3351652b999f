/*
 * Lets request objects drive screen changes through double dispatch. startAction hands this bridge
 * to the request's onAction, which may call one of the exec methods. Each exec method forwards to
 * the IMapActivity given at construction and returns true. The boolean from startAction reports
 * whether a request acted; NoAction and FakeAction return false and call nothing.
 */
package com.sysazo.local.bus.ui.activity;

import android.content.Context;

public class ActionHandlerBridge
{
    public interface IActionRequest
    {
        boolean onAction(ActionHandlerBridge env);
    }

    public static class NoAction implements IActionRequest
    {
        @Override
        public boolean onAction(ActionHandlerBridge env)
        {
            return false;
        }
    }

    public static class FakeAction implements IActionRequest
    {
        @Override
        public boolean onAction(ActionHandlerBridge env)
        {
            return false;
        }
    }

    private final Context mContext;
    private final IMapActivity mIMapActivity;

    public ActionHandlerBridge(Context context, IMapActivity iMapActivity)
    {
        mContext = context;
        mIMapActivity = iMapActivity;
    }

    public boolean startAction(IActionRequest actionRequest)
    {
        return actionRequest.onAction(this);
    }

    public boolean execShowBrowserAction(String url)
    {
        mIMapActivity.showBrowser(url);
        return true;
    }

    public boolean execWebViewAction(String title, String url)
    {
        mIMapActivity.showWebViewPage(title, url);
        return true;
    }

    public boolean execInductionGooglePlayAction()
    {
        mIMapActivity.getProductActionHandler().showInductionGooglePlay();
        return true;
    }

    public boolean execNewsArticleAction()
    {
        mIMapActivity.showInfoNewsPage();
        return true;
    }

    public boolean execMyTimetableAction()
    {
        mIMapActivity.showMyTimetablePage();
        return true;
    }

    public boolean execMemberInfoAction()
    {
        // Unlike the other page calls, this one passes a fixed string argument to the activity.
        mIMapActivity.showMemberPage("デバイスアクション");
        return true;
    }

    public Context getContext()
    {
        return mContext;
    }
}
