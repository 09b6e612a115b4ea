/*
 * Wraps a native 2D physics world held through an opaque long handle, and loads the JNI library
 * once when the class initializes. Every public call goes through world(), so any use after close
 * throws IllegalStateException instead of passing a zero handle to native code. Bodies and joints
 * are named by integer indices that native code returns. A negative result from creating one
 * becomes IllegalArgumentException, while the other mutators just report success as a boolean.
 */
package io.melrilix.physics;

public final class World2D implements AutoCloseable {
  static { System.loadLibrary("melrilix_jni"); }
  private long handle;
  /**
   * One past the index of the most recently created body; poses uses it to size the copy at three
   * doubles per slot.
   */
  private int slots;
  public World2D(double gravityX,double gravityY,double dt){handle=create(gravityX,gravityY,dt);if(handle==0)throw new IllegalArgumentException("Invalid gravity or time step");}
  private long world(){if(handle==0)throw new IllegalStateException("World closed");return handle;}
  /**
   * slots follows the latest returned index, so a body returned as 4 sets slots to 5 and poses
   * then copies 15 doubles.
   */
  public int body(boolean dynamic,double x,double y,double angle,double w,double h,double density,double bounce){int b=body(world(),dynamic,x,y,angle,w,h,density,bounce);if(b<0)throw new IllegalArgumentException("Invalid body");slots=b+1;return b;}
  public int pin(int a,int b,double ax,double ay,double bx,double by){int j=pin(world(),a,b,ax,ay,bx,by);if(j<0)throw new IllegalArgumentException("Invalid joint");return j;}
  public boolean detach(int j){return detach(world(),j);}public boolean impulse(int b,double x,double y,double px,double py){return impulse(world(),b,x,y,px,py);}public boolean velocity(int b,double x,double y){return velocity(world(),b,x,y);}public boolean remove(int id){return remove(world(),id);}
  public boolean damping(int b,double v){return damping(world(),b,v);}public boolean release(int j,double f){return release(world(),j,f);}public void step(){step(world());}
  public void poses(double[] out){if(out.length<slots*3)throw new IllegalArgumentException("Pose buffer too short");poses(world(),out,slots*3);}
  /**
   * Zeroing handle makes a repeated close do nothing and makes later calls fail in world().
   */
  @Override public void close(){if(handle!=0){destroy(handle);handle=0;}}
  private static native long create(double x,double y,double dt);private static native void destroy(long w);
  private static native int body(long w,boolean d,double x,double y,double a,double ww,double h,double den,double bou);
  private static native int pin(long w,int a,int b,double x1,double y1,double x2,double y2);
  private static native boolean detach(long w,int j);
  private static native boolean impulse(long w,int b,double x,double y,double px,double py);
  private static native boolean velocity(long w,int b,double x,double y);private static native boolean remove(long w,int id);
  private static native boolean damping(long w,int b,double v);private static native boolean release(long w,int j,double f);
  private static native void step(long w);
  private static native void poses(long w,double[] out,int n);
}
