/*
 * Tests World2D by stepping each world and reading poses into a six-slot array, which the tests
 * read as three values per body for two bodies, with the second body's x and y at indexes 3 and 4.
 * Bad arguments throw, unknown ids make calls return false, and step after close throws.
 */
package io.melrilix.physics;
import static org.junit.Assert.*;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;

public class World2DTest {
  static World2D world(){return new World2D(0,-10,1/60.0);}
  /**
   * poses needs at least six slots here; refusals shows that five are rejected.
   */
  static double[] run(World2D w,int steps){for(int i=0;i<steps;i++)w.step();double[] p=new double[6];w.poses(p);return p;}
  static void bad(ThrowingRunnable r){assertThrows(IllegalArgumentException.class,r);}
  @Test public void boxFallsAndRestsOnGround(){try(World2D w=world()){w.body(false,0,0,0,20,1,0,0);w.body(true,0,5,0,1,1,1,0);
  double[] p=run(w,180);assertEquals(1,p[4],0.05);}}
  @Test public void pinHoldsUntilReleaseForce(){try(World2D w=world()){int j=w.pin(w.body(false,0,10,0,1,1,0,0),w.body(true,2,10,0,1,1,1,0),0,0,-2,0);
  // The body stays 2 from the pin point, its starting offset, until release; after that the joint
  // id no longer detaches.
  double[] p=run(w,60);assertEquals(2,Math.hypot(p[3],p[4]-10),0.05);assertTrue(w.release(j,1));p=run(w,60);assertTrue(p[4]<6);assertFalse(w.detach(j));}}
  @Test public void detachAndRemove(){try(World2D w=world()){int a=w.body(false,0,0,0,1,1,0,0),b=w.body(true,0,-2,0,1,1,1,0),j=w.pin(a,b,0,0,0,2);
  assertTrue(w.detach(j));assertFalse(w.detach(j));assertTrue(run(w,30)[4]<-2.5);int k=w.pin(a,b,0,0,0,0);
  // Removing body a also drops joint k, and its pose slot reads NaN.
  assertTrue(w.remove(a));assertFalse(w.release(k,1));assertTrue(Double.isNaN(run(w,1)[0]));}}
  @Test public void impulseVelocityAndDampingMoveBodies(){try(World2D w=world()){int a=w.body(true,0,0,0,1,1,1,0),b=w.body(true,0,3,0,1,1,1,0);
  // A speed of 2 held for 60 steps of 1/60 gives x = 2; damping 5 keeps b's drift below 0.5.
  assertTrue(w.impulse(a,2,0,0,0)&&w.velocity(b,1,0)&&w.damping(b,5));double[] p=run(w,60);assertEquals(2,p[0],0.01);assertTrue(p[3]>0&&p[3]<0.5);}}
  @Test public void refusals(){bad(()->new World2D(Double.NaN,0,1));bad(()->new World2D(0,0,0));
  try(World2D w=world()){bad(()->w.body(true,0,0,0,1,1,1,Double.NaN));
  int a=w.body(true,0,0,0,1,1,1,0),j=w.pin(a,w.body(false,0,1,0,1,1,0,0),0,0,0,0);bad(()->w.pin(a,a,0,0,0,0));bad(()->w.pin(a,7,0,0,0,0));bad(()->w.poses(new double[5]));
  assertFalse(w.release(j,-1)||w.damping(a,Double.NaN)||w.detach(9)||w.impulse(9,1,0,0,0)||w.velocity(-1,1,0)||w.remove(9)||w.damping(9,1)||w.release(-1,1));
  // A second close is allowed.
  w.close();w.close();assertThrows(IllegalStateException.class,w::step);}}
}
