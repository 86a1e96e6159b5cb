/*
 * Base data access that keeps the Hibernate session given at construction.
 */
package com.soldanor.mpndb;

import org.hibernate.Session;

class SessionDao implements DataAccess {
    
    public final Session session;
    
    public SessionDao(Session session) {
        this.session = session;
    }
}
