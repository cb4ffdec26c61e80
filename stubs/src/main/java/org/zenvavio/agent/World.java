// Stand-in for the modelling host's API: only what this extension calls.
package org.zenvavio.agent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A world of patches from min to max on each axis, holding the turtles and links of its breeds. */
public class World {

    private final int minPxcor;
    private final int maxPxcor;
    private final int minPycor;
    private final int maxPycor;
    private final Agent observer = new Agent(this, new ArrayList<String>());
    private double nextWho = 0;
    private final Map<List<Object>, Link> links = new HashMap<List<Object>, Link>();

    public World(int minPxcor, int maxPxcor, int minPycor, int maxPycor) {
        this.minPxcor = minPxcor;
        this.maxPxcor = maxPxcor;
        this.minPycor = minPycor;
        this.maxPycor = maxPycor;
    }

    /* The agent that runs the model's top-level code. */
    public Agent observer() {
        return observer;
    }

    public int minPxcor() {
        return minPxcor;
    }

    public int maxPxcor() {
        return maxPxcor;
    }

    public int minPycor() {
        return minPycor;
    }

    public int maxPycor() {
        return maxPycor;
    }

    public boolean breedOwns(AgentSet breed, String name) {
        return breed.owns.contains(name);
    }

    public Turtle createTurtle(AgentSet breed) {
        Turtle turtle = new Turtle(this, breed, nextWho++);
        breed.agents.add(turtle);
        return turtle;
    }

    /* The breed's link from end1 to end2, made when there is none yet. */
    public Link getOrCreateLink(Turtle end1, Turtle end2, AgentSet breed) {
        return links.computeIfAbsent(Arrays.<Object>asList(breed, end1, end2), key -> {
            Link link = new Link(this, end1, end2);
            breed.agents.add(link);
            return link;
        });
    }
}
