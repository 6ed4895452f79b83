package com.galvotra.daiwa.lib.plan;

import java.io.Serializable;

/**
 * A task executor: the member's name and user id.
 */
public class ExecuteUserMode implements Serializable {
    private String name;
    private long id;

    public ExecuteUserMode(String name, long id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public long getId() {
        return id;
    }
}
