package org.zenvavio.extension.osm;

import java.util.regex.Pattern;

import org.zenvavio.agent.Agent;
import org.zenvavio.api.Argument;
import org.zenvavio.api.Context;
import org.zenvavio.api.ExtensionException;
import org.zenvavio.api.Reporter;
import org.zenvavio.core.Syntax;
import org.zenvavio.core.SyntaxJ;

/**
 * Reporter to check if an agent has a local variable with the given name.
 */
public class ReporterQueryUtilHasVariable implements Reporter
{

    public Syntax getSyntax() {
        return SyntaxJ.reporterSyntax(new int[]{Syntax.StringType()}, Syntax.BooleanType());
    }

    public Object report(Argument[] args, Context cntxt)
            throws ExtensionException {

        String varName = args[0].getString();
        if (cntxt.getAgent() instanceof Agent) {
            Agent subjectAgent = (Agent) cntxt.getAgent();
            try {
                return hasVariableWithName(subjectAgent, varName);
            } catch (Exception e) {
                throw new ExtensionException("Agent exception when trying to check whether agent has variable '"+varName+"'",e);
            }
        }
        // A context whose agent is not an Agent reports false.
        return false;
    }

    /**
     * Utility function to check if an agent has a local variable with a given
     * name (case insensitive).
     *
     * @param agent the agent to check for existence of the variable
     * @param variableName the name of the variable to check for
     * @return true if this agent has a local variable with the given name,
     *         otherwise false
     */
    public static boolean hasVariableWithName(Agent agent, String variableName) {
        // Both sides are upper-cased, so the match ignores case.
        variableName = variableName.toUpperCase();
        // Everything is matched literally except "*", which matches any run of characters. For
        // example, "in*" becomes \QIN\E.*\Q\E, which matches INLINKS.
        variableName = Pattern.quote(variableName).replace("*", "\\E.*\\Q");
        Object[] vars = agent.variables();
        for (int i = 0; i < vars.length; i++) {
            if (agent.variableName(i).toUpperCase().matches(variableName))
                return true;
        }
        return false;
    }

}
