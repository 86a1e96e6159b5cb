/*
 * Hibernate-backed DAO joining the session holder with the MpnDao contract.
 */
package com.soldanor.mpndb;

import org.hibernate.Session;

class HibernateMpnDao extends SessionDao implements MpnDao {
    
    public HibernateMpnDao(Session session) {
        super(session);
    }

}
