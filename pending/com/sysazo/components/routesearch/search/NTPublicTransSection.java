/*
 * Holds one public-transport leg of a route: its vehicle type, its geographic points, and a list
 * of link segments, each naming a link with a direction and a list of start and end section ids.
 * The constructor and setSectionInfo both go through setPublicTransInfo, which rebuilds the
 * locations and then hands the segments to setLinkSegments. setLinkSegments rebuilds every segment
 * and every section id, so later changes to the caller's segment list do not reach this object.
 * Segments are kept only for train and ferry legs; for bus, airplane or a null type the segment
 * list stays empty. The getters return the internal lists themselves.
 */
package com.sysazo.components.routesearch.search;

import com.sysazo.components.common.location.NTGeoLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * 公共交通機関セクションの情報を保持する経路区間のルート情報。
 * </br>{@link NTRouteSection}を継承しています。
 */
public class NTPublicTransSection extends NTRouteSection {

    private static final String TAG = NTPublicTransSection.class.getSimpleName();

    /**
     * 公共交通機関の種別
     */
    public enum PublicTransType {
        /**
         * 電車
         */
        PUBLIC_TRANS_TRAIN(0x011E0040),
        /**
         * バス
         */
        PUBLIC_TRANS_BUS(0x011E0041),
        /**
         * 飛行機
         */
        PUBLIC_TRANS_AIRPLANE(0x011E0042),
        /**
         * フェリー
         */
        PUBLIC_TRANS_FERRY(0x011E0043),;


        private final int mValue;

        PublicTransType(int value) {
            mValue = value;
        }

        /**
         * Decides whether a leg may carry link segments. It returns true for train and ferry, and
         * false for bus, airplane and null. setLinkSegments checks the current type with it before
         * storing anything.
         */
        public static boolean canDownloadShape(PublicTransType transType) {
            if (transType == PUBLIC_TRANS_TRAIN
                    || transType == PUBLIC_TRANS_FERRY) {
                return true;
            } else {
                return false;
            }
        }

        public int getValue() {
            return mValue;
        }
    }

    /**
     * 公共交通機関の区間方向
     */
    public enum PublicTransDirection {
        /**
         * 上り
         */
        UP(0),
        /**
         * 下り
         */
        DOWN(1),
        /**
         * 無効な値です。
         * void.
         */
        INVALID(-1);

        private final int mValue;

        PublicTransDirection(int value) {
            mValue = value;
        }

        /**
         * Maps a stored integer back to a direction by scanning all constants. A value with no
         * match, such as 2, yields INVALID rather than null, and getName(-1) also yields INVALID.
         */
        public static PublicTransDirection getName(int value) {
            for (PublicTransDirection name : values()) {
                if (name.mValue == value) {
                    return name;
                }
            }
            return INVALID;
        }

        public int getValue() {
            return mValue;
        }
    }

    /**
     * リンクIDを分割した区間の情報。<br>
     * リンクIDの区間指定を行う際に使用します。<br>
     * </br>{@link NTPublicTransSectionsId}
     */
    public static class LinkSegment {
        private String linkName;
        private PublicTransDirection direction;
        /**
         * Entries are only ever created inside addSection, so this list never holds an id object
         * that was passed in by a caller.
         */
        private final ArrayList<NTPublicTransSectionsId> sections = new ArrayList<NTPublicTransSectionsId>();

        /**
         * コンストラクタ
         *
         * @param linkName  リンク名
         * @param direction 区間方向
         */
        public LinkSegment(String linkName, PublicTransDirection direction) {
            this.linkName = linkName;
            this.direction = direction;
        }

        /**
         * コンストラクタ
         *
         * @param linkName  リンク名
         * @param direction 区間方向
         * @param sections  セクション情報
         */
        public LinkSegment(String linkName, PublicTransDirection direction, ArrayList<NTPublicTransSectionsId> sections) {
            // Delegates to the two-argument constructor and then copies the given sections one by
            // one. A null list leaves the segment with no sections, but a null element inside the
            // list throws NullPointerException in addSection.
            this(linkName, direction);
            if (sections != null) {
                this.addSections(sections);
            }
        }

        /**
         * 区間指定リストを追加します。
         *
         * @param sectionsList 区間指定リスト
         */
        public void addSections(List<NTPublicTransSectionsId> sectionsList) {
            for (NTPublicTransSectionsId sections : sectionsList) {
                addSection(sections);
            }
        }

        /**
         * 区間指定を追加します。
         *
         * @param section 区間指定
         */
        public void addSection(NTPublicTransSectionsId section) {
            // Stores a new id built from the given one's start and end strings instead of the
            // object itself. A null section throws NullPointerException here.
            sections.add(NTPublicTransSectionsId.crateSections(section.getStart(), section.getEnd()));
        }

        /**
         * 区間方向を取得します。
         *
         * @return 区間方向
         */
        public PublicTransDirection getDirection() {
            return direction;
        }

        /**
         * リンク名を取得します。
         *
         * @return リンク名
         */
        public String getLinkName() {
            return linkName;
        }

        /**
         * 区間を取得します。
         *
         * @param index インデックス
         * @return 区間リンク情報
         */
        public NTPublicTransSectionsId getSection(int index) {
            // An index past the end returns null instead of throwing; with 2 sections, index 2
            // gives null. A negative index passes this size check and is then rejected by
            // ArrayList.get with IndexOutOfBoundsException.
            if (sections.size() > index) {
                return sections.get(index);
            }
            return null;
        }

