/*
 * Tests the load commands and the variable reporters by calling the registered primitives as the
 * host would, with a fresh world and fresh node and road breeds for each test. Each test first
 * runs a load command on the sample map through run or load, which index the node turtles by ID.
 * It then checks turtles, links, coordinates and reporter results through the helpers variable, xy
 * and links. These read variables by upper-case name, since the stub AgentSet upper-cases the
 * names a breed owns.
 */
package org.zenvavio.extension.osm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.zenvavio.agent.Agent;
import org.zenvavio.agent.AgentIterator;
import org.zenvavio.agent.AgentSet;
import org.zenvavio.agent.Link;
import org.zenvavio.agent.Turtle;
import org.zenvavio.agent.World;
import org.zenvavio.api.Argument;
import org.zenvavio.api.Command;
import org.zenvavio.api.ExtensionException;
import org.zenvavio.api.Primitive;
import org.zenvavio.api.Reporter;

/*
 * Runs the primitives as the host registers them, on a map of a highway way 1-2-3
 * (2 a traffic signal), an untagged way 4-3 that runs on to a node the file does not hold,
 * a pedestrian way 7-2 and a building way 5-6.
 */
public class Osm4nlogoTest {

    private static final String MAP = "src/test/resources/roads.osm";

    /**
     * JUnit makes a new instance for each test, so these fields start empty every time and no
     * turtle or link carries over between tests.
     */
    private final World world = new World(-16, 16, -16, 16);
    /**
     * Owned names are given in lower case; the lookups below use upper case because the breed
     * stores them upper-cased.
     */
    private final AgentSet nodes = new AgentSet("NODES", Turtle.class, "inlinks", "outlinks", "issignal", "id");
    private final AgentSet roads = new AgentSet("ROADS", Link.class);
    private final Map<String, Primitive> primitives = new HashMap<String, Primitive>();

    /**
     * Registers through the same call the host uses, so tests reach each primitive by its name.
     */
    @Before
    public void loadExtension() throws Exception {
        new Osm4nlogoExtension().load(primitives::put);
    }

    @Test
    public void loadBuildsTheRoadsOnWholePatches() throws Exception {
        Map<Double, Agent> byId = load("load", nodes);
        // Nodes 5 and 6 of the building way get no turtle, nor does the node the untagged way runs
        // on to.
        assertEquals(new HashSet<Double>(Arrays.asList(1.0, 2.0, 3.0, 4.0, 7.0)), byId.keySet());
        // Order follows the link breed's set, which the stub keeps in creation order.
        assertEquals(Arrays.asList("1.0->2.0", "2.0->3.0", "4.0->3.0", "7.0->2.0"), links(roads));
        assertEquals(Arrays.asList("1.0->2.0"), links((AgentSet) variable(byId.get(1.0), "OUTLINKS")));
        assertEquals(Arrays.asList("2.0->3.0", "4.0->3.0"), links((AgentSet) variable(byId.get(3.0), "INLINKS")));
        assertEquals(0, ((AgentSet) variable(byId.get(3.0), "OUTLINKS")).count());
        assertEquals(true, variable(byId.get(2.0), "ISSIGNAL"));
        assertEquals(15.0, variable(byId.get(2.0), "COLOR"));
        assertEquals(false, variable(byId.get(1.0), "ISSIGNAL"));
        assertEquals(89.9, variable(byId.get(1.0), "COLOR"));
        // the map's bounding box stretched to the world's edges
        assertEquals(Arrays.asList(-16.0, -16.0), xy(byId.get(1.0)));
        assertEquals(Arrays.asList(0.0, 0.0), xy(byId.get(2.0)));
        assertEquals(Arrays.asList(16.0, 16.0), xy(byId.get(3.0)));
        // Node 4 lies at 8.8 along x, as the decimals test shows, and plain load puts it on the
        // whole patch 9.
        assertEquals(Arrays.asList(9.0, -8.0), xy(byId.get(4.0)));
    }

    @Test
    public void loadWithDecimalsKeepsFractionalCoordinates() throws Exception {
        List<Double> xy = xy(load("load-with-decimals", nodes).get(4.0));
        assertEquals(8.8, xy.get(0), 1e-9);
        assertEquals(-8.0, xy.get(1), 1e-9);
    }

