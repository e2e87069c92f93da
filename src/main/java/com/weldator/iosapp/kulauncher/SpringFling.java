package com.weldator.iosapp.kulauncher;

import org.jbox2d.common.Vec2;

/**
 * A spring object backed by a jBox2D simulation.
 */
final class SpringFling {
	/**
	 * The home.
	 */
	final Home home;

    /** The density affects spring mass. */
    private float density;

    /** The starting x of the spring bob. */
    private float startX;
    /** The starting y of the spring bob. */
    private float startY;
    /** Half width of the spring bob. */
    private float halfWidth;
    /** Half height of the spring bob. */
    private float halfHeight;
    private final float restitution;
    private float angle;
    /** Has a top speed. */
    private float maxSpeed;
    /** The strength of the spring is defined by these parameters. */
    private float stiffness;
    
	SpringPhysics body;
	double accumulator; 
	/**
	 * Creates a spring.
	 * @param home the home.
	 */
	SpringFling(Home home) {
		this.home = home;
		this.density = 0.5f;
		this.startX = 50.0f;
		this.startY = 50.0f;
		this.halfWidth = 0.5f;
		this.halfHeight = 0.5f;
		this.restitution = 3f;
		this.angle = 0f;
		this.maxSpeed = 6f;
		this.stiffness = 350f;
		
		// The pivot box is twice the half extents, 1 by 1 at (50, 50), and the bob's radius is the
		// half width. maxSpeed is the bob's linear damping; stiffness is the pull that swings it back.
		this.body = new SpringPhysics(startX, startY, halfWidth*2f, halfHeight*2f, halfWidth, angle, maxSpeed, stiffness);
	}

	/**
	 * Stops the stepping, destroys the joint and then both bodies, then drops the world and the
	 * physics object; the spring cannot be flung after this.
	 */
	static void destroy(SpringFling spring) {
		SpringPhysics body = spring.body;
		body.handler.removeCallbacks(body.stepper);
		body.world.destroyJoint(body.tether);
		body.world.destroyBody(body.pivotBody);
		body.world.destroyBody(body.bobBody);
		body.world = null;
		spring.body = null;
	}

	static void settle(SpringFling spring) {
		spring.body.settling = true;
	}
	
	/**
	 * Pushes the bob sideways and starts stepping the simulation.
	 * @param rate the change in speed.
	 */     
	public final void fling(float rate) {
		SpringPhysics body = this.body;
		body.bobBody.setAwake(true);
		// The impulse is mass times rate along x only, so the bob's horizontal speed changes by
		// rate whatever the density.
		body.bobBody.applyLinearImpulse(new Vec2(body.bobBody.getMass() * rate, 0), body.bobBody.getPosition());
		// Stepping starts on the next handler pass, with zero delay.
		body.handler.postDelayed(body.stepper, 0);
	}
}