        /**
         * 区間数を取得します。
         *
         * @return 区間数
         */
        public int getSectionCount() {
            return sections.size();
        }
    }

    /**
     * Defaults to train, but the constructor always overwrites it with the given type, which may
     * be null.
     */
    private PublicTransType mType = PublicTransType.PUBLIC_TRANS_TRAIN;
    /**
     * Filled only with new NTGeoLocation objects built from the locations handed in, never with
     * the caller's own instances.
     */
    private final ArrayList<NTGeoLocation> mLocations = new ArrayList<NTGeoLocation>();
    private List<LinkSegment> mLinkSegments = new ArrayList<LinkSegment>();

    /**
     * コンストラクタ
     *
     * @param type         公共交通機関種別
     * @param linkSegments リンク区間
     * @param locations    位置情報リスト
     */
    public NTPublicTransSection(PublicTransType type, List<LinkSegment> linkSegments, ArrayList<NTGeoLocation> locations) {
        setPublicTransInfo(type, linkSegments, locations);
    }

    /**
     * 公共交通機関種別を設定
     *
     * @param type         公共交通機関種別
     * @param linkSegments リンク区間
     * @param locations    位置情報リスト
     */
    private void setPublicTransInfo(PublicTransType type, List<LinkSegment> linkSegments, ArrayList<NTGeoLocation> locations) {
        mType = type;

        // Clearing first makes a new call replace the previous points rather than append to them.
        // A null list leaves the locations empty.
        mLocations.clear();
        if (locations != null) {
            for (NTGeoLocation location : locations) {
                mLocations.add(new NTGeoLocation(location));
            }
        }

        mLinkSegments.clear();
        // The type has to be set before this call because setLinkSegments checks mType. For a bus
        // or airplane leg the segment list ends up empty, and the false return is ignored here.
        setLinkSegments(linkSegments);
    }

    /**
     * リンク区間を取得します。
     *
     * @return リンク区間
     */
    public List<LinkSegment> getLinkSegments() {
        return mLinkSegments;
    }

    /**
     * 位置情報リストを取得します。
     *
     * @return 位置情報リスト
     */
    public ArrayList<NTGeoLocation> getLocations() {
        return mLocations;
    }

    /**
     * 公共交通機関種別を取得
     *
     * @return 公共交通機関種別
     */
    public PublicTransType getPublicTransType() {
        return mType;
    }

    @Override
    public NTTransportType getTransportType() {
        return NTTransportType.PUBLIC_TRANSPORT;
    }

    /**
     * Casts the generic enum to the public-transport priority type and forwards it to the typed
     * overload. Any other enum type causes ClassCastException.
     */
    public boolean isEnabledPriority(Enum priority) {
        return isEnabledPriority((NTPublicTransRouteSearchParam.NTPublicTransRouteSearchPriority) priority);
    }

    public void setEnabledPriority(Enum priority, boolean enable) {
        setEnabledPriority((NTPublicTransRouteSearchParam.NTPublicTransRouteSearchPriority) priority, enable);
    }

    /**
     * リンク区間を設定します。
     *
     * @param linkIds リンク区間
     * @return 成功した場合はtrueを返却します。
     */
    public boolean setLinkSegments(List<LinkSegment> linkIds) {
        // The type check runs before the current list is touched, so a false return leaves the
        // existing segments unchanged.
        if (!PublicTransType.canDownloadShape(mType)) {
            return false;
        }
        // When the caller passes back the list this object already holds, it is copied first.
        // Otherwise the clear on the next line would empty the very list being iterated.
        if (linkIds == mLinkSegments) {
            linkIds = new ArrayList<LinkSegment>(linkIds);
        }
        mLinkSegments.clear();
        if (linkIds != null) {
            for (final LinkSegment linkSegment : linkIds) {
                // Each segment is rebuilt through the three-argument constructor, which in turn
                // rebuilds every section id, so the copy reaches down to the section level.
                mLinkSegments.add(new LinkSegment(linkSegment.linkName, linkSegment.direction, linkSegment.sections));
            }
        }
        return true;
    }

    @Override
    public void setSectionInfo(NTRouteSection section) {
        super.setSectionInfo(section);
        // The argument must be an NTPublicTransSection. Any other section type throws
        // ClassCastException, after the superclass part has already been applied.
        NTPublicTransSection tmp = (NTPublicTransSection) section;
        setPublicTransInfo(tmp.mType, tmp.mLinkSegments, tmp.mLocations);
    }

    @Override
    @Deprecated
    public int getPriority() {
        return 0;
    }

    public List<NTPublicTransRouteSearchParam.NTPublicTransRouteSearchPriority> getPriorityList() {
        return null;
    }

    public boolean isEnabledPriority(NTPublicTransRouteSearchParam.NTPublicTransRouteSearchPriority priority) {
        return false;
    }

    public void setEnabledPriority(NTPublicTransRouteSearchParam.NTPublicTransRouteSearchPriority priority, boolean enable) {
        // Do NOP.
    }

    @Override
    public void setPriority(final int priority) {
        // Do NOP.
    }

    public void setPriorityList(List<NTPublicTransRouteSearchParam.NTPublicTransRouteSearchPriority> list) {
        // Do NOP.
    }

}
