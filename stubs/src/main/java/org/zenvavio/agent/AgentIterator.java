// Stand-in for the modelling host's API: only what this extension calls.
package org.zenvavio.agent;

import java.util.Iterator;

/** Goes through the agents of a set. */
public class AgentIterator {

    private final Iterator<Agent> agents;

    AgentIterator(Iterator<Agent> agents) {
        this.agents = agents;
    }

    public boolean hasNext() {
        return agents.hasNext();
    }

    public Agent next() {
        return agents.next();
    }
}
