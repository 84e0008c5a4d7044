package net.galderex.mobile.mvp.factory;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.galderex.mobile.mvp.presenter.Presenter;

/**
 * Keeps created presenters by id, so a view recreated after a configuration change finds the same
 * presenter again. A presenter leaves the registry when it is destroyed.
 */
public enum PresenterRegistry {
    INSTANCE;

    /**
     * Both maps change only under the instance lock.
     */
    private final Map<String, Presenter> idToPresenter = new HashMap<>();
    private final Map<Presenter, String> presenterToId = new HashMap<>();

    public synchronized void register(Presenter presenter) {
        // The random UUID keeps ids apart even for two presenters of the same class.
        String id = presenter.getClass().getSimpleName() + "/" + UUID.randomUUID();
        idToPresenter.put(id, presenter);
        presenterToId.put(presenter, id);
    }

    public synchronized Presenter get(String id) {
        return idToPresenter.get(id);
    }

    public synchronized String getId(Presenter presenter) {
        return presenterToId.get(presenter);
    }

    public synchronized void unregister(Presenter presenter) {
        // Removing by presenter first gives the id, so both maps stay in step.
        String id = presenterToId.remove(presenter);
        if (id != null) {
            idToPresenter.remove(id);
        }
    }
}
