/*
 * Pairs a list of Cert records with pagination metadata; data and meta start null and have private
 * setters, so other classes can read them but cannot assign them.
 */
package com.drabetro.cloud.entities

class CertList : BaseBean(){
    var data:List<Cert>?=null
        private set
    var meta:Meta?=null
        private set

    /**
     * Meta, Pagination and Cert are inner classes, so each needs an enclosing CertList instance to
     * be created.
     */
    inner class Meta{
        var pagination:Pagination?=null
            private set
    }

    inner class Pagination constructor(
        val count:Int,
        val current_page:Int,
        val per_page:Int,
        val total:Int,
        val total_pages:Int
    )

    
    inner class Cert {
        var address: String=""
        var building_name: String=""
        var community_building_id: Int=0
        var community_village_id: Int=0
        var id: Int=0
        var member_id: Int=0
        var status: Int=0
        var village_name: String=""
    }

}
