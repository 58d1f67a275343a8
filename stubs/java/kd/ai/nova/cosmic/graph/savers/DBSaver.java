// Stand-in for the platform's graph checkpoint table.
package kd.ai.nova.cosmic.graph.savers;

import kd.ai.nova.cosmic.store.memory.DBMemoryStore;

public class DBSaver extends DBMemoryStore {
    private static final DBSaver SHARED = new DBSaver();

    public static DBSaver builder() { return SHARED; }

    public DBSaver build() { return this; }
}
