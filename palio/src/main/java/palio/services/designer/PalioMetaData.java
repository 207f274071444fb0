/*
 * Describes the designer database as pools with typed attributes, built once into a single shared
 * instance. Each pool goes into a map under its own name as it is created, so getPool can find any
 * of them. The constructor then adds the attributes, a pair pool joining users to roles, and the
 * history pool's references to patches and users. The static accessors return the users and
 * history pools of that instance.
 */
package palio.services.designer;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import torn.omea.framework.core.OmeaPool;
import torn.omea.framework.core.std.PairPool;
import torn.omea.framework.core.std.SimplePool;

/**
 * The pools of the designer database, with their attributes.
 */
public class PalioMetaData {
    private static final PalioMetaData instance = new PalioMetaData();

    /**
     * Must stay declared above the pool fields: instance fields are initialized in order, and each
     * add call writes into this map.
     */
    private final Map<String, OmeaPool> pools = new HashMap<String, OmeaPool>();
    private final SimplePool designerUsers = add(new SimplePool("designer-users", Long.class));
    private final SimplePool designerRoles = add(new SimplePool("designer-roles", Long.class));
    private final SimplePool patches = add(new SimplePool("patches", Long.class));
    private final SimplePool designerHistory = add(new SimplePool("designer-history", Long.class));

    private PalioMetaData() {
        designerUsers.addAttribute("login", String.class).addAttribute("firstName", String.class)
                .addAttribute("lastName", String.class).addAttribute("createDate", Date.class)
                .addAttribute("locked", Boolean.class).addAttribute("description", String.class)
                .addAttribute("password", String.class);
        designerRoles.addAttribute("name", String.class).addAttribute("description", String.class);
        // The pair pool gets no field of its own and is reached only through
        // getPool("designer-users-roles").
        add(new PairPool("designer-users-roles", designerUsers, designerRoles));
        patches.addAttribute("name", String.class).addAttribute("description", String.class)
                .addAttribute("createDate", Date.class);
        // The references need the patches and users pools, which the field initializers have
        // already created.
        designerHistory.addAttribute("operationDate", Date.class).addAttribute("operationType", String.class)
                .addAttribute("objectPool", String.class).addAttribute("objectID", String.class)
                .addReference("patch", patches).addReference("user", designerUsers);
    }

    private <P extends OmeaPool> P add(P pool) {
        pools.put(pool.getName(), pool);
        return pool;
    }

    public static PalioMetaData getInstance() {
        return instance;
    }

    /** The pool of that name, or null when the designer database has none. */
    public OmeaPool getPool(String name) {
        return pools.get(name);
    }

    public static SimplePool designerUsers() {
        return instance.designerUsers;
    }

    public static SimplePool designerHistory() {
        return instance.designerHistory;
    }
}
