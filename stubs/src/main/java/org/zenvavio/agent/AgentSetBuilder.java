// Stand-in for the modelling host's API: only what this extension calls.
package org.zenvavio.agent;

/** Builds a set of agents of one kind; an agent added twice is held once. */
public class AgentSetBuilder {

    private final AgentSet set;

    public AgentSetBuilder(Class<? extends Agent> kind) {
        set = new AgentSet(kind.getSimpleName().toUpperCase() + "S", kind);
    }

    public void add(Agent agent) {
        set.agents.add(agent);
    }

    public AgentSet build() {
        return set;
    }
}
