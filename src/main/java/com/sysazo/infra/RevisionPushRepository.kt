/*
 * Requests diagram revisions for the given bus company IDs.
 */
package com.sysazo.infra

import com.sysazo.net.api.InformationService

class RevisionPushRepository(private val service: InformationService) {

    /**
     * The list must not be empty, because reduce throws on an empty list; [a, b] becomes "a,b".
     */
    fun getRevisionPush(companyIdList: List<String>) = service.getDiagramRevisions(companyIdList.reduce { acc, value -> "$acc,$value" })
}
