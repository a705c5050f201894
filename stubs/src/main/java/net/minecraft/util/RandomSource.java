// Plain stand-in for Minecraft, written for this project from the mod's calls.
package net.minecraft.util;

import java.util.Random;

@FunctionalInterface
public interface RandomSource {
	int nextInt(int bound);

	static RandomSource create() {
		return new Random()::nextInt;
	}

	static RandomSource create(long seed) {
		return new Random(seed)::nextInt;
	}
}
