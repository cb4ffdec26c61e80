// Stand-in for the modelling host's API: only what this extension calls.
package org.zenvavio.agent;

import java.util.List;

import org.zenvavio.api.AgentException;

/** An agent of a world with its variables, named in upper case. */
public class Agent {

    private final World world;
    final List<String> names;
    final Object[] values;

    Agent(World world, List<String> names) {
        this.world = world;
        this.names = names;
        this.values = new Object[names.size()];
    }

    public World world() {
        return world;
    }

    public Object[] variables() {
        return values;
    }

    public String variableName(int i) {
        return names.get(i);
    }

    public Object getVariable(int i) {
        return values[i];
    }

    /* The index of the variable among the names from..to-1, or an error when not owned there. */
    int index(String name, int from, int to) throws AgentException {
        int i = names.indexOf(name);
        if (i < from || i >= to) {
            throw new AgentException(this + " does not own the variable " + name);
        }
        return i;
    }
}
