/*
 * Holds one parsed map node: its id and coordinates that start as longitude and latitude and are
 * rewritten in place to world coordinates. It also keeps their rounded patch values, the signal
 * flag, and the turtle made for the node, which stays null until a road first uses it.
 */
package org.zenvavio.extension.osm;

import org.zenvavio.agent.Turtle;

public class TNode {

  private double id;
  private double xcor;
  private double ycor;
  /**
   * Set only by rescaling and zero until then.
   */
  private long pxcor;
  private long pycor;
  boolean isSignal;
  Turtle turtle;

  public TNode (double id, double xcor, double ycor, boolean isSignal) {
    this.id     = id;
    this.xcor   = xcor;
    this.ycor   = ycor;
    this.isSignal  = isSignal;
    this.turtle = null;
  }

  public double getId() {
    return id;
  }

  public double getXcor() {
    return xcor;
  }

  public void setXcor(double xcor) { this.xcor = xcor; }

  public void setYcor(double ycor) {this.ycor = ycor; }

  public double getYcor() {
    return ycor;
  }

  public Turtle getTurtle() {
    return turtle;
  }

  public void setTurtle(Turtle turtle) {
    this.turtle = turtle;
  }

  public boolean isSignal() {
    return isSignal;
  }

  public long getPxcor() {
    return pxcor;
  }

  public void setPxcor(long pxcor) {
    this.pxcor = pxcor;
  }

  public long getPycor() {
    return pycor;
  }

  public void setPycor(long pycor) {
    this.pycor = pycor;
  }
}
