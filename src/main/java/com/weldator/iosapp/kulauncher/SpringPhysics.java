/*
 * Simulates a bob hanging from a fixed pivot in a jbox2d world. The constructor builds a static
 * square pivot, a dynamic circular bob three units away at the given angle, and a distance joint
 * of length 3 between them, then starts PhysicsStepper at once. The stepper reads timeStep,
 * iterations, settling and both bodies, and writes bobX, bobY, pivotX and pivotY back. getAngle
 * reports the swing in degrees. The constructor needs a thread with a Looper, because new
 * Handler() binds to it and every step runs there.
 */
package com.weldator.iosapp.kulauncher;

import android.os.Handler;

import org.jbox2d.collision.AABB;
import org.jbox2d.collision.shapes.CircleShape;
import org.jbox2d.collision.shapes.PolygonShape;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.FixtureDef;
import org.jbox2d.dynamics.World;
import org.jbox2d.dynamics.joints.DistanceJoint;
import org.jbox2d.dynamics.joints.DistanceJointDef;

public final class SpringPhysics
{
    private final int maxSettleSteps = 100;
    /**
     * Static, so each new instance overwrites the value seen by all others.
     */
    static double gravity = 150.0D;
    private double angleOffset;
    Body bobBody;
    float bobX = 160.0F;
    float bobY = 100.0F;
    float pivotX = 150.0F;
    float pivotY = 180.0F;
    private float damping = 3.0F;
    float halfHeight;
    float halfSize;
    Handler handler;
    int iterations = 10;
    Body pivotBody;
    float radius = 0.0F;
    
    /**
     * While true, stepping stops once both the angle and the bob's angular velocity fall below
     * 0.001.
     */
    boolean settling = true;
    DistanceJoint tether;
    float timeStep = 0.0F;
    
    Runnable stepper = new PhysicsStepper(this);
    private AABB worldBounds = new AABB();
    World world;

    public SpringPhysics(float pivotX, float pivotY, float pivotSize, float pivotHeight, float bobRadius, double bobAngle, float damping, float gravity)
    {
        SpringPhysics.gravity = gravity;
        this.damping = damping;
        worldBounds.lowerBound.set(-200.0F, -200.0F);
        worldBounds.upperBound.set(200.0F, 200.0F);
        
        // Positive y gravity pulls the bob toward larger y, the same direction getAngle measures
        // from.
        Vec2 gravVec = new Vec2(0.0F, gravity);
        // The second argument lets resting bodies sleep.
        world = new World(gravVec, true);
        float pivotHalfSize = pivotSize / 2.0F;
        
        FixtureDef pivotPolyDef = new FixtureDef();
        PolygonShape pivotShape = new PolygonShape();
        pivotPolyDef.shape = pivotShape;
        // Zero density gives the pivot no mass; the body type is left STATIC.
        pivotPolyDef.density = 0.0F;
        pivotPolyDef.restitution = 1.0F;
        pivotShape.setAsBox(pivotHalfSize, pivotHalfSize);
        
        BodyDef pivotBodyDef = new BodyDef();
        pivotBodyDef.angularDamping = 9999.0F;
        pivotBodyDef.position.set(pivotX, pivotY);
        
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        halfSize = pivotHalfSize;
        halfHeight = (pivotHeight / 2.0F);
        
        pivotBody = world.createBody(pivotBodyDef);
        pivotBody.createFixture(pivotPolyDef);
        pivotBody.resetMassData();
        
        // Converts degrees to radians. Angle 0 puts the bob at (pivotX, pivotY + 3) and 90 puts it
        // at (pivotX + 3, pivotY).
        double angleRad = Math.PI * bobAngle / 180.0D;
        float bobPosX = (float)(pivotX + 3.0D * Math.sin(angleRad));
        float bobPosY = (float)(pivotY + 3.0D * Math.cos(angleRad));
        FixtureDef bobCircleDef = new FixtureDef();
        bobCircleDef.shape = new CircleShape();
        bobCircleDef.density = 7.0F;
        bobCircleDef.friction = 0.2F;
        bobCircleDef.shape.m_radius = bobRadius;
        
        BodyDef bobBodyDef = new BodyDef();
        bobBodyDef.type = BodyType.DYNAMIC;
        bobBodyDef.position.set(bobPosX, bobPosY);
        bobBodyDef.angularDamping = 9999;
        bobBodyDef.linearDamping = this.damping;
        
        bobX = bobPosX;
        bobY = bobPosY;
        radius = bobRadius;
        
        bobBody = world.createBody(bobBodyDef);
        bobBody.createFixture(bobCircleDef);
        bobBody.resetMassData();
        
        DistanceJointDef tetherDef = new DistanceJointDef();
        tetherDef.bodyA = pivotBody;
        tetherDef.bodyB = bobBody;
        // Lets the bob's circle collide with the pivot box instead of passing through it.
        tetherDef.collideConnected = true;
        tetherDef.length = 3.0F;
        tetherDef.dampingRatio = 999999.0F;
        tetherDef.localAnchorA.set(pivotBody.getLocalCenter());
        tetherDef.localAnchorB.set(bobBody.getLocalCenter());
        tether = (DistanceJoint)world.createJoint(tetherDef);
        tether.m_dampingRatio = 999999.0F;
        // A 60 Hz step, which the stepper turns into a 16 ms repost delay.
        this.timeStep = (1.0F / 60.0F);
        this.iterations = 10;
        handler = new Handler();
        // A zero delay queues the first step on the handler's looper to run as soon as that thread
        // is free.
        handler.postDelayed(stepper, 0);
    }
    
    /**
     * Returns the bob's angle around the pivot in degrees from +y. When dy is negative, the arcsine
     * is taken from 180. Example: dx 0, dy 3 gives 0. If the bob sits on the pivot, norm is 0 and
     * the result is NaN.
     */
    public final double getAngle()
    {
        Vec2 bobCenter = bobBody.getPosition();
        float dx = bobCenter.x - pivotX;
        float dy = bobCenter.y - pivotY;
        double norm = Math.sqrt((dx * dx) + (dy * dy));
        double angle = Math.asin(dx / norm);
        if (dy < 0.0F)
        {
            angle = Math.PI - angle;
        }
        
      // Before angleOffset is subtracted, the angle lies between -90 and 270: dx -2.12, dy 2.12
      // gives -45, and dx 0, dy -3 gives 180. Java's % keeps the sign, so negative results stay
      // negative.
      return (angle / Math.PI * 180.0D - angleOffset) % 360.0D;
    }
}
