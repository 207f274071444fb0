// Stand-in for the outside torn framework: told of every commit to the store.
package torn.omea.framework.core;

import torn.omea.framework.transaction.TransactionNotice;

public interface ContextListener {
    void transactionCommited(TransactionNotice notice);

    void contextOpened();

    void contextClosed();
}
