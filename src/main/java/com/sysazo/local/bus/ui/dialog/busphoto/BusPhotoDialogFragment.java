/*
 * Full-screen dialog that pages through a company's bus photos, with a toolbar title made of the
 * company name plus the position, a note for each photo, an annotation area and a retry button.
 * newInstance stores the photo info, stop data and rail list in the arguments. onCreate reads the
 * photo info and fills mPhotoLoadState with one true per photo, and onViewCreated binds the pager
 * to an adapter whose BusPhotoPagerView pages report their load results back. Those results and
 * page changes drive the retry button, while image taps show or hide the toolbar and annotation.
 */
package com.sysazo.local.bus.ui.dialog.busphoto;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sysazo.analytics.AnalyticsEvent;
import com.sysazo.analytics.AnalyticsLogger;
import com.sysazo.contents.internaldata.busstop.BusStopData;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.activity.IMapActivity;
import com.sysazo.local.bus.ui.fragment.OnBackPressedHandler;
import com.sysazo.local.bus.ui.widget.BottomButtonLayout;
import com.sysazo.net.entity.railroad.RailRoadData;
import com.sysazo.net.entity.timetable.BusPhotos;
import com.sysazo.net.entity.timetable.BusPhotosInfo;
import com.sysazo.util.AnimationHelper;
import com.sysazo.util.AppUtils;
import com.sysazo.util.BundleUtils;
import com.sysazo.util.SdkVersion;

import java.util.ArrayList;
import java.util.List;

/**
 * バス画像のダイアログフラグメント.
 */
