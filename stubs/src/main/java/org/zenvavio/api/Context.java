// Stand-in for the modelling host's API: only what this extension calls.
package org.zenvavio.api;

import org.zenvavio.agent.Agent;

/** Where a primitive runs: the agent that calls it. */
public interface Context {

    Agent getAgent();
}
