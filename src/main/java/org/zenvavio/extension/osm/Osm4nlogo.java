/*
 * Loads an OpenStreetMap XML file into the world as a road network of turtles and links. perform
 * parses every node element into a TNode keyed by its id. resizeOsm2nlogo then rescales all their
 * coordinates to fit the world's patch bounds, before any turtle exists. Each way judged to be a
 * road is walked pair by pair along its nd references. findOrCreateTurtle creates a turtle for a
 * node the first time it is referenced, so nodes that no road uses get no turtle. Each resulting
 * link is appended to its end turtles' INLINKS and OUTLINKS agentsets.
 */
package org.zenvavio.extension.osm;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.zenvavio.agent.AgentIterator;
import org.zenvavio.agent.AgentSet;
import org.zenvavio.agent.AgentSetBuilder;
import org.zenvavio.agent.Link;
import org.zenvavio.agent.Turtle;
import org.zenvavio.agent.World;
import org.zenvavio.api.AgentException;
import org.zenvavio.api.Argument;
import org.zenvavio.api.Command;
import org.zenvavio.api.Context;
import org.zenvavio.api.ExtensionException;
import org.zenvavio.api.LogoException;
import org.zenvavio.core.Syntax;
import org.zenvavio.core.SyntaxJ;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * One instance is made per registered primitive. Its two flags are fixed at construction and
 * decide how roads are filtered and whether turtles land on exact or rounded coordinates.
 */
public class Osm4nlogo implements Command {

    /**
     * When true, a way with no tag elements is not treated as a road; ways that do have tags are
     * filtered by VALUE_SET either way.
     */
    private boolean classified;
    /**
     * When true, turtles are placed at the rescaled decimal coordinates; otherwise they go to
     * those coordinates rounded to whole patch values.
     */
    private boolean useDecimalCoords;

    public Osm4nlogo(boolean classified, boolean useDecimalCoords) {
        this.classified = classified;
        this.useDecimalCoords = useDecimalCoords;
    }

    /**
     * Highway tag values that make a tagged way count as a road; VALUE_SET holds the same values
     * for constant-time lookup in perform.
     */
    public static final String[] SET_VALUES = {  "motorway", "trunk", "primary", "secondary", "tertiary", "unclassified", "residential", "service", "motorway_link", "trunk_link", "primary_link", "secondary_link", "tertiary_link", "pedestrian", "living_street", "track", "bus_guideway", "escape", "raceway", "road"};
    public static final Set<String> VALUE_SET = new HashSet<String>(Arrays.asList(SET_VALUES));

    /*
     * Returns the syntax of the Command.
     * In this case the extension command receives 3 arguments
     * and returns nothing (perform method is called by NetLogo)
     *
     * (non-Javadoc)
     * @see org.zenvavio.api.Command#getSyntax()
     */
    public Syntax getSyntax() {
        // Arguments in order: the path of the file to parse, the node breed agentset, and the link
        // breed agentset used for created links.
        return SyntaxJ.commandSyntax(new int[]{Syntax.StringType(),
                Syntax.AgentsetType(), Syntax.AgentsetType()});
    }

