/*
 * Reports the value of a variable of the calling agent, looked up by name without regard to case.
 * report first checks that the variable exists through
 * ReporterQueryUtilHasVariable.hasVariableWithName and fails with an ExtensionException if none
 * matches. variableValue then scans the agent's variables for the first name that is equal when
 * case is ignored.
 */
package org.zenvavio.extension.osm;

import org.zenvavio.agent.Agent;
import org.zenvavio.api.Argument;
import org.zenvavio.api.Context;
import org.zenvavio.api.ExtensionException;
import org.zenvavio.api.Reporter;
import org.zenvavio.core.Syntax;
import org.zenvavio.core.SyntaxJ;

/**
 * Reads and returns the value of an agent's local variable using its name.
 *
 *
 */
public class ReporterQueryUtilVariableValue implements Reporter
{

    public Syntax getSyntax() {
        return SyntaxJ.reporterSyntax(new int[]{Syntax.StringType()}, Syntax.ReadableType());
    }

    public Object report(Argument[] args, Context cntxt)
            throws ExtensionException {

        String varName = args[0].getString();
        if (cntxt.getAgent() instanceof Agent) {
            Agent subjectAgent = (Agent) cntxt.getAgent();
            // A missing variable is an error here rather than a null result.
            if (!ReporterQueryUtilHasVariable.hasVariableWithName(subjectAgent, varName))
                throw new ExtensionException("Agent  '" + subjectAgent + "' does not own a variable '"+varName+"'");
            try {
                return ReporterQueryUtilVariableValue.variableValue(subjectAgent, varName);
            } catch (Exception e) {
                throw new ExtensionException("Agent exception when trying to check whether agent has variable '"+varName+"'",e);
            }
        }
        // A context whose agent is not an Agent reports false instead of a value.
        return false;
    }

    private static Object variableValue(Agent agent, String variableName) {
        Object[] vars = agent.variables();
        for (int i = 0; i < vars.length; i++) {
            // Indexes into variables() line up with variableName, so the matching index reads the
            // value.
            if (variableName.equalsIgnoreCase(agent.variableName(i))){
                return agent.getVariable(i);
            }
        }
        return null;
    }

}
