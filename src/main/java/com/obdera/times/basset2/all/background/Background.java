package com.obdera.times.basset2.all.background;

import com.obdera.times.basset2.all.renderable.Renderable;

/**
 * What the renderer draws before its renderables.
 */
public interface Background extends Renderable {
}
