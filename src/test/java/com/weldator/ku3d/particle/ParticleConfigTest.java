/*
 * Loads each shipped .pex scene through ParticleConfig.load and checks the resulting config: a
 * texture and a finish-colour variance are present, the emission rate matches the particle limit
 * divided by the lifespan, and the duration is -1.
 */
package com.weldator.ku3d.particle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ParticleConfigTest
{
    @Test
    public void loadsEveryShippedScene() throws Exception
    {
        String[] scenes = {"xuehua2.pex", "xiayu.pex", "star.pex", "bubble.pex"};
        for (String scene : scenes) {
            ParticleView emitter = ParticleConfig.load(RuntimeEnvironment.getApplication(), scene);
            ParticleConfig config = emitter.config;
            assertNotNull(scene, config.texture);
            assertNotNull(scene, config.finishColorVariance);
            // The rate must equal maxParticles / particleLifeSpan within 1e-4; for example, 500
            // particles with a lifespan of 2 need an emissionRate of 250.
            assertEquals(scene, config.maxParticles / config.particleLifeSpan, config.emissionRate, 1e-4f);
            // The delta of 0 demands exactly -1 for every scene.
            assertEquals(scene, -1f, config.duration, 0f);
        }
    }
}
