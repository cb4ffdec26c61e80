// Stand-in for the modelling host's API: only what this extension calls.
package org.zenvavio.api;

/** An error in reading or changing an agent, such as a variable it does not own. */
public class AgentException extends LogoException {

    public AgentException(String message) {
        super(message);
    }
}
