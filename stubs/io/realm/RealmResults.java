/*
 * Stand-in for Realm's query results (see Realm.java): the rows a query found.
 */
package io.realm;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Can be changed like any list, whereas real RealmResults refuses add and remove.
 */
public class RealmResults<E> extends ArrayList<E> {

    RealmResults(Collection<E> rows) {
        super(rows);
    }
}
