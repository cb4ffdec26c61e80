// Stand-in for the modelling host's API: only what this extension calls.
package org.zenvavio.agent;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** A set of agents of one kind; a breed is one, and owns variables of its own. */
public class AgentSet {

    private final String printName;
    private final Class<? extends Agent> kind;
    final List<String> owns = new ArrayList<String>();
    final Set<Agent> agents = new LinkedHashSet<Agent>();

    public AgentSet(String printName, Class<? extends Agent> kind, String... owns) {
        this.printName = printName;
        this.kind = kind;
        for (String name : owns) {
            this.owns.add(name.toUpperCase());
        }
    }

    public static AgentSet emptyTurtleSet() {
        return new AgentSetBuilder(Turtle.class).build();
    }

    public String printName() {
        return printName;
    }

    public Class<? extends Agent> kind() {
        return kind;
    }

    public int count() {
        return agents.size();
    }

    public AgentIterator iterator() {
        return new AgentIterator(agents.iterator());
    }
}
