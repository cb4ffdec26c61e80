// Stand-in for the modelling host's API: only what this extension calls.
package org.zenvavio.agent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.zenvavio.api.AgentException;

/** A turtle: the built-in variables WHO, COLOR, XCOR and YCOR, then those of its breed. */
public class Turtle extends Agent {

    private static final List<String> BUILT_IN = Arrays.asList("WHO", "COLOR", "XCOR", "YCOR");

    Turtle(World world, AgentSet breed, double who) {
        super(world, names(breed));
        Arrays.fill(values, 0.0);
        values[0] = who;
    }

    private static List<String> names(AgentSet breed) {
        List<String> names = new ArrayList<String>(BUILT_IN);
        names.addAll(breed.owns);
        return names;
    }

    public boolean ownsVariable(String name) {
        return names.contains(name);
    }

    public Object getBreedVariable(String name) throws AgentException {
        return values[index(name, BUILT_IN.size(), values.length)];
    }

    public void setBreedVariable(String name, Object value) throws AgentException {
        values[index(name, BUILT_IN.size(), values.length)] = value;
    }

    public void setTurtleOrLinkVariable(String name, Object value) throws AgentException {
        values[index(name, 0, BUILT_IN.size())] = value;
    }

    public void xandycor(double x, double y) {
        values[2] = x;
        values[3] = y;
    }

    @Override
    public String toString() {
        return "(turtle " + values[0] + ")";
    }
}