    /*
     * Implementation of this extension's functionality.
     *
     * (non-Javadoc)
     * @see org.zenvavio.api.Command#perform(org.zenvavio.api.Argument[], org.zenvavio.api.Context)
     */
    public void perform(Argument[] args, Context context)
            throws LogoException, ExtensionException {
        String fileName;
        AgentSet nodeBreed;
        AgentSet linkBreed;

        try {
            fileName = args[0].getString();
            nodeBreed = (AgentSet) args[1].getAgentSet();
            linkBreed = (AgentSet) args[2].getAgentSet();
        } catch (LogoException e) {
            // Argument errors are rethrown keeping only their message.
            throw new ExtensionException(e.getMessage());
        }
        World world = (World) context.getAgent().world();

        // Both variables are read and replaced for every link later without further checks, so a
        // breed lacking them is rejected before the file is opened.
        if (world.breedOwns(nodeBreed, "INLINKS") == false) {
            throw new ExtensionException("The node breed '" + nodeBreed.printName() + "' must own a 'inlinks' variable");
        }

        if (world.breedOwns(nodeBreed, "OUTLINKS") == false) {
            throw new ExtensionException("The node breed " + nodeBreed.printName() + "' must own a 'outlinks' variable");
        }


        try {

            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(new File(fileName));


            // getElementsByTagName searches the whole document, so node elements are gathered
            // wherever they are nested.
            NodeList nodeList = doc.getElementsByTagName("node");

            /*
            * Allocate a bit more capacity than the number of nodes
            */
            int len = Double.valueOf(nodeList.getLength() * 1.5).intValue();
            // Keyed by the parsed id so that nd ref values, parsed the same way, find their node;
            // a repeated id keeps the last node parsed.
            HashMap<Double, TNode> turtles = new HashMap<Double, TNode>(len);

            System.out.println(len);

            for (int i = 0; i < nodeList.getLength(); i++) {
                if (nodeList.item(i).getNodeType() == Node.ELEMENT_NODE) {
                    Element element = (Element) nodeList.item(i);
                    NodeList tags = element.getChildNodes();
                    boolean isSignal = false;
                    for (int j = 0; j < tags.getLength(); j++) {
                        if (tags.item(j).getNodeType() == Node.ELEMENT_NODE) {
                            // A node counts as a signal if any child element has the v attribute
                            // traffic_signals, whatever its k attribute says.
                            if (((Element) tags.item(j)).getAttribute("v").equals("traffic_signals")) {
                                isSignal = true;
                            }
                        }
                    }
                    // xcor holds the longitude and ycor the latitude here; both are replaced by
                    // world coordinates in resizeOsm2nlogo.
                    Double id = Double.parseDouble(element.getAttribute("id"));
                    turtles.put(id,
                            new TNode(id,
                                    Double.parseDouble(element.getAttribute("lon")),
                                    Double.parseDouble(element.getAttribute("lat")),
                                    isSignal));
                }
            }

            // Must run before any turtle is created, because findOrCreateTurtle copies the already
            // rescaled coordinates. Nodes that no road uses still widen the bounding box.
            resizeOsm2nlogo(world, turtles);

            NodeList wayList = doc.getElementsByTagName("way");

            for (int i = 0; i < wayList.getLength(); i++) {
                ArrayList<Element> elements = new ArrayList<Element>();
                Node way = wayList.item(i);
                NodeList ndList = way.getChildNodes();
                // Tags are looked up among all descendants, whereas nd references are taken from
                // direct children only.
                NodeList tags = ((Element) way).getElementsByTagName("tag");

                boolean isRoad = false;

                // A way with tags is a road only if some highway tag has a value in VALUE_SET,
                // even when classified is false.
                if (tags.getLength() > 0) {
                    for (int j = 0; j < tags.getLength(); j++) {
                        if (tags.item(j).getNodeType() == Node.ELEMENT_NODE
                                && ((Element) tags.item(j)).getAttribute("k").equals("highway")
                                && VALUE_SET.contains(((Element) tags.item(j)).getAttribute("v"))) {
                            isRoad = true;
                        }
                    }
                } else {
                    /*
                    *  in this case it is a road too only if classification is not required
                    *  opposed to above.
                    */
                    if (!classified) {
                        isRoad = true;
                    }
                }


                if (isRoad) {
                    // Non-road ways leave elements empty, so the link loop below does nothing for
                    // them.
                    for (int j = 0; j < ndList.getLength(); j++) {
                        if (ndList.item(j).getNodeType() == Node.ELEMENT_NODE
                                && ndList.item(j).getNodeName().equals("nd")) {
                            elements.add((Element) ndList.item(j));
                        }
                    }
                }

                double ref = 0.0;
                double refNext = 0.0;

                // With fewer than two nd references there is no segment to link, so ref is not
                // parsed.
                if (elements.size() > 1) {
                    ref = Double.parseDouble(elements.get(0).getAttribute("ref"));
                }

                /*
                * We keep here all the links that have been created (or that were already there)
                * so we will later iterate over all of them and update INLINKS and OUTLINKS.
                */
                List<Link> createdLinks = new ArrayList<Link>();

                // Each step links the previous reference to the current one; for example, refs A,
                // B, C give links A to B and B to C. ref advances even when a segment is skipped.
                for (int k = 1; k < elements.size(); k++) {
                    refNext = Double.parseDouble(elements.get(k).getAttribute("ref"));
                    Turtle src = findOrCreateTurtle(world, turtles, ref, nodeBreed);
                    Turtle target = findOrCreateTurtle(world, turtles, refNext, nodeBreed);
                    // A ref missing from the node map yields null and that segment is dropped;
                    // with refs A, X, B and X unknown, neither A to X nor X to B is linked.
                    if (src != null && target != null) {
                        Link link = world.getOrCreateLink(src, target, linkBreed);
                        createdLinks.add(link);
                    }
                    ref = refNext;
                }

                // Agentsets are rebuilt rather than changed in place: the current set is copied
                // into a builder of the link breed's kind, the link is added, and the result is
                // stored back. end1 is treated as the source and end2 as the target.
                for (Link l : createdLinks) {
                    final Turtle src = l.end1();
                    final Turtle target = l.end2();

                    {
                        AgentSet targetInLinks = (AgentSet) target.getBreedVariable("INLINKS");
                        AgentSetBuilder targetAgentSetBuilder = new AgentSetBuilder(linkBreed.kind());
                        AgentIterator targetIterator = targetInLinks.iterator();
                        while (targetIterator.hasNext()) {
                            targetAgentSetBuilder.add(targetIterator.next());
                        }
                        targetAgentSetBuilder.add(l);
                        target.setBreedVariable("INLINKS", targetAgentSetBuilder.build());
                    }

                    {
                        AgentSet srcOutLinks = (AgentSet) src.getBreedVariable("OUTLINKS");
                        AgentSetBuilder srcAgentSetBuilder = new AgentSetBuilder(linkBreed.kind());
                        AgentIterator srcIterator = srcOutLinks.iterator();
                        while (srcIterator.hasNext()) {
                            srcAgentSetBuilder.add(srcIterator.next());
                        }
                        srcAgentSetBuilder.add(l);
                        src.setBreedVariable("OUTLINKS", srcAgentSetBuilder.build());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new ExtensionException(e);
        }
    }

    /*
     * Create a turtle in our node breed if it does not already exists.
     * Otherwise if already exists, it retrieves the turtle located
     * in the TNode ref.
     */
    public Turtle findOrCreateTurtle(World world, HashMap<Double, TNode> tNodeList, double ref, AgentSet nodeBreed) throws AgentException {
        Turtle t;
        // The TNode caches its turtle, so a node shared by several segments or ways gets exactly
        // one turtle.
        TNode turtle = tNodeList.get(ref);
        if (turtle != null) {
            if (turtle.getTurtle() == null) {
                t = world.createTurtle(nodeBreed);
                // ISSIGNAL and the colour are set only when the breed owns ISSIGNAL; signal nodes
                // get colour 15.0 and all others 89.9.
                if (t.ownsVariable("ISSIGNAL")) {
                    t.setBreedVariable("ISSIGNAL", turtle.isSignal());
                    if (turtle.isSignal()) {
                        t.setTurtleOrLinkVariable("COLOR", 15.0);
                    } else {
                        t.setTurtleOrLinkVariable("COLOR", 89.9);
                    }
                }
                if (t.ownsVariable("ID")) {
                    t.setBreedVariable("ID", turtle.getId());
                }
                // Both start empty so that perform can copy and extend them for each link.
                t.setBreedVariable("INLINKS", AgentSet.emptyTurtleSet());
                t.setBreedVariable("OUTLINKS", AgentSet.emptyTurtleSet());

                // Example: with a rescaled xcor of 7.6 the turtle sits at 7.6 in decimal mode and
                // at 8 otherwise.
                if (useDecimalCoords) {
                    t.xandycor(turtle.getXcor(), turtle.getYcor());
                } else {
                    t.xandycor(turtle.getPxcor(), turtle.getPycor());
                }
                turtle.setTurtle(t);
            }
        }
        // Null when ref names no parsed node, which makes the caller skip the segment.
        return turtle == null ? null : turtle.getTurtle();
    }

    public void resizeOsm2nlogo(World world, HashMap<Double, TNode> tNodeList) {
        // Maps the nodes' bounding box onto the world's patch bounds by translating, scaling, then
        // translating again. x and y are scaled separately, so the map's aspect ratio is not kept.
        // An empty map is left untouched.
        if (tNodeList.isEmpty() == false) {

            double minPxcor = world.minPxcor();
            double minPycor = world.minPycor();
            double maxPxcor = world.maxPxcor();
            double maxPycor = world.maxPycor();

            double height = Math.abs(maxPycor - minPycor);
            double width = Math.abs(maxPxcor - minPxcor);

            double newCenterX = (maxPxcor + minPxcor) / 2;
            double newCenterY = (maxPycor + minPycor) / 2;

            // The first node seeds both min and max, so one pass can widen them from real values.
            // A value cannot be both above max and below min, hence the else-if.
            TNode first = tNodeList.values().iterator().next();
            double xMax = first.getXcor(), xMin = first.getXcor(),
                    yMax = first.getYcor(), yMin = first.getYcor();

            for (Map.Entry<Double, TNode> node : tNodeList.entrySet()) {
                TNode tNode = node.getValue();
                if(tNode.getXcor() > xMax) xMax = tNode.getXcor();
                else if( tNode.getXcor() < xMin) xMin = tNode.getXcor();
                if(tNode.getYcor() > yMax) yMax = tNode.getYcor();
                else if( tNode.getYcor() < yMin) yMin = tNode.getYcor();
            }

            double oldHeight = Math.abs(yMax - yMin);
            double oldWidth = Math.abs(xMax - xMin);

            double oldCenterX = (xMax + xMin) / 2;
            double oldCenterY = (yMax + yMin) / 2;

            // Example: a patch x range of -16 to 16 gives width 32 and centre 0; longitudes 10.0
            // to 10.2 give an old width of 0.2 and a centre of 10.1. A node at 10.15 becomes 0.05,
            // then 0.05 times 160 is 8, then adding 0 gives xcor 8 and pxcor 8.
            for (Map.Entry<Double, TNode> node : tNodeList.entrySet()) {
                TNode tNode = node.getValue();

                //translate
                tNode.setXcor(tNode.getXcor() - oldCenterX);
                tNode.setYcor(tNode.getYcor() - oldCenterY);

                //scale after translation
                tNode.setXcor(tNode.getXcor() * (width/oldWidth));
                tNode.setYcor(tNode.getYcor() * (height/oldHeight));

                //translate to new scale
                tNode.setXcor(tNode.getXcor() + newCenterX);
                tNode.setYcor(tNode.getYcor() + newCenterY);

                // Math.round gives the nearest whole patch coordinate, which is used when decimal
                // coordinates are off.
                tNode.setPxcor(Math.round(tNode.getXcor()));
                tNode.setPycor(Math.round(tNode.getYcor()));
            }
        }
    }
}
