/*
 * Displays the drawer menu as a vertical RecyclerView whose rows come from the R.xml.drawer
 * resource. The constructor parses that XML into MenuGroups, builds a DrawerListAdapter with this
 * view as its DrawerItemListener, and attaches it. The package-level setters then forward by menu
 * id to the adapter. Row changes come back through notifyItemChanged and notifyDataSetChanged,
 * which skip the notification while layout is being computed. Item selection is passed on to the
 * registered OnDrawerItemSelectedListener.
 */
package com.sysazo.local.bus.ui.drawer;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.InflateException;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sysazo.contents.drawermenu.MenuGroup;
import com.sysazo.contents.remoteconfig.banner.DrawerBannerDataItem;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.drawer.item.DrawerItem;
import com.sysazo.local.bus.ui.drawer.item.DrawerItemListener;
import com.sysazo.util.AppUtils;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * メニューバー(ドロワー)リスト用View.
 */
public class DrawerListView extends RecyclerView implements DrawerItemListener {

    private static final String XML_MENU = "menu";

    private static final String XML_GROUP = "group";

    private static final String XML_ITEM = "item";

    private static final int MENU_RES_ID = R.xml.drawer;

    private DrawerListAdapter mAdapter;

    private OnDrawerItemSelectedListener mListener = null;

    public DrawerListView(Context context) {
        this(context, null);
    }

    public DrawerListView(Context context, AttributeSet attrs) {
        // Passes -1 as the default style attribute to the three-argument constructor.
        this(context, attrs, -1);
    }

    public DrawerListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutManager(new LinearLayoutManager(getContext()));
        ViewCompat.setElevation(this, 3.0F);
        // The menu XML is parsed synchronously here, so a malformed menu resource makes every
        // constructor path throw.
        mAdapter = new DrawerListAdapter(context, createDataList(context), this);
        setAdapter(mAdapter);
    }

    /**
     * ドロワーメニュー情報を生成.
     */
    private ArrayList<MenuGroup> createDataList(Context context) {
        // The parser is closed in the finally block whether parsing returns or throws. Only
        // XmlPullParserException and IOException are wrapped in InflateException; the
        // RuntimeExceptions thrown by parseMenu pass through unchanged.
        Resources res = context.getResources();
        XmlResourceParser parser = null;
        try {
            parser = res.getXml(MENU_RES_ID);
            // The AttributeSet reads the attributes of whatever tag the parser is currently on, so
            // MenuGroup and addItem see the tag being processed.
            AttributeSet attrs = Xml.asAttributeSet(parser);
            return parseMenu(context, parser, attrs);
        } catch (XmlPullParserException | IOException e) {
            throw new InflateException("Error inflating menu XML", e);
        } finally {
            if (parser != null) {
                parser.close();
            }
        }
    }

    private ArrayList<MenuGroup> parseMenu(Context context, XmlPullParser parser, AttributeSet attrs)
            throws XmlPullParserException, IOException {
        int eventType = parser.getEventType();
        boolean lookingForEndOfUnknownTag = false;
        String unknownTagName = null;
        MenuGroup menuGroup = null;
        ArrayList<MenuGroup> menuGroupList = new ArrayList<>();
        boolean reachedEndOfMenu = false;

        // This loop will skip to the menu start tag
        while (eventType != XmlPullParser.END_DOCUMENT) {
            // The first start tag must be menu, otherwise parsing stops with a RuntimeException.
            // If there is no start tag at all, this loop ends at END_DOCUMENT and the second loop
            // then throws "Unexpected end of document".
            if (eventType == XmlPullParser.START_TAG) {
                String tagName = parser.getName();
                if (tagName.equals(XML_MENU)) {
                    // Go to next tag
                    eventType = parser.next();
                    break;
                }
                throw new RuntimeException("Expecting menu, got " + tagName);
            }
            eventType = parser.next();
        }
        // Inside the menu, a group start creates a new MenuGroup and an item start is added to the
        // current group, or dropped if no group has started yet. Other tags are skipped with their
        // content, since all start tags are ignored until an end tag with the same name arrives.
        // Example: menu, group, item, item, foo, item, /foo, /group, /menu yields one group with
        // two items.
        while (!reachedEndOfMenu) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    if (lookingForEndOfUnknownTag) {
                        break;
                    }
                    String tagName = parser.getName();
                    switch (tagName) {
                        case XML_GROUP:
                            menuGroup = new MenuGroup(context, attrs);
                            break;
                        case XML_ITEM:
                            if (menuGroup != null) {
                                menuGroup.addItem(context, attrs);
                            }
                            break;
                        case XML_MENU:
                            break;
                        default:
                            lookingForEndOfUnknownTag = true;
                            unknownTagName = tagName;
                            break;
                    }
                    break;
                case XmlPullParser.END_TAG:
                    tagName = parser.getName();
                    if (lookingForEndOfUnknownTag && tagName.equals(unknownTagName)) {
                        lookingForEndOfUnknownTag = false;
                        unknownTagName = null;
                    } else {
                        if (tagName.equals(XML_GROUP)) {
                            // Groups enter the result only at their end tag, after all their items
                            // have been added.
                            menuGroupList.add(menuGroup);
                        } else if (tagName.equals(XML_MENU)) {
                            reachedEndOfMenu = true;
                        }
                    }
                    break;

                case XmlPullParser.END_DOCUMENT:
                    throw new RuntimeException("Unexpected end of document");
            }

            eventType = parser.next();
        }
        return menuGroupList;
    }

    @Override
    public void changeVisibility(DrawerItem item, boolean isVisible) {
        // Maps the row back to its menu id, so visibility changes go through the same id lookup as
        // setVisible.
        mAdapter.setVisible(item.getDrawerItemId(), isVisible);
    }

    void clearActionText(int menuId) {
        mAdapter.clearActionText(menuId);
    }

    void init() {
        AppUtils.applyStatusBarMargin(this);
    }

    @Override
    public void notifyDataSetChanged() {
        // RecyclerView rejects adapter notifications while it is computing layout, so requests
        // arriving then are dropped rather than deferred.
        if (!isComputingLayout()) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void notifyItemChanged(int position) {
        if (!isComputingLayout()) {
            mAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onDrawerItemSelected(DrawerItem item) {
        // Selection events are ignored until a listener has been set.
        if (mListener != null) {
            mListener.onDrawerItemSelected(item);
        }
    }

    void setActionText(int menuId, int resId, int colorResId) {
        // Resolves the string resource here so the adapter handles only text; clearActionText
        // instead passes empty text and color 0.
        mAdapter.setActionText(menuId, getResources().getString(resId), colorResId);
    }

    void setBannerInfo(int menuId, DrawerBannerDataItem dataItem) {
        mAdapter.setBannerInfo(menuId, dataItem);
    }

    void setChecked(int menuId, boolean isChecked) {
        mAdapter.setChecked(menuId, isChecked);
    }

    void setDrawerItemSelectedListener(OnDrawerItemSelectedListener listener) {
        mListener = listener;
    }

    public void setFocusMenu(int menuId) {
        mAdapter.setFocusMenu(menuId);
    }

    void setRightIcon(int menuId, int iconResId) {
        mAdapter.setRightIcon(menuId, iconResId);
    }

    void setVisible(int menuId, boolean visible) {
        mAdapter.setVisible(menuId, visible);
    }

    interface OnDrawerItemSelectedListener {

        void onDrawerItemSelected(DrawerItem item);
    }
}
