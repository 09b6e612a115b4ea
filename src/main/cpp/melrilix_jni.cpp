// Native half of World2D on Box2D. Bodies and joints go by index, never reused, null once gone.
#include <jni.h>
#include <box2d/box2d.h>
#include <vector>
struct W{b2World w;float dt;std::vector<b2Body*>B;std::vector<b2Joint*>J;std::vector<float>R;};
template<class T>T at(std::vector<T>&v,jint i){return i>=0&&i<v.size()?v[i]:0;}
static bool cut(W&g,jint j){b2Joint*J=at(g.J,j);if(J){g.w.DestroyJoint(J);g.J[j]=0;}return J;}
#define G W&g=*(W*)p;
#define F(r,n,...) extern "C" JNIEXPORT r JNICALL Java_io_melrilix_physics_World2D_##n(JNIEnv*e,jclass,jlong p,##__VA_ARGS__)
extern "C" JNIEXPORT jlong JNICALL Java_io_melrilix_physics_World2D_create(JNIEnv*,jclass,jdouble x,jdouble y,jdouble t){return isfinite(x+y+t)&&t>0?(jlong)new W{b2World(b2Vec2(x,y)),(float)t}:0;}
F(void,destroy){delete(W*)p;}
F(jint,body,jboolean d,jdouble x,jdouble y,jdouble a,jdouble w,jdouble h,jdouble den,jdouble bou){G if(!(w>0&&h>0&&den>=0&&bou>=0))return -1;
  b2BodyDef bd;bd.type=d?b2_dynamicBody:b2_staticBody;bd.position.Set(x,y);bd.angle=a;b2PolygonShape s;s.SetAsBox(w/2,h/2);
  g.B.push_back(g.w.CreateBody(&bd));g.B.back()->CreateFixture(&s,den)->SetRestitution(bou);return g.B.size()-1;}
F(jint,pin,jint a,jint b,jdouble x1,jdouble y1,jdouble x2,jdouble y2){G b2RevoluteJointDef d;d.bodyA=at(g.B,a);d.bodyB=at(g.B,b);
  if(!d.bodyA||!d.bodyB||a==b)return -1;d.localAnchorA.Set(x1,y1);d.localAnchorB.Set(x2,y2);g.J.push_back(g.w.CreateJoint(&d));g.R.push_back(INFINITY);return g.J.size()-1;}
F(jboolean,detach,jint j){G return cut(g,j);}
F(jboolean,impulse,jint b,jdouble x,jdouble y,jdouble px,jdouble py){G b2Body*B=at(g.B,b);if(B)B->ApplyLinearImpulse(b2Vec2(x,y),b2Vec2(px,py),true);return B!=0;}
F(jboolean,velocity,jint b,jdouble x,jdouble y){G b2Body*B=at(g.B,b);if(B)B->SetLinearVelocity(b2Vec2(x,y));return B!=0;}
F(jboolean,remove,jint b){G b2Body*B=at(g.B,b);if(!B)return 0;
  for(auto&j:g.J)if(j&&(j->GetBodyA()==B||j->GetBodyB()==B))j=0;g.w.DestroyBody(B);g.B[b]=0;return 1;}
F(jboolean,damping,jint b,jdouble v){G b2Body*B=at(g.B,b);bool ok=B&&v>=0;if(ok)B->SetLinearDamping(v);return ok;}
F(jboolean,release,jint j,jdouble f){G bool ok=at(g.J,j)&&f>=0;if(ok)g.R[j]=f;return ok;}
F(void,step){G g.w.Step(g.dt,8,3);for(size_t i=0;i<g.J.size();i++)if(g.J[i]&&g.J[i]->GetReactionForce(1/g.dt).Length()>g.R[i])cut(g,i);}
F(void,poses,jdoubleArray o,jint n){G for(jint i=0;3*i<n;i++){b2Body*B=at(g.B,i);
  b2Vec2 q=B?B->GetPosition():b2Vec2(NAN,NAN);jdouble v[]={q.x,q.y,B?B->GetAngle():NAN};e->SetDoubleArrayRegion(o,3*i,3,v);}}
