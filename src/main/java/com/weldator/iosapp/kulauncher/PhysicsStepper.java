/*
 * Advances the owner's physics world by one time step and copies the bob and pivot positions into
 * its fields. It then posts itself again until a settling bob comes to rest.
 */
package com.weldator.iosapp.kulauncher;

import org.jbox2d.common.Vec2;

final class PhysicsStepper implements Runnable
{
    final SpringPhysics physics;
    
    public final void run()
    {
        // Removing any pending post first keeps at most one step queued.
        physics.handler.removeCallbacks(physics.stepper);
        physics.world.step(physics.timeStep, physics.iterations, physics.iterations);
        Vec2 bobPos = physics.bobBody.getPosition();
        Vec2 pivotPos = physics.pivotBody.getPosition();
        physics.bobX = bobPos.x;
        physics.bobY = bobPos.y;
        physics.pivotX = pivotPos.x;
        physics.pivotY = pivotPos.y;
        
        if (physics.settling && Math.abs(physics.getAngle()) < 0.001F && Math.abs(physics.bobBody.getAngularVelocity()) < 0.0010f)
        {
            physics.world.step(100.0F, physics.iterations, physics.iterations);
            return;
        }
        else
        {
            // timeStep is in seconds: 1/60 s becomes (long)16.67, which is 16 ms.
            physics.handler.postDelayed(physics.stepper, (long)(physics.timeStep * 1000.0F));   
        }
    }
    
    PhysicsStepper(SpringPhysics physics)
    {
        super();
        this.physics = physics;
    }
}
