package com.weldator.ku3d.particle;

import com.weldator.ku3d.animation.Animation3D;
import com.weldator.ku3d.render.Canvas3D;
import com.weldator.ku3d.particle.model.Color4;
import com.weldator.ku3d.utils.MathUtils;
import com.weldator.ku3d.view.View3D;

/**
 * Animation for particle engine
 */
public final class ParticleAnimation extends Animation3D {
    /**
     * Holds the speed-scaled time of the previous update in milliseconds; each frame's delta is
     * measured against it.
     */
    private float lastTime = 0;
    private float lastDelta = 0;

    @Override
    public final void attachToView(View3D view) {
        super.attachToView(view);
        // Only a ParticleView is accepted, because apply casts the view to one without
        // checking.
        if (!(view instanceof ParticleView)) {
            throw new IllegalArgumentException("a particle animation can only be attach to a " +
                    "particle view");
        }
    }

    @Override
    public final void apply(View3D view, float time) {
        ParticleView p = (ParticleView) view;

        // The thread passes progress in 0..1 of duration; times duration it is the elapsed ms.
        // Scaling before the delta makes every rate below run in scaled seconds; with speed 2, a
        // 16 ms frame counts as 0.032 s.
        time *= speed * duration; // multiply with speed

        // get seconds since last time update was called
        float delta = (time - lastTime) / 1000f;

        // creation
        if (p.active && p.config.emissionRate != 0) {
            // time between single particle creation
            float rate = 1f / p.config.emissionRate;

            // time since last particle was created
            p.emitCounter += delta;

            // Each pass uses up one emission interval. With emissionRate 50 (rate 0.02 s) and
            // emitCounter 0.05, two particles are created and 0.01 carries over. At maxParticles
            // the loop stops, and the unused time stays in emitCounter.
            while (p.particleCount < p.config.maxParticles && p.emitCounter > rate) { // should we create a single particle
                if (p.particleCount != p.config.maxParticles) { // not at maximum
                    // get last unused particle
                    if (p.particles[p.particleCount] == null) {
                        // need to create particle since its null
                        p.particles[p.particleCount] = new Particle();
                    }

                    // Slots at or past particleCount hold dead particles swapped there by the
                    // removal step, so they are reused instead of reallocated.
                    Particle dp = p.particles[p.particleCount];
                    // initiate constant changing values
                    // position, it is also possible to create the particles somewhere else
                    dp.x = p.config.sourcePosition.x + p.config.sourcePositionVariance.x * (MathUtils.random() * 2 - 1);
                    dp.y = p.config.sourcePosition.y + p.config.sourcePositionVariance.y * (MathUtils.random() * 2 - 1);
                    // Gravity mode moves the particle relative to the source point without
                    // variance, not relative to the randomised spawn point.
                    dp.startX = p.config.sourcePosition.x;
                    dp.startY = p.config.sourcePosition.y;

                    // lifetime
                    dp.timeToLive = Math.max(0,
                            p.config.particleLifeSpan + p.config.particleLifespanVariance * (MathUtils.random() * 2 - 1));

                    // initial movement vector ( first calculate angle and speed than transform to
                    // vector)
                    float ang = (float) Math.toRadians(
                            p.config.angle + p.config.angleVariance * (MathUtils.random() * 2 - 1));
                    // This local shadows the animation's speed field used above.
                    float speed = p.config.speed + p.config.speedVariance * (MathUtils.random() * 2 - 1);
                    dp.dirX = (float) Math.cos(ang) * speed; // x-movement vector
                    dp.dirY = (float) Math.sin(ang) * speed; // y-movement vector


                    // gravitation to a point center
                    dp.radius = p.config.maxRadius + p.config.maxRadiusVariance * (MathUtils.random() * 2 - 1);
                    // If timeToLive was clamped to 0, this and the other per-second rates become
                    // infinite or NaN. Such a particle is removed on the first update pass before
                    // any of them is applied.
                    dp.deltaRadius = p.config.maxRadius / dp.timeToLive; // gravitation speed per second
                    // This is a new random draw, so the radius-mode angle is independent of the
                    // emission direction.
                    dp.angle = (float) Math.toRadians(p.config.angle + p.config.angleVariance * (MathUtils.random() * 2 - 1));
                    dp.degreesPerSecond = (float) Math.toRadians(p.config.rotatePerSecond + p.config.rotatePerSecondVariance * (MathUtils.random() * 2 - 1));

                    dp.radialAccel = p.config.radialAcceleration + p.config.radialAccelVariance * (MathUtils.random() * 2 - 1);  // acceleration
                    dp.tangentialAccel = p.config.tangentialAcceleration + p.config.tangentialAccelVariance * (MathUtils.random() * 2 - 1);  // tangental acceleration

                    // size and size change
                    float sizeStart = Math.max(0,
                            p.config.startParticleSize + p.config.startParticleSizeVariance * (MathUtils.random() * 2 - 1));
                    float sizeEnd = Math.max(0,
                            p.config.finishParticleSize + p.config.finishParticleSizeVariance * (MathUtils.random() * 2 - 1));

                    // Per-second rate that reaches sizeEnd when timeToLive runs out; start 10, end
                    // 30, life 2 s gives 10 per second.
                    dp.deltaSize = (sizeEnd - sizeStart) / dp.timeToLive;  // per second
                    dp.size = sizeStart;

                    // color and transparency
                    Color4 startColor = new Color4(), endColor = new Color4();

                    startColor.red = (p.config.startColor.red +
                            p.config.startColorVariance.red * (MathUtils.random() * 2 - 1));
                    startColor.green = (p.config.startColor.green +
                            p.config.startColorVariance.green * (MathUtils.random() * 2 - 1));
                    startColor.blue = (p.config.startColor.blue +
                            p.config.startColorVariance.blue * (MathUtils.random() * 2 - 1));
                    startColor.alpha = (p.config.startColor.alpha +
                            p.config.startColorVariance.alpha * (MathUtils.random() * 2 - 1));

                    endColor.red = (p.config.finishColor.red +
                            p.config.finishColorVariance.red * (MathUtils.random() * 2 - 1));
                    endColor.green = (p.config.finishColor.green +
                            p.config.finishColorVariance.green * (MathUtils.random() * 2 - 1));
                    endColor.blue = (p.config.finishColor.blue +
                            p.config.finishColorVariance.blue * (MathUtils.random() * 2 - 1));
                    endColor.alpha = (p.config.finishColor.alpha +
                            p.config.finishColorVariance.alpha * (MathUtils.random() * 2 - 1));

                    // Each spawn gets a fresh color object, while deltaColor of the pooled
                    // particle is overwritten in place.
                    dp.color = startColor;
                    dp.deltaColor.red = (endColor.red - startColor.red) / dp.timeToLive;
                    dp.deltaColor.green = (endColor.green - startColor.green) / dp.timeToLive;
                    dp.deltaColor.blue = (endColor.blue - startColor.blue) / dp.timeToLive;
                    dp.deltaColor.alpha = (endColor.alpha - startColor.alpha) / dp.timeToLive;

                    // angle (also radial velocity)
                    float angleStart = p.config.rotationStart + p.config.rotationStartVariance *
                            (MathUtils.random() * 2 - 1);
                    float angleEnd = p.config.rotationEnd + p.config.rotationEndVariance *
                            (MathUtils.random() * 2 - 1);
                    dp.rotation = angleStart;
                    dp.deltaRotation = (angleEnd - angleStart) / dp.timeToLive; // per second

                    // Counting only after every field is set keeps indices below particleCount
                    // fully initialised.
                    p.particleCount += 1;
                }
                p.emitCounter -= rate;
            }

            // age emitter
            p.elapsed += delta;
            // if need to remove emitter
            if (p.config.duration != -1 && p.config.duration < p.elapsed) {
                // A duration of -1 means emit forever. Once inactive, later updates take the else
                // branch.
                p.active = false;
            }
        } else {
            // emitter stopped and all particles are gone
            if (p.particleCount == 0 && p.finishListener != null) {
                // Fires once, then clears the listener. An emitter with emissionRate 0 also lands
                // here while still active.
                p.finishListener.onFinished();
                p.finishListener = null;
            }

        }

        // Live particles stay packed in [0, particleCount). i advances only past a live particle;
        // a dead one is swapped with the last, and index i is checked again.
        int i = 0;
        while (i < p.particleCount) {
            Particle dp = p.particles[i];
            dp.timeToLive -= delta;
            // particle is active
            if (dp.timeToLive > 0) {
                // 1. move particle
                if (p.config.emitterType == EmitterType.RADIUS) {
                    // get new rotation ang
                    dp.angle += dp.degreesPerSecond * delta;
                    // get gravitation
                    dp.radius -= dp.deltaRadius * delta;

                    // position on a circle around the source position
                    dp.x = (float) (p.config.sourcePosition.x -
                            Math.cos(dp.angle) * dp.radius);
                    dp.y = (float) (p.config.sourcePosition.y -
                            Math.sin(dp.angle) * dp.radius);

                    // stop particle when it reaches center
                    if (dp.radius < p.config.minRadius) {
                        // The particle is still drawn this frame and is removed on the next
                        // update.
                        dp.timeToLive = 0;
                    }
                    // gravity mode (movement relative to the start position)
                } else {
                    // Switches to coordinates relative to the source so the radial direction
                    // points away from it.
                    dp.x -= dp.startX;
                    dp.y -= dp.startY;

                    // direction
                    float da = 0;
                    float db = 0;
                    // moved a pixel
                    if (dp.x != 0 || dp.y != 0) {
                        // a^2+b^2=c^2
                        float dc = (float) Math.sqrt(dp.x * dp.x + dp.y * dp.y);

                        // direction vector length 1
                        da = dp.x / dc;
                        db = dp.y / dc;
                    }

                    // get tangental movement vector (here: rotate by 90 degrees)
                    float tda = -db * dp.tangentialAccel;
                    float tdb = da * dp.tangentialAccel;

                    // get velocity vector
                    da *= dp.radialAccel;
                    db *= dp.radialAccel;

                    // get move vector by adding radial movement vector
                    dp.dirX = dp.dirX + (da +
                            tda + p.config.gravity.x) * delta;
                    dp.dirY = dp.dirY + (db +
                            tdb + p.config.gravity.y) * delta;

                    // move particle and return to world coordinates
                    dp.x += dp.dirX * delta + dp.startX;
                    dp.y += dp.dirY * delta + dp.startY;

                }

                // change size
                dp.size += dp.deltaSize * delta;

                // change angle
                dp.rotation += dp.deltaRotation * delta;

                // half of the current size
                float ns = dp.size / 2f;

                float ltx;
                float lty;
                float rtx;
                float rty;
                float lbx;
                float lby;
                float rbx;
                float rby;

                // rotation
                if (dp.rotation != 0) {
                    float corx = -ns;
                    float cory = -ns;
                    float posx = dp.x;
                    float posy = dp.y;

                    // dp.rotation is in degrees, unlike dp.angle, which is already in radians.
                    float ang = (float) Math.toRadians(dp.rotation);
                    // calculate sin/cos functions only once
                    float cos = (float) Math.cos(ang);
                    float sin = (float) Math.sin(ang);

                    ltx = corx * cos - cory * sin + posx;
                    lty = corx * sin + cory * cos + posy;
                    rtx = ns * cos - cory * sin + posx;
                    rty = cory * cos + ns * sin + posy;
                    lbx = corx * cos - ns * sin + posx;
                    lby = corx * sin + ns * cos + posy;
                    rbx = ns * cos - ns * sin + posx;
                    rby = ns * cos + ns * sin + posy;

                    // without rotation
                } else {
                    // Axis-aligned square of side size centred on (x, y). The top corners use the
                    // smaller y.
                    lbx = dp.x - ns;
                    rty = dp.y - ns;
                    rbx = dp.x + ns;
                    lby = dp.y + ns;
                    rtx = rbx;
                    lty = rty;
                    ltx = lbx;
                    rby = lby;
                }
                // write in buffer
                int offset = i * 4 * 2;

                // Eight floats per particle, two per corner, in the order left-top, right-top,
                // left-bottom, right-bottom; particle 3 fills indices 24 to 31.
                p.vertexBuffer.vertices[offset + 0] = ltx; //0,0
                p.vertexBuffer.vertices[offset + 1] = lty;
                offset += 2;
                p.vertexBuffer.vertices[offset + 0] = rtx; //1,0
                p.vertexBuffer.vertices[offset + 1] = rty;
                offset += 2;
                p.vertexBuffer.vertices[offset + 0] = lbx; //0,1
                p.vertexBuffer.vertices[offset + 1] = lby;
                offset += 2;
                p.vertexBuffer.vertices[offset + 0] = rbx; //1,1
                p.vertexBuffer.vertices[offset + 1] = rby;

                // change color and transparency
                dp.color.red += dp.deltaColor.red * delta;
                dp.color.green += dp.deltaColor.green * delta;
                dp.color.blue += dp.deltaColor.blue * delta;
                dp.color.alpha += dp.deltaColor.alpha * delta;

                // write in buffer
                offset = i * 4 * 4;
                // Sixteen floats per particle, one RGBA set per corner; particle 3 fills indices
                // 48 to 63.
                for (int j = 0; j < 4; j++) {
                    p.vertexBuffer.colors[j * 4 + offset + 0] = dp.color.red;
                    p.vertexBuffer.colors[j * 4 + offset + 1] = dp.color.green;
                    p.vertexBuffer.colors[j * 4 + offset + 2] = dp.color.blue;
                    p.vertexBuffer.colors[j * 4 + offset + 3] = dp.color.alpha;
                }

                i += 1;
                // particle hast reached its lifetime ends
                // move particle to the end of the array
                // list till active particles is reached
            } else {
                int last = p.particleCount - 1;
                if (i != last) { // not in last position
                    // swap with last one
                    Particle temp = p.particles[i];
                    p.particles[i] = p.particles[last];
                    p.particles[last] = temp;
                }
                p.particleCount -= 1;
            }
        }
        // When the loop ends, i equals particleCount, so only live particles are drawn.
        p.drawCount = i;


        // view is the same object as p, so this uploads the buffers written above.
        view.vertexBuffer.updateVertices();
        view.vertexBuffer.updateColors();

        // calc last time diff
        lastTime = time;
    }

    @Override
    protected final void reset() {
        super.reset();
    }

    @Override
    public final void resetTime(Canvas3D canvas) {
        super.resetTime(canvas);
        // lastTime goes back to 0 along with the restarted clock, so the next delta is measured
        // from zero.
        lastTime = 0;
    }
}
