/*
 * Gives each entity DAO the shared create, update, refresh, delete and query calls on top of
 * ORMLite's RuntimeExceptionDao, which reports SQL failures as unchecked exceptions. Subclasses
 * name their entity through entityClass, and each call fetches the DAO for that entity from the
 * shared helper.
 */
package net.galderex.mobile.chat.db.dao;

import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.List;

import net.galderex.mobile.chat.db.DatabaseHelper;

public abstract class BaseDao<T, ID> {

    private DatabaseHelper helper;

    BaseDao(DatabaseHelper helper) {
        this.helper = helper;
    }

    protected abstract Class entityClass();

    protected final RuntimeExceptionDao<T, ID> getDao() {
        return helper.getRuntimeExceptionDao(entityClass());
    }

    /**
     * The write methods return the argument itself, so any id ORMLite assigns during create can be
     * read from the returned object.
     */
    public final T create2(T model) {
        getDao().create(model);

        return model;
    }

    /**
     * update2, createOrUpdate2, deleteAll and findAll are not final, so subclasses can adapt or
     * block them.
     */
    public T update2(T model) {
        getDao().update(model);

        return model;
    }

    public T createOrUpdate2(T model) {
        getDao().createOrUpdate(model);

        return model;
    }

    public final T refresh2(T model) {
        getDao().refresh(model);

        return model;
    }

    public final void deleteById2(ID id) {
        getDao().deleteById(id);
    }

    public void deleteAll(List<T> models) {
        getDao().delete(models);
    }

    public final T findById(ID id) {
        return getDao().queryForId(id);
    }

    public List<T> findAll() {
        return getDao().queryForAll();
    }
}
