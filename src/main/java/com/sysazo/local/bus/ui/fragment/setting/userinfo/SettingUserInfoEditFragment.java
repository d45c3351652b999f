/*
 * A settings screen that shows the saved home and office/school addresses and lets the user edit
 * them, delete them or open them on a map. onViewCreated reads both entries from the map
 * activity's data manager and fills each block. A saved entry shows its address and the
 * edit/delete tool row, and tapping the row opens the map selection page. A missing entry shows a
 * not-set message in the link color, and tapping the row opens the search page instead. Delete
 * asks for confirmation, clears the entry in the data manager and redraws that block as not set.
 * Each navigation goes through the activity's option action handler and does nothing when no map
 * activity is present.
 */
package com.sysazo.local.bus.ui.fragment.setting.userinfo;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sysazo.contents.internaldata.user.MyHomeData;
import com.sysazo.contents.internaldata.user.MyOfficeData;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.fragment.BaseFragment;
import com.sysazo.net.entity.spot.SpotData;

public class SettingUserInfoEditFragment extends BaseFragment {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.home_layout)
    View mHomeItem;
    @BindView(R.id.home_address)
    TextView mHomeAddress;
    @BindView(R.id.office_layout)
    View mOfficeItem;
    @BindView(R.id.office_address)
    TextView mOfficeAddress;

    public static SettingUserInfoEditFragment newInstance() {
        return new SettingUserInfoEditFragment();
    }

    @Override
    protected int getDrawerMenuId() {
        return R.id.drawer_setting;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting_user_info_edit, container, false);
        // The @BindView fields are filled here, before onViewCreated and the init methods use
        // them.
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbar(view).setTitle(R.string.setting_user_info_title);
        // With no map activity, neither block is filled, and both keep their layout defaults.
        if (getMapActivity() != null) {
            initHomeLayout(getMapActivity().getDataManager().getMyHome());
            initOfficeLayout(getMapActivity().getDataManager().getMyOffice());
        }
    }

    private void initHomeLayout(final MyHomeData home) {
        // 編集ボタン.
        mHomeItem.findViewById(R.id.home_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edit(UserInfoType.HOME);
            }
        });

        // 削除ボタン.
        mHomeItem.findViewById(R.id.home_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delete(UserInfoType.HOME);
            }
        });

        if (home != null) {
            // 住所を設定する.
            if (!TextUtils.isEmpty(home.addressName)) {
                mHomeAddress.setText(home.addressName);
            } else {
                // An empty address hides only this line, and tapping the row still opens the map.
                mHomeAddress.setVisibility(View.GONE);
            }

            mHomeItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // マップ選択画面へ遷移する.
                    showMap(UserInfoType.HOME, home.convert());
                }
            });

            View tool = mHomeItem.findViewById(R.id.home_tool_layout);
            tool.setVisibility(View.VISIBLE);
        } else {
            createNotSettingHomeLayout();
        }
    }

    /**
     * Also called after a delete to switch the home block to not-set in place: it sets the
     * message, makes it visible, changes the row's click target and hides the tool row.
     */
    private void createNotSettingHomeLayout() {
        mHomeAddress.setText(getString(R.string.setting_home_not_setting_message));
        mHomeAddress.setVisibility(View.VISIBLE);
        // With no context attached, the message keeps its current text color.
        if (getContext() != null) {
            mHomeAddress.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_link));
        }
        // This replaces any earlier map listener, so after a delete a tap opens the search page
        // instead of the map for the removed home.
        mHomeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getMapActivity() == null) {
                    return;
                }

                // 自宅設定画面へ遷移する.
                getMapActivity().getOptionActionHandler().showSettingUserInfoSearchPage(UserInfoType.HOME);
            }
        });
        mHomeItem.findViewById(R.id.home_tool_layout).setVisibility(View.GONE);
    }

    /**
     * Works the same way as initHomeLayout, using the office views, strings and
     * UserInfoType.OFFICE.
     */
    private void initOfficeLayout(final MyOfficeData office) {
        // 編集ボタン.
        mOfficeItem.findViewById(R.id.office_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edit(UserInfoType.OFFICE);
            }
        });

        // 削除ボタン.
        mOfficeItem.findViewById(R.id.office_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delete(UserInfoType.OFFICE);
            }
        });

        if (office != null) {
            // 住所を設定する.
            if (!TextUtils.isEmpty(office.addressName)) {
                mOfficeAddress.setText(office.addressName);
            } else {
                mOfficeAddress.setVisibility(View.GONE);
            }

            mOfficeItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // マップ選択画面へ遷移する.
                    showMap(UserInfoType.OFFICE, office.convert());
                }
            });

            View tool = mOfficeItem.findViewById(R.id.office_tool_layout);
            tool.setVisibility(View.VISIBLE);
        } else {
           createNotSettingOfficeLayout();
        }
    }

    /**
     * The office version of createNotSettingHomeLayout, also used after an office delete to redraw
     * the block as not set.
     */
    private void createNotSettingOfficeLayout() {
        mOfficeAddress.setText(getString(R.string.setting_office_not_setting_message));
        mOfficeAddress.setVisibility(View.VISIBLE);
        if (getContext() != null) {
            mOfficeAddress.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_link));
        }
        // This replaces the map listener, so a row with no saved entry leads to the search page.
        mOfficeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getMapActivity() == null) {
                    return;
                }

                // 会社・学校設定画面へ遷移する.
                getMapActivity().getOptionActionHandler().showSettingUserInfoSearchPage(UserInfoType.OFFICE);
            }
        });
        mOfficeItem.findViewById(R.id.office_tool_layout).setVisibility(View.GONE);
    }

    private void showMap(UserInfoType type, SpotData spotData) {
        if (getMapActivity() == null) {
            return;
        }
        getMapActivity().getOptionActionHandler().showSettingUserInfoSelectMapPage(type, spotData);
    }

    /**
     * Edit opens the same search page as tapping a row that has no saved entry.
     */
    private void edit(UserInfoType type) {
        if (getMapActivity() == null) {
            return;
        }
        getMapActivity().getOptionActionHandler().showSettingUserInfoSearchPage(type);
    }

    private void delete(final UserInfoType type) {
        // The switch picks the confirmation message for the type being deleted.
        int messageId = -1;
        switch (type) {
            case HOME:
                messageId = R.string.setting_home_delete_dialog_msg;
                break;
            case OFFICE:
                messageId = R.string.setting_office_delete_dialog_msg;
                break;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(messageId);
        // Only the positive button makes changes; dismissing the dialog, which setCancelable
        // allows, leaves the entry as it is.
        builder.setPositiveButton(R.string.common_text_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (getMapActivity() == null) {
                    return;
                }
                // The entry is cleared by storing null, and the block is then redrawn directly
                // instead of reading the data again.
                switch (type) {
                    case HOME:
                        getMapActivity().getDataManager().setMyHome(null);
                        createNotSettingHomeLayout();
                        break;
                    case OFFICE:
                        getMapActivity().getDataManager().setMyOffice(null);
                        createNotSettingOfficeLayout();
                        break;
                }
            }
        });
        builder.setCancelable(true);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    protected String getPageName() {
        // A fixed label that names this screen to BaseFragment.
        return "自宅・会社/学校設定画面";
    }
}
