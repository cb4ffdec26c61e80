// Stand-in for the modelling host's API: only what this extension calls.
package org.zenvavio.api;

import org.zenvavio.agent.AgentSet;

/** One argument that model code passes to a primitive. */
public class Argument {

    private final Object value;

    public Argument(Object value) {
        this.value = value;
    }

    public String getString() throws ExtensionException {
        if (value instanceof String) {
            return (String) value;
        }
        throw new ExtensionException("Expected a string but got " + value);
    }

    public AgentSet getAgentSet() throws ExtensionException {
        if (value instanceof AgentSet) {
            return (AgentSet) value;
        }
        throw new ExtensionException("Expected an agentset but got " + value);
    }
}