public class BusPhotoDialogFragment extends DialogFragment implements OnBackPressedHandler, ViewPager.OnPageChangeListener {
    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.dialog_bus_photo_annotation) View mAnnotation;
    @BindView(R.id.dialog_bus_photo_note) TextView mNote;
    @BindView(R.id.dialog_bus_photo_careful_other) View mCarefulOtherText;
    @BindView(R.id.dialog_bus_photo_pager) ViewPager mViewPager;
    @BindView(R.id.dialog_bus_photo_retry_bg) View mRetryBackground;
    @BindView(R.id.dialog_bus_photo_retry_button) BottomButtonLayout mRetryButton;

    /**
     * Read once from the arguments in onCreate; every page, title and note lookup indexes its
     * photo list by pager position.
     */
    private BusPhotosInfo mBusPhotosInfo;
    /** 各バスの読み込み状態（true = 読み込み成功 / false = 読み込み失敗). */
    private ArrayList<Boolean> mPhotoLoadState = new ArrayList<>();
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView, which nulls
     * every bound view field.
     */
    private Unbinder mUnbinder;

    /**
     * Argument keys; the rail list goes under a key chosen by BundleUtils, so it is read back with
     * getSerializableList.
     */
    private static final String BUNDLE_KEY_PHOTOS_INFO = "bundle_key_photos_info";
    private static final String BUNDLE_KEY_BUS_STOP_DATA = "bundle_key_bus_stop_data";

    /**
     * インスタンス生成
     *
     * @param busPhotosInfo バス写真情報
     * @param stopData 停留所情報
     * @param railRoadList 鉄道情報
     * @return インスタンス
     */
    public static BusPhotoDialogFragment newInstance(BusPhotosInfo busPhotosInfo,
            BusStopData stopData, List<RailRoadData> railRoadList) {
        BusPhotoDialogFragment fragment = new BusPhotoDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_KEY_PHOTOS_INFO, busPhotosInfo);
        bundle.putSerializable(BUNDLE_KEY_BUS_STOP_DATA, stopData);
        BundleUtils.putSerializableList(bundle, railRoadList);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mBusPhotosInfo = (BusPhotosInfo) getArguments().getSerializable(BUNDLE_KEY_PHOTOS_INFO);
            // One entry per photo, all starting as true, so a page with no load result yet never
            // shows the retry button; with three photos the list becomes true, true, true.
            if (mBusPhotosInfo != null && mBusPhotosInfo.getBusPhotoList() != null) {
                for (int i = 0; i < mBusPhotosInfo.getBusPhotoList().size(); i++) {
                    mPhotoLoadState.add(i, true);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_bus_photo, container, false);
        // Binding fills the @BindView fields; they are null until this runs and again after
        // onDestroyView unbinds.
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Logs the screen event on every start, so returning from the background logs it again.
        AnalyticsLogger.logParamEvent(new AnalyticsEvent.BusPhotoCheckScreen());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewCompat.requestApplyInsets(view);
        AppUtils.applyStatusBarColor(getActivity(), true);

        // The retry button starts hidden, without animation, before any page has reported a load
        // result.
        changeRetryButtonVisibility(false ,false);
        mViewPager.addOnPageChangeListener(this);
        mViewPager.setAdapter(createPagerAdapter());

        mToolbar.setNavigationIcon(R.drawable.toolbar_ic_arrow_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onBackPressed returns true when it only closed the expanded caution text;
                // otherwise the arrow asks an IMapActivity host to go back a page, and any other
                // host does nothing.
                if (onBackPressed()) {
                    return;
                }
                if (getActivity() instanceof IMapActivity) {
                    ((IMapActivity) getActivity()).backPage();
                }
            }
        });
        // Toolbarのメニューアイテムを登録
        mToolbar.inflateMenu(R.menu.menu_dialog_bus_photo);
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (getActivity() == null) {
                    return false;
                }
                int itemId = item.getItemId();
                // The opinion item reads the stop data and rail list back from the arguments and
                // passes them, with the photo info, to the host's option action handler; returning
                // true consumes the tap even when the host is not an IMapActivity.
                if (itemId == R.id.toolbar_send_opinion) {
                    if (getActivity() instanceof IMapActivity && getArguments() != null) {
                        BusStopData busStopData = (BusStopData) getArguments().getSerializable(BUNDLE_KEY_BUS_STOP_DATA);
                        List<RailRoadData> railRoadDataList = BundleUtils.getSerializableList(getArguments(), RailRoadData.class);
                        ((IMapActivity) getActivity())
                                .getOptionActionHandler().showBusPhotoIndicate(mBusPhotosInfo, busStopData, railRoadDataList);
                    }
                    return true;
                }
                return false;
            }
        });
        // Title and note for the first page are set directly here; later pages get them from
        // onPageSelected.
        setTitle(0);
        TextView careful = (TextView) mAnnotation.findViewById(R.id.dialog_bus_photo_careful);
        // API 24 and later take the FROM_HTML_MODE_LEGACY flag; older versions only have the
        // single-argument fromHtml.
        if (SdkVersion.atLeastApi24) {
            careful.setText(Html.fromHtml(
                    getResources().getString(R.string.dialog_bus_photo_careful), Html.FROM_HTML_MODE_LEGACY));
        } else {
            careful.setText(Html.fromHtml(
                    getResources().getString(R.string.dialog_bus_photo_careful)));
        }
        // Tapping the caution text swaps the annotation for the longer caution view, and
        // onClickCarefulOther or back swaps them again.
        careful.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAnnotation != null) {
                    mAnnotation.setVisibility(View.GONE);
                }
                if (mCarefulOtherText != null) {
                    mCarefulOtherText.setVisibility(View.VISIBLE);
                }
            }
        });
        setNote(0);

        // Requests the shown state, which returns early if the toolbar is already visible.
        changeBusPhotoInfoVisibility(true);
    }

    /**
     * タイトルをセット.
     *
     * @param index 画像の位置
     */
    private void setTitle(int index) {
        if (mBusPhotosInfo != null && mBusPhotosInfo.getBusPhotoList() != null) {
            // Example: index 0 with three photos passes 1 and 3 to the display-count string, which
            // is appended to the company name.
            String title = mBusPhotosInfo.getCompanyName()
                    + getResources().getString(R.string.dialog_bus_photo_display_count,
                    index + 1, mBusPhotosInfo.getBusPhotoList().size());
            mToolbar.setTitle(title);
        }
    }

    /**
     * 注釈をセット.
     *
     * @param index 画像の位置
     */
    private void setNote(int index) {
        if (mNote == null) {
            return;
        }

        if (mBusPhotosInfo != null && mBusPhotosInfo.getBusPhotoList() != null
                && !mBusPhotosInfo.getBusPhotoList().isEmpty()) {
            String note = mBusPhotosInfo.getBusPhotoList().get(index).getNote();
            // Absent, empty or literal "null" notes all clear the text, so a missing note never
            // appears on screen as the word null.
            if (note == null || TextUtils.isEmpty(note) || TextUtils.equals(note, "null")) {
                mNote.setText("");
            } else {
                mNote.setText(note);
            }
        } else {
            mNote.clearComposingText();
        }
    }

    /**
     * バス画像ページャー生成.
     */
    private PagerAdapter createPagerAdapter() {
        return new PagerAdapter() {
            @Override
            public int getCount() {
                // Missing info or a missing photo list gives an empty pager rather than an
                // exception.
                if (mBusPhotosInfo == null || mBusPhotosInfo.getBusPhotoList() == null) {
                    return 0;
                }
                return mBusPhotosInfo.getBusPhotoList().size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as its key, so a view matches only
                // its own object.
                return view == object;
            }

            @Override
            public Object instantiateItem(final ViewGroup container, final int position) {
                // Each page is a new BusPhotoPagerView; createLayout has to run before the view is
                // laid out, because loading uses the URL and error layout it sets.
                final BusPhotoPagerView view = new BusPhotoPagerView(getContext());
                if (mBusPhotosInfo == null || mBusPhotosInfo.getBusPhotoList() == null
                        || mBusPhotosInfo.getBusPhotoList().size() < position) {
                    return view;
                }
                BusPhotos photos = mBusPhotosInfo.getBusPhotoList().get(position);
                view.createLayout(photos, new BusPhotoPagerView.BusPhotoPagerViewListener() {
                    @Override
                    public void onClickImage() {
                        // Image taps toggle: a hidden toolbar passes true and shows the details, a
                        // visible one passes false and hides them.
                        changeBusPhotoInfoVisibility(mToolbar.getVisibility() == View.GONE);
                    }

                    @Override
                    public void onLoadFinish(final boolean loadSuccess) {
                        if (position < mPhotoLoadState.size()) {
                            // Results are stored for every page, including neighbours the pager
                            // builds off screen, so onPageSelected can apply them when that page
                            // is shown.
                            mPhotoLoadState.set(position, loadSuccess);
                        }
                        // 画像読み込み完了時に現在表示されているページに対してリトライボタンの表示処理を行う.
                        if (mViewPager != null && position == mViewPager.getCurrentItem()) {
                            changeRetryButtonVisibility(!loadSuccess, true);
                        }
                    }
                });
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        };
    }

    /*
     * ***********************************************************************************************
     * ライフサイクルコールバック
     * ***********************************************************************************************
     */
    @Override
    public void onResume() {
        super.onResume();
        // 表示されている写真の画像を更新する.
        for (int i = 0, size = mViewPager.getChildCount(); i < size; i++) {
            // Only children the pager currently holds are refreshed, and each reloads only while
            // attached to a window.
            View child = mViewPager.getChildAt(i);
            if (child instanceof BusPhotoPagerView) {
                ((BusPhotoPagerView) child).onFragmentResume();
            }
        }
    }

    /*
     * ***********************************************************************************************
     * バス画像詳細UIの表示・非表示
     * ***********************************************************************************************
     */

    /**
     * バス画像詳細の表示状態を変更.
     *
     * @param isVisible true = 表示 / false = 非表示
     */
    private void changeBusPhotoInfoVisibility(final boolean isVisible) {
        // Does nothing before the views are bound, after unbinding, or once the fragment has no
        // context.
        if (getContext() == null || mToolbar == null || mAnnotation == null) {
            return;
        }
        // Requests that match the current toolbar state are ignored, so the same animation is not
        // replayed.
        if ((mToolbar.getVisibility() == View.VISIBLE && isVisible)
                || (mToolbar.getVisibility() == View.GONE && !isVisible)) {
            return;
        }
        // The show branch sets VISIBLE right after starting each slide so the views are on screen
        // while they move in.
        if (isVisible) {
            AnimationHelper.slideInTop(getContext(), mToolbar);
            mToolbar.setVisibility(View.VISIBLE);

            AnimationHelper.slideUp(getContext(), mAnnotation, null);
            mAnnotation.setVisibility(View.VISIBLE);
        } else {
            AnimationHelper.slideOutTop(getContext(), mToolbar, null);

            AnimationHelper.slideDown(getContext(), mAnnotation, null);
        }
    }

    /**
     * リトライボタンの表示状態を変更.
     *
     * @param isVisible true = 表示 / false = 非表示
     * @param isAnimation true = アニメーションあり / false = アニメーションなし
     */
    private void changeRetryButtonVisibility(boolean isVisible, boolean isAnimation) {
        if (mRetryButton == null || mRetryBackground == null) {
            return;
        }
        // Comparing with the button's own state avoids replaying the show or hide animation when
        // nothing changes, for example when onLoadFinish and onPageSelected both report a failure
        // for the same page.
        if (mRetryButton.isButtonVisible() == isVisible) {
            return;
        }

        mRetryButton.changeButtonVisibility(isVisible, isAnimation);
        // The background follows the button but switches at once, without animation.
        mRetryBackground.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /*
     * ***********************************************************************************************
     * Viewイベント
     * ***********************************************************************************************
     */
    @Override
    public boolean onBackPressed() {
        // Returns true only when the expanded caution text was open and has been closed, telling
        // the caller the back press is used up.
        if (mCarefulOtherText != null && mCarefulOtherText.getVisibility() == View.VISIBLE) {
            onClickCarefulOther();
            return true;
        }
        return false;
    }

    @OnClick(R.id.dialog_bus_photo_careful_other)
    public void onClickCarefulOther() {
        mCarefulOtherText.setVisibility(View.GONE);
        mAnnotation.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.dialog_bus_photo_retry_button)
    public void onClickRetry() {
        // 表示上のリトライボタンをタップ時の処理.

        // リトライボタンを非表示にする.
        changeRetryButtonVisibility(false, true);

        // 再読み込み処理へ.
        for (int i = 0, size = mViewPager.getChildCount(); i < size; i++) {
            // Every page the pager holds retries, not only the current one; each reports back
            // through onLoadFinish, which can show the retry button again.
            View child = mViewPager.getChildAt(i);
            if (child instanceof BusPhotoPagerView) {
                ((BusPhotoPagerView) child).retryLoadImage();
            }
        }
    }

    /*
     * ***********************************************************************************************
     * ViewPager
     * ***********************************************************************************************
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Nothing
    }

    @Override
    public void onPageSelected(int page) {
        setTitle(page);
        setNote(page);
        // 読み込み失敗時はリトライボタンを表示する.
        if (page < mPhotoLoadState.size()) {
            // A page whose last load failed shows the button; one that succeeded or has not
            // finished hides it.
            changeRetryButtonVisibility(!mPhotoLoadState.get(page), true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Nothing
    }
}
