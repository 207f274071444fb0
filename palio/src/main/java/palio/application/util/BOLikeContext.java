package palio.application.util;

import torn.omea.framework.store.MemoryStore;
import torn.omea.framework.store.MemoryContext;

/**
 * The editable context that the editors work in, over the designer store: changes wait in it until they are
 * committed, and commits made anywhere in the store reach its listeners.
 */
public class BOLikeContext extends MemoryContext {
    public BOLikeContext(MemoryStore store) {
        // Adds nothing to MemoryContext; all behaviour comes from the store given here.
        super(store);
    }
}
