import io.melrilix.physics.World2D;
// Swings a pinned box for a second and prints both poses.
class Pendulum{public static void main(String[] a){try(World2D w=new World2D(0,-9.8,1/60.0)){
  w.pin(w.body(false,0,5,0,1,1,0,0),w.body(true,2,5,0,0.5,0.5,1,0),0,0,-2,0);for(int i=0;i<60;i++)w.step();
  double[] p=new double[6];w.poses(p);System.out.println(java.util.Arrays.toString(p));}}}
