/*
 * Stores a timetable revision notice in Realm: a title, a status string, two date strings and the
 * ids of the links it concerns as RMString items. The list create builds one managed object per
 * DiagramRevision through the private single-item create. That create stores the related link ids
 * through RMString.create. convert builds a DiagramRevision back and uses RMString.convert for the
 * ids. isRelated checks whether a given RMRailRoad appears among those ids.
 */
package com.sysazo.database.realm.timetable;

import com.sysazo.database.realm.RMString;
import com.sysazo.database.realm.railroad.RMRailRoad;
import com.sysazo.net.entity.timetable.DiagramRevision;

import io.realm.com_sysazo_database_realm_timetable_RMDiagramRevisionRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.Realm;
import io.realm.internal.RealmObjectProxy;
import io.realm.RealmList;

import java.util.List;

public class RMDiagramRevision extends RealmObject implements com_sysazo_database_realm_timetable_RMDiagramRevisionRealmProxyInterface {

    /**
     * Each RMString holds one link id, which isRelated compares against RMRailRoad.getId.
     */
    private RealmList<RMString> relatedLinkIds;

    private String status;

    private String title;

    private String diagramRevisionDate;

    private String diagramRevisionDataUpdateDate;

    public RMDiagramRevision() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * A null input gives an empty list. Every element becomes its own managed object, so an open
     * write transaction on realm is required.
     */
    public static RealmList<RMDiagramRevision> create(Realm realm, final List<DiagramRevision> revisionList) {
        final RealmList<RMDiagramRevision> list = new RealmList<>();
        if (revisionList != null) {
            for (final DiagramRevision revision : revisionList) {
                list.add(RMDiagramRevision.create(realm, revision));
            }
        }
        return list;
    }

    public DiagramRevision convert() {
        final DiagramRevision revision = new DiagramRevision();

        revision.setTitle(this.realmGet$title());
        revision.setStatus(this.realmGet$status());
        revision.setRelatedLinkIds(RMString.convert(this.realmGet$relatedLinkIds()));
        revision.setDiagramRevisionDate(this.realmGet$diagramRevisionDate());
        revision.setDiagramRevisionDataUpdateDate(this.realmGet$diagramRevisionDataUpdateDate());

        return revision;
    }

    public RealmList<RMString> getRelatedLinkIds() {
        return realmGet$relatedLinkIds();
    }

    public String getStatus() {
        return realmGet$status();
    }

    public String getTitle() {
        return realmGet$title();
    }

    /**
     * Scans the ids in order and returns true on the first one equal to link.getId(). An empty
     * list returns false. The list and link must be non-null, and so must each stored string,
     * because equals is called on it.
     */
    public boolean isRelated(RMRailRoad link) {
        for (RMString relatedLink : (RealmList<RMString>) realmGet$relatedLinkIds()) {
            if (relatedLink.getString().equals(link.getId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * On a managed instance, these setters write through realmSet$ straight to the database, which
     * Realm allows only inside a write transaction.
     */
    public void setRelatedLinkIds(RealmList<RMString> stringRealmList) {
        this.realmSet$relatedLinkIds(stringRealmList);
    }

    public void setStatus(String status) {
        this.realmSet$status(status);
    }

    public void setTitle(String title) {
        this.realmSet$title(title);
    }

    private static RMDiagramRevision create(Realm realm, final DiagramRevision revision) {
        final RMDiagramRevision rmRevision = realm.createObject(RMDiagramRevision.class);

        rmRevision.realmSet$title(revision.getTitle());
        // The status is stored as the entity's status key. convert hands this same string to
        // setStatus, so what round-trips is the key.
        rmRevision.realmSet$status(revision.getStatusKey());
        rmRevision.realmSet$relatedLinkIds(RMString.create(realm, revision.getRelatedLinkIds()));
        rmRevision.realmSet$diagramRevisionDate(revision.getDiagramRevisionDate());
        rmRevision.realmSet$diagramRevisionDataUpdateDate(revision.getDiagramRevisionDataUpdateDate());

        return rmRevision;
    }

    @Override
    public String realmGet$diagramRevisionDataUpdateDate() {
        return diagramRevisionDataUpdateDate;
    }

    @Override
    public String realmGet$diagramRevisionDate() {
        return diagramRevisionDate;
    }

    @Override
    public RealmList realmGet$relatedLinkIds() {
        return relatedLinkIds;
    }

    @Override
    public String realmGet$status() {
        return status;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public void realmSet$diagramRevisionDataUpdateDate(String diagramRevisionDataUpdateDate) {
        this.diagramRevisionDataUpdateDate = diagramRevisionDataUpdateDate;
    }

    @Override
    public void realmSet$diagramRevisionDate(String diagramRevisionDate) {
        this.diagramRevisionDate = diagramRevisionDate;
    }

    public void realmSet$relatedLinkIds(RealmList relatedLinkIds) {
        this.relatedLinkIds = relatedLinkIds;
    }

    @Override
    public void realmSet$status(String status) {
        this.status = status;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }
}