    @Test
    public void loadClassifiedOnlyLeavesOutUntaggedWays() throws Exception {
        // Node 4 belongs only to the untagged way, so it drops out along with that way.
        assertEquals(new HashSet<Double>(Arrays.asList(1.0, 2.0, 3.0, 7.0)), load("load-classified-only", nodes).keySet());
        assertEquals(Arrays.asList("1.0->2.0", "2.0->3.0", "7.0->2.0"), links(roads));
    }

    @Test
    public void hasVariableMatchesAnyCaseAndWildcards() throws Exception {
        Agent node = load("load", nodes).get(1.0);
        assertEquals(true, report("has-variable", "Id", node));
        // The * wildcard matches INLINKS and OUTLINKS, while plain links must match a whole name
        // and fails.
        assertEquals(true, report("has-variable", "*links", node));
        assertEquals(false, report("has-variable", "links", node));
        assertEquals(false, report("has-variable", "speed", node));
        // A turtle of another breed, made directly, shows the reporter checks whichever agent
        // calls it.
        Agent crossing = world.createTurtle(new AgentSet("CROSSINGS", Turtle.class, "signal?"));
        assertEquals(true, report("has-variable", "Signal?", crossing));
    }

    @Test
    public void variableValueReportsOwnedVariablesOnly() throws Exception {
        Agent node = load("load", nodes).get(2.0);
        // The lower-case id still matches, as with has-variable.
        assertEquals(2.0, report("variable-value", "id", node));
        ExtensionException e = assertThrows(ExtensionException.class, () -> report("variable-value", "speed", node));
        assertTrue(e.getMessage().contains("speed"));
    }

    @Test
    public void loadRefusesBreedsWithoutLinkSetsAndMissingFiles() {
        AgentSet withoutInlinks = new AgentSet("NODES", Turtle.class, "outlinks");
        AgentSet withoutOutlinks = new AgentSet("NODES", Turtle.class, "inlinks");
        // The error names the missing variable in quotes, in lower case.
        assertTrue(assertThrows(ExtensionException.class, () -> load("load", withoutInlinks)).getMessage().contains("'inlinks'"));
        assertTrue(assertThrows(ExtensionException.class, () -> load("load", withoutOutlinks)).getMessage().contains("'outlinks'"));
        // Goes through run because load always uses the sample map.
        assertThrows(ExtensionException.class, () -> run("load", "missing.osm", nodes));
    }

    private void run(String command, String file, AgentSet nodeBreed) throws Exception {
        // File, node breed and link breed, in the same order LoadOsm passes them.
        Argument[] args = {new Argument(file), new Argument(nodeBreed), new Argument(roads)};
        ((Command) primitives.get(command)).perform(args, world::observer);
    }

    /* Runs a load command on the map and gives the node turtles by ID. */
    private Map<Double, Agent> load(String command, AgentSet nodeBreed) throws Exception {
        run(command, MAP, nodeBreed);
        Map<Double, Agent> byId = new HashMap<Double, Agent>();
        AgentIterator iterator = nodeBreed.iterator();
        while (iterator.hasNext()) {
            Agent node = iterator.next();
            // IDs come back as Double, so keys are 1.0, 2.0 and so on; a turtle with a repeated ID
            // would replace the earlier one.
            byId.put((Double) variable(node, "ID"), node);
        }
        return byId;
    }

    private Object report(String reporter, String name, Agent agent) throws Exception {
        // The context gives the passed agent, so the reporter runs as that turtle.
        return ((Reporter) primitives.get(reporter)).report(new Argument[]{new Argument(name)}, () -> agent);
    }

    private static Object variable(Agent agent, String name) {
        // Searches built-in and breed variables alike by exact upper-case name; the AssertionError
        // makes an unowned name fail the test.
        for (int i = 0; i < agent.variables().length; i++) {
            if (agent.variableName(i).equals(name)) {
                return agent.getVariable(i);
            }
        }
        throw new AssertionError(name + " not owned");
    }

    private static List<Double> xy(Agent node) {
        return Arrays.asList((Double) variable(node, "XCOR"), (Double) variable(node, "YCOR"));
    }

    /* The links of a set as "ID of end1->ID of end2". */
    private static List<String> links(AgentSet links) {
        List<String> ends = new ArrayList<String>();
        AgentIterator iterator = links.iterator();
        while (iterator.hasNext()) {
            Link link = (Link) iterator.next();
            // Double IDs print with a decimal point, giving strings such as 1.0->2.0.
            ends.add(variable(link.end1(), "ID") + "->" + variable(link.end2(), "ID"));
        }
        return ends;
    }
}
