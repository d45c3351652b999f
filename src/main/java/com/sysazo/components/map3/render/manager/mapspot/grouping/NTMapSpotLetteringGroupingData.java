/*
 * Tracks a fixed list of lettering items to be grouped and a map from each group's leader to its
 * member set, so a grouping pass can record groups, move items in or out, and find items not yet
 * grouped. The constructor copies the input once, and nothing here changes that list afterwards,
 * so getRemainElementSet always subtracts from the original items. Groups keep insertion order, so
 * lookups that scan them see the earliest-added group first. Member sets are stored and changed in
 * place, not copied.
 */
package com.sysazo.components.map3.render.manager.mapspot.grouping;

import com.sysazo.components.map3.f.m.lettering.LetteringGroup;
import com.sysazo.components.map3.f.m.lettering.LetteringItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * グルーピング対象と、そのグループ情報を格納するクラス.<br>
 */
public class NTMapSpotLetteringGroupingData {

    /** グルーピング対象となる要素 */
    private final List<LetteringItem> mAllGroupingElements;

    /** 各グルーピング結果の要素集合 */
    private final Map<LetteringGroup, Set<LetteringItem>> mGroupingElementMap
            = new LinkedHashMap<LetteringGroup, Set<LetteringItem>>();

    public NTMapSpotLetteringGroupingData(Collection<LetteringItem> elements) {
        super();
        // Copying means later changes to the caller's collection do not change which items count
        // as remaining.
        mAllGroupingElements = new ArrayList<LetteringItem>(elements);
    }

    /**
     * すでにグルーピングされた集合に要素を追加するメソッド.<br>
     *
     * @param labelElement 追加先のグルーピングの頂点要素
     * @param addElement 追加する要素
     */
    public void addElementToExistGroup(LetteringGroup labelElement, LetteringItem addElement) {
        // An unknown leader is ignored, so the item stays ungrouped; call addGroup first to create
        // the group.
        if (mGroupingElementMap.get(labelElement) == null) {
            return;
        }
        mGroupingElementMap.get(labelElement).add(addElement);
    }

    /**
     * 新たにグルーピングされた集合を追加するメソッド.<br>
     *
     * @param labelElement グルーピングした要素
     * @param groupingElementSet グルーピングした要素集合
     */
    public void addGroup(LetteringGroup labelElement, Set<LetteringItem> groupingElementSet) {
        // Replaces any set already held for the same leader; the caller's set object itself is
        // stored, so it sees later add and remove calls.
        mGroupingElementMap.put(labelElement, groupingElementSet);
    }

    /**
     * [引数labelElement]をグルーピングした集合を取得する.<br>
     *
     * @param labelElement グルーピングした要素
     * @return 引数[labelElement]でグルーピングした要素集合
     */
    public Set<LetteringItem> getGroupedElementSet(LetteringGroup labelElement) {
        // Returns the live member set, or null if the leader has no group.
        return mGroupingElementMap.get(labelElement);
    }

    /**
     * 各グルーピングの頂点要素集合を取得する.<br>
     *
     * @return グルーピングの頂点要素集合
     */
    public Set<LetteringGroup> getLeaderLabelSet() {
        // A live key view: removing a key from it removes that whole group.
        return mGroupingElementMap.keySet();
    }

    /**
     * [引数labelElement]を含むグルーピングを取得するメソッド.<br>
     *
     * @param labelElement 所属するグルーピングを検索する要素
     * @return [引数labelElement]が含まれるグルーピング集合、なければnull
     */
    public Map.Entry<LetteringGroup, Set<LetteringItem>> getOwnGrouped(LetteringItem labelElement) {
        // Scans groups in insertion order, so an item held by groups A and B (added in that order)
        // resolves to A.
        for (Map.Entry<LetteringGroup, Set<LetteringItem>> entry : mGroupingElementMap.entrySet()) {
            if (entry.getValue().contains(labelElement)) {
                return entry;
            }
        }
        return null;
    }

    /**
     * 所属グループの頂点要素を取り出す.<br>
     *
     * @param labelElement 所属グループを検索する要素
     * @return [引数labelElement]を含むグルーピング集合の保持する頂点要素
     */
    public LetteringGroup getOwnGroupedLabel(LetteringItem labelElement) {
        // Throws NullPointerException for an item in no group, because getOwnGrouped returns null;
        // check isGrouped first.
        return getOwnGrouped(labelElement).getKey();
    }

    /**
     * グルーピングされていない要素集合を取得するメソッド.<br>
     *
     * @return どのグルーピングにも含まれていない要素集合
     */
    public Set<LetteringItem> getRemainElementSet() {
        // Example: items {a, b, c} with groups {a} and {b, x} leave {c}; x was never in the list,
        // so removing it has no effect.
        Set<LetteringItem> remainElements = new HashSet<LetteringItem>(mAllGroupingElements);
        for (Set<LetteringItem> existGroupingElementSet : mGroupingElementMap.values()) {
            remainElements.removeAll(existGroupingElementSet);
        }
        return remainElements;
    }

    /**
     * [引数labelElement]がいずれかのグルーピングに含まれているか
     * どうかを判定するメソッド.<br>
     *
     * @param labelElement グルーピングに加えられているか判定する要素
     * @return [引数labelElement]がグルーピングされていればtrue、
     *         されていなければfalse
     */
    public boolean isGrouped(LetteringItem labelElement) {
        // Same insertion-order scan as getOwnGrouped, but only reports whether a match exists.
        for (Set<LetteringItem> existGroupingElementSet : mGroupingElementMap.values()) {
            if (existGroupingElementSet.contains(labelElement)) {
                return true;
            }
        }
        return false;
    }

    /**
     * [引数labelElement]が頂点の集合要素から[引数targetElement]を削除するメソッド.<br>
     *
     * @param labelElement 取り除く対象の目印になるグルーピングの頂点要素
     * @param targetElement 取り除く対象
     */
    public void removeElementFromExistCluster(LetteringGroup labelElement, LetteringItem targetElement) {
        // Nothing happens when the leader has no group.
        if (mGroupingElementMap.get(labelElement) == null) {
            return;
        }
        mGroupingElementMap.get(labelElement).remove(targetElement);
    }

    /**
     * [引数labelElement]が頂点のグルーピングを削除するメソッド.<br>
     *
     * @param labelElement 削除する集合の目印になる頂点要素
     */
    public void removeGroup(LetteringGroup labelElement) {
        // The listener is cleared even when the leader has no group in the map.
        labelElement.setListener(null);
        mGroupingElementMap.remove(labelElement);
    }
}
